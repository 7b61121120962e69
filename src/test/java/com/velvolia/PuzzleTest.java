/*
 * Checks how Puzzle reads pzl text and how PuzzleActivity.getResId finds drawable ids. read wraps
 * the application in a ContextWrapper whose Resources answer every raw-resource request with the
 * given text. The text lists the main image, the mask, a piece count, then for each piece its
 * image followed by four numbers, the first two being minX and minY.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	/** Reads the named puzzle with its pzl text replaced by the given one. */
	private Puzzle read(String name, String pzl) {
		Context app = RuntimeEnvironment.getApplication();
		Resources real = app.getResources();
		// This override ignores the id, so any raw resource Puzzle opens yields the same test
		// text.
		Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(pzl.getBytes());
			}
		};
		return new Puzzle(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		}, name);
	}

	@Test
	public void offsetsAreScaledAndRounded() {
		double factor = App.puzzleScaleFactor;
		// The scale is a shared static, so it is restored in the finally block to keep other tests
		// unaffected even if an assertion fails.
		App.puzzleScaleFactor = 1.5;
		try {
			// Image names map to ids by lowercasing and dropping the dot, so "A.png" becomes apng.
			Puzzle puzzle = read("A", "A.png\nAMask.png\n1\nA1.png\n45\n7\n0\n0\n");
			assertEquals(R.drawable.apng, puzzle.mainImageId);
			assertEquals(R.drawable.amaskpng, puzzle.maskImageId);
			assertEquals(R.drawable.a1png, puzzle.pieces.get(0).pieceImageId);
			// Offsets are multiplied by the scale and rounded half up: 45 × 1.5 = 67.5 becomes 68,
			// and 7 × 1.5 = 10.5 becomes 11.
			assertEquals(68, puzzle.pieces.get(0).minX);
			assertEquals(11, puzzle.pieces.get(0).minY);
		} finally {
			App.puzzleScaleFactor = factor;
		}
	}

	@Test
	public void badNumberKeepsThePiecesReadBeforeIt() {
		// "ten" is not a number, so reading stops at the second piece and only the fully read
		// first piece is kept, despite a declared count of three.
		Puzzle puzzle = read("A", "A.png\nAMask.png\n3\nA1.png\n0\n0\n0\n0\nA2.png\nten\n72\n0\n0\nA3.png\n0\n144\n0\n0\n");
		assertEquals(1, puzzle.pieces.size());
		assertEquals(R.drawable.a1png, puzzle.pieces.get(0).pieceImageId);
	}

	@Test
	public void resIdIsTheNamedStaticFieldOrMinusOne() {
		Context app = RuntimeEnvironment.getApplication();
		// getResId returns the value of the static field with that name in the given class, and -1
		// when there is none.
		assertEquals(R.drawable.clockpng, PuzzleActivity.getResId("clockpng", app, R.drawable.class));
		assertEquals(-1, PuzzleActivity.getResId("nosuchpng", app, R.drawable.class));
	}
}
