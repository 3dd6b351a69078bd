/*
 * Decodes an image file into a Drawable off the UI thread and sets it on an image view, holding
 * the view only weakly so a discarded view can be collected before the load finishes.
 */
package com.seltaren.eezyandroidlib.asyncTask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.helper.BitmapHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImagePathLoader extends AsyncTask<File, Void, Drawable> {

    private final WeakReference<ImageView> mImageView;
    private Context mContext;

    public ImagePathLoader(final Context pContext, final ImageView pImageView) {
        mImageView = new WeakReference<ImageView>(pImageView);
        mContext = pContext;
    }

    @Override
    protected Drawable doInBackground(File... pParams) {
        // Only the first argument is read, so execute must be given at least one file.
        final File file = pParams[0];
        return BitmapHelper.getDrawableDataFile(mContext, file);

    }

    @Override
    protected void onPostExecute(final Drawable pResult) {
        Drawable resultBitmap = pResult;
        // A cancelled load sets a null drawable, which clears the view instead of leaving its
        // previous image.
        if (isCancelled()) {
            resultBitmap = null;
        }
        final ImageView imageView = mImageView.get();
        if (imageView != null) {
            imageView.setImageDrawable(resultBitmap);
        }
    }
}
