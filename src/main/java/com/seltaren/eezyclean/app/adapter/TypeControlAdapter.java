package com.seltaren.eezyclean.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.widget.AbstractGridViewAdapter;
import com.seltaren.eezyandroidlib.widget.GridViewItemLayout;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.google.common.base.Preconditions;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Grid of control types, each showing its label and icon on the colour of its processus.
 */
public class TypeControlAdapter extends AbstractGridViewAdapter<AbstractTypeControl> {
    private Context mContext;
    private List<AbstractTypeControl> mTypeControl;


    /**
     * Public constructor.
     * Create an adapter with a context and a list of typecontrol.
     *
     * @param context     the context used.
     * @param typecontrol   the list of typecontrol.
     * @throws PlatformException if the adapter can't be created.
     */
    public TypeControlAdapter(final Context context, final List<AbstractTypeControl> typecontrol) throws PlatformException {
        super(context, R.layout.grid_typecontrol_item, typecontrol);
        // The superclass receives the list before this null check runs.
        Preconditions.checkNotNull(typecontrol, "The list of control can't be null");
        mContext = context;
        mTypeControl = typecontrol;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.grid_typecontrol_item, parent, false);

            holder = new ViewHolder();
            holder.name = (AutofitTextView) convertView.findViewById(R.id.nameItem);
            holder.icon = (ImageView) convertView.findViewById(R.id.iconItem);
            holder.background = convertView.getBackground();
            holder.defaultIcon = holder.icon.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AbstractTypeControl typecontrol = mElements.get(position);
        holder.name.setText(typecontrol.getLabel());
        // The background colour comes from the parent processus, so getProcessus must not return
        // null. A null or empty colour restores the layout's background.
        String colorProcessus = typecontrol.getProcessus().getColor();
        convertView.setBackground(holder.background);
        if (colorProcessus != null && !colorProcessus.isEmpty()) {
            convertView.setBackground(new ColorDrawable(Color.parseColor(colorProcessus)));
        }

        // The layout's image is put back, then replaced when an icon path is set and a drawable
        // could be loaded.
        String iconType = typecontrol.getIcon();
        holder.icon.setImageDrawable(holder.defaultIcon);
        if (iconType != null && !iconType.isEmpty()) {
            Drawable icon = FileHelper.getDrawableIcon(iconType);
            if (icon != null) {
                holder.icon.setImageDrawable(icon);
            }
        }
        return convertView;
    }

    @Override
    protected void updateItem(GridViewItemLayout itemLayout, AbstractTypeControl element) {

    }

    private static class ViewHolder {
        AutofitTextView name;
        ImageView icon;
        Drawable background;
        Drawable defaultIcon;
    }
}
