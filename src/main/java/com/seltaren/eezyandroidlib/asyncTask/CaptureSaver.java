package com.seltaren.eezyandroidlib.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.BitmapHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Capture saver to resize and save the picture and display it in an image view.
 */
public abstract class CaptureSaver extends AsyncTask<Void, Void, File> {

    /**
     * The logger.
     */
    private static final Logger mLogger = Logger.getLogger(CaptureSaver.class);

    /**
     * The image view.
     */
    private final WeakReference<ImageView> mImageView;

    /**
     * The image file path to load.
     */
    private WeakReference<String> mImageFilePath;

    /**
     * Strong hold on the image file path, so it stays available until the background step runs.
     */
    private final String mImageFilePathHeld;

    /**
     * The progress dialog.
     */
    protected ProgressDialog mProgress;

    /**
     * The max width to resize the photo to.
     */
    private int mMaxWidthPhoto;

    /**
     * The context.
     */
    private Context mContext;

    /**
     * Constructor.
     * 
     * @param pContext
     *            context
     * @param pImageView
     *            image view to display
     * @param pImageFilePath
     *            image file path to save
     */
    public CaptureSaver(final Context pContext, final ImageView pImageView, final String pImageFilePath) {
        mContext = pContext;
        mImageView = new WeakReference<ImageView>(pImageView);
        mImageFilePathHeld = pImageFilePath;
        mImageFilePath = new WeakReference<String>(pImageFilePath);
        // Called from the constructor before subclass fields are initialised, so getMaxPhotoWidth
        // must not depend on subclass instance state.
        mMaxWidthPhoto = getMaxPhotoWidth();
    }

    @Override
    protected File doInBackground(final Void... pParams) {
        File imageFile = null;
        // The path is held weakly. If it has been cleared, the result is null and nothing is
        // displayed.
        if (mImageFilePath != null) {
            final String imagePath = mImageFilePath.get();
            if (imagePath != null) {
                final File file = new File(imagePath);
                final Bitmap bitmap = BitmapHelper.getScaledBitmap(file, mMaxWidthPhoto, -1);
                final byte[] resizedData = BitmapHelper.getBitmapAsByteArray(bitmap, true);
                try {
                    // The resized bytes overwrite the source file in place.
                    Files.write(resizedData, file);
                    // Set only after a successful write, so a null result means nothing was
                    // written.
                    imageFile = file;
                } catch (final IOException ioe) {
                    mLogger.error("unable to write image in file.", new PlatformException(
                            CodeException.IO_ERROR, "I/O exception", ioe));
                }
            }
        }
        return imageFile;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before the work starts, and dismissed in onPostExecute or onCancelled.
        mProgress = ProgressDialog.show(mContext,
                mContext.getString(R.string.capture_title), mContext.getString(R.string.capture_message));
    }

    @Override
    protected void onPostExecute(final File pResult) {
        File resultFile = pResult;
        if (isCancelled()) {
            resultFile = null;
        }
        if (resultFile != null) {
            final ImageView imageView = mImageView.get();
            if (imageView != null) {
                byte[] data;
                try {
                    // Reads the rewritten file back to display it.
                    data = Files.toByteArray(resultFile);
                    imageView.setImageBitmap(BitmapHelper.getBitmap(data));
                    imageView.setVisibility(View.VISIBLE);
                } catch (IOException ioe) {
                    mLogger.error("unable to write image in file.", new PlatformException(1,
                            "I/O exception", ioe));
                }
            }
        }
        // Dismissed whether or not the image was shown.
        mProgress.dismiss();
    }

    @Override
    protected void onCancelled() {
        mProgress.dismiss();
    }

    /**
     * Get the max photo width.
     * 
     * @return int the max photo width.
     */
    protected abstract int getMaxPhotoWidth();
}
