/*
 * Saves one captured camera frame for the multiple-photo camera fragment. The constructor fixes
 * the target path from the photo count. The background step writes the bytes with the fragment's
 * orientation compensation and checks that the file exists. The UI step then updates the
 * fragment's counter and controls and hands it the saved file.
 */
package com.seltaren.eezyandroidlib.asyncTask;

import android.os.AsyncTask;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.fragment.utils.EezyCameraMultipleFragment;
import com.seltaren.eezyandroidlib.helper.BitmapHelper;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.RotateImageView;

import java.io.File;
import java.io.IOException;

public class SavePictureFileAsyncTask extends AsyncTask<Void, Void, File> {

    /**
     * The Logger.
     */
    private static final Logger mLogger = Logger.getLogger(SavePictureFileAsyncTask.class);

    /**
     * The fragment to handle.
     */
    private EezyCameraMultipleFragment mFragment;

    /**
     * The picture data.
     */
    private byte[] mData;

    /**
     * The number of photos taken.
     */
    private int mPhotoTaken;

    /**
     * The file path.
     */
    private String mFilePath;

    public SavePictureFileAsyncTask(final EezyCameraMultipleFragment pFragment, final byte[] pData, final int pPhotoTaken) {
        this.mFragment = pFragment;
        this.mData = pData;
        this.mPhotoTaken = pPhotoTaken;
        // The path depends only on the photo count and is fixed before the task starts.
        mFilePath = FileHelper.getPhotoCaptured(mPhotoTaken).getAbsolutePath();
    }

    @Override
    protected File doInBackground(final Void... pParams) {
        long t0 = System.currentTimeMillis();
        File result = new File(mFilePath);
        try {
            // If saveBitmap throws, the error is logged and null is returned.
            result = BitmapHelper.saveBitmap(result, mData, mFragment.getOrientationCompensation());
        } catch (IOException e) {
            mLogger.info("Erreur lors de l'enregistrement de la photo : " + e);
            return null;
        }
        // The logged time covers only the save, from creating the File until saveBitmap returns.
        long t1 = System.currentTimeMillis();
        mLogger.info("Temps de prise de photo : " + (t1 - t0));
        // The existence check applies to the file returned by saveBitmap, which replaces the one
        // created above; a missing file yields null.
        if (result.exists()) {
            return result;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File pResult) {
        // Nothing is touched if the task was cancelled or has no fragment, and each view getter's
        // result is null-checked before use.
        if (!isCancelled() && mFragment != null) {
            final TextView textPhotoNumber = mFragment.getPhotoNumber();
            if (textPhotoNumber != null) {
                textPhotoNumber.setText(Integer.toString(mPhotoTaken));
            }
            final RotateImageView buttonBack = mFragment.getButtonBack();
            if (buttonBack != null) {
                buttonBack.setEnabled(false);
            }
            final RotateImageView imagePhotoNumber = mFragment.getRotateImagePhotoNumber();
            if (imagePhotoNumber != null) {
                imagePhotoNumber.setEnabled(false);
            }
            // The result is null when saving failed, so updateBackground receives null in that
            // case.
            mFragment.updateBackground(pResult);
        }
    }

}
