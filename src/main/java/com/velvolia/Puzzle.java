/*
 * Loads a puzzle definition from a raw text resource named by the lowercased puzzle name plus
 * "pzl", and resolves each image name it lists to a drawable resource id. The resource holds one
 * value per line: the main image name, the mask image name and a piece count. After these come
 * five lines per piece: image name, x offset, y offset and two lines that are read and dropped. A
 * number-format, not-found or I/O failure is printed, and the object keeps whatever was loaded
 * before the failure.
 */
package com.velvolia;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Puzzle {
	
	public int mainImageId;
	public int maskImageId;
	public List<PuzzlePiece> pieces;
	
	
	/**
	 * One piece holds its drawable name and id, its target top-left offset inside the mask, and
	 * whether the player has placed it. An id of -1 means no id has been resolved yet.
	 */
	public class PuzzlePiece {
		public String fileName;
		public int pieceImageId;
		public int minX;
		public int minY;
		public boolean isFixed;
		
		public PuzzlePiece() {
			this.fileName = null;
			this.pieceImageId = -1;
			this.isFixed = false;
		}
	}

	public Puzzle(Context context, String name) {
		mainImageId = -1;
		maskImageId = -1;
		pieces = new ArrayList<PuzzlePiece>();
		try (InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier(name.toLowerCase() + "pzl", "raw", App.packageName))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			if (reader != null) {
				String mainImageName = clean(reader.readLine());
				String maskImageName = clean(reader.readLine());
				mainImageId = context.getResources().getIdentifier( mainImageName,"drawable", App.packageName);
				maskImageId = context.getResources().getIdentifier( maskImageName,"drawable", App.packageName);
				int puzzleSize = Integer.parseInt(reader.readLine());
				for (int i =0; i < puzzleSize; i++) {
					String imgName = clean(reader.readLine());
					String minXString = clean(reader.readLine());
					String minYString = clean(reader.readLine());
					clean(reader.readLine());
					clean(reader.readLine());
					PuzzlePiece pc = new PuzzlePiece();
					pc.fileName = imgName;
					pc.pieceImageId = context.getResources().getIdentifier(imgName, "drawable", App.packageName);
					// Math.round on a double returns a long, hence the cast. For example, a scale
					// factor of 0.5 and an x of 125 give Math.round(62.5) = 63.
					pc.minX = (int) Math.round(Integer.parseInt(minXString) * App.puzzleScaleFactor);
					pc.minY = (int) Math.round(Integer.parseInt(minYString) * App.puzzleScaleFactor);
					pieces.add(pc);
				}
				reader.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Lowercases the line and strips every dot and underscore before the result is used as a
	 * resource name, so "Piece_01.PNG" becomes "piece01png".
	 */
	private static String clean(String str) {
		return str.toLowerCase().replaceAll("[\\._]", "");
	}
}
