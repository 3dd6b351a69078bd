/*
 * Draws one row per node of a document tree. getView reuses recycled rows through a ViewHolder
 * kept in the view tag, enables the row at the inherited selected position and disables every
 * other row, then picks a tinted folder or file icon. A navigation arrow is shown only for
 * folders. The public-node icons are optional and are set after construction through the setters.
 */
package com.seltaren.eezyandroidlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.entity.Node;

import java.util.List;

public class EezyGedAdapter extends EezyArrayAdapter<Node> {

    int mFolderIcon;
    int mFileIcon;
    int mVideoFileIcon;
    int mPublicFolderIcon;
    /**
     * Public-node icon resources default to 0, which getView treats as unset: with 0, a public
     * folder falls back to mFolderIcon and a public file to mFileIcon.
     */
    int mPublicFileIcon;

    public EezyGedAdapter(final Context pContext, final int pResourceLayout, final List<Node> pList, int pFolderIcon,
            int pFileIcon,
            int pVideoFileIcon) {
        super(pContext, pResourceLayout, pList);

        mFolderIcon = pFolderIcon;
        mFileIcon = pFileIcon;
        mVideoFileIcon = pVideoFileIcon;
    }


    @Override
    public View getView(int pPosition, View pView, ViewGroup pParent) {
        ViewHolder holder;

        // A null view means no recycled row is available, so the layout is inflated once and its
        // child views are cached in a holder stored as the view tag; later calls reuse that holder
        // instead of looking the children up again.
        if (pView == null) {
            // Creates the view
            pView = mLayoutInflater.inflate(mResourceLayout, pParent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) pView.findViewById(R.id.iconItem);
            holder.text = (TextView) pView.findViewById(R.id.nameItem);
            holder.arrow = (ImageView) pView.findViewById(R.id.iconArrow);
            pView.setTag(holder);
        } else {
            holder = (ViewHolder) pView.getTag();
        }

        // Both branches set the enabled state explicitly, because a recycled view may still carry
        // the state of the row it showed before.
        if (mSelectedPosition == pPosition) {
            // Highlight the selected list item
            pView.setEnabled(true);
            holder.text.setEnabled(true);
        } else {
            // Default color background
            pView.setEnabled(false);
            holder.text.setEnabled(false);
        }

        final Node node = mElements.get(pPosition);

        // Sets the icon
        if (node.isFolder()) {
            if (node.isPublicNode() && mPublicFolderIcon > 0) {
                holder.icon.setImageResource(mPublicFolderIcon);
            } else {
                holder.icon.setImageResource(mFolderIcon);
            }
            holder.icon.setColorFilter(getContext().getResources().
                    getColor(R.color.ged_button_background));

            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setColorFilter(getContext().getResources().
                    getColor(R.color.eezyGrayDark));

        } else {
            if (node.isPublicNode() && mPublicFileIcon > 0) {
                holder.icon.setImageResource(mPublicFileIcon);
            } else {
                holder.icon.setImageResource(mFileIcon);
            }
            holder.icon.setColorFilter(getContext().getResources().
                    getColor(R.color.ged_button_background));

            // INVISIBLE rather than GONE keeps the arrow's space in the layout; it must be reset
            // here because the recycled view may come from a folder row whose arrow was visible.
            holder.arrow.setVisibility(View.INVISIBLE);
        }


        // Sets the text
        holder.text.setText(mElements.get(pPosition).getTitle());

        return pView;
    }

    public int getPublicFolderIcon() {
        return mPublicFolderIcon;
    }

    public void setPublicFolderIcon(int pPublicFolderIcon) {
        this.mPublicFolderIcon = pPublicFolderIcon;
    }

    public int getPublicFileIcon() {
        return mPublicFileIcon;
    }

    public void setPublicFileIcon(int pPublicFileIcon) {
        this.mPublicFileIcon = pPublicFileIcon;
    }

    private static class ViewHolder {
        ImageView arrow;
        ImageView icon;

        TextView text;
    }

}
