package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Root layout of an item of an AutoMeasureGridView: every item of a row takes the height of the
 * tallest item of the row, so that the rows line up. The heights are shared by all the items of
 * the grid (initItemLayout resets them).
 */
public class GridViewItemLayout extends LinearLayout {

	/** The tallest height of each row */
	private static int[] sMaxRowHeight;

	private static int sNumColumns;

	/** Position in the adapter, -1 when unknown (then asked to the parent AdapterView) */
	private int mPosition = -1;

	public GridViewItemLayout(Context context) {
		super(context);
	}

	public GridViewItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Resets the row heights for a grid of itemCount items on numColumns columns.
	 */
	public static void initItemLayout(int numColumns, int itemCount) {
		sNumColumns = numColumns;
		if (numColumns > 0) {
			sMaxRowHeight = new int[(itemCount + numColumns - 1) / numColumns];
		} else {
			sMaxRowHeight = null;
		}
	}

	/**
	 * @param position the position of the item in the adapter
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// One column: the natural height is the right one
		if (sNumColumns <= 1 || sMaxRowHeight == null) {
			return;
		}
		int position = mPosition;
		ViewParent parent = getParent();
		if (position < 0 && parent instanceof AdapterView) {
			position = ((AdapterView<?>) parent).getPositionForView(this);
		}
		if (position < 0) {
			return;
		}
		int row = position / sNumColumns;
		if (row >= sMaxRowHeight.length) {
			return;
		}
		int height = getMeasuredHeight();
		if (height > sMaxRowHeight[row]) {
			sMaxRowHeight[row] = height;
		} else {
			setMeasuredDimension(getMeasuredWidth(), sMaxRowHeight[row]);
		}
	}

}
