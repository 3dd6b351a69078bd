/*
 * Grid view that accepts only AbstractGridViewAdapter instances. Whenever its layout bounds
 * change, it passes the column and item counts to GridViewItemLayout and has the adapter measure
 * every item at one column's width, all before the normal grid layout runs.
 */
package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class AutoMeasureGridView extends GridView {
    public AutoMeasureGridView(Context context) {
        super(context);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Unchanged bounds skip the item pass and go straight to the grid layout.
        if (changed) {

            AbstractGridViewAdapter abstractContentAdapter = (AbstractGridViewAdapter) getAdapter();
            int numColumns = getNumColumns();

            if (abstractContentAdapter != null) {

                GridViewItemLayout.initItemLayout(numColumns, abstractContentAdapter.getCount());
                if (numColumns > 1) {
                    int totalWidth = getMeasuredWidth();
                    // Integer division drops the remainder, so 1000 px over 3 columns gives 333 px
                    // per item; a single column skips measuring.
                    int itemWidth = totalWidth / numColumns;
                    abstractContentAdapter.measureItems(itemWidth);
                }

            }
        }


        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof AbstractGridViewAdapter)) {
            throw new IllegalArgumentException("Adapter must be instance of " + AbstractGridViewAdapter.class);
        }
        super.setAdapter(adapter);
    }
}
