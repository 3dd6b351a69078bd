/*
 * Pager adapter that turns a list of photo file entities into full-screen zoomable pages.
 * instantiateItem creates a fresh TouchImageView for each page, adds it to the pager and starts an
 * asynchronous load, and destroyItem clears the view and removes it. No page state is saved or
 * restored.
 */
package com.seltaren.eezyandroidlib.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.asyncTask.LoadPhotoAsyncTask;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.widget.TouchImageView;

import java.util.List;

public class PhotoViewFullZoomableViewPagerAdapter extends PagerAdapter {

    private List<File> data;
    private Context context;

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        return (data == null) ? 0 : data.size();
    }

    public List<File> getData() {
        return this.data;
    }

    public PhotoViewFullZoomableViewPagerAdapter(Context context, List<File> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        TouchImageView imageView = new TouchImageView(container.getContext());

        // task load
        new LoadPhotoAsyncTask(context, imageView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data.get(position));

        // A width and height of -1 equal MATCH_PARENT, so the image fills the page.
        container.addView(imageView, -1, -1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        TouchImageView view = ((TouchImageView) object);
        view.setImageBitmap(null);
        ((ViewPager) container).removeView(view);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        data = null;
        context = null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

}
