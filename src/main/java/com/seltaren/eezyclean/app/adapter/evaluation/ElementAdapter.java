package com.seltaren.eezyclean.app.adapter.evaluation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.widget.AbstractGridViewAdapter;
import com.seltaren.eezyandroidlib.widget.GridViewItemLayout;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.enumeration.EnumConformity;

import java.util.List;

/**
 * This class will be used to define a custom adapter for the grid view of Elements
 */
public class ElementAdapter extends AbstractGridViewAdapter<ElementBean> {

    /**
     * This inner view holder will be used to access to the view of an item
     */
    private static class ViewHolder {
        /**
         * Looked up once per inflated view and reused when the view is recycled.
         */
        TextView name;
        LinearLayout layout;
    }

    /**
     * The constructor with all arguments
     *
     * @param context The context of the activity
     * @param viewLayout The id of the view resource
     * @param elements The list of Elements to add in the list view
     *
     * @throws PlatformException If the adapter cannot be created
     */
    public ElementAdapter(Context context, int viewLayout, List<ElementBean> elements) throws PlatformException {
        // Throws PlatformException wherever the base adapter constructor does.
        super(context, viewLayout, elements);
    }

    /**
     * Create the view for the list item

     * @param position   Position of the current line
     * @param convertView The view of the line
     * @param parent     The parent view
     *
     * @return The view to add
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declare the ViewHolder and the item to compute
        ViewHolder holder = null;

        // If there is no view of the line to recycle
        if (convertView == null) {
            // Get the layouInflater, declare the ViewLolder and link the holder with the view
            convertView = mLayoutInflater.inflate(mResourceLayout, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.nameItem);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.elementLayout);
            // The else branch reads this tag, so recycled views must come from this adapter.
            convertView.setTag(holder);
            // Else, we get the holder from the view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the item from the list and fill the holder values
        ElementBean item = mElements.get(position);

        // We change the background and the selection state according to the conformity of the item
        if (item.getConforme() == null) {
            // Each branch resets both the background and the name selection, because convertView
            // may have shown another item. A null conformity gets the default background. Only
            // CONFORM sets the name as selected.
            convertView.setBackgroundResource(R.drawable.element_default);
            holder.name.setSelected(false);
        }else if(item.getConforme().compareTo(EnumConformity.CONFORM) == 0) {
            convertView.setBackgroundResource(R.drawable.element_c_selected);
            holder.name.setSelected(true);
        }else if(item.getConforme().compareTo(EnumConformity.NOT_CONFORM) == 0) {
            convertView.setBackgroundResource(R.drawable.element_nc_selected);
            holder.name.setSelected(false);
        }else if(item.getConforme().compareTo(EnumConformity.NOT_APPLICABLE) == 0) {
            convertView.setBackgroundResource(R.drawable.element_na_selected);
            holder.name.setSelected(false);
        }

        holder.name.setText(item.getElement());

        return convertView;
    }


    /**
     * Update the view of the line
     *
     * @param view View of the line to update
     * @param element The element in the list
     */
    @Override
    protected void updateItem(GridViewItemLayout view, ElementBean element) {
    }

}
