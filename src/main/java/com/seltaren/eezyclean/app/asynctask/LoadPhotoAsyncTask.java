package com.seltaren.eezyclean.app.asynctask;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.widget.TouchImageView;

import java.lang.ref.WeakReference;

/**
 * Loads a photo file off the UI thread and sets it on either an ImageView or a TouchImageView.
 * Each constructor fills exactly one of the two references.
 */
public class LoadPhotoAsyncTask extends AsyncTask<File, Void, Drawable> {

    /**
     * A weak reference on the image view
     */
    private final WeakReference<ImageView> mImageView;
    /**
     * Held weakly so the task does not keep a view alive after its screen is gone.
     */
    private final WeakReference<TouchImageView> mTouchImageView;

    /**
     * The constructor with all arguments
     *
     * @param _imageView The imageView where the photo will be displayed
     */
    public LoadPhotoAsyncTask(ImageView _imageView) {
        mImageView = new WeakReference<ImageView>(_imageView);
        mTouchImageView = null;
    }

    public LoadPhotoAsyncTask(TouchImageView _imageView) {
        mTouchImageView = new WeakReference<TouchImageView>(_imageView);
        mImageView = null;
    }

    /**
     * The method which will be used to load the photo in background
     *
     * @param _files The file of the photo to load
     * @return The drawable of the photo
     */
    @Override
    protected Drawable doInBackground(File... _files) {
        // Only the first file is loaded, so execute needs at least one.
        return FileHelper.getDrawableUploadFile(_files[0]);
    }

    /**
     * The method which will be used to get the values
     * Has received in background and to set it in the views
     *
     * @param drawable The drawable to set
     */
    @Override
    protected void onPostExecute(Drawable drawable) {
        // A cancelled task leaves the view's current image untouched.
        if (isCancelled()) {
            drawable = null;
        }

        // A plain ImageView also gets center-crop and adjusted bounds. The TouchImageView gets
        // only the drawable.
        if (mImageView != null) {
            final ImageView imageView = mImageView.get();
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }else if (mTouchImageView != null) {
            final TouchImageView imageView = mTouchImageView.get();
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }


}
