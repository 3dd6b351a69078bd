package com.seltaren.eezyclean.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.widget.AbstractGridViewAdapter;
import com.seltaren.eezyandroidlib.widget.GridViewItemLayout;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.asynctask.ShowOnGoingControlAsyncTask;
import com.seltaren.eezyclean.bean.common.Processus;
import com.google.common.base.Preconditions;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Grid of processus items, each showing its label, colour, icon and ongoing controls.
 */
public class ProcessusAdapter extends AbstractGridViewAdapter<Processus> {

    private Context mContext;
    private final List<Permission> mPermissions;

    /**
     * Public constructor.
     * Create an adapter with a context, a list of processus and a list of permission.
     *
     * @param context     the context used.
     * @param processus   the list of processus.
     * @param permissions the permission.
     * @throws PlatformException if the adapter can't be created.
     */
    public ProcessusAdapter(final Context context, final List<Processus> processus,
                            final List<Permission> permissions) throws PlatformException {
        super(context, R.layout.grid_processus_item, processus);
        // The superclass receives the list before this null check runs.
        Preconditions.checkNotNull(processus, "The list of processus can't be null");
        mContext = context;
        mPermissions = permissions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.grid_processus_item, parent, false);

            holder = new ViewHolder();
            holder.name = (AutofitTextView) convertView.findViewById(R.id.nameItem);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconItem);
            holder.onGoingRec = (TextView) convertView.findViewById(R.id.ongoingRecord);
            holder.background = convertView.getBackground();
            holder.defaultIcon = holder.icon.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Processus processus = mElements.get(position);
        holder.name.setText(processus.getLabel());

        // The task writes into the onGoingRec view of this holder. When a recycled holder comes to
        // another position, its task for the former one is cancelled and the count is hidden until
        // the new task gives it.
        if (holder.position != position) {
            if (holder.onGoingTask != null) {
                holder.onGoingTask.cancel(false);
            }
            holder.onGoingRec.setVisibility(View.INVISIBLE);
            // The thread pool executor lets the tasks for several items run in parallel instead of
            // one after another.
            holder.onGoingTask = new ShowOnGoingControlAsyncTask(holder.onGoingRec, false, mPermissions);
            holder.onGoingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, processus);
            holder.position = position;
        }
        String colorProcessus = processus.getColor();
        // A null or empty colour restores the layout's background.
        convertView.setBackground(holder.background);
        if (colorProcessus != null && !colorProcessus.isEmpty()) {
            convertView.setBackground(new ColorDrawable(Color.parseColor(colorProcessus)));
        }

        // The layout's image is put back, then replaced when an icon path is set and a drawable
        // could be loaded.
        holder.icon.setImageDrawable(holder.defaultIcon);
        if (processus.getIcon() != null && !processus.getIcon().isEmpty()) {
            Drawable icon = FileHelper.getDrawableIcon(processus.getIcon());
            if (icon != null) {
                holder.icon.setImageDrawable(icon);
            }
        }
        return convertView;
    }

    @Override
    protected void updateItem(GridViewItemLayout itemLayout, Processus processus) {

    }

    private static class ViewHolder {
        AutofitTextView name;
        ImageView icon;
        TextView onGoingRec;
        Drawable background;
        Drawable defaultIcon;
        int position = -1;
        ShowOnGoingControlAsyncTask onGoingTask;
    }
}
