/*
 * Shows a PDF one page at a time with the platform PdfRenderer, paging by arrow buttons or
 * horizontal swipes. initUI reads the file path from an intent extra whose key the subclass
 * supplies, opens the renderer and shows page 0. showPage closes the open page, renders the
 * requested one into a bitmap and calls updateUi to refresh the arrows and the page counter. The
 * footer's next button switches the requested orientation between portrait and landscape, tracked
 * in mScreenMode. onDestroy releases the page, the renderer and the file descriptor.
 */
package com.seltaren.eezyandroidlib.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.Listener.OnSwipeTouchListener;
import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.widget.TouchImageView;

import java.io.File;
import java.io.IOException;

/**
 * PdfRenderer exists only from API level 21, which is the level this annotation declares.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class EezyDisplayPDFNativeActivity extends EezyActivity implements View.OnClickListener{

    /**
     * Compared case-sensitively with the text from the last dot, so "a.pdf" is accepted and
     * "a.PDF" is rejected.
     */
    private static final String PDF_EXTENSION = ".pdf";

    private static final String DOT = ".";

    private LinearLayout mPreviousPhoto;
    private LinearLayout mNextPhoto;

    /** The view containing the image. */
    private TouchImageView mTouchImageView;

    /**
     * Shows a 1-based "current / total" label built by updateUi.
     */
    private TextView mPageCurrentCount;

    /** The PdfRenderer we are using to render the PDF. */
    private PdfRenderer mPdfRenderer;

    /** A file descriptor to the PDF we are reading. */
    private ParcelFileDescriptor mFileDescriptor;

    /** The current page of the PDF we are viewing. */
    private PdfRenderer.Page mCurrentPage;

    /**
     * Null when the intent has no extra for the key from getExtraIntentPDF.
     */
    private String mPdfPath;

    /**
     * Empty until the first orientation change or footer tap, and empty counts as "not landscape",
     * so the footer then offers switching to landscape.
     */
    private String mScreenMode = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The footer labels and listener are set here and set again on every configuration change.
        initFooterBar();
    }

    /**
     * this method called when screen mode change (landscape/portrait)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave mScreenMode unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mScreenMode = getString(R.string.landscape);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mScreenMode = getString(R.string.portrait);
        }
        initFooterBar();
    }

    @Override
    protected void initUI() {

        mPreviousPhoto = (LinearLayout) findViewById(R.id.previousPhoto);
        mNextPhoto = (LinearLayout) findViewById(R.id.nextPhoto);
        mTouchImageView = (TouchImageView) findViewById(R.id.pdfView);
        mPageCurrentCount = (TextView) findViewById(R.id.pageCurrentCount);

        mPreviousPhoto.setOnClickListener(this);
        mNextPhoto.setOnClickListener(this);
        mTouchImageView.setOnTouchListener(new OnSwipeTouchListener(this, mTouchImageView) {

            @Override
            protected void onSwipeLeft(View view) {
                // No page is open when the file was rejected or failed to open, and a non-null
                // page also implies mPdfRenderer is set.
                if (mCurrentPage == null) {
                    return;
                }
                // Swiping left moves forward and swiping right moves back; indexes outside 0 to
                // pageCount - 1 are ignored.
                int index = mCurrentPage.getIndex() + 1;
                if (index < mPdfRenderer.getPageCount()) {
                    showPage(index);
                }
            }

            @Override
            protected void onSwipeRight(View view) {
                if (mCurrentPage == null) {
                    return;
                }
                int index = mCurrentPage.getIndex() - 1;
                if (index >= 0) {
                    showPage(index);
                }
            }

            @Override
            protected void onSwipeBottom(View view) {
                // Not used
            }

            @Override
            protected void onSwipeTop(View view) {
                // Not used
            }
        });

        // getPDFPathFromIntent can return null.
        mPdfPath = getPDFPathFromIntent(getExtraIntentPDF());
        // The lastIndexOf >= 0 guard rejects paths with no dot, which would make substring(-1)
        // throw; "doc.v2.pdf" passes because only the text from the last dot is checked.
        if (mPdfPath != null && mPdfPath.lastIndexOf(DOT) >= 0
                && mPdfPath.substring(mPdfPath.lastIndexOf(DOT)).equals(PDF_EXTENSION)) {
            try {
                // Throws IOException when the file cannot be opened or the renderer rejects its
                // content.
                openRenderer();
            } catch (IOException e) {
                mLogger.error("error during open document", new PlatformException(CodeException.IO_ERROR,
                        "error during open document", e));
                actionOnError();
                // Returning here keeps showPage(0) from running against a null renderer.
                return;
            }
            showPage(0);
        }
        else{
            mLogger.debug(getApplicationContext(), getString(R.string.file_must_be_pdf_message));
            Toast.makeText(this, getString(R.string.file_must_be_pdf_message), Toast.LENGTH_LONG).show();
            // For this activity, actionOnError closes the screen.
            actionOnError();

        }
    }

    @Override
    protected void actionOnError() {
        finish();
    }

    protected void initFooterBar() {
        mFooterBar.setNavigationButtonsVisibility(View.VISIBLE);
        mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
        // The button is labelled with the mode a tap switches to: in landscape it reads
        // "portrait".
        if(mScreenMode.equals(getString(R.string.landscape))){
            mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_portrait));
        }
        else{
            mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_landscape));
        }

        mFooterBar.setOnClickListener(new EezyFooterBarView.FooterBarViewListener() {

            @Override
            public void onNextButtonClicked() {
                // mScreenMode is updated right away, so the label stays consistent even before
                // onConfigurationChanged runs.
                if(mScreenMode.equals(getString(R.string.landscape))){
                    mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_portrait));
                    mScreenMode = getString(R.string.portrait);
                    // Force portrait first, then let the sensor choose between portrait and reverse portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                else{
                    mFooterBar.getGoNextButtonTitle().setText(getString(R.string.footer_button_landscape));
                    mScreenMode = getString(R.string.landscape);
                    // Force landscape first, then let the sensor choose between landscape and reverse landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onBackButtonClicked() {
                finish();
            }

            @Override
            public void onHomeButtonClicked() {
                redirectionActivity();
            }

            @Override
            public void onLogoutButtonClicked() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed even though super.onDestroy already ran; a close failure is
            // only logged.
            closeRenderer();
        } catch (IOException e) {
            mLogger.error("error during close document", new PlatformException(CodeException.IO_ERROR,
                    "error during close document", e));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a page has been opened.
        if (mCurrentPage == null) {
            return;
        }
        if (v.getId() == R.id.previousPhoto) {
            // updateUi hides this button on page 0, and invisible views receive no clicks, so the
            // index here is at least 0.
            showPage(mCurrentPage.getIndex() - 1);
        } else if (v.getId() == R.id.nextPhoto) {
            // An index past the last page is dropped by the check in showPage.
            showPage(mCurrentPage.getIndex() + 1);
        }

    }
    /**
     * Supplies the intent extra key that holds the PDF file path.
     */
    public abstract String getExtraIntentPDF();


    private String getPDFPathFromIntent(String intentPDF) {
        String pdfPath = "";
        Intent pdfActivityintent = this.getIntent();
        // Returns "" without an intent, or null when the extra is absent.
        if(pdfActivityintent != null) {
            pdfPath = pdfActivityintent.getStringExtra(intentPDF);
        }
        return pdfPath;
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer() throws IOException {
        File file = null;
        // An empty path leaves file null, so only a toast is shown and mPdfRenderer stays null.
        if (!TextUtils.isEmpty(mPdfPath)) {
            file = new File(mPdfPath);
        } else {
            Toast.makeText(this.getApplicationContext(),
                    getResources().getString(R.string.pdf_file_not_found), Toast.LENGTH_LONG).show();
        }

        if (file != null) {
            // The renderer reads through this descriptor, so the descriptor is closed last in
            // closeRenderer.
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        }

    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     * 
     * @throws java.io.IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        // Order matters: the page is closed before its renderer, and the renderer before the
        // descriptor it reads from.
        if (mCurrentPage != null) {
            mCurrentPage.close();
        }
        if (mPdfRenderer != null) {
            mPdfRenderer.close();
        }
        if (mFileDescriptor != null) {
            mFileDescriptor.close();
        }
    }

    private void showPage(int index) {
        // Only the upper bound is checked: with 3 pages, index 3 returns and the current page
        // stays shown.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (mCurrentPage != null) {
            // PdfRenderer allows only one open page at a time, so openPage fails while another
            // page is still open.
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Page width and height are in points, so the bitmap has one pixel per point; the null
        // clip and transform render the whole page into the whole bitmap.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        mTouchImageView.setImageBitmap(bitmap);
        updateUi();
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updateUi() {
        // getIndex is 0-based.
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        if (index != 0) {
            mPreviousPhoto.setVisibility(View.VISIBLE);
        } else {
            mPreviousPhoto.setVisibility(View.INVISIBLE);
        }

        // The pre-increment turns the index into a 1-based page number used both for the check and
        // for the label, e.g. index 2 of 3 gives 3, so next is hidden and the label reads "3 / 3".
        if (++index < pageCount) {
            mNextPhoto.setVisibility(View.VISIBLE);
        } else {
            mNextPhoto.setVisibility(View.INVISIBLE);
        }
        String pageIndex = Integer.toString(index) + " / " + Integer.toString(pageCount);
        mPageCurrentCount.setText(pageIndex);
    }
}
