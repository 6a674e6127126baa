/*
 * Bridges a Unity game to the Pokkt SDK through a lazy singleton from instance(). The constructor
 * finds Unity's player class by reflection to reach the current activity. startTheValues then
 * posts initValues to the UI thread, which configures the PokktManager, loads the saved point
 * total, registers an internal coin receiver and starts logcat capture to a file. Each request
 * from Unity is posted to the UI thread and reaches the SDK through a Handler message. Coin
 * results update the points field and go back to the Unity object "PokketDemo" as a string total.
 */
package com.milelia.MileLiaMovies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.VideoPlayedListener;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PokktManagerHandler 
{

	protected static final String TAG = "Prime31";
	/**
	 * Fallback returned by getActivity when the Unity field cannot be read; this class never
	 * assigns it, so callers must set it.
	 */
	public static Activity _activity;

	protected RelativeLayout _layout;
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	private static PokktManagerHandler _instance;
	PokktManager pokktManager;
	/**
	 * Replaced by each request method, so it only refers to the latest request's handler.
	 */
	Handler mHandler;

	WebView webView;
	ProgressDialog progressDialog;

	CheckBox chbox_close_success;

	EditText edt_points;
	PokktCallBackReceiver receiver;

	/**
	 * Running coin total: loaded from "MyPrefs" in initValues and raised by each successful coin
	 * broadcast.
	 */
	int points=0;

	public PokktManagerHandler()
	{
		// If the Unity class or field is missing, the error is logged and startTheValues never
		// runs, leaving pokktManager null for every method below.
		try
		{

			// cache some reflection stuff
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
			_unitySendMessageMethod = _unityPlayerClass.getMethod( "UnitySendMessage", String.class, String.class, String.class );


			startTheValues();

		}
		catch( ClassNotFoundException e )
		{
			Log.i( TAG, "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( NoSuchFieldException e )
		{
			Log.i( TAG, "could not find currentActivity field: " + e.getMessage() );
		}
		catch( Exception e )
		{
			Log.i( TAG, "unkown exception occurred locating getActivity(): " + e.getMessage() );
		}
	}


	/**
	 * Created on the first call and reused afterwards, so the first call also triggers the
	 * reflection lookup and SDK setup.
	 */
	public static PokktManagerHandler instance()
	{
		if( _instance == null )
			_instance = new PokktManagerHandler();

		return _instance;
	}

	protected Activity getActivity()
	{
		if( _unityPlayerActivityField != null )
		{
			try
			{				
				// For a static field the argument to get is ignored. A failed read is logged and
				// falls back to _activity.
				return (Activity) _unityPlayerActivityField.get( _unityPlayerClass );
			}
			catch( Exception e )
			{
				Log.i( TAG, "error getting currentActivity: " + e.getMessage() );
			}
		}

		return _activity;

	}

	public void startTheValues() {

		// set before the posted init runs, so calls made right after instance() reach the SDK
		pokktManager = AppInstance.getInstance(getActivity());

		// Until initValues runs on the UI thread, only pokktManager is set.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {

				initValues();
			}
		});

	}

	void initValues()
	{

		// Fetched again on the UI thread and set to allow skipping videos; the download listener
		// only prints.
		pokktManager	= AppInstance.getInstance(getActivity()); // For Initiallizing Pokkt
		pokktManager.setSkipVideo(true);

		pokktManager.setDownloadCompletionlListener(new DownloadCompleteListener() {

			@Override
			public void onDownloadCompletion(int status) {

				System.out.println("inside Completion Listener Jordan");

			}
		});

		try {
			// Exceptions from the availability check are printed and do not stop the rest of the
			// setup.
			if(!pokktManager.isVideoAvailable()){

				System.out.println("Video Is Available");

			}
		} catch (Exception e) {
			System.out.println(e.getMessage()+"Jordan");
		}

		if(points==0)
			points = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("points", 0);

		registerBroadcastReceiver();

		// Write SDK log output to a file in the app's private storage
		try {
			// The file in app storage is created if needed, and a separator line is appended to
			// mark where this run's log starts. Three logcat processes then write to the same
			// file, each keeping one tag at verbose level and silencing the rest with *:S. I/O
			// errors are printed and the capture is skipped.
			String root = getActivity().getFilesDir() + "/logcat.txt";
			final File myFile = new File(root);
			if (!myFile.exists()) {
				myFile.createNewFile();
			}

			try (FileWriter fileWriter = new FileWriter(myFile.getAbsoluteFile(), true);
				BufferedWriter out = new BufferedWriter(fileWriter)) {
				out.write("------------------ \n");
				out.flush();
			}

			Runtime.getRuntime().exec(new String[]{"logcat", "-f", root, "com.app.pokktsdk:V", "*:S"});
			Runtime.getRuntime().exec(new String[]{"logcat", "-f", root, "com.pokkt.videodemo:V", "*:S"});
			Runtime.getRuntime().exec(new String[]{"logcat", "-f", root, "Pokkt:V", "*:S"});
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	// register the broadcast receiver for Pokkt coin callbacks
	private void registerBroadcastReceiver(){
		try {

			IntentFilter intentFilter = new IntentFilter("pokkt_receiver");
			receiver = new PokktCallBackReceiver();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, intentFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}


		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void unregisterBroadcastReceiver(){
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the same broadcast as PokktCallBackReceiver1 but keeps the total here. On status "1"
	 * the coins are added and the new total goes to Unity: a saved 40 plus "10" sends "50". Other
	 * statuses only show the message. Exceptions print a marker and skip the sticky removal.
	 */
	private class PokktCallBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				if (intent.getExtras() != null) {

					System.out.println("inside Jordan 1");
					if (intent.getAction().equals("pokkt_receiver")) {
						System.out.println("inside Jordan 2");
						Bundle b = intent.getExtras();
						String coinStatus = b.getString("coin_status");
						String coins = b.getString("coins");
						String transaction_id=b.getString("transaction_id");
						String message=b.getString("message");
						if (coinStatus.equals("1")) {
							System.out.println("inside Jordan 3");
							if(!transaction_id.equals("")){
								Toast.makeText(getActivity(), "Points earned "+coins +" with transaction id "+transaction_id,
										Toast.LENGTH_LONG).show();

							}else{Toast.makeText(getActivity(), "Points earned "+coins,
									Toast.LENGTH_LONG).show();}

							points+= Integer.parseInt(coins);
							UnityPlayer.UnitySendMessage("PokketDemo", "coinsResponseListener", points+"");


						} else {
							System.out.println("inside Jordan 5");
							Toast.makeText(getActivity(), "Request not successful :"+message,
									Toast.LENGTH_LONG).show();

						}

						// Stop the sticky intent.
						getActivity().removeStickyBroadcast(intent);
					}

				}

			} catch (Exception e) {
				System.out.println("inside Jordan 4");

			}

		}
	}

	/**
	 * The Runnable runs on the UI thread, where a looper already exists, so prepare is skipped.
	 * The new Handler binds to that looper and handles the message after this Runnable returns.
	 */
	public void getfreecoinsFromPokkt() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// Recreated on every call and acts only on arg1 1, which the message below always
				// carries; it asks for coins with false as the second argument.
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
                         pokktManager.getCoins(getActivity(),  false);
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				// on the UI thread the main looper already runs: looping it again would never return
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Same posting pattern; the video plays with true only if isVideoAvailable is true when the
	 * message is handled, and then the played listener is set.
	 */
	public void getVideo() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1 && pokktManager.isVideoAvailable()) {
							pokktManager.playVideoCampaign(true, "PokktSample");
							setVideoPlayedListener();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	public boolean isVideoAvailablePokkt(){

		return pokktManager.isVideoAvailable();

	}

	/**
	 * These setters forward straight to the PokktManager on the caller's thread and need the
	 * manager set during setup.
	 */
	public void setSkipVideoorNot(boolean tof){
		pokktManager.setSkipVideo(tof);
	}

	public void setTheAge(String str_age){
          pokktManager.setAge(str_age);
	}

	public void setTheBirthday(String str_birthday){
		pokktManager.setBirthday(str_birthday);
	}

	public void setTheContent_type(String str_content_type){
		pokktManager.setContent_type(str_content_type);
	}

	public void setTheEducation_Information(String str_educataion_information){
		pokktManager.setEducation_Information(str_educataion_information);
	}

	public void setTheEmployment_Status(String str_employemt_status){
		pokktManager.setEmployment_Status(str_employemt_status);
	}

	public void setTheFacebook_ID(String str_faceBookId){
		pokktManager.setFacebook_ID(str_faceBookId);
	}

	public void setTheLocation(String str_location){
		pokktManager.setLocation(str_location);
	}

	public void setTheMarital_Status(String str_maritial_status){
		pokktManager.setMarital_Status(str_maritial_status);
	}

	public void setTheName(String str_name){
		pokktManager.setName(str_name);
	}

	public void setTheNationality(String str_nationality){
		pokktManager.setNationality(str_nationality);
	}

	public void setSex(String str_sex){
		pokktManager.setSex(str_sex);
	}

	public void setTheTwitter_Handle(String str_twitterHandle){
		pokktManager.setTwitter_Handle(str_twitterHandle);
	}

	public void setThePubs(String[] str_pubs){
		pokktManager.setPubs(str_pubs);
	}

	/**
	 * Plays with false and, unlike getVideoWithoutIntent, neither checks availability nor sets the
	 * played listener.
	 */
	public void getVideoNonIncent() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							pokktManager.playVideoCampaign(false, "PokktSample");
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Same as getVideo but passes false to playVideoCampaign.
	 */
	public void getVideoWithoutIntent() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1 && pokktManager.isVideoAvailable()) {
							pokktManager.playVideoCampaign(false, "PokktSample");
							setVideoPlayedListener();
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Installs a callback that does nothing when a video finishes.
	 */
	void setVideoPlayedListener()
	{
		pokktManager.setVideoPlayedListener(new VideoPlayedListener()
		{
			@Override
			public void onVideoPlayed() {

			}

		});
	}

	/**
	 * Same posting pattern for pending coins, passing the current activity.
	 */
	public void getPendingCoinsFromPokkt() {
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1 == 1) {
							pokktManager.getPendingCoins(getActivity());
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Listener form of the coin update: -1 marks failure and only prints. Any other value is added
	 * to the handler's total, which is sent to Unity, so 30 plus 5 sends "35".
	 */
	public class BDlistner implements BroadcastListener{

		@Override
		public void onBroadcastReceive(int points) {
			if(points==-1)
			{
				System.out.println("jordan is here2");
			}
			else
			{
				System.out.println("jordan is here1");
				PokktManagerHandler.this.points+=points;
				UnityPlayer.UnitySendMessage("PokketDemo", "coinsResponseListener", PokktManagerHandler.this.points+"");
			}
		}
	}

}
