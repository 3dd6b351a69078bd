package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

/**
 * Date picker with spinners (day, month, year) and no calendar, built on the framework
 * DatePicker.
 */
public class EezyDatePicker extends FrameLayout {

	/**
	 * Date changed by the user; monthOfYear is 0-based like Calendar.MONTH.
	 */
	public interface OnDateChangedListener {

		void onDateChanged(EezyDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final DatePicker mDatePicker;

	public EezyDatePicker(Context context) {
		this(context, null);
	}

	public EezyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Widget.DatePicker: spinners mode, calendar not shown
		mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		mDatePicker.setCalendarViewShown(false);
		addView(mDatePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Sets the date and the listener (may be null).
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, final OnDateChangedListener listener) {
		DatePicker.OnDateChangedListener dateChangedListener = null;
		if (listener != null) {
			dateChangedListener = new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					listener.onDateChanged(EezyDatePicker.this, year, monthOfYear, dayOfMonth);
				}
			};
		}
		mDatePicker.init(year, monthOfYear, dayOfMonth, dateChangedListener);
	}

	/**
	 * @return the day spinner (hidden when only the month and year are chosen)
	 */
	public View getDaySpinner() {
		return mDatePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mDatePicker.setEnabled(enabled);
	}

}
