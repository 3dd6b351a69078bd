/*
 * A compound cell that inflates audit_chapitre_indicator_view into itself and exposes setters for
 * its colour, count text and title. The type is only stored and returned here, letting callers
 * tell the four result categories apart.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyclean.R;

public class ChapitreIndicatorView extends RelativeLayout {

    /**
     * The four result categories; ChapitreResultView tags one cell with each.
     */
    public static enum ChapitreIndicatorType {
        CONFORME,
        NON_CONFORME,
        NON_APPLICABLE,
        NON_VU
    }

    /**
     * Set by callers; nothing in this class reads it to change the display.
     */
    private ChapitreIndicatorType mType;

    private RelativeLayout layout;

    public TextView getIndicatorTextView() {
        return indicatorTextView;
    }

    private TextView indicatorTextView;
    private TextView indicatorTitleTextView;


    public ChapitreIndicatorView(Context context) {
        super(context);
        init();
    }

    public ChapitreIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.audit_chapitre_indicator_view, this);

        layout = (RelativeLayout) findViewById(R.id.indicatorLayout);
        indicatorTextView = (TextView) findViewById(R.id.indicatorText);
        indicatorTitleTextView = (TextView) findViewById(R.id.indicatorTitle);
    }

    public ChapitreIndicatorType getType() {
        return mType;
    }

    public void setType(ChapitreIndicatorType type) {
        this.mType = type;
    }

    /**
     * One colour drives both the cell background and the title text.
     */
    public void setBackGroundColor(int color) {
        layout.setBackgroundColor(color);
        indicatorTitleTextView.setTextColor(color);
    }

    /**
     * Despite the parameter name, the value is shown as the indicator text.
     */
    public void setIndicatorText(String color) {
        indicatorTextView.setText(color);
    }

    public void setIndicatorTitle(String title) {
        indicatorTitleTextView.setText(title);
    }
}
