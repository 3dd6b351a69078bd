package com.seltaren.eezyclean.app.adapter.planning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This class will be used to define a custom adapter for the list view of Creneaus in Planning
 */
public class CreneauxAdapter extends EezyArrayAdapter<Creneau> {

    /**
     * The GMT time zone identifier
     */
    public static final String GMT = "GMT";

    /**
     * Both calendars are reused for every row instead of being created per bind, so getView must
     * not run on more than one thread at once. They use the device's default time zone.
     */
    private Calendar beginTime = new GregorianCalendar();
    private Calendar endTime = new GregorianCalendar();
    /**
     * Kept so getView can format the string resources.
     */
    private Context mContext;
    /**
     * This inner view holder will be used to access to the view of an item
     */
    private static class ViewHolder {
        TextView creneauTime;
        TextView agentName;
        TextView agentPresence;
        LinearLayout remplacantLayout;
        TextView remplacantName;
        TextView remplacantPresence;
    }

    /**
     * The constructor with all arguments
     *
     * @param context The context of the activity
     * @param viewLayout The id of the view resource
     * @param creneaux The list of Creneaus to add in the list view
     */
    public CreneauxAdapter(Context context, int viewLayout, List<Creneau> creneaux) {
        super(context, viewLayout, creneaux);
        mContext = context;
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
            holder.creneauTime = (TextView) convertView.findViewById(R.id.creneauTime);
            holder.agentName = (TextView) convertView.findViewById(R.id.agentName);
            holder.agentPresence = (TextView) convertView.findViewById(R.id.agentPresence);
            holder.remplacantLayout = (LinearLayout) convertView.findViewById(R.id.remplacantLayout);
            holder.remplacantName = (TextView) convertView.findViewById(R.id.remplacantName);
            holder.remplacantPresence = (TextView) convertView.findViewById(R.id.remplacantPresence);
            convertView.setTag(holder);
            // Else, we get the holder from the view
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are always drawn disabled. This is set on every bind, whether the view is new or
        // recycled.
        convertView.setEnabled(false);
        holder.creneauTime.setEnabled(false);
        holder.agentName.setEnabled(false);
        holder.remplacantName.setEnabled(false);

        // Get the item from the list and fill the holder values
        Creneau item = mElements.get(position);
        // The dates are loaded into calendars so their hour and minute can be read. Example: 08:30
        // to 12:00 passes 8, 30, 12, 0 to planning_creneau_format.
        beginTime.setTime(item.getBeginTime());
        endTime.setTime(item.getEndTime());

        holder.creneauTime.setText(mContext.getString(R.string.planning_creneau_format,
                beginTime.get(Calendar.HOUR_OF_DAY),beginTime.get(Calendar.MINUTE),
                endTime.get(Calendar.HOUR_OF_DAY),endTime.get(Calendar.MINUTE)));

        // The agent and its employee must be non-null here.
        holder.agentName.setText(mContext.getString(R.string.user_fullname, item.getAgent().getEmployee().getFirstName(), item.getAgent().getEmployee().getLastName()));
        if (item.isAbsent()) {
            holder.agentPresence.setBackgroundResource(R.drawable.bg_bullet_planning_absent);
            // The replacement row shows only when the agent is absent and a remplacant exists.
            // Every path sets its visibility, so a recycled row never keeps another creneau's
            // replacement.
            if (item.getRemplacant() != null) {
                holder.remplacantLayout.setVisibility(View.VISIBLE);
                holder.remplacantName.setText(mContext.getString(R.string.user_fullname, item.getRemplacant().getEmployee().getFirstName(), item.getRemplacant().getEmployee().getLastName()));
            }else {
                holder.remplacantLayout.setVisibility(View.GONE);
            }
        }else {
            holder.agentPresence.setBackgroundResource(R.drawable.bg_bullet_planning_present);
            holder.remplacantLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

}
