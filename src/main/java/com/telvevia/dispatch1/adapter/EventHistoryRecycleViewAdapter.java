/*
 * Binds event records to rows showing a date, a time, a name and a status light. Each event's
 * getEventName value is parsed as a full date-time and split into separate date and time labels,
 * while getMobEventName supplies the visible name. Tapping a row pushes a DriversFragmentHistory
 * with instance plus one, the event id, that date-time string and the storm id given at
 * construction.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.fragments.DriversFragmentHistory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Events;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventHistoryRecycleViewAdapter extends RecyclerView.Adapter<EventHistoryRecycleViewAdapter.ViewHolderItems> {

    private ArrayList<Events> mEventsist;
    Context mContext;
    private final LayoutInflater mLayoutInflator;
    private int instance;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Storm id from the constructor, forwarded to every DriversFragmentHistory opened from a row.
     */
    private int mStromId;

    public EventHistoryRecycleViewAdapter(Context context, ArrayList<Events> mEventsTotal, int instance, FragmentNavigation mFragmentNavigation, int storm_Id) {
        this.instance = instance;
        this.mFragmentNavigation = mFragmentNavigation;
        this.mEventsist = mEventsTotal;
        this.mContext = context;
        this.mStromId = storm_Id;

        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflator.inflate(R.layout.eventsrecycleadapter, parent, false);
        return new ViewHolderItems(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItems holder, int position) {
        Events events = mEventsist.get(position);
        String eventDate = null;
        String eventTime = null;

        // The formatters are created on every bind. The date label keeps only the MM/dd/yyyy part
        // and the time label only the hh:mm:ss a part; for example, a value ending in "02:05:30
        // PM" shows "02:05:30 PM" as its time.
        DateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        DateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        try {
            java.util.Date dt = dateTimeFormat.parse(events.getEventName());
            eventDate = dateFormat.format(dt);
            eventTime = simpleTimeFormat.format(dt);
            // Both labels are set only after a successful parse. On a ParseException the stack
            // trace is printed and neither label is written.
            holder.mEventDate.setText(eventDate);
            holder.mEventTime.setText(eventTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The mobile event name is shown when it is non-empty. Otherwise the label is emptied, so
        // a recycled row does not keep the previous event's name.
        if (events.getMobEventName() != null && !events.getMobEventName().equalsIgnoreCase("")) {
            holder.eventName.setText(events.getMobEventName());
        } else {
            holder.eventName.setText("");
        }
        // The status must be non-null. ST_IN_PROGRESS shows yellow, ST_COMPLETE shows green, and
        // any other value shows grey.
        if (events.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            holder.statusImage.setImageResource(R.mipmap.yellow_light);
        } else if (events.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            holder.statusImage.setImageResource(R.mipmap.green_light);

        } else {
            holder.statusImage.setImageResource(R.mipmap.grey_light);
        }
        // Each bind attaches a new Listener holding this row's Events object.
        holder.itemView.setOnClickListener(new Listener(holder.itemView, events));

    }


    class Listener implements View.OnClickListener {
        Events events;
        View itemView;

        public Listener(View itemView, Events events) {
            this.itemView = itemView;
            this.events = events;

        }

        @Override
        public void onClick(View v) {
            if (mFragmentNavigation != null) {
                events.getDate();
                // Passes instance + 1, the event id, the raw getEventName string and the storm id.
                mFragmentNavigation.pushFragment(DriversFragmentHistory.newInstance(instance + 1, events.getId(), events.getEventName(), mStromId));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mEventsist.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    class ViewHolderItems extends RecyclerView.ViewHolder {
        TextView mEventDate;
        TextView mEventTime;
        ImageView statusImage;
        TextView eventName;
        View itemView;

        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.statusImage = itemView.findViewById(R.id.status_image);
            this.mEventDate = itemView.findViewById(R.id.event_date);
            this.mEventTime = itemView.findViewById(R.id.event_Time);
            this.eventName = itemView.findViewById(R.id.event_Name);
        }

    }

}
