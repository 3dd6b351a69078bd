package com.seltaren.eezyclean.app.adapter.ctrlcont;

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
 * Grid adapter that shows each element's name and critere, styled by the element's conformity.
 */
public class ElementCritereEvaluationAdapter extends AbstractGridViewAdapter<ElementBean> {


    /**
     * Holds the child views found once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView name;
        TextView critere;
        LinearLayout layout;
    }

    public ElementCritereEvaluationAdapter(Context context, int viewLayout, List<ElementBean> elements) throws PlatformException {
        super(context, viewLayout, elements);
    }

    /**
     * Create the view for the list item

     * @param position   Position of the current line
     * @param convertView The view of the line
     * @param parent     The parent view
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
            holder.critere = (TextView) convertView.findViewById(R.id.critereItem);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.elementLayout);
            // The else branch reads this tag, so every recycled view must have been inflated by
            // this adapter.
            convertView.setTag(holder);
            // Else, we get the holder from the view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the item from the list and fill the holder values
        ElementBean item = mElements.get(position);

        // We change the background and the selection state according to the conformity of the item
        if (item.getConforme() == null) {
            // Each branch sets the background and both selection states, because a recycled view
            // still carries the previous item's state. Only CONFORM marks the texts as selected.
            convertView.setBackgroundResource(R.drawable.element_default);
            holder.name.setSelected(false);
            holder.critere.setSelected(false);
        }else if(item.getConforme().compareTo(EnumConformity.CONFORM) == 0) {
            convertView.setBackgroundResource(R.drawable.element_c_selected);
            holder.name.setSelected(true);
            holder.critere.setSelected(true);
        }else if(item.getConforme().compareTo(EnumConformity.NOT_CONFORM) == 0) {
            convertView.setBackgroundResource(R.drawable.element_nc_selected);
            holder.name.setSelected(false);
            holder.critere.setSelected(false);
        }else if(item.getConforme().compareTo(EnumConformity.NOT_APPLICABLE) == 0) {
            convertView.setBackgroundResource(R.drawable.element_na_selected);
            holder.name.setSelected(false);
            holder.critere.setSelected(false);
        }

        holder.name.setText(item.getElement());
        holder.critere.setText(item.getCritere());
        // Set on every bind, so the critere text is always shown whatever state the inflated
        // layout starts in.
        holder.critere.setVisibility(View.VISIBLE);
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
