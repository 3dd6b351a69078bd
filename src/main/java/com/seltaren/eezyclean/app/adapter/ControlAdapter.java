/*
 * Shows a list of controls as rows and lets the user open, consult or cancel each one. getView
 * inflates or reuses a row, caches its child views in a ViewHolder, and fills them from a
 * ControlBean built by TypeControlHelper: date, title, info, tint colour and icon. Clicking the
 * row or its modify button opens the control's intent. The cancel button appears for on-going
 * controls and slides the row out through DeleteAnimationListener, which cancels the control and
 * removes it from the shared mControls list. Both click listeners read the control from the
 * clicked view's tag, so getView must set those tags before any click.
 */
package com.seltaren.eezyclean.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.ControlBean;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.helper.TypeControlHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Adapter of Control data
 */
public class ControlAdapter extends ArrayAdapter<AbstractControl> {

    private static final Logger mLogger = Logger.getLogger(ControlAdapter.class);

    private final int mResourceLayout;
    private final LayoutInflater mLayoutInflater;
    private final SimpleDateFormat mDateFormat;
    private final Context mContext;
    /**
     * The same list is handed to the ArrayAdapter superclass; the animation listener removes
     * entries from it, so it must be mutable.
     */
    private final List<AbstractControl> mControls;
    private View.OnClickListener mCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The control comes from the tag set on the cancel button in getView.
            AbstractControl control = (AbstractControl) v.getTag();
            // The slide-out runs on the view two levels above the button, so the row layout must
            // place the cancel button at that depth.
            Animation a = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            a.setAnimationListener(new DeleteAnimationListener(control));
            ((View) v.getParent().getParent()).startAnimation(a);
        }
    };

    /**
     * field variables OnClickListener
     */
    private final View.OnClickListener mModifyClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The clicked view stays selected; nothing in this listener clears it.
            v.setSelected(true);
            AbstractControl processus = (AbstractControl) v.getTag();
            Intent controlIntent = TypeControlHelper.getControlIntent(mContext, processus);
            // getControlIntent may return null, and then nothing is started.
            if (controlIntent != null) {
                mContext.startActivity(controlIntent);
            }
        }
    };

    /**
     * public constructor
     *
     * @param context  context
     * @param resource resource
     * @param controls controls data
     */
    public ControlAdapter(final Context context, final int resource, final List<AbstractControl> controls) {
        super(context, resource, controls);
        mContext = context;
        mControls = controls;
        mResourceLayout = resource;
        mLayoutInflater = LayoutInflater.from(context);
        // The date pattern comes from a string resource and is formatted in the device's default
        // locale.
        mDateFormat = new SimpleDateFormat(context.getString(R.string.control_date_format), Locale.getDefault());
    }

    /**
     * Reads mControls directly, so positions match the list after a cancelled control is removed.
     */
    @Override
    public AbstractControl getItem(int position) {
        return mControls.get(position);
    }

    /**
     * Counts mControls directly, so the row count drops as soon as a removed control is followed
     * by notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return mControls.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mResourceLayout, null);
            holder = new ViewHolder();
            holder.typeCtrlTextView = (TextView) convertView.findViewById(R.id.typeControl);
            holder.infoCtrlTextView = (TextView) convertView.findViewById(R.id.infoControl);
            holder.creationDateCtrlTextView = (TextView) convertView.findViewById(R.id.creationDateControl);
            holder.imageRecord = (ImageView) convertView.findViewById(R.id.imageControl);
            holder.cancelButton = (ImageButton) convertView.findViewById(R.id.cancelControl);
            holder.modifyButton = (ImageButton) convertView.findViewById(R.id.modifyControl);
            // Keeps the layout's own drawable so a recycled row can restore it before a
            // control-specific icon is applied.
            holder.recordIcon = holder.imageRecord.getDrawable();
            // The holder is stored under a keyed tag because the plain view tag carries the
            // control read by mModifyClicked.
            convertView.setTag(R.id.tagHolder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tagHolder);
        }

        AbstractControl abstractControl = this.getItem(position);
        if (abstractControl != null) {
            ControlBean bean;
            try {
                // If this throws DatabaseException, the texts and image are left as they were,
                // possibly from a recycled row; the error is logged and the buttons are still
                // bound below.
                bean = TypeControlHelper.getControlBean(mContext, abstractControl);
                holder.creationDateCtrlTextView.setText(mDateFormat.format(bean.getCreationDate()));
                holder.typeCtrlTextView.setText(bean.getTitle());
                holder.infoCtrlTextView.setText(bean.getInfos());
                // Color.parseColor expects a form such as "#RRGGBB" and throws
                // IllegalArgumentException otherwise, which this catch does not cover.
                holder.imageRecord.setColorFilter(Color.parseColor(bean.getColor()));
                // The layout's image is put back, then replaced when an icon path is set and a
                // drawable could be loaded.
                holder.imageRecord.setImageDrawable(holder.recordIcon);
                if (bean.getIcon() != null) {
                    Drawable icon = FileHelper.getDrawableIcon(bean.getIcon());
                    if (icon != null) {
                        holder.imageRecord.setImageDrawable(icon);
                    }
                }
            } catch (DatabaseException e) {
                mLogger.error("error in adapter show control activity",e);
            }
            if (abstractControl.isOnGoing()) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(mCancelClicked);
                holder.cancelButton.setTag(abstractControl);
            }
            // This check runs after the on-going one, so a control reporting both states ends with
            // the cancel button hidden.
            if (abstractControl.isFinished()) {
                holder.cancelButton.setVisibility(View.GONE);
                holder.modifyButton.setImageResource(R.drawable.consult);
            }

            // The row and its modify button share one listener, so both open the same intent.
            holder.modifyButton.setOnClickListener(mModifyClicked);
            holder.modifyButton.setTag(abstractControl);
            convertView.setOnClickListener(mModifyClicked);
            convertView.setTag(abstractControl);
        }
        return convertView;
    }

    /**
     * Caches child views per row so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView typeCtrlTextView;
        TextView infoCtrlTextView;
        TextView creationDateCtrlTextView;
        ImageView imageRecord;
        ImageButton cancelButton;
        ImageButton modifyButton;
        Drawable recordIcon;
    }

    /**
     * Slides a row out while its control is cancelled. The control is cancelled when the
     * animation starts, and it is dropped from the list and the list is refreshed when it ends,
     * so the row disappears only after sliding out.
     */
    private class DeleteAnimationListener implements Animation.AnimationListener {
        /**
         * Replaced by the value returned from cancelAbstractControl, which is the object later
         * removed from mControls.
         */
        private AbstractControl control;
        /**
         * Set only when cancelling did not throw; it decides whether onAnimationEnd removes the
         * control.
         */
        private boolean cancelled;

        /**
         * public Constructor.
         *
         * @param control the control that have to be deleted.
         */
        public DeleteAnimationListener(AbstractControl control) {
            this.control = control;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            try {
                control = TypeControlHelper.cancelAbstractControl(mContext, control);
                cancelled = true;
            } catch (PlatformException e) {
                mLogger.error(mContext, "Error during canceled control", e);
            } catch (Exception e) {
                // Other exceptions are wrapped in a PlatformException carrying the original stack
                // trace so the logger receives its own exception type.
                PlatformException exception = new PlatformException(CodeException.STANDARD_EXCEPTION, "standard exception");
                exception.setStackTrace(e.getStackTrace());
                mLogger.error(mContext, "Error during remove control from list.", exception);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                // When cancelling failed the control stays in the list, and the refresh below
                // redraws its row after the slide-out.
                if (cancelled) {
                    mControls.remove((control));
                }
                // Refreshes the list in both cases, so the row is redrawn from current data.
                notifyDataSetChanged();
            } catch (Exception e) {
                PlatformException exception = new PlatformException(2,
                        "Error during remove record from list.");
                exception.setStackTrace(e.getStackTrace());
                mLogger.error(mContext, "Error during remove control from list.",
                        exception);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
