// Stand-in for the Pokkt ad SDK's manager. It holds no offers, no pending coins and one video
// campaign; awards are answered with the "pokkt_receiver" broadcast that the app listens for.
package com.app.pokktsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PokktManager {

	/** The player's profile, under the SDK's field names. */
	public final Map<String, Object> profile = new HashMap<String, Object>();
	boolean skipVideo;
	DownloadCompleteListener downloadCompleteListener;
	VideoPlayedListener videoPlayedListener;

	public PokktManager(Activity activity) {
	}

	public void getCoins(Activity activity, String points, boolean closeOnSuccess) {
		int coins = Integer.parseInt(points);
		sendCoinStatus(activity, "1", coins + "", UUID.randomUUID().toString(), "");
	}

	public void getCoins(Activity activity, boolean closeOnSuccess) {
		sendCoinStatus(activity, "0", "0", "", "No offers available");
	}

	public void getPendingCoins(Activity activity) {
		sendCoinStatus(activity, "0", "0", "", "No pending coins");
	}

	private void sendCoinStatus(Activity activity, String coinStatus, String coins, String transactionId, String message) {
		activity.sendBroadcast(new Intent("pokkt_receiver")
				.putExtra("coin_status", coinStatus)
				.putExtra("coins", coins)
				.putExtra("transaction_id", transactionId)
				.putExtra("message", message));
	}

	public boolean isVideoAvailable() {
		return true;
	}

	public void playVideoCampaign(boolean incentivised, String screenName) {
		Log.i("PokktManager", "playing " + (incentivised ? "incentivised" : "non-incentivised")
				+ " campaign " + screenName + (skipVideo ? ", skippable" : ", not skippable"));
		if (videoPlayedListener != null)
			videoPlayedListener.onVideoPlayed();
	}

	public void setSkipVideo(boolean skipVideo) {
		this.skipVideo = skipVideo;
	}

	public void setDownloadCompletionlListener(DownloadCompleteListener listener) {
		downloadCompleteListener = listener;
	}

	public void setVideoPlayedListener(VideoPlayedListener listener) {
		videoPlayedListener = listener;
	}

	public void setAge(String age) { profile.put("age", age); }

	public void setBirthday(String birthday) { profile.put("birthday", birthday); }

	public void setContent_type(String contentType) { profile.put("content_type", contentType); }

	public void setEducation_Information(String education) { profile.put("education_information", education); }

	public void setEmployment_Status(String employmentStatus) { profile.put("employment_status", employmentStatus); }

	public void setFacebook_ID(String facebookId) { profile.put("facebook_id", facebookId); }

	public void setLocation(String location) { profile.put("location", location); }

	public void setMarital_Status(String maritalStatus) { profile.put("marital_status", maritalStatus); }

	public void setName(String name) { profile.put("name", name); }

	public void setNationality(String nationality) { profile.put("nationality", nationality); }

	public void setSex(String sex) { profile.put("sex", sex); }

	public void setTwitter_Handle(String twitterHandle) { profile.put("twitter_handle", twitterHandle); }

	public void setPubs(String[] pubs) { profile.put("pubs", pubs); }
}
