/*
 * Binds a list of driver route records to rows of a RecyclerView, one row per route. For each row,
 * onBindViewHolder formats the OMW and SP dates through getFormatedDate, builds a temperature and
 * salt label, picks a status light from the route status, and calls getDriverNote to colour the
 * row from the local database. Tapping the call button starts a phone call when a contact number
 * exists and CALL_PHONE is granted. Tapping the row pushes a JobsFragment through the navigation
 * callback, carrying the route id, the driver name, the event id and instance plus one.
 */
package com.telvevia.dispatch1.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.JobsFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DriversRecycleAdapter extends RecyclerView.Adapter<DriversRecycleAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflator;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Holds the list object passed in by the caller, not a copy of it; getItemCount and
     * onBindViewHolder both read it directly.
     */
    private ArrayList<DriversRouteList> driversRouteLists;
    private Context mContext;
    /**
     * Passed on to the next fragment incremented by one.
     */
    private int instance;
    /**
     * Forwarded unchanged to each JobsFragment pushed from a row, and used as the filter in
     * getRouteId.
     */
    int eventId;

    public DriversRecycleAdapter(Context context, ArrayList<DriversRouteList> driversRouteList, FragmentNavigation fragmentNavigation,
                                 int instance, int eventId) {
        this.mContext = context;
        this.mFragmentNavigation = fragmentNavigation;
        this.instance = instance;
        this.driversRouteLists = driversRouteList;
        // The inflater is fetched once here and reused for every view holder that is created.
        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.eventId = eventId;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating Layout
        View view = mLayoutInflator.inflate(R.layout.routesrecycle, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(DriversRecycleAdapter.ViewHolder holder, int position) {
        final DriversRouteList driversRoute = driversRouteLists.get(position);

        // getFormatedDate returns null both for a missing date and for one that fails to parse, so
        // the checks below treat both cases as absent.
        String OMWdate = getFormatedDate(driversRoute.getOMW_Date());
        String SpDate = getFormatedDate(driversRoute.getSP_Date());
        String temp = String.valueOf(driversRoute.getTemp());
        String salt = String.valueOf(driversRoute.getSalt());
        final String contactNumber = driversRoute.getContact();

        // A null or empty number only greys the button; the click listener below is still attached
        // and checks the number again.
        if (contactNumber != null && !contactNumber.equalsIgnoreCase("")) {
            holder.callBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_call));
        } else {
            holder.callBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_call_grey));
        }


        // The listener is set again on every bind so that it captures this row's contact number
        // rather than one from a recycled row.
        holder.callBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contactNumber != null && !contactNumber.equalsIgnoreCase("")) {

                    // When the permission is not granted the tap does nothing; no permission
                    // request is made here.
                    if (ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel: " + contactNumber));
                        mContext.startActivity(callIntent);
                    }
                }
            }
        });


        // Values whose string form is "0.0" count as missing. For example, temp 28.5 and salt 0.0
        // give "28.5°F/----kg".
        String tempAndSalt = "";
        if (temp != null && !temp.equalsIgnoreCase("0.0")) {
            tempAndSalt = temp + "\u00B0F/";
        } else {
            tempAndSalt = "--" + "\u00B0F/";
        }
        if (salt != null && !salt.equalsIgnoreCase("0.0")) {
            tempAndSalt += salt + "kg";
        } else {
            tempAndSalt += "----kg";
        }
        // Only when both values are missing does the label turn to the salt colour; one present
        // value keeps the normal driver text colour.
        if (tempAndSalt != null && !(tempAndSalt.equalsIgnoreCase("--\u00B0F/----kg"))) {
            holder.tempTV.setText(tempAndSalt);
            holder.tempTV.setTextColor(mContext.getResources().getColor(R.color.textDriver));
        } else {
            holder.tempTV.setText(tempAndSalt);
            holder.tempTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        }


        // Text, icon and colour are all set in both branches, so a recycled row never keeps the
        // previous route's state.
        if (OMWdate != null && !OMWdate.equalsIgnoreCase("")) {
            holder.onTheWayTV.setText(OMWdate);
            holder.onTheWayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.on_the_way, 0, 0, 0);
            holder.onTheWayTV.setTextColor(mContext.getResources().getColor(R.color.textDriver));
        } else {
            holder.onTheWayTV.setText("----");
            holder.onTheWayTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
            holder.onTheWayTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.on_the_way_disabled, 0, 0, 0);
        }

        if (SpDate != null && !SpDate.equalsIgnoreCase("")) {
            holder.siteTimeTV.setText(SpDate);
            holder.siteTimeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.salt_pile, 0, 0, 0);
            holder.siteTimeTV.setTextColor(mContext.getResources().getColor(R.color.textDriver));
        } else {
            holder.siteTimeTV.setText("----");
            holder.siteTimeTV.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
            holder.siteTimeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.salt_pile_disabled, 0, 0, 0);
        }
        holder.driverName.setText(driversRoute.getName());
        // The status must be non-null here. ST_IN_PROGRESS shows yellow, ST_COMPLETE shows green,
        // and any other value shows grey.
        if (driversRoute.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            holder.statusImage.setImageResource(R.mipmap.yellow_light);

        } else if (driversRoute.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            holder.statusImage.setImageResource(R.mipmap.green_light);

        } else {
            holder.statusImage.setImageResource(R.mipmap.grey_light);
        }
        // This runs a database query on every bind. A route flagged as broken down gets a red row
        // background; any other route gets the layout's white one back.
        if (getDriverNote(driversRoute.getId())) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.RedBg));
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
        }
        // A new Listener is built on every bind, holding this route's id and name for the fragment
        // it opens.
        holder.itemView.setOnClickListener(new Listener(holder.itemView, driversRoute.getId(), driversRoute.getName()));

    }

    class Listener implements View.OnClickListener {
        int driverRouteId;
        View itemView;
        String driverName;

        public Listener(View itemView, int id, String driverName) {
            this.itemView = itemView;
            this.driverRouteId = id;
            this.driverName = driverName;

        }

        @Override
        public void onClick(View v) {

            if (mFragmentNavigation != null) {
                // The next fragment receives instance + 1 together with the route id, the driver
                // name and this adapter's eventId.
                mFragmentNavigation.pushFragment(JobsFragment.newInstance(instance + 1, driverRouteId, driverName, eventId));
            }
        }
    }


    @Override
    public int getItemCount() {
        return driversRouteLists.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so that binds reuse the
     * stored references.
     */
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
     * Parses an ISO-like "yyyy-MM-dd'T'HH:mm:ss" string and returns only the 12-hour time; for
     * example, a time part of 14:05:00 becomes "02:05 PM". DateFormat.parse(String) ignores text
     * after the seconds. Null input or a parse error yields null, and a parse error also prints
     * its stack trace.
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


    // True when the last stored row for this route is flagged as broken down.
    private boolean getDriverNote(int driver_route_id) {
        // A new database helper is opened on every call and closed before returning, so each bound
        // row costs one open, query and close.
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        boolean breakDown = false;
        Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_id = "
                + driver_route_id);
        // An empty or null cursor leaves the result false, so a route with no stored rows is never
        // shown as broken down.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("breakdown_is")) == 1) {

                        breakDown = true;

                    } else {
                        breakDown = false;

                    }


                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the database, so the cursor is released while its database
        // is still open.
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return breakDown;
    }


    /**
     * Collects driver_route_id from every stored row whose driver_route_event_id matches eventId,
     * in cursor order; it returns an empty list when nothing matches.
     */
    private List<Integer> getRouteId() {
        List<Integer> routeId = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_event_id = "
                + eventId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {


                    routeId.add(cursor.getInt(cursor.getColumnIndex("driver_route_id")));


                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();

        return routeId;
    }


}
