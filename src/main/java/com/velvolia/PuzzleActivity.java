/*
 * Runs a drag-and-drop jigsaw board. The mask image sits in the right half of the screen and the
 * pieces are scattered over the left half; a piece snaps and locks once the finger is close enough
 * to its target centre. readPuzzle loads the current puzzle's data and showPuzzle rebuilds the
 * layout from it, so they run in that order: first in onCreate, then through ToNextPuzzle when an
 * arrow is touched. The board's touch handler, setCurrentImage and isNearFixed share currentImage,
 * currentPieces and the indexes map. Once every piece is fixed, the main image fades in and the
 * pieces are removed.
 */
package com.velvolia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class PuzzleActivity extends Activity {

    
    /**
     * Position in the list from App.getPuzzleNames. The arrow handlers wrap it in both directions.
     */
    private int currentPuzzleIndex = 0;
    private int currentImageId = -1;
    
    private AbsoluteLayout absLayout = null;
    
	/**
	 * Set when an arrow starts a load and cleared in onPostExecute. While it is true, the board
	 * consumes touches without acting on them.
	 */
	private boolean navigating = false;
	ImageView nextButton = null;
	ImageView prevButton = null;
	LinearLayout arrowsStrip = null;
	
	/**
	 * Arrow touches before this time in milliseconds are ignored. An arrow's listener sees every
	 * event of a tap (down, moves, up), so this window stops one tap from loading several puzzles.
	 */
	private long navigateEventEnd = 0;
	
	/**
	 * Maps each piece view's hashCode to its position in puzzle.pieces. showPuzzle fills it, and
	 * the touch code looks entries up there.
	 */
	HashMap<Integer, Integer> indexes = new HashMap<Integer, Integer>();
	
	/**
	 * The mask may fill at most this fraction of the height and of half the width.
	 */
	private double borderFactor = 0.85;
	
	private Boolean down = false;
	
	Puzzle puzzle = null;
	ImageView currentImage = null;
	int fixedCount = 0;
	ImageView mainImage = null;
	ImageView maskImage = null;
	int puzzleSize = 0;
	/**
	 * Screen pixels per mask-image pixel, set by showPuzzle.
	 */
	double scaleFactor = 1.0;
	
	Hashtable<Integer,ImageView> pieces = new Hashtable<Integer,ImageView>();
	
	int currentIndex = 0;
	
	/**
	 * Holds the piece views ordered back to front. setCurrentImage moves a grabbed piece to the
	 * end so the order keeps matching the draw order. Fixed pieces stay in the list, but they are
	 * never picked again.
	 */
	List<ImageView> currentPieces = new ArrayList<ImageView>();
	/**
	 * Collects piece views during the final fade-in so they can be removed from the layout when it
	 * ends.
	 */
	List<ImageView> piecesToRemove = new ArrayList<ImageView>();
	
	long currentPieceGrabTime = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        
        App.getPuzzleNames(this);
        
        this.absLayout = this.findViewById(R.id.absLayout);
        this.arrowsStrip = this.findViewById(R.id.arrowStrip);        
        
    	this.nextButton = this.findViewById(R.id.imageViewNext);
    	this.prevButton = this.findViewById(R.id.imageViewPrev);
    
    	
		// Touching the arrow strip only reveals the arrows. Returning false leaves the event
		// unconsumed.
		this.arrowsStrip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showArrows();
				return false;
			}
		});    	

		
    	this.nextButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// For example, a tap at 5000 ms sets the window end to 6000. The move and up
				// events of that same tap then fall inside the window and do nothing.
				if (Calendar.getInstance().getTimeInMillis() > navigateEventEnd) {
					navigateEventEnd = Calendar.getInstance().getTimeInMillis() + 1000;
					navigating = true;
					// The index wraps forward: with 4 names, index 3 goes to 0.
					currentPuzzleIndex = (currentPuzzleIndex + 1) % App.getPuzzleNames(PuzzleActivity.this).size();
					new ToNextPuzzle().execute("");
				}

				return true;
			}
		});
    	
    	this.prevButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (Calendar.getInstance().getTimeInMillis() > navigateEventEnd) {
					navigateEventEnd = Calendar.getInstance().getTimeInMillis() + 1000;
					navigating = true;
					// Java's % keeps the sign of the dividend, so the size is added before
					// subtracting 1 to keep the operand non-negative. With 4 names, index 0 gives
					// (0 + 4 - 1) % 4 = 3.
					currentPuzzleIndex = ( (currentPuzzleIndex + App.getPuzzleNames(PuzzleActivity.this).size()) - 1) % App.getPuzzleNames(PuzzleActivity.this).size();
					new ToNextPuzzle().execute("");
				}
				
				return true;
			}
		});
    	
    	// Read the first puzzle and show it.
    	readPuzzle();
    	// showPuzzle reads the puzzle field, so readPuzzle must run first.
    	showPuzzle();

		
    	this.absLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The board waits while ToNextPuzzle replaces the puzzle in the background.
				if (navigating)
					return true;

				// Down picks the top unfixed piece under the finger and up drops it. Any other
				// action drags the piece, picking one first if the gesture began off a piece.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setCurrentImage((int)event.getX(), (int)event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					currentImage = null;
				} else {
				
					if (currentImage == null)
						setCurrentImage((int)event.getX(), (int)event.getY());
				
    		        if (currentImage != null) {
    		        	
    		        	int index = indexes.get(currentImage.hashCode());
    		        	// Near the target, the piece is marked fixed and its top-left is placed at
    		        	// the mask origin plus its scaled offset.
    		        	if (isNearFixed(index, event.getX(), event.getY())) {
    		        		puzzle.pieces.get(index).isFixed = true;
    		        		// Snap into place when close to the fixed position.
           		        	AbsoluteLayout.LayoutParams currentImageLP = (AbsoluteLayout.LayoutParams) currentImage.getLayoutParams();
    		        		// Without layout params, new ones are made at the mask's corner; the
    		        		// lines below then overwrite x and y.
    		        		if (currentImageLP == null)
    		        			currentImageLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, maskImage.getLeft(), maskImage.getTop());
    		        		
    		        		// For example, mask left 600, minX 40 and scaleFactor 1.5 give x =
    		        		// 660.
    		        		currentImageLP.x = (int) (maskImage.getLeft() + puzzle.pieces.get(index).minX * scaleFactor);
    		        		currentImageLP.y = (int) (maskImage.getTop() + puzzle.pieces.get(index).minY * scaleFactor);
              				
               				currentImage.setLayoutParams(currentImageLP);
               				
               				playClickSound();
               				vibrate();
               				
               				currentImage.bringToFront();
               				// Clearing the grab ends this drag. Later moves in the same gesture
               				// can only pick another unfixed piece under the finger.
               				currentImage = null;      

               				fixedCount++;
               				// setCurrentImage never picks a fixed piece, so each piece adds one to
               				// fixedCount. The puzzle is complete when the count equals the number
               				// of pieces.
               				if (fixedCount == puzzle.pieces.size()) {
               					playPuzzleSound();
               					AbsoluteLayout.LayoutParams mainImageLP = (AbsoluteLayout.LayoutParams) mainImage.getLayoutParams();
	    		        		if (mainImageLP == null)
	    		        			mainImageLP = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, maskImage.getLeft(), maskImage.getTop());
               					// The main image gets the mask's scale. When it has no layout
               					// params, it is placed at the mask's top-left corner.
               					mainImageLP.width = (int) (scaleFactor * mainImage.getDrawable().getIntrinsicWidth());
               					mainImageLP.height = (int) (scaleFactor * mainImage.getDrawable().getIntrinsicHeight());
               					mainImage.setLayoutParams(mainImageLP);
	
               					absLayout.addView(mainImage);
               					startImageAppearAnimation(mainImage);
               				}
    		        		
    		        	} else {
	        				// Dragging centres the piece under the finger. For example, a finger
	        				// at (300, 200) on a 100x80 piece puts its top-left at (250, 160).
	        				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) currentImage.getLayoutParams();
	        				if (lp != null) {
	        					lp.x = (int) event.getX() - currentImage.getWidth() / 2;
	        					lp.y = (int) event.getY() - currentImage.getHeight() / 2;	        					
	        				} else {
	        					lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) event.getX() - currentImage.getWidth() / 2, (int) event.getY() - currentImage.getHeight() / 2);
	        				}
	        				currentImage.setLayoutParams(lp);
	        			}
    		        }
           		}

				// Consuming every board touch keeps the gesture's later events coming to this
				// listener.
				return true;
			}
		});
        
        
        
        this.hideArrows();
    }	
    
    private void enableNavigationButtons() {
    	this.nextButton.setClickable(true);
    	this.prevButton.setClickable(true);
    }

    private void disableNavigationButtons() {
    	this.nextButton.setClickable(false);
    	this.prevButton.setClickable(false);
    }    
    

    private void hideArrows() {
    	this.nextButton.setVisibility(ImageView.INVISIBLE);
    	this.prevButton.setVisibility(ImageView.INVISIBLE);
    }
    
    private void showArrows() {
    	this.nextButton.setVisibility(ImageView.VISIBLE);
    	this.prevButton.setVisibility(ImageView.VISIBLE);
    }    
    
    
    /**
     * Scans from the end of currentPieces, where the most recently raised view sits, so the
     * topmost piece wins where pieces overlap. Edges count as hits. The hit piece is raised and
     * moved to the list's end, and the arrows are hidden while dragging. If no unfixed piece is
     * hit, currentImage stays null.
     */
    private void setCurrentImage(int x, int y) {
    	this.currentImage = null;
    	for (int i=currentPieces.size()-1; i>=0; i--) {
    		ImageView img = currentPieces.get(i);
    		int index = indexes.get(img.hashCode());
    		if (img.getLeft() <= x && (img.getLeft() + img.getWidth()) >= x &&
    			img.getTop() <= y && (img.getTop() + img.getHeight()) >= y &&
    			!puzzle.pieces.get(index).isFixed) {
    			this.currentImage = img;
    			this.currentImage.bringToFront();
    			this.currentPieces.remove(currentImage);
    			this.currentPieces.add(currentImage);
    			this.hideArrows();
    			break;
    		}
    	}
    }
    


    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * Keeps the view invisible until the fade starts. At the start of the fade, the view is shown,
     * the mask is removed and every piece view is queued. When the fade ends, the queued pieces
     * are removed and the arrows return.
     */
    private void startImageAppearAnimation(ImageView myImageView) {
        //Declare an animation for the imageview 
    	myImageView.setVisibility(ImageView.INVISIBLE);
        Animation  myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	myImageView.setVisibility(ImageView.VISIBLE);
            	absLayout.removeView(maskImage);
           		for (int i = 0; i < currentPieces.size(); i++) {
        			piecesToRemove.add(currentPieces.get(i));
        		}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	for (int i = 0; i < piecesToRemove.size(); i++) {
            		piecesToRemove.get(i).setVisibility(ImageView.INVISIBLE);
            		absLayout.removeView(piecesToRemove.get(i));
            	}
            	showArrows();
            }
        });
      myImageView.startAnimation(myFadeInAnimation);
    }


    /**
     * Vibrates for 300 ms only when the vibrate setting is on.
     */
    private void vibrate() {
 	   if (AppPreferences.getVibrateSetting(this)) {
     	   Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
     	   v.vibrate(300);  	   
 	   }
	}
    
    /**
     * Plays the sound resource named by the current puzzle's name plus "wav". Any exception,
     * including MediaPlayer.create returning null when no such sound exists, is swallowed so the
     * game goes on. Each player releases itself on completion.
     */
    private void playPuzzleSound() {    	 
    	try {
	    		if (AppPreferences.getPlayImageSound(this)) {
	        		MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier(App.getPuzzleNames(this).get(currentPuzzleIndex) + "wav", "raw", App.packageName));
	        		mp.setOnCompletionListener(MediaPlayer::release);
	        		mp.start();
	        	}
    	} catch (Exception e) {
    		
    	}
    }
    
    private void playClickSound() {    	 
    	try {
	    		if (AppPreferences.getPlayClickSound(this)) {
	        		MediaPlayer mp = MediaPlayer.create(this, R.raw.clickwav);
	        		mp.setOnCompletionListener(MediaPlayer::release);
	        		mp.start();
	        	}
    	} catch (Exception e) {
    		
    	}
    }    

    
    /**
     * Compares the finger with the centre of the piece's target spot. The tolerance on each axis
     * is difficulty times 10% of the piece's size, so larger values widen the zone. For example, a
     * 100 px wide piece at difficulty 2 gets 20 px. With the target left edge at 660, the centre
     * is 710, so a finger at 725 passes and one at 731 does not.
     */
    private boolean isNearFixed(int index, double x, double y) {
    	double toleranceX = currentImage.getWidth() * AppPreferences.getDifficulty(this) * 0.1;
    	double toleranceY = currentImage.getHeight() * AppPreferences.getDifficulty(this) * 0.1;
    	double cx = maskImage.getLeft() + puzzle.pieces.get(index).minX * scaleFactor + currentImage.getWidth()/2.0;
    	double cy = maskImage.getTop() + puzzle.pieces.get( index).minY * scaleFactor + currentImage.getHeight()/2.0; 
    	return ( Math.abs(cx - x) < toleranceX && Math.abs(cy - y) < toleranceY );
    }


    /**
     * Reads a static int field by name from class c through reflection. For a static field, the
     * object passed to getInt is ignored. Any lookup failure is printed and gives -1, and the
     * context is not read.
     */
    public static int getResId(String variableName, Context context,
    		Class<?> c) {

    		Field f = null;
    		int id = -1;
    		try {
    		f = c.getDeclaredField(variableName);
    		id = f.getInt(f);
    		} catch (Exception e) {
    		e.printStackTrace();
    		}
    		return id;
    }
    
    /**
     * onPreExecute runs on the UI thread: it shows a progress dialog and disables and hides the
     * arrows. doInBackground parses the puzzle off the UI thread. onPostExecute rebuilds the
     * board, clears navigating and starts another 1000 ms window, so a touch still in progress
     * cannot start a second load straight away.
     */
    private class ToNextPuzzle extends AsyncTask<String, Void, String> {
	    private ProgressDialog dialog;
	    String response = "";
	    
	    public ToNextPuzzle() {
	    	
	    }
	    @Override
	    protected void onPreExecute() {
	        dialog = new ProgressDialog(PuzzleActivity.this);	       	        
	        dialog.show();
	        
			disableNavigationButtons();			
			hideArrows();    	    	
	    }
	    @Override
	    protected String doInBackground(String... params) {

	    	readPuzzle();
	        return response;          
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	showPuzzle();
	    	showArrows();
	    	navigating = false;
	    		    	
	    	enableNavigationButtons();	    	
	        dialog.dismiss();
	        navigateEventEnd = Calendar.getInstance().getTimeInMillis() + 1000;
	    }
	}
	
    /**
     * Each call parses a fresh Puzzle, so its piece offsets start from the file's values again.
     */
    private void readPuzzle() {
    	String name = App.getPuzzleNames(this).get(currentPuzzleIndex);
    	puzzle = new Puzzle(this, name);
    }
    
    /**
     * Clears the layout and all per-puzzle state before building, so no views or grab from the
     * previous puzzle survive.
     */
    private void showPuzzle() {
    	fixedCount = 0;
    	absLayout.removeAllViews();
    	
    	pieces.clear();
    	currentImage = null;
    	down = false;
    	currentPieces.clear();
    	
    	if (puzzle != null) {

    		Display display = getWindowManager().getDefaultDisplay();
            @SuppressWarnings("deprecation")
			double w = display.getWidth();
            @SuppressWarnings("deprecation")
			double h = display.getHeight();
    		maskImage = new ImageView(this);
    		maskImage.setImageResource(puzzle.maskImageId);
    		
    		mainImage = new ImageView(this);
    		mainImage.setImageResource(puzzle.mainImageId);
    		
    		// This is the largest factor that fits the mask into borderFactor of half the width
    		// and of the full height. For example, a 2000x1000 screen and an 800x600 mask give
    		// min(850/800, 850/600) = 1.0625.
    		scaleFactor = Math.min(
    							(borderFactor * w * 0.5) / maskImage.getDrawable().getIntrinsicWidth(),
    							(borderFactor * h) / maskImage.getDrawable().getIntrinsicHeight()
    						);
    		
    		absLayout.addView(maskImage);
    		
    		// Piece offsets are multiplied by this ratio of the mask's intrinsic width to
    		// App.puzzlePieceSize.
    		double displayScaleFactor = maskImage.getDrawable().getIntrinsicWidth() / App.puzzlePieceSize;

    		
            // The mask is centred in the right half of the screen, and vertically.
            double x = 0.5 * w + 0.5 * (0.5 * w - scaleFactor * maskImage.getDrawable().getIntrinsicWidth());
        	// Continuing the example, the scaled mask is 850 x 637.5. That gives x = 1000 + 0.5 ×
        	// (1000 - 850) = 1075 and y = 0.5 × (1000 - 637.5) = 181.25, cast to 181.
        	double y = 0.5 * (h - scaleFactor * maskImage.getDrawable().getIntrinsicHeight());           
        	          
            AbsoluteLayout.LayoutParams maskImageParams = new AbsoluteLayout.LayoutParams(
            													(int)(scaleFactor*maskImage.getDrawable().getIntrinsicWidth()), 
            													(int)(scaleFactor*maskImage.getDrawable().getIntrinsicHeight()), 
            													(int)x, 
            													(int)y
            												);
           
            maskImage.setLayoutParams(maskImageParams);    		
    		
			Random random = new Random();
			
            puzzleSize = puzzle.pieces.size();
            
            for (int i = 0; i < puzzleSize; i++) {
                // The offsets are converted in place, so each loaded Puzzle must pass through this
                // loop only once.
                puzzle.pieces.get(i).minX = (int)(puzzle.pieces.get(i).minX * displayScaleFactor);
			    puzzle.pieces.get(i).minY = (int)(puzzle.pieces.get(i).minY * displayScaleFactor);
	            ImageView puzzlePiece = new ImageView(this);
	            puzzlePiece.setImageResource(puzzle.pieces.get(i).pieceImageId);
	            
	            absLayout.addView(puzzlePiece);
	            
	            // The random top-left keeps the scaled piece inside the left half and within
	            // borderFactor of the height. For example, w = 2000 and a scaled width of 120 give
	            // l in [0, 880).
	            int l = random.nextInt((int)((w / 2.0) - scaleFactor*puzzlePiece.getDrawable().getIntrinsicWidth()));
	            int t = random.nextInt((int)((borderFactor * h) - scaleFactor*puzzlePiece.getDrawable().getIntrinsicHeight()));
	            
	            AbsoluteLayout.LayoutParams puzzlePieceParams = new AbsoluteLayout.LayoutParams((int)(scaleFactor*puzzlePiece.getDrawable().getIntrinsicWidth()), (int)(scaleFactor*puzzlePiece.getDrawable().getIntrinsicHeight()), l, t);
	            puzzlePiece.setLayoutParams(puzzlePieceParams);

                currentPieces.add(puzzlePiece);
                
                puzzlePiece.setTag("" + i);
                // Registers the view's index for the touch code. The tag holds the same index as a
                // string.
                indexes.put(puzzlePiece.hashCode(), i);

                puzzlePiece.bringToFront();
                pieces.put(i, puzzlePiece);
            }
    	}
    }
   
}
