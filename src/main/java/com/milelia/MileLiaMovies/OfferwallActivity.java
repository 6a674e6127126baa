/*
 * Offerwall screen that requests coins through the PokktManager and keeps a running point total.
 * Button taps call getCoins or getPendingCoins. Results arrive later as broadcasts, which
 * PokktCallBackReceiver1 turns into onBroadcastReceive calls on this activity. The total lives in
 * the points field and is loaded from the "MyPrefs" preferences at start. Every updateUI call both
 * shows the total and writes it back. The receiver is registered at the end of onCreate and
 * removed in onDestroy, so callbacks only reach a live activity.
 */
package com.milelia.MileLiaMovies;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pokktsdk.PokktManager;
import com.xtpl.autotest.R;

public class OfferwallActivity extends Activity implements BroadcastListener
{
    CheckBox chbox_close_success;

    EditText edt_points;

    PokktManager pokktManager;

    int points=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);

        //For Initiallizing Pokkt
        pokktManager	= AppInstance.getInstance(this);

        edt_points      = findViewById(R.id.edt_points);
        chbox_close_success		    = findViewById(R.id.chbox_close_success);
        edt_points.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edt_points.setFocusable(true);
                edt_points.setFocusableInTouchMode(true);
            }
        });

        findViewById(R.id.btn_get_coins).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checkbox is read on each tap, so changing it only affects later requests.
                pokktManager.getCoins(OfferwallActivity.this, chbox_close_success.isChecked());
            }
        });

        findViewById(R.id.btn_pending_coins).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pokktManager.getPendingCoins(OfferwallActivity.this);
            }
        });

        findViewById(R.id.btn_get_points).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry shows a prompt and sends nothing. Any other text is passed to
                // getCoins as a string, and any exception from that call becomes the
                // invalid-points toast instead of a crash.
                String temp = edt_points.getText().toString();
                try
                {
                    if(!temp.equals(""))
                        pokktManager.getCoins(OfferwallActivity.this,temp,chbox_close_success.isChecked());
                    else
                        Toast.makeText(OfferwallActivity.this, "Please enter points", Toast.LENGTH_LONG).show();

                }catch(Exception e)
                {
                    Toast.makeText(OfferwallActivity.this, "Please enter valid points", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Loads the saved total, default 0, so earnings survive restarts; updateUI then shows it
        // and stores it again.
        if(points==0)
            points = getSharedPreferences("MyPrefs", MODE_PRIVATE).getInt("points", 0);
        updateUI();

        PokktCallBackReceiver1.registerBroadcastReceiver(OfferwallActivity.this,OfferwallActivity.this);
    }

    /**
     * commit writes synchronously, so the total is stored before this method returns.
     */
    void updateUI(){
        ((TextView)findViewById(R.id.txt_points)).setText("Points earned: "+points);


        // Get the SharedPreferences object for this app
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Store updated points
        Editor editor = preferences.edit();
        editor.putInt("points", points);
        editor.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister the callback receiver
        PokktCallBackReceiver1.unregisterBroadcastReceiver(OfferwallActivity.this);
    }
    @Override
    public void onBroadcastReceive(int points) {

        // -1 is the failure value the receiver sends and leaves the total alone. Any other value
        // is added: a saved 50 plus a broadcast of 20 shows and stores 70.
        if(points==-1)
        {

        }
        else
        {
            this.points+=(points);
            updateUI();
        }
    }

}
