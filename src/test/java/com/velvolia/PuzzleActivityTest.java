/*
 * Drives PuzzleActivity with real touch events and checks that pieces snap, vibrate and change
 * puzzles as the settings say. Before each test a fresh activity is set up and its posted work is
 * run. The helpers then turn board coordinates into screen points, dispatch the MotionEvents to
 * the activity and run the main looper again. The tests read the activity's fields directly to
 * find each piece's slot through indexes, puzzle.pieces, maskImage and scaleFactor.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * An 800x480 landscape screen at mdpi makes one dp one pixel, so the offsets and sizes used below
 * are plain pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PuzzleActivityTest {

	private PuzzleActivity activity;
	private ShadowVibrator vibrator;

	@Before
	public void startPuzzle() {
		// setupActivity runs create, start and resume, and the idle after it lets layout and
		// anything the activity posted finish before a test touches the board.
		activity = Robolectric.setupActivity(PuzzleActivity.class);
		idle();
		// The shadow records each vibration request, so tests can check whether a drop vibrated
		// and for how long.
		vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
	}

	private void idle() {
		// Robolectric's main looper runs posted work only when told to, so each helper idles it
		// after acting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, double x, double y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant and the meta state is 0. The event is
		// recycled after dispatch returns, so it must not be kept.
		MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	private void touchView(View view, int action) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		touch(action, at[0] + view.getWidth() / 2.0, at[1] + view.getHeight() / 2.0);
	}

	/** Touches the board at a point given in the board's own coordinates. */
	private void touchBoard(int action, double x, double y) {
		int[] at = new int[2];
		// Adding the board's on-screen position turns a point given in board coordinates into the
		// point dispatchTouchEvent expects, so padding above the board does not shift where the
		// finger lands.
		activity.findViewById(R.id.absLayout).getLocationOnScreen(at);
		touch(action, at[0] + x, at[1] + y);
	}

	/** Picks up the piece under the centre of the given view and returns the one picked. */
	private ImageView pickUp(ImageView piece) {
		// A piece's left and top are relative to the board, so the touch lands at its centre. If
		// pieces overlap, the activity may pick a different one, which is why the picked view is
		// returned.
		touchBoard(MotionEvent.ACTION_DOWN, piece.getLeft() + piece.getWidth() / 2.0, piece.getTop() + piece.getHeight() / 2.0);
		return activity.currentImage;
	}

	/** Drags the piece picked up to where the finger puts it at its slot's centre, plus an offset. */
	private void dropNearSlot(ImageView piece, double offsetX, double offsetY) {
		// indexes maps a piece view's hashCode to its position in puzzle.pieces, which holds the
		// slot offsets.
		int index = activity.indexes.get(piece.hashCode());
		Puzzle.PuzzlePiece data = activity.puzzle.pieces.get(index);
		// The slot's left edge is the mask's left plus minX times scaleFactor. Adding half the
		// piece's width puts the finger where the piece's left edge lands on the slot. For
		// example, a mask left of 400, minX of 68, scale 0.5 and width 90 give 434 + 45 = 479.
		double cx = activity.maskImage.getLeft() + data.minX * activity.scaleFactor + piece.getWidth() / 2.0;
		double cy = activity.maskImage.getTop() + data.minY * activity.scaleFactor + piece.getHeight() / 2.0;
		// The move carries the piece to the point and the release at the same point is the drop
		// the tests judge.
		touchBoard(MotionEvent.ACTION_MOVE, cx + offsetX, cy + offsetY);
		touchBoard(MotionEvent.ACTION_UP, cx + offsetX, cy + offsetY);
	}

	private void finishPuzzle() {
		// Each pass picks up the first piece not yet fixed and drops it exactly on the slot of
		// whichever piece was actually picked. So every pass fixes one piece, even if an
		// overlapping one comes up instead.
		for (int fixed = 0; fixed < activity.puzzleSize; fixed++) {
			int loose = 0;
			while (activity.puzzle.pieces.get(loose).isFixed)
				loose++;
			dropNearSlot(pickUp(activity.pieces.get(loose)), 0, 0);
		}
	}

	@Test
	public void pieceDroppedOnItsSlotSnapsAndVibratesWithTheBoardBelowABar() {
		// A 40-pixel top padding stands in for a bar above the board, so the snap must be computed
		// in board coordinates to land right.
		activity.findViewById(android.R.id.content).setPadding(0, 40, 0, 0);
		idle();
		ImageView piece = pickUp(activity.pieces.get(0));
		int index = activity.indexes.get(piece.hashCode());
		// A 3-pixel nudge each way is inside the default difficulty's tolerance.
		dropNearSlot(piece, 3, -3);
		Puzzle.PuzzlePiece data = activity.puzzle.pieces.get(index);
		assertTrue(data.isFixed);
		// The snapped piece sits exactly on its slot, with the scaled offset truncated to int as
		// the layout position.
		assertEquals((int) (activity.maskImage.getLeft() + data.minX * activity.scaleFactor), piece.getLeft());
		assertEquals((int) (activity.maskImage.getTop() + data.minY * activity.scaleFactor), piece.getTop());
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
	}

	@Test
	public void pieceReleasedFarOffStaysLoose() {
		ImageView piece = pickUp(activity.pieces.get(0));
		// At (200, 200) the piece is far from the mask on the right half, so it must stay loose.
		// Its left edge then follows the finger minus half its width, using integer division.
		touchBoard(MotionEvent.ACTION_MOVE, 200, 200);
		touchBoard(MotionEvent.ACTION_UP, 200, 200);
		assertFalse(activity.puzzle.pieces.get(activity.indexes.get(piece.hashCode())).isFixed);
		assertEquals(200 - piece.getWidth() / 2, piece.getLeft());
		assertFalse(vibrator.isVibrating());
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
	public void maskStandsWholeOnTheRightHalf() {
		View board = activity.findViewById(R.id.absLayout);
		// On a 1024x768 screen the whole mask lies within the right half of the board.
		assertTrue(activity.maskImage.getLeft() >= board.getWidth() / 2);
		assertTrue(activity.maskImage.getRight() <= board.getWidth());
	}

	@Test
	public void dropThatHardRefusesSnapsWhenEasyAndVibrationOffIsHonoured() {
		ImageView piece = pickUp(activity.pieces.get(0));
		int index = activity.indexes.get(piece.hashCode());
		// An offset of a fifth of the piece's width is refused at the default difficulty.
		dropNearSlot(piece, piece.getWidth() * 0.2, 0);
		assertFalse(activity.puzzle.pieces.get(index).isFixed);

		Context context = RuntimeEnvironment.getApplication();
		// Difficulty "3" and vibration off are committed to the default preferences. The next drop
		// shows the activity reads them at drop time rather than only at start.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.difficultyKey), "3")
				.putBoolean(context.getString(R.string.vibrateKey), false).commit();
		dropNearSlot(pickUp(piece), piece.getWidth() * 0.2, 0);
		assertTrue(activity.puzzle.pieces.get(index).isFixed);
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void lastPieceShowsThePictureAndRemovesTheMask() {
		View mask = activity.maskImage;
		// Once every piece is fixed, fixedCount matches puzzleSize. The 2-second idle then runs
		// delayed work that removes the mask and leaves mainImage as the board's only child with
		// the next button shown.
		finishPuzzle();
		assertEquals(activity.puzzleSize, activity.fixedCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(mask.getParent());
		ViewGroup board = activity.findViewById(R.id.absLayout);
		assertEquals(1, board.getChildCount());
		assertSame(activity.mainImage, board.getChildAt(0));
		assertEquals(View.VISIBLE, activity.nextButton.getVisibility());
	}

	/** Touches the strip to show the arrows, then the arrow, as a user does. */
	private Dialog tapArrow(View arrow) {
		// The arrows respond only after the strip has been touched, so the strip gets a full down
		// and up first. The latest dialog is taken to be the one the arrow opened.
		touchView(activity.arrowsStrip, MotionEvent.ACTION_DOWN);
		touchView(activity.arrowsStrip, MotionEvent.ACTION_UP);
		touchView(arrow, MotionEvent.ACTION_DOWN);
		touchView(arrow, MotionEvent.ACTION_UP);
		return ShadowDialog.getLatestDialog();
	}

	private void waitForPuzzle(Dialog progress) throws InterruptedException {
		// The new puzzle is loaded while the dialog shows, so the test sleeps and idles in turns
		// until it is dismissed, letting main-thread callbacks run.
		while (progress.isShowing()) {
			Thread.sleep(10);
			idle();
		}
	}

	@Test
	public void arrowsWrapRoundAndIgnoreQuickTaps() throws Exception {
		// Going back from the starting puzzle wraps to the clock puzzle, which has four pieces.
		Dialog progress = tapArrow(activity.prevButton);
		waitForPuzzle(progress);
		assertEquals(R.drawable.clockmaskpng, activity.puzzle.maskImageId);
		assertEquals(4, activity.puzzleSize);

		// A second tap straight after brings no new dialog and leaves the puzzle unchanged, so
		// quick taps are ignored.
		assertSame(progress, tapArrow(activity.nextButton));
		assertEquals(R.drawable.clockmaskpng, activity.puzzle.maskImageId);

		// After 1.1 seconds a tap is accepted again, and going forward wraps to the A puzzle with
		// five pieces.
		Thread.sleep(1100);
		waitForPuzzle(tapArrow(activity.nextButton));
		assertEquals(R.drawable.amaskpng, activity.puzzle.maskImageId);
		assertEquals(5, activity.puzzleSize);
	}
}
