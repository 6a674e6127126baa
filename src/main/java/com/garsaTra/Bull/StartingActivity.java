/*
 * Hosts the Unity player in landscape and manages a delayed reminder notification. onCreate clears
 * any posted notification with MY_NOTIFICATION_ID and cancels a pending alarm built from the same
 * broadcast intent. callTheHealSeconds then schedules MyNotificationReciever to fire a given
 * number of seconds later, and cancelTimeAlarm undoes that while isAlarmSet is true. The static
 * mInstance, set in onCreate and returned by getInstance, gives outside code a handle for calling
 * these methods.
 */
package com.garsaTra.Bull;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class StartingActivity extends UnityPlayerActivity {

	public String appID = "111";
	public String gameID = "GID_BANGBANG";
	public static String IMEI;
	public static String IMSI;
	public static String MNC;
	public static String MCC;
	String msg;





	public String brandName, modelNumber, msisdn;
	int timeToFire = 1;
	public int seconds;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	AlarmManager am;
	
	public Context context;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Holds the most recently created activity; it is null until onCreate runs.
	 */
	public  static StartingActivity mInstance;
	public static int MY_NOTIFICATION_ID = 991;
	/**
	 * Guards cancelTimeAlarm so it only cancels after setOneTimeAlarm or setOneTimeAlarm1 has
	 * raised the flag.
	 */
	boolean isAlarmSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		context = this;
		mInstance = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


		notificationManager.cancel(MY_NOTIFICATION_ID);


		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this,MyNotificationReciever.class);
		// This intent matches the one built in setOneTimeAlarm1 (same receiver class, request code
		// 0), so cancelling this PendingIntent removes an alarm scheduled there.
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		am.cancel(pendingIntent);
		isAlarmSet = false;


		brandName = android.os.Build.BRAND;
		modelNumber = android.os.Build.DEVICE;

    }
    
    //CALL THE METHOD TO SET THE NOTIFICATION TIME
    public void callTheHealSeconds(int secs){
        seconds = secs;
        setOneTimeAlarm1(seconds);
    }

	//START THE NOTIFICATION
	public void startTheNotification()  {

		Random msgRandom = new Random();
		// Uses the same draw as the receiver: 65 to 70, where only 66 and 67 select the first two
		// texts.
		int message = 65 + msgRandom.nextInt(6);
		if(message == 66) {
			msg = "Your Health bar is Full. Time for revenge.";
		}
		else if(message == 67) {
			msg = "You are now ready to tame the raging bull.";
		}
		else {
			msg = "Time to get into the arena to fight the Bull.";
		}
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//Configure the notification's launcher activity
		Intent notificationIntent = new Intent(context, StartingActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		int imageResource = context.getResources().getIdentifier("ic_launcher", "drawable", "com.garsaTra.Bull");

		// Posted under MY_NOTIFICATION_ID, the id that onCreate and cancelTimeAlarm cancel; the
		// receiver posts under its own id 891 instead.
		Notification notif = new Notification.Builder(context).setSmallIcon(imageResource).setTicker("Bull Fighter")
				.setWhen(System.currentTimeMillis()).setContentTitle("Bull Fighter").setContentText(msg).setContentIntent(contentIntent).build();
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		// Send the notification to the system.
		notificationManager.notify(MY_NOTIFICATION_ID, notif);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void cancelTimeAlarm() {
		if(isAlarmSet) {
			notificationManager.cancel(MY_NOTIFICATION_ID);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Intent intent = new Intent(context, MyNotificationReciever.class);
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			am.cancel(pendingIntent);
			isAlarmSet = false;
		}
	}

	/**
	 * Only raises the flag; no alarm is scheduled here.
	 */
	public void setOneTimeAlarm() {
		isAlarmSet = true;
	}

    public void setOneTimeAlarm1(int secs) {
        isAlarmSet = true;
        Intent intent = new Intent(StartingActivity.this, MyNotificationReciever.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartingActivity.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // secs is converted to milliseconds as a long, so large values don't overflow int; for
        // example, 90 gives the current time plus 90000 ms. RTC_WAKEUP wakes the device at that
        // wall-clock time.
        am.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+(secs*1000L),pendingIntent);
    }


	@Override
	protected void onStop() {
 		super.onStop();
	}

	/**
	 * Returns null if no StartingActivity has been created yet.
	 */
	public static StartingActivity getInstance() {
		return mInstance;
	}
}
