package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of one child, drawn counter-rotated by the device orientation (0, 90, 180 or 270) like
 * RotateImageView; at 90 and 270 the width and height of the child are swapped.
 */
public class RotateLayout extends ViewGroup {

	private int mOrientation = 0;

	public RotateLayout(Context context) {
		super(context);
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		if (child == null) {
			setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
			return;
		}
		if (mOrientation == 90 || mOrientation == 270) {
			measureChild(child, heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
					resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
		} else {
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
					resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		if (child == null) {
			return;
		}
		// Centred: the child turns around its centre
		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		int left = (r - l - width) / 2;
		int top = (b - t - height) / 2;
		child.layout(left, top, left + width, top + height);
	}

	/**
	 * @param orientation the device orientation: 0, 90, 180 or 270
	 * @param animation true to turn the child progressively
	 */
	public void setOrientation(int orientation, boolean animation) {
		orientation = orientation >= 0 ? orientation % 360 : orientation % 360 + 360;
		if (orientation == mOrientation) {
			return;
		}
		mOrientation = orientation;
		View child = getChildAt(0);
		if (child != null) {
			if (animation) {
				// The shortest way from the current rotation
				float current = child.getRotation();
				float diff = (-orientation - current) % 360;
				if (diff > 180) {
					diff -= 360;
				} else if (diff < -180) {
					diff += 360;
				}
				child.animate().rotation(current + diff);
			} else {
				child.animate().cancel();
				child.setRotation(-orientation);
			}
		}
		requestLayout();
	}

}
