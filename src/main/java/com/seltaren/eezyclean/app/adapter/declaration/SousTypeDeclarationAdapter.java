package com.seltaren.eezyclean.app.adapter.declaration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;

import java.util.List;

/**
 * List adapter for sous-type declarations. Only the row at mSelectedPosition is drawn enabled.
 */
public class SousTypeDeclarationAdapter extends EezyArrayAdapter<SousTypeDeclaration> {

    /**
     * This inner view holder will be used to access to the view of an item
     */
    private static class ViewHolder {
        /**
         * Row label, found once when the row is inflated and reused when the row is recycled.
         */
        TextView text;
    }

    /**
     * The constructor with all arguments
     *
     * @param context   The context of the activity
     * @param viewLayout The id of the view resource
     * @param elements  The list of elements to add in the list
     */
    public SousTypeDeclarationAdapter(Context context, int viewLayout, List<SousTypeDeclaration> elements) {
        super(context, viewLayout, elements);
    }

    /**
     * Create the view for the list item
     *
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
            holder.text = (TextView) convertView.findViewById(R.id.nameItem);
            // This tag is how a recycled convertView gives back its holder in the else branch.
            convertView.setTag(holder);
            // Else, we get the holder from the view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the enabled state of the row and its label, because a recycled view
        // keeps the state of the row it showed before.
        if(mSelectedPosition == position) {
            convertView.setEnabled(true);
            holder.text.setEnabled(true);
        }else {
            convertView.setEnabled(false);
            holder.text.setEnabled(false);
        }
        // Get the item from the list and fill the holder values
        SousTypeDeclaration item = mElements.get(position);
        // Set the entity name in the text
        holder.text.setText(item.getLabel());

        return convertView;
    }

}
