/*
 * Loads the local copy of a photo entity into a zoomable image view: the background step maps the
 * entity's name to a file through FileHelper.getToUploadFile and decodes it, and the result is
 * shown if the view still exists.
 */
package com.seltaren.eezyandroidlib.asyncTask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.helper.BitmapHelper;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.widget.TouchImageView;

import java.lang.ref.WeakReference;

public class LoadPhotoAsyncTask extends AsyncTask<File, Void, Drawable> {

    /**
     * Held weakly so that a page removed from the pager can be collected while its load is still
     * running.
     */
    private final WeakReference<TouchImageView> mTouchImageView;
    private Context mContext;

    public LoadPhotoAsyncTask(final Context pContext, final TouchImageView pTouchImageViewHiRes) {
        this.mContext = pContext;
        mTouchImageView = new WeakReference<TouchImageView>(pTouchImageViewHiRes);
    }

    @Override
    protected Drawable doInBackground(File... pParams) {
        java.io.File file = null;
        if (pParams != null && pParams.length > 0) {
            file = FileHelper.getToUploadFile(pParams[0].getName());
        }
        return BitmapHelper.getDrawableDataFile(mContext, file);
    }

    @Override
    protected void onPostExecute(Drawable pResult) {
        Drawable resultBitmap = pResult;

        if (isCancelled()) {
            resultBitmap = null;
        }
        final TouchImageView imageView = mTouchImageView.get();
        // A null or cancelled result leaves whatever image the view already shows.
        if (imageView != null && resultBitmap != null) {
            imageView.setImageDrawable(resultBitmap);
        }

    }

}
