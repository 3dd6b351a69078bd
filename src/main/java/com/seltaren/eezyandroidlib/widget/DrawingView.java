/*
 * View that draws the outline of a given rectangle while a touch flag is set, and draws nothing
 * otherwise.
 */
package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DrawingView extends View {
	
	private boolean haveTouch = false;
	private Rect touchArea;
    private Paint paint = new Paint();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        paint.setColor(0xeed7d7d7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        haveTouch = false;
    }
    /**
     * Only stores the flag and rectangle; no redraw is requested here, so the change shows on the
     * next draw pass.
     */
    public void setHaveTouch(boolean val, Rect rect){
    	this.haveTouch=val;
    	this.touchArea=rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // touchArea must be non-null whenever the flag is true.
        if (this.haveTouch) {
        	canvas.drawRect(
        			touchArea.left,
        			touchArea.top,
        			touchArea.right,
        			touchArea.bottom,
        			paint);
			
		} 	
    }
}
