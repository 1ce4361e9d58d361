package com.zaldarix.nch.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zaldarix.safety.R;

/**
 * Utility for managing the rotation of the splash screen background
 * {@link Drawable}s.
 * 
 */
public class SplashBackgrounds {

	private static final String LOG_TAG = "SplashBackgrounds";

	/**
	 * Get the {@link Drawable} to be used as the background for the splash
	 * screen given the {@link Context}.
	 * <p>
	 * The index used is saved to the preferences returned by
	 * {@link #getImageRotaterPrefs(Context)}, so that subsequent executions of
	 * the splash screen can query what index was previously used.
	 * 
	 * @param app
	 *            the {@link Context} used to load the Drawables.
	 * 
	 * @return The {@link Drawable} for the next index
	 */
	public static Drawable getSplashBgDrawable( Context app ) {
		SharedPreferences imageRotaterPrefs = getImageRotaterPrefs( app );

		TypedArray bgsArray = app.getResources( ).obtainTypedArray( R.array.splash_bgs );
		// -1 means no index has been saved yet, so the first launch shows the background at index
		// 0.
		int currentIndex = imageRotaterPrefs.getInt( "current_bg_index", -1 );
		int nextIndex = currentIndex + 1;
		// Wraps to 0 past the end of the array, and also when a saved index is out of range. For
		// example, with 3 backgrounds a saved 2 gives 3, which resets to 0.
		if ( currentIndex == -1 || nextIndex < 0 || nextIndex >= bgsArray.length( ) ) {
			nextIndex = 0;
		}
		Drawable drawable = bgsArray.getDrawable( nextIndex );
		if ( drawable == null ) {
			Log.v( LOG_TAG, "[getSplashBgDrawable] error loading drawable at index " + nextIndex + "; defaulting to drawable at 0" );
			drawable = bgsArray.getDrawable( 0 );
		}
		bgsArray.recycle( );

		// commit() writes synchronously, so the next launch reads this index. nextIndex is stored
		// even when the drawable at 0 was used instead.
		imageRotaterPrefs.edit( ).putInt( "current_bg_index", nextIndex ).commit( );
		Log.v( LOG_TAG, "[getSplashBgDrawable] using index " + nextIndex );
		return drawable;
	}

	/**
	 * Get the {@link SharedPreferences} used to store image rotation state info.
	 * 
	 * @param app
	 *            the {@link Context}
	 * @return the {@link SharedPreferences}
	 */
	private static SharedPreferences getImageRotaterPrefs( Context app ) {
		return app.getSharedPreferences( "image_rotater_prefs", Context.MODE_PRIVATE );
	}
}
