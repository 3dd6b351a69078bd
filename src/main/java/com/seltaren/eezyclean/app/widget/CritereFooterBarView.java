/*
 * A footer bar with next, save and back buttons for stepping through audit criteria. Each button's
 * click is forwarded to one registered listener together with this view and the flag true. Setters
 * change the text, visibility and enabled state of the buttons; the "home" setters act on the save
 * button.
 */
package com.seltaren.eezyclean.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltaren.eezyclean.R;

public class CritereFooterBarView extends LinearLayout {
    private Button goNext, goBack;
    private Button save;

    /**
     * Null until setOnClickListener is called; clicks before that are dropped.
     */
    private CritereFooterBarViewListener _listener;


    public CritereFooterBarView(Context context) {
        super(context);
        init();
    }

    public CritereFooterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.audit_critere_bar_footer, this);

        goNext = (Button) findViewById(R.id.goNext);
        goNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_listener != null)
                    _listener.onNextButtonClicked(CritereFooterBarView.this, true);
            }
        });

        save = (Button) findViewById(R.id.saveCritere);
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_listener != null)
                    _listener.onSaveButtonClicked(CritereFooterBarView.this, true);
            }
        });
        goBack = (Button) findViewById(R.id.goBack);
        goBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_listener != null)
                    _listener.onBackButtonClicked(CritereFooterBarView.this, true);
            }
        });
    }

    public void setNextText(String text) {
        goNext.setText(text);
    }

    public void setBackText(String text) {
        goBack.setText(text);
    }

    /**
     * The "home" text and visibility setters act on the save button.
     */
    public void setHomeText(String text) {
        save.setText(text);
    }

    public void setGoNextVisibility(int visibility) {
        goNext.setVisibility(visibility);
    }

    public void setGoBackVisibility(int visibility) {
        goBack.setVisibility(visibility);
    }

    public void setHomeVisibility(int visibility) {
        save.setVisibility(visibility);
    }

    public void setGoNextEnabled(boolean enabled) {
        goNext.setEnabled(enabled);
    }

    public void setGoBackEnabled(boolean enabled) {
        goBack.setEnabled(enabled);
    }

    /**
     * This view always passes itself and true to these callbacks.
     */
    public interface CritereFooterBarViewListener {

        void onNextButtonClicked(View view, boolean isClicked);

        void onBackButtonClicked(View view, boolean isClicked);

        void onSaveButtonClicked(View view, boolean isClicked);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type. It replaces any earlier
     * listener, and passing null turns forwarding off.
     */
    public void setOnClickListener(CritereFooterBarViewListener listener) {
        _listener = listener;
    }

}
