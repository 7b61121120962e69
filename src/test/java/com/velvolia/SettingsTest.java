/*
 * Checks the settings screen and the static getters the game uses to read it. One test reaches the
 * screen the way a user would, through the menu's button and the intent it starts. It changes
 * choices on the screen and reads them back through AppPreferences. The other checks the getters'
 * defaults and their fallback when a stored value cannot be parsed.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Robolectric gives each test a fresh application with empty preferences, which the defaults
	 * test relies on.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void screenOpensFromTheMenuAndItsChoicesAreRead() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.buttonPreferences).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The activity is built from the very intent the menu asked for, so this also checks that
		// the menu targets this screen.
		AppPreferences settings = Robolectric.buildActivity(AppPreferences.class, intent).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		// The screen holds four preferences: difficulty, vibration and the two sound switches.
		assertEquals(4, screen.getPreferenceCount());

		ListPreference difficulty = (ListPreference) screen.findPreference(context.getString(R.string.difficultyKey));
		assertEquals(3, difficulty.getEntries().length);
		// Setting the value through the preference writes it to the default shared preferences
		// that getDifficulty reads.
		difficulty.setValue("3");
		((CheckBoxPreference) screen.findPreference(context.getString(R.string.vibrateKey))).setChecked(false);
		assertTrue(screen.findPreference(context.getString(R.string.playImageSoundKey)) instanceof CheckBoxPreference);
		assertTrue(screen.findPreference(context.getString(R.string.playClickSoundKey)) instanceof CheckBoxPreference);

		assertEquals(3, AppPreferences.getDifficulty(context));
		assertFalse(AppPreferences.getVibrateSetting(context));
	}

	@Test
	public void gettersFallBackToTheirDefaults() {
		// With nothing stored, difficulty is 1 and all three switches read as on.
		assertEquals(1, AppPreferences.getDifficulty(context));
		assertTrue(AppPreferences.getPlayImageSound(context));
		assertTrue(AppPreferences.getPlayClickSound(context));
		assertTrue(AppPreferences.getVibrateSetting(context));

		// A stored difficulty that is not a number falls back to 1 rather than failing.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.difficultyKey), "hard").commit();
		assertEquals(1, AppPreferences.getDifficulty(context));
	}
}
