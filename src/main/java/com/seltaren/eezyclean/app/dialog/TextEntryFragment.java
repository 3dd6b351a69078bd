/*
 * Text area that shows preset text and is either editable, with focus and a keyboard, or
 * read-only, depending on setModify. The text, edit mode and optional length limit must be set
 * before onCreateView, which applies them all; getText then reads the live field, so it returns
 * the user's edits.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seltaren.eezyclean.R;

public class TextEntryFragment extends Fragment {

	private View mRootView;

	private String mText = "";
	private EditText mTextArea;

	private boolean mModify = false;
	
	private InputFilter mFilters[] = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_text_entry, null);

		mTextArea = (EditText) mRootView.findViewById(R.id.textArea);

		// Puts the cursor at the end of the preset text; a null or empty text leaves the field as
		// the layout defines it.
		if (mText != null && !mText.isEmpty()) {
			mTextArea.setText(mText);
			mTextArea.setSelection(mText.length());
		}

		if (mModify) {
			mRootView.setFocusable(true);
			mTextArea.requestFocus();

			mTextArea.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
							.getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(mTextArea,
							0);
				}
			}, 200);
		} else {
			// Read-only mode makes the field unfocusable so the keyboard cannot open on it.
			mRootView.setFocusable(false);
			mTextArea.setFocusable(false);
		}
		
		if (mFilters != null) {
			mTextArea.setFilters(mFilters);
		}

		return mRootView;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public String getText() {
		return mTextArea.getText().toString();
	}

	public void setModify(boolean mModify) {
		this.mModify = mModify;
	}

	public void setMaxTextLength(int length) {
		// Replaces any earlier filters, so only the last length set applies.
		mFilters = new InputFilter[1];
		mFilters[0] = new InputFilter.LengthFilter(length);
	}
}
