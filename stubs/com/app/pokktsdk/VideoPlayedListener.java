// Stand-in for the Pokkt ad SDK's listener for played videos.
package com.app.pokktsdk;

public interface VideoPlayedListener {

	void onVideoPlayed();
}
