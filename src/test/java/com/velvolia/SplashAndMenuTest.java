/*
 * Checks that SplashActivity opens MenuActivity, either after its wait or at once on a touch, and
 * does so only once across recreation. It also checks that each menu button starts the intended
 * intent. The splash works on a thread, so the tests poll for the started activity against the
 * wall clock instead of only idling the looper.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SplashAndMenuTest {

	private Intent waitForStartedActivity(SplashActivity splash, long millis) throws InterruptedException {
		// The helper polls every 20 ms until an intent appears or the deadline passes, and returns
		// null on timeout.
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return next;
	}

	@Test
	public void splashOpensTheMenuAfterItsWait() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		long start = System.currentTimeMillis();
		Intent next = waitForStartedActivity(splash, 6000);
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// The menu must not appear before at least 2.5 seconds have passed, and the splash must be
		// finishing once it has.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void touchEndsTheSplashAtOnce() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The short sleep lets the splash's thread start before the touch arrives.
		Thread.sleep(200);
		long start = System.currentTimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent next = waitForStartedActivity(splash, 6000);
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// A touch must end the splash in well under the normal wait.
		assertTrue(System.currentTimeMillis() - start < 1500);
	}

	@Test
	public void splashRecreatedOnRotationOpensTheMenuOnce() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// The first instance's mSplashThread is read through reflection so the test can wait for
		// it to end after recreate, which stands for a rotation.
		Field field = SplashActivity.class.getDeclaredField("mSplashThread");
		field.setAccessible(true);
		Thread first = (Thread) field.get(controller.get());
		controller.recreate();
		first.join(6000);
		SplashActivity splash = controller.get();
		Thread.sleep(200);
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertNotNull(waitForStartedActivity(splash, 6000));
		// After the touch exactly one activity start is queued, so the old instance's thread did
		// not open the menu as well.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void menuButtonsStartWhatTheyShould() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.buttonPlay).performClick();
		assertEquals(PuzzleActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.buttonPreferences).performClick();
		assertEquals(AppPreferences.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.buttonMoreGames).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		// Only the action and the https scheme of the two web buttons are checked, not the exact
		// addresses.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("https://"));
		menu.findViewById(R.id.buttonFbIcon).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getData().toString().startsWith("https://"));
		menu.findViewById(R.id.buttonShareIcon).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// Share starts a chooser whose EXTRA_INTENT is the plain-text ACTION_SEND with a non-empty
		// message.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}
}
