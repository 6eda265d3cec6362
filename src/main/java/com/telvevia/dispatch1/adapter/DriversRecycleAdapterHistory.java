/*
 * Binds driver route records to the same row layout as DriversRecycleAdapter, showing formatted
 * OMW and SP times, a temperature and salt label, the driver name and a status light. There is no
 * call listener and no database lookup in this adapter. Tapping a row pushes a
 * JobsHistoryFragment, passing instance plus one, the storm id, the event id and the route id.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.fragments.JobsHistoryFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DriversRecycleAdapterHistory extends RecyclerView.Adapter<DriversRecycleAdapterHistory.ViewHolder> {

    private final LayoutInflater mLayoutInflator;
    private FragmentNavigation mFragmentNavigation;
    private ArrayList<DriversRouteList> driversRouteLists;
    private Context mContext;
    /**
     * StormId and EventId come from the constructor and are passed unchanged to every
     * JobsHistoryFragment opened from a row.
     */
    private int instance, StormId, EventId;

    public DriversRecycleAdapterHistory(Context context, ArrayList<DriversRouteList> driversRouteList, FragmentNavigation fragmentNavigation,
                                        int instance, int StormId, int EventId) {
        this.mContext = context;
        this.mFragmentNavigation = fragmentNavigation;
        this.instance = instance;
        this.driversRouteLists = driversRouteList;
        this.StormId = StormId;
        this.EventId = EventId;
        // The inflater is fetched once from the context and reused for every holder.
        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating Layout
        View view = mLayoutInflator.inflate(R.layout.routesrecycle, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DriversRouteList driversRoute = driversRouteLists.get(position);
        // As in the live adapter, a null return from getFormatedDate means the date was missing or
        // could not be parsed.
        String OMWdate = getFormatedDate(driversRoute.getOMW_Date());
        String SpDate = getFormatedDate(driversRoute.getSP_Date());
        String temp = String.valueOf(driversRoute.getTemp());
        String salt = String.valueOf(driversRoute.getSalt());
        final String contactNumber = driversRoute.getContact();

        // Only the button's background reflects whether a number exists; no click listener is
        // attached to it here.
        if (contactNumber != null && !contactNumber.equalsIgnoreCase("")) {
            holder.callBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_call));
        } else {
            holder.callBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_call_grey));
        }

        // Values whose string form is "0.0" become question-mark placeholders. For example, temp
        // 0.0 and salt 12.5 give "??°F/12.5Kg", and both missing gives "??°F/????Kg".
        String tempAndSalt = "";
        if (temp != null && !temp.equalsIgnoreCase("0.0")) {
            tempAndSalt = temp + "\u00B0F/";
        } else {
            tempAndSalt = "??" + "\u00B0F/";
        }
        if (salt != null && !salt.equalsIgnoreCase("0.0")) {
            tempAndSalt += salt + "Kg";
        } else {
            tempAndSalt += "????Kg";
        }
        // The salt colour is applied only when both temperature and salt are missing.
        if (tempAndSalt != null && !(tempAndSalt.equalsIgnoreCase("??\u00B0F/????Kg"))) {

            holder.tempTV.setText(tempAndSalt);
        } else {
            holder.tempTV.setText(tempAndSalt);
            holder.tempTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        }
        // A missing time shows "????" with the disabled icon and the salt colour.
        if (OMWdate != null && !OMWdate.equalsIgnoreCase("")) {
            holder.onTheWayTV.setText(OMWdate);
            holder.onTheWayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.on_the_way, 0, 0, 0);
        } else {
            holder.onTheWayTV.setText("????");
            holder.onTheWayTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
            holder.onTheWayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.on_the_way_disabled, 0, 0, 0);
        }
        if (SpDate != null && !SpDate.equalsIgnoreCase("")) {
            holder.siteTimeTV.setText(SpDate);
            holder.siteTimeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.salt_pile, 0, 0, 0);
        } else {
            holder.siteTimeTV.setText("????");
            holder.siteTimeTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
            holder.siteTimeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.salt_pile_disabled, 0, 0, 0);
        }
        holder.driverName.setText(driversRoute.getName());
        // The status must be non-null. ST_IN_PROGRESS shows yellow, ST_COMPLETE shows green, and
        // anything else shows grey.
        if (driversRoute.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            holder.statusImage.setImageResource(R.mipmap.yellow_light);

        } else if (driversRoute.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            holder.statusImage.setImageResource(R.mipmap.green_light);

        } else {
            holder.statusImage.setImageResource(R.mipmap.grey_light);
        }

        // A new Listener is built on each bind, capturing this row's route id.
        holder.itemView.setOnClickListener(new Listener(holder.itemView, driversRoute.getId()));

    }

    /**
     * Holds the route id of one row. StormId, EventId and instance are read from the enclosing
     * adapter when the row is clicked.
     */
    class Listener implements View.OnClickListener {
        int driverRouteId;
        View itemView;

        public Listener(View itemView, int id) {
            this.itemView = itemView;
            this.driverRouteId = id;

        }

        @Override
        public void onClick(View v) {

            if (mFragmentNavigation != null) {
                mFragmentNavigation.pushFragment(JobsHistoryFragment.newInstance(instance + 1, StormId, EventId, driverRouteId));
            }
        }
    }


    @Override
    public int getItemCount() {
        return driversRouteLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView driverName;
        ImageView statusImage;
        TextView onTheWayTV;
        TextView siteTimeTV;
        TextView tempTV;
        Button callBT;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.statusImage = itemView.findViewById(R.id.status_image);
            this.driverName = itemView.findViewById(R.id.driver_name);
            this.onTheWayTV = itemView.findViewById(R.id.on_the_wayTV);
            this.siteTimeTV = itemView.findViewById(R.id.site_timeTV);
            this.tempTV = itemView.findViewById(R.id.tempTV);
            this.callBT = itemView.findViewById(R.id.callBT);
        }


    }

    /**
     * Returns the 12-hour "hh:mm a" time of a "yyyy-MM-dd'T'HH:mm:ss" string; for example,
     * 09:30:00 becomes "09:30 AM". It returns null for null input or for a parse failure, which
     * also prints the stack trace.
     */
    private String getFormatedDate(String dateTime) {
        DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat simpleTimeformat = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = null;
        if (dateTime != null) {
            try {
                java.util.Date dt = fullDateFormat.parse(dateTime);
                time = simpleTimeformat.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return time;
    }
}
