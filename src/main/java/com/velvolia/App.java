package com.velvolia;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide values: the package name for resource lookups, the scale of pzl offsets and
 * the puzzle names of raw resource "list".
 */
public class App extends Application {

	public static String packageName;

	// The pzl files give offsets in the mask's own pixels, and every mask is 180 pixels wide.
	public static double puzzleScaleFactor = 1.0;
	public static double puzzlePieceSize = 180.0;

	private static List<String> puzzleNames = null;

	@Override
	public void onCreate() {
		super.onCreate();
		packageName = getPackageName();
	}

	/**
	 * The puzzle names of raw resource "list", one a line, read once.
	 */
	public static synchronized List<String> getPuzzleNames(Context context) {
		if (puzzleNames == null) {
			List<String> names = new ArrayList<String>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.list)));
				String line;
				while ((line = reader.readLine()) != null)
					names.add(line);
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			puzzleNames = names;
		}
		return puzzleNames;
	}
}
