/*
 * Builds and posts a Bull Fighter notification when a broadcast arrives, which StartingActivity
 * schedules through a one-shot AlarmManager alarm. onReceive picks one of three texts at random,
 * makes a tap reopen StartingActivity, and posts under id 891, replacing any earlier notification
 * with that id.
 */
package com.garsaTra.Bull;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class MyNotificationReciever extends BroadcastReceiver{
	
	String msg;
	Context context;
	
	public MyNotificationReciever(Context context) {
		this.context = context; 
	}
	public MyNotificationReciever() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Random msgRandom = new Random();
		// Draws 65 to 70. 66 and 67 each pick their own text (one chance in six each), and the
		// other four values fall to the arena text.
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

		Notification notif = new Notification.Builder(context).setSmallIcon(imageResource).setTicker("Bull Fighter")
				.setWhen(System.currentTimeMillis()).setContentTitle("Bull Fighter").setContentText(msg).setContentIntent(contentIntent).build();
		// Auto-cancel removes the notification once the user taps it.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		// Send the notification to the system.
		notificationManager.notify(891, notif);
	}
}
