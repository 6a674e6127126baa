/*
 * Creates one PokktManager lazily on the first call and returns that same manager afterwards,
 * ignoring the activity that later callers pass.
 */
package com.milelia.MileLiaMovies;

import android.app.Activity;

import com.app.pokktsdk.PokktManager;

/**
 * Holds the app's one PokktManager, made on the first call.
 */
public class AppInstance
{
	static PokktManager pokktManager;

	public static PokktManager getInstance(Activity activity)
	{
		if(pokktManager == null)
			pokktManager = new PokktManager(activity);

		return pokktManager;
	}
}
