/*
 * Wires the main menu's five buttons to intents once the menu layout is shown. Play and Settings
 * start this app's own PuzzleActivity and AppPreferences screens. Two buttons open fixed web
 * addresses through ACTION_VIEW, so the system picks whatever app handles them. Share hands a
 * plain-text message to a chooser.
 */
package com.velvolia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The main menu: play, settings, the maker's other games and page, and sharing the game.
 */
public class MenuActivity extends Activity {

	/**
	 * The two addresses and the share text are held in one place, so changing where the buttons
	 * lead or what is shared only touches these constants.
	 */
	private static final String MORE_GAMES_URL = "https://play.google.com/store/apps/developer?id=Velvolia";
	private static final String PAGE_URL = "https://www.facebook.com/velvolia";
	private static final String SHARE_TEXT = "A jigsaw puzzle game for children: https://play.google.com/store/apps/details?id=com.velvolia";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, or they return null and
		// setting the listeners fails.
		setContentView(R.layout.menu);

		findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, PuzzleActivity.class));
			}
		});
		findViewById(R.id.buttonPreferences).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, AppPreferences.class));
			}
		});
		findViewById(R.id.buttonMoreGames).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an https Uri leaves the choice of app to the system rather than
				// naming one.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL)));
			}
		});
		findViewById(R.id.buttonFbIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL)));
			}
		});
		findViewById(R.id.buttonShareIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				// The text/plain type is what lets the chooser list only apps that accept plain
				// text.
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
				// With a null title the chooser shows its default heading and asks each time
				// instead of reusing a remembered default app.
				startActivity(Intent.createChooser(share, null));
			}
		});
	}
}
