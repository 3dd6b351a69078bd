package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;

import java.util.List;

public abstract class AbstractGridViewAdapter<T extends IEezyEntity> extends EezyArrayAdapter<T> {

    public AbstractGridViewAdapter(Context context, int resource, List elements) {
        super(context, resource, elements);
    }

    /**
     * Update content of item. You must override this.<br/>
     * This updated layout will be using to get height of whole gridview items
     *
     * @param contentLayoutItem    is item layout that you want to update it
     * @param dataItem dataItem that you want to bind to corresponding item layout
     */
    protected abstract void updateItem(GridViewItemLayout contentLayoutItem, T dataItem);

    /**
     * Measure all items before gridview measured
     */
    public void measureItems(int itemWidth) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One inflated layout is reused for every element, so updateItem must set every field it
        // shows rather than rely on a fresh view.
        GridViewItemLayout resourceLayoutItem = (GridViewItemLayout) layoutInflater.inflate(mResourceLayout, null);

        // The width is fixed to the column width and the height is left unspecified, so each
        // measure yields the item's natural height at that width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < mElements.size(); i++) {
            T dataItem = mElements.get(i);

            resourceLayoutItem.setPosition(i);
            updateItem(resourceLayoutItem, dataItem);
            // The specs are the same on every pass. Without requestLayout, measure may keep the
            // previous item's result.
            resourceLayoutItem.requestLayout();
            resourceLayoutItem.measure(desiredWidth, unspecified);
        }
    }
}
