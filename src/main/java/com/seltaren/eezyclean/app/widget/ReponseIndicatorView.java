/*
 * A coloured cell for a response, inflated from audit_response_indicator_view, with setters for
 * its background colour and text.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyclean.R;

public class ReponseIndicatorView extends RelativeLayout {

    private RelativeLayout layout;

    public TextView getIndicatorTextView() {
        return indicatorTextView;
    }

    private TextView indicatorTextView;


    public ReponseIndicatorView(Context context) {
        super(context);
        init();
    }

    public ReponseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.audit_response_indicator_view, this);

        layout = (RelativeLayout) findViewById(R.id.responseIndicatorLayout);
        indicatorTextView = (TextView) findViewById(R.id.responseIndicatorText);
    }


    /**
     * Unlike ChapitreIndicatorView, only the background is coloured; the text colour stays as the
     * layout defines it.
     */
    public void setBackGroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    /**
     * Despite the parameter name, the value is shown as the cell's text.
     */
    public void setIndicatorText(String color) {
        indicatorTextView.setText(color);
    }

}
