/*
 * Fills in the library's document browser with this app's viewer activities for PDF, native PDF
 * and video. It also supplies the icons for files, public files, videos, folders and public
 * folders, and the list item layout. Every member except getGedFragment returns a fixed answer to
 * an EezyGedFragment hook.
 */
package com.seltaren.eezyclean.app.fragment.ged;

import android.app.Fragment;

import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFActivity;
import com.seltaren.eezyandroidlib.activities.EezyDisplayPDFNativeActivity;
import com.seltaren.eezyandroidlib.activities.EezyVideoViewerActivity;
import com.seltaren.eezyandroidlib.fragment.EezyGedFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ged.DisplayDocumentsActivity;
import com.seltaren.eezyclean.app.activity.ged.DisplayDocumentsNativeActivity;
import com.seltaren.eezyclean.app.activity.ged.VideoViewerActivity;

public class DisplayGedFragment extends EezyGedFragment {

    @Override
    protected Fragment getGedFragment(GedListener gedListener) {
        // Each call creates a fresh DisplayGedFragment, not this instance, so whatever the base
        // class opens with it gets the same icons and activities; the listener is set before it is
        // returned.
        Fragment fragment = new DisplayGedFragment();
        ((DisplayGedFragment) fragment).setGedListener(gedListener);

        return fragment;
    }

    @Override
    protected Class<? extends EezyDisplayPDFActivity> getPdfActivityClass() {
        return DisplayDocumentsActivity.class;
    }

    @Override
    protected Class<? extends EezyDisplayPDFNativeActivity> getPdfNativeActivityClass() {
        return DisplayDocumentsNativeActivity.class;
    }

    @Override
    protected Class<? extends EezyVideoViewerActivity> getVideoActivityClass() {
        return VideoViewerActivity.class;
    }

    @Override
    protected int getFileResourceId() {
        return R.drawable.pdf_file;
    }

    @Override
    protected int getPublicFileResourceId() {
        return R.drawable.pdf_file_public;
    }

    @Override
    protected int getVideoFileResourceId() {
        return R.drawable.mp4_file;
    }

    @Override
    protected int getFolderResourceId() {
        return R.drawable.folder;
    }

    @Override
    protected int getPublicFolderResourceId() {
        return R.drawable.folder_public;
    }

    @Override
    protected int getItemLayoutResourceId() {
        return R.layout.fragment_ged_list_item;
    }

    @Override
    protected boolean overrideItemLayoutResourceId() {
        return true;
    }
}
