/*
 * Shows one row per employee, reusing recycled rows through a ViewHolder kept in the view tag and
 * filling the name field from a formatted string resource built from the first and last name.
 */
package com.seltaren.eezyandroidlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.entity.Employee;

import java.util.List;

/**
 * Adapter of the users list.
 */
public class EezyUsersAdapter extends EezyArrayAdapter<Employee> {

    private Context mContext;

    public EezyUsersAdapter(final Context pContext, final int pResourceLayout, final List<Employee> pElements) {
        super(pContext, pResourceLayout, pElements);
        mContext = pContext;
    }

    @Override
    public Employee getItem(int pPosition) {
        return mElements.get(pPosition);
    }

    @Override
    public int getCount() {
        return mElements.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // resolved against the list; the holder keeps the looked-up children so recycled rows
            // skip findViewById.
            convertView = mLayoutInflater.inflate(mResourceLayout, null);
            holder = new ViewHolder();
            holder.userPhotoImageView = (ImageView) convertView.findViewById(R.id.photo);
            holder.userNameTextView = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Employee employee = getItem(position);

        // user_fullname receives the first name and then the last name as its two format
        // arguments, so their order in the row depends on that resource.
        holder.userNameTextView.setText(mContext.getString(R.string.user_fullname, employee.getFirstName(),
                employee.getLastName()));
        holder.id = employee.getId();

        return convertView;
    }

    private static class ViewHolder {
        ImageView userPhotoImageView;
        TextView userNameTextView;
        long id;

    }
}
