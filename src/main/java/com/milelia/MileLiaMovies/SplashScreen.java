/*
 * Splash screen that reuses Pokket's setup, shows its own layout, and after 1500 ms opens the menu
 * and finishes, unless Back was pressed first.
 */
package com.milelia.MileLiaMovies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.xtpl.autotest.R;

public class SplashScreen extends Pokket
{
	Handler handler	= new Handler();
	boolean isClosed=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE );
		// Pokket's onCreate sets the menu layout and wires its views first; the next line replaces
		// that layout with the splash one.
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_splash);
		redirectMenuScreen();
	}
    
	
	void redirectMenuScreen()
	{
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Set by Back, so a delayed run after the user leaves does not reopen the menu.
				if(!isClosed)
				{
					Intent i = new Intent(getBaseContext(), Pokket.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);					
					finish();
				}
			}
		}, 1500);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{				
			isClosed	=	true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
