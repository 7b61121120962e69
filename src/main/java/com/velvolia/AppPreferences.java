/*
 * Reads the user's game settings from the app's default shared preferences, and shows a settings
 * screen built from a preference resource. Each static getter looks up its key string through the
 * given Context. When nothing is stored, the getter returns a built-in default.
 */
package com.velvolia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class AppPreferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	public static int getDifficulty(Context appContext) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// The difficulty is stored as a string. An absent value reads as "1". A value that does
		// not parse leaves diff at 1, so "3" gives 3 and "abc" gives 1.
		int diff = 1;
		String diffString = sharedPrefs.getString(appContext.getString(R.string.difficultyKey), "1");
		try { diff = Integer.parseInt(diffString); } catch (Exception e) { }
		return diff;
	}
	
	public static boolean getPlayImageSound(Context appContext) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sharedPrefs.getBoolean(appContext.getString(R.string.playImageSoundKey),true);
	}
	
	public static boolean getPlayClickSound(Context appContext) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sharedPrefs.getBoolean(appContext.getString(R.string.playClickSoundKey),true);
	}	

	public static boolean getVibrateSetting(Context appContext) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		return sharedPrefs.getBoolean(appContext.getString(R.string.vibrateKey),true);
	}	
}
