/*
 * Segmented filter bar with three choices, all plus two options named by the caller, and an
 * optional date area with a start date, an end date and a remove icon. init inflates
 * eezy_filter_bar_layout into this view, looks up the children and routes every tap to a single
 * EezyFilterBarLayoutListener. initEezyFilterBar must be called before the user can tap anything,
 * because the handlers call the listener without a null check. The other setters only change
 * color, visibility, enablement and date text on the inflated children.
 */
package com.seltaren.eezyandroidlib.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class EezyFilterBarLayout extends LinearLayout{

    ///////////////////////////////////////////////////////////////////////////////
    // Class
    ///////////////////////////////////////////////////////////////////////////////
    /**
     * Use in the Eezy Filter Bar Layout
     */
    public interface EezyFilterBarLayoutListener{
        /**
         * Each callback runs on the UI thread from the click handlers that initButtonFilter sets
         * on the matching control.
         */
        public void onAllButtonClicked();
        public void onOneButtonClicked();
        public void onTwoButtonClicked();
        public void onDateButtonClicked();
        public void onDateRemoveButtonClicked();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////////
    private LinearLayout mBarLayout;

    private RadioButton mBtnFilterAll;
    private RadioButton mBtnFilterOne;
    private RadioButton mBtnFilterTwo;

    private LinearLayout mDateLayout;
    private LinearLayout mDateRangeLayout;
    private TextView mStartDate;
    private TextView mEndDate;
    private ImageView mRemoveDate;
    private View mShadowView;

    private SegmentedGroup mSegmentedRadioButton;

    ///////////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////////
    private EezyFilterBarLayoutListener mListener;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructors and Initialization
    ///////////////////////////////////////////////////////////////////////////////
    public EezyFilterBarLayout(Context pContext) {
        super(pContext);
        init();
    }

    public EezyFilterBarLayout(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        init();
    }

    private void init() {

        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search only this bar.
        inflate(getContext(), R.layout.eezy_filter_bar_layout, this);

        mBarLayout = (LinearLayout) findViewById(R.id.filterBarLayout);
        mBtnFilterAll = (RadioButton) findViewById(R.id.btnFilterAll);
        mBtnFilterOne = (RadioButton) findViewById(R.id.btnFilterOne);
        mBtnFilterTwo = (RadioButton) findViewById(R.id.btnFilterTwo);

        mDateLayout = (LinearLayout) findViewById(R.id.filterDateLayout);
        mDateRangeLayout = (LinearLayout) findViewById(R.id.filterDateRangeLayout);
        mStartDate = (TextView) findViewById(R.id.filterStartDate);
        mEndDate = (TextView) findViewById(R.id.filterEndDate);
        mRemoveDate = (ImageView) findViewById(R.id.filterRemoveDate);

        mShadowView = findViewById(R.id.shadowView);

        mSegmentedRadioButton = (SegmentedGroup) findViewById(R.id.segmentedRadioButton);

        // Has to run after the lookups above, because it tints the group and sets listeners on the
        // views found there.
        initButtonFilter();

        mSegmentedRadioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked id is compared with the literal values 0, 1 and 2; any other id
                // calls nothing.
                switch (checkedId){
                    case 0:
                        mListener.onAllButtonClicked();
                        break;

                    case 1:
                        mListener.onOneButtonClicked();
                        break;

                    case 2:
                        mListener.onTwoButtonClicked();
                        break;
                }
            }
        });

        mDateLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onDateButtonClicked();
            }
        });

        mRemoveDate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onDateRemoveButtonClicked();
            }
        });
    }

    private void initButtonFilter() {
        // Tints the segmented group with the eezyWhite and eezyGrayLight2 colors.
        int blue = getResources().getColor(R.color.eezyWhite);
        int gray = getResources().getColor(R.color.eezyGrayLight2);
        mSegmentedRadioButton.setTintColor(blue, gray);

        mBtnFilterAll.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onAllButtonClicked();
            }
        });

        mBtnFilterOne.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onOneButtonClicked();
            }
        });

        mBtnFilterTwo.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onTwoButtonClicked();
            }
        });

        mDateLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onDateButtonClicked();
            }
        });

        mRemoveDate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                mListener.onDateRemoveButtonClicked();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void setBackgroundColor(int color) {
        // Paints the inner filterBarLayout rather than this outer view, so the color sits under
        // the inflated content.
        mBarLayout.setBackgroundColor(color);
    }

    public void setShadowVisibility(int visibility) {
        mShadowView.setVisibility(visibility);
    }

    public void setFilterDateVisibility(int visibility) {
        mDateLayout.setVisibility(visibility);
    }

    public void setFilterDateRangeVisibility(int visibility) {
        mDateRangeLayout.setVisibility(visibility);
    }
    public void setFilterEnable(Boolean enable) {
        // Null leaves every button as it is; true or false goes to each direct child of the
        // segmented group, not only the three buttons.
        if(enable != null) {
            int count = mSegmentedRadioButton.getChildCount();
            for (int i = 0; i < count; i++) {
                View o = mSegmentedRadioButton.getChildAt(i);
                o.setEnabled(enable);
            }
        }
    }

    public void setDateStartAndDateStop(String start, String stop) {
        mStartDate.setText(start);
        mEndDate.setText(stop);
    }

    public void setDateStart(String start) {
        // A single date goes in the end field and the start field is blanked; for example
        // setDateStart("x") leaves start empty and end showing x.
        mStartDate.setText("");
        mEndDate.setText(start);
    }

    public void initEezyFilterBar(EezyFilterBarLayoutListener listener, String option1, String option2) {
        // Stores the listener that all handlers call and labels the second and third buttons; the
        // first button keeps the label from its layout.
        mListener = listener;
        mBtnFilterOne.setText(option1);
        mBtnFilterTwo.setText(option2);
    }
}
