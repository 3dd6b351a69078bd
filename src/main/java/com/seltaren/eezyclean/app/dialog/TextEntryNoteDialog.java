/*
 * Lets the user enter or edit a note inside an EezyDialog and passes the text to a CloseListener
 * when OK is pressed. Before showing it, the caller puts the note text, the modify flag and an
 * optional maximum length in the arguments, and can set a title and a close listener. initFragment
 * reads those arguments into a new TextEntryFragment, and the positive-button handler later reads
 * that fragment's text back.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.seltaren.eezyandroidlib.enumeration.EnumDialogFooterBar;
import com.seltaren.eezyandroidlib.fragment.dialog.EezyDialog;
import com.seltaren.eezyclean.R;

public class TextEntryNoteDialog extends EezyDialog {

    private TextEntryFragment mFragment;
    private String mTitle = null;
    private CloseListener mListenerClose;

    @Override
    protected int getBackgroundColorTitleBar() {
        return R.color.header_background;
    }

    @Override
    protected String getTextTitleBar() {
        // A title set through setTitleBar wins; if none was set, the audit_popup_title string is
        // used.
        if (mTitle != null) {
            return mTitle;
        }
        return getString(R.string.audit_popup_title);
    }

    /**
     * Only the positive button is put in the footer, so the negative and neutral handlers never
     * have a button to react to.
     */
    private EezyDialogListener mListener = new EezyDialogListener() {

        @Override
        public void onPositiveButtonClicked() {
            // setListenerClose must have been called before OK is pressed. The text is read while
            // the child fragment still exists, and only then is the dialog dismissed.
            mListenerClose.onOkClicked(mFragment.getText());
            TextEntryNoteDialog.this.dismiss();
        }

        @Override
        public void onNegativeButtonClicked() {
            // Do nothing
        }

        @Override
        public void onNeutralButtonClicked() {
            // Do nothing
        }
    };

    @Override
    protected EezyDialogListener getDialogListener() {
        return mListener;
    }

    @Override
    protected EnumDialogFooterBar[] getButtonsFooterBar() {
        return new EnumDialogFooterBar[]{EnumDialogFooterBar.POSITIVE_BUTTON};
    }

    @Override
    protected void initButtonsFooterBar() {
        mPositiveButton.setText(getString(R.string.button_ok));
    }

    @Override
    protected void initFragment() {
        Bundle arg = getArguments();
        // A missing noteString gives an empty field and a missing modifyBool gives false. The
        // length key is read only when lengthBool is true, and it gives 0 if it is absent.
        String noteString = arg.getString("noteString", "");
        Boolean modify = arg.getBoolean("modifyBool");
        Boolean hasLength = arg.getBoolean("lengthBool", false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mFragment = new TextEntryFragment();
        mFragment.setText(noteString);
        mFragment.setModify(modify);
        if (hasLength) {
            int length = arg.getInt("length");
            mFragment.setMaxTextLength(length);
        }
        // The entry fragment fills the container provided by the EezyDialog layout, and the
        // transaction is added to the child back stack.
        transaction.replace(R.id.eezyDialogFragmentContainer, mFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setListenerClose(CloseListener listenerClose) {
        this.mListenerClose = listenerClose;
    }

    public void setTitleBar(String titleBar) {
        this.mTitle = titleBar;
    }


    /**
     * Receives the entered text when OK is pressed.
     */
    public interface CloseListener {
        public void onOkClicked(String notes);
    }

}
