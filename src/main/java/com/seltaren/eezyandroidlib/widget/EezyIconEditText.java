/*
 * Compound view that inflates an icon beside a text field. Callers can set the icon, hint, text
 * and password input, and each edit is reported to an optional listener as trimmed text.
 */
package com.seltaren.eezyandroidlib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class EezyIconEditText extends LinearLayout{
	private ImageView mIcon;
	private EditText mEditText;
	private IconEditTextListener mListener;

	public EezyIconEditText(Context context) {
		super(context);
		init();
	}

	public EezyIconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EezyIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs from every constructor, so the child views and text watcher exist before any other
	 * method is called; the layout must provide iconCode and editCode.
	 */
	private void init() {
		inflate(getContext(), R.layout.icon_edit_text, this);
		mIcon = (ImageView) findViewById(R.id.iconCode);
		mEditText = (EditText) findViewById(R.id.editCode);
		mEditText.addTextChangedListener(mTextChangeListener);
	}

	/**
	 * A null hint leaves the current hint unchanged.
	 */
	public void initLayout(int resourceIconId, String hintTextValue) throws PlatformException {
		mIcon.setImageResource(resourceIconId);
		if (hintTextValue!=null){
			mEditText.setHint(hintTextValue);
		}
	}
	public void setText(String text){
		mEditText.setText(text);
	}
	public void setInputPassword(){
		//Set Inputtype to passwords
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
	/**
	 * Applies focusability to the inner text field rather than to this layout. The field gets a
	 * white background when editable and a light gray one when not.
	 */
	@Override
	public void setFocusable(boolean focusable) {
		mEditText.setFocusable(focusable);
		if (focusable)
			mEditText.setBackgroundColor(getResources().getColor(R.color.eezyWhite));
		else
			mEditText.setBackgroundColor(getResources().getColor(R.color.eezyGrayVeryLightTwo));
	}

	public ImageView getIconView() { return mIcon; }

	public EditText getEditTextView() { return mEditText; }

	public IconEditTextListener getOnEditTextListener() { return mListener; }

	/**
	 * Replaces any previous listener; passing null stops notifications.
	 */
	public void setOnEditTextListener(IconEditTextListener listener) { this.mListener = listener; }

	public interface IconEditTextListener {
		public void onEditTextChange(String changedText);
	}

	private TextWatcher mTextChangeListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Do nothing
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Do nothing
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Fires after every change, including setText, so "  abc " reaches the listener as
			// "abc".
			if (mListener != null) {
				mListener.onEditTextChange(s.toString().trim());
			}
		}
	};

}
