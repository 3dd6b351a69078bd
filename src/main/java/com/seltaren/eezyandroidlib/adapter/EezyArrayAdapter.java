/*
 * Base list adapter for entity lists: it keeps a typed reference to the list it is given, answers
 * count, item and id lookups from that list, and tracks one selected row that subclasses read when
 * they draw rows.
 */
package com.seltaren.eezyandroidlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.google.common.base.Preconditions;

import java.util.List;

public abstract class EezyArrayAdapter<T extends IEezyEntity> extends ArrayAdapter<IEezyEntity> {

    protected final int mResourceLayout;
    protected final List<T> mElements;
    protected final LayoutInflater mLayoutInflater;
    protected final Context mContext;
    /**
     * Selected row index; the initial -1 matches no row, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    protected int mSelectedPosition = -1;

    public EezyArrayAdapter(final Context pContext, final int pResourceLayout, final List<T> pList) {
        super(pContext, pResourceLayout, (List<IEezyEntity>) (List) pList);
        Preconditions.checkNotNull(pList, "The list can't be null");
        mElements = pList;
        mResourceLayout = pResourceLayout;
        mLayoutInflater = LayoutInflater.from(pContext);
        mContext = pContext;
    }

    public void setSelectedPosition(int pPosition) {
        mSelectedPosition = pPosition;
        // Redraws the visible rows so that both the previous and the new selection are repainted.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public T getItem(int position) {
        return mElements.get(position);
    }

    @Override
    public int getCount() {
        return mElements.size();
    }

    @Override
    public long getItemId(int position) {
        return mElements.get(position).getId();
    }

}
