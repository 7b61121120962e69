/*
 * Shows the splash layout in landscape, then starts a thread that waits up to three seconds before
 * finishing this activity and opening MenuActivity. A touch-down wakes that wait early, and
 * onDestroy interrupts it so the thread returns without opening the menu.
 */
package com.velvolia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashActivity extends Activity {

	private Thread mSplashThread;
	@Override
    public void onCreate(Bundle savedInstanceState) { try{
      
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Here this is the thread object itself, the same monitor that onTouchEvent
                    // notifies, so a touch ends the wait.
                    synchronized(this) {
                        // Wait given period of time or exit on touch
                        wait(3000);
                    }
                }
                catch(InterruptedException ex) {
                    // Interrupted by onDestroy: this activity is gone, so it opens no menu.
                    return;
                }

                finish();
                
                // Run next activity
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this,
                		MenuActivity.class);
                SplashActivity.this.startActivity(intent);
            }
        };

        mSplashThread.start();
        
    } catch(Exception q){}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSplashThread.interrupt();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent evt)
    {try{
        if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            // notifyAll needs the monitor of mSplashThread held, or it throws
            // IllegalMonitorStateException.
            synchronized(mSplashThread){
                mSplashThread.notifyAll();
            }
        }
        
    }catch(Exception q){}
        // Every touch event is reported as handled, not only ACTION_DOWN.
        return true;
    }
	
}
