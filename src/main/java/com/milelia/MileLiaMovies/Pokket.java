/*
 * Main menu screen: shows the app version, obtains the PokktManager through AppInstance, and opens
 * the offerwall or video screen from its two buttons. SplashScreen extends it and reuses this
 * setup.
 */
package com.milelia.MileLiaMovies;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.pokktsdk.PokktManager;
import com.xtpl.autotest.R;

public class Pokket extends Activity {


	PokktManager pokktManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE );
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		//THIS CODE FOR VERSION NAMING
		String versionName = "v";
		// If the package lookup fails, the stack trace is printed and the label shows just "v".
		try {
			versionName += getPackageManager()
					.getPackageInfo(
							getPackageName(),
							0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView textView = findViewById(R.id.txt_version);
		textView.setText(versionName);
        //THIS CODE IS FOR INITALIZING THE POKKT MANAGER
		pokktManager	= AppInstance.getInstance(this);

		// Each button starts a new activity on top of this one, so Back returns here.
		findViewById(R.id.btn_offerwall).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Pokket.this, OfferwallActivity.class));
			}
		});

		findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Pokket.this, VideoActivity.class));
			}
		});

	}

}
