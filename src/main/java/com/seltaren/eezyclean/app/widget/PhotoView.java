/*
 * A tappable slot that shows either a placeholder image button or a photo, swapping the visibility
 * of the two.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltaren.eezyandroidlib.asyncTask.ImagePathLoader;
import com.seltaren.eezyclean.R;

import java.io.File;

public class PhotoView extends RelativeLayout {

    private ImageButton mImgButton;

    private ImageView mPhoto;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ctrl_photo_view, this);

        mImgButton = (ImageButton) findViewById(R.id.imgButton);
        mPhoto = (ImageView) findViewById(R.id.photo);

        // The slot accepts both clicks and long clicks even though it has no handlers of its own.
        setClickable(true);
        setLongClickable(true);
    }

    /**
     * The image is loaded asynchronously by ImagePathLoader on SERIAL_EXECUTOR, so loads from all
     * such calls run one at a time. The path becomes this view's tag.
     */
    public void showPhoto(File file, String path) {
        mImgButton.setVisibility(GONE);
        mPhoto.setVisibility(VISIBLE);

        new ImagePathLoader(getContext(), mPhoto).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, file);
        setTag(path);
    }
    /**
     * Sets the drawable right away. The tag goes on the inner ImageView, not on this view, so
     * getTag() on the slot keeps its previous value.
     */
    public void showPhoto(Drawable drawable) {
        mImgButton.setVisibility(GONE);
        mPhoto.setVisibility(VISIBLE);
        mPhoto.setImageDrawable(drawable);
        mPhoto.setTag(drawable);
    }

    /**
     * Brings the slot back to the placeholder button and clears the path tag.
     */
    public void initView() {
        mImgButton.setVisibility(VISIBLE);
        mPhoto.setVisibility(GONE);
        setTag(null);
    }
}
