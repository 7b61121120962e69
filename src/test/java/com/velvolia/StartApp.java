package com.velvolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host's part on a landscape 800x480 screen. It launches SplashActivity as
 * the launcher would, lets the splash end, follows it to the menu, then presses Play and
 * Preferences, and saves a PNG of each screen under target/. Kept out of the default test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		save(splash, "splash");
		Activity menu = follow(splash);
		save(menu, "menu");
		menu.findViewById(R.id.buttonPlay).performClick();
		save(follow(menu), "puzzle");
		menu.findViewById(R.id.buttonPreferences).performClick();
		save(follow(menu), "settings");
	}

	/** Starts the activity that the given one asked for, as the system would. */
	private Activity follow(Activity from) throws Exception {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) == null)
			Thread.sleep(50);
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
