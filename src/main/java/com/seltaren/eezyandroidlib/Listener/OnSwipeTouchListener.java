/*
 * Turns fling gestures on a view into four directional callbacks. onTouch passes each event to a
 * GestureDetector, whose listener compares the fling's start and end points and calls one onSwipe
 * method with the constructor's view. A fling that is too short or too slow calls none.
 */
package com.seltaren.eezyandroidlib.Listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSwipeTouchListener implements View.OnTouchListener{
	private final GestureDetector gestureDetector;
    private View mView;

    public OnSwipeTouchListener(Context c, View aView) {
        gestureDetector = new GestureDetector(c, new GestureListener());
        mView = aView;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * On the dominant axis, both the distance in pixels and the fling velocity must exceed
         * these values.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            try {
            	float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, so a drag of 150 right and 80 down,
                // faster than 100, calls only onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight(mView);
                        } else {
                            onSwipeLeft(mView);
                        }
                    }
                       
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive diffY means a move toward the bottom.
                    if (diffY > 0) {
                        onSwipeBottom(mView);
                    } else {
                        onSwipeTop(mView);
                    }
                }
                // True is returned even when no callback fired, as long as nothing threw.
                result = true;
                
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
    
    protected abstract void onSwipeRight(View aView);

    protected abstract void onSwipeLeft(View aView);

    protected abstract void onSwipeTop(View aView);

    protected abstract void onSwipeBottom(View aView);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
