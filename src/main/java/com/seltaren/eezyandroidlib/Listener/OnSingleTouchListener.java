/*
 * Turns touches on a view into a single-tap callback: onTouch feeds each event to a
 * GestureDetector, which calls onClick with the constructor's view once a tap is confirmed not to
 * start a double tap.
 */
package com.seltaren.eezyandroidlib.Listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSingleTouchListener implements View.OnTouchListener{
	private final GestureDetector gestureDetector;
    private View mView;

    public OnSingleTouchListener(Context c, View aView) {
        gestureDetector = new GestureDetector(c, new GestureListener());
        mView = aView;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector see the rest of the gesture.
            return true;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	onClick(mView);
            return super.onSingleTapConfirmed(e);
        }
    }
    
    protected abstract void onClick(View aView);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
