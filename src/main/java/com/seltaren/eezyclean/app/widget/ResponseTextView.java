/*
 * A remark field with a title and a clickable area that shows either the remark text or, when
 * there is none, a placeholder image.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyclean.R;

public class ResponseTextView extends LinearLayout {
    private TextView mTitle;
    private TextView mRemarqueText;
    private ImageView mRemarqueImage;
    private RelativeLayout mRemarquesArea;
    private LinearLayout layout;


    public ResponseTextView(Context context) {
        super(context);
        init();
    }

    public ResponseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ctrl_response_text_view, this);

        layout = (LinearLayout) findViewById(R.id.layoutContent);

        mTitle = (TextView) findViewById(R.id.titleRemarque);
        mRemarquesArea = (RelativeLayout) findViewById(R.id.remarquesArea);
        mRemarqueText = (TextView) findViewById(R.id.remarquesAreatext);
        mRemarqueImage = (ImageView) findViewById(R.id.remarquesAreaImage);
    }


    /**
     * Clicks are caught on the whole remarks area, not on the text alone.
     */
    public void setRemarqueOnClickListener(View.OnClickListener listener) {
        mRemarquesArea.setOnClickListener(listener);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitle(int text) {
        mTitle.setText(text);
    }

    /**
     * For null or empty text only the image is shown, and any earlier remark text is cleared.
     */
    public void showText(String text) {
        if (text == null || text.isEmpty()) {
            mRemarqueImage.setVisibility(VISIBLE);
            mRemarqueText.setText(text);
        } else {
            mRemarqueImage.setVisibility(GONE);
            mRemarqueText.setText(text);
        }
    }

    /**
     * Returns the text shown in the remark area, or "" if getText returns null.
     */
    public String getRemarqueText() {
        if (mRemarqueText.getText() != null)
            return mRemarqueText.getText().toString();
        else
            return "";
    }
}
