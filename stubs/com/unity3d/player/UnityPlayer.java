// Stand-in for the Unity engine's player: it holds the game's activity and logs what the game's
// scripts would receive, since the engine itself is not part of this module.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	/**
	 * Only logs; Unity calls that GameObject's method.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
