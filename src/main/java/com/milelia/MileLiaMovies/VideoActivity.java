/*
 * A screen with one button that plays the incentivised PokktSample campaign through the shared
 * PokktManager when a video is available.
 */
package com.milelia.MileLiaMovies;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.app.pokktsdk.PokktManager;
import com.xtpl.autotest.R;

public class VideoActivity extends Activity
{
    PokktManager pokktManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        //For Initiallizing Pokkt
        pokktManager	= AppInstance.getInstance(this);

        findViewById(R.id.btn_play_video).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no video is available, the click does nothing and shows no message.
                if(pokktManager.isVideoAvailable())
                    pokktManager.playVideoCampaign(true, "PokktSample");
            }
        });
    }
}
