/*
 * Fills a RecyclerView with one row per Events item. The event's name string is parsed as a
 * US-format timestamp and shown as a separate date and time, an optional mobile name is shown or
 * hidden, and the status picks a colored light. Each bind also asks the local database whether the
 * event is flagged as newly added. A row click first clears that flag in the events table, then,
 * when a FragmentNavigation was supplied, pushes a drivers fragment for the event at depth
 * instance + 1. The list passed to the constructor is kept as the adapter's data rather than
 * copied.
 */
package com.telvevia.dispatch1.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.DriversFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventRecycleViewAdapter extends RecyclerView.Adapter<EventRecycleViewAdapter.ViewHolderItems> {

    private final LayoutInflater mLayoutInflator;
    /**
     * Read directly by getItemCount and onBindViewHolder, so changes the owner makes to it show
     * only after the adapter is notified.
     */
    private ArrayList<Events> mEventsist;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Navigation depth of the screen using this adapter; each click passes instance + 1 on to the
     * next fragment.
     */
    private int instance;
    Context mContext;
    /**
     * The context must supply the layout inflater service and is also used for database access and
     * resources; fragmentNavigation may be null, in which case a click only clears the new flag.
     */
    public EventRecycleViewAdapter(Context context, ArrayList<Events> objects, int instance,
                                   FragmentNavigation fragmentNavigation) {
        this.instance = instance;
        mFragmentNavigation = fragmentNavigation;
        mEventsist = objects;
        mContext = context;
        mLayoutInflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mLayoutInflator.inflate(R.layout.eventsrecycleadapter,parent,false);
        return new ViewHolderItems(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItems holder, final int position) {
        final Events event = mEventsist.get(position);

        // This opens and closes the database on every bind, once per row bound.
        if (checkNewEvent(event.getId())) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
        }else{
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
        }

        // getEventName must hold text in month/day/year hour:minute:second AM/PM form; the parsed
        // Date is then reformatted into its date half and its time half.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        try {
            Date date = dateTimeFormat.parse(event.getEventName());
            String eventDate = dateFormat.format(date);
            String eventTime = timeFormat.format(date);

                holder.mEventDate.setText(eventDate);
                holder.mEventTime.setText(eventTime);

        } catch (ParseException ex) {
            // On a parse failure only the stack trace is printed, and the date and time views are
            // not set during this bind.
            ex.printStackTrace();
        }


        // A null or empty mobile name makes the label GONE, so it takes no space in the row.
        if (event.getMobEventName()!=null && !event.getMobEventName().equalsIgnoreCase("")){
            holder.eventName.setVisibility(View.VISIBLE);
            holder.eventName.setText(event.getMobEventName());
        }else{
            holder.eventName.setVisibility(View.GONE);
        }

        // Status is matched ignoring case: in progress is yellow, complete is green, anything else
        // grey; a null status throws here.
        if (event.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            holder.statusImage.setImageResource(R.mipmap.yellow_light);
        } else if (event.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            holder.statusImage.setImageResource(R.mipmap.green_light);
        } else {
            holder.statusImage.setImageResource(R.mipmap.grey_light);
        }

        // A new listener is made on each bind, so a recycled view acts on the event it currently
        // shows.
        holder.itemView.setOnClickListener(new Listener(holder.itemView,event));
    }

    @Override
    public int getItemCount() {
        return mEventsist.size();
    }

    /**
     * Returns true only when the events table has a row with this id and event_newly_added = 1;
     * the cursor, if any, and the database are closed before returning whatever the result.
     */
    protected boolean checkNewEvent(int eventId) {
        boolean isNewEvent = false;

        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        Cursor cursor = dataBase
                .getData("Select * from  events  where event_newly_added = 1 and event_id = "
                        + eventId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                isNewEvent = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();

        return isNewEvent;

    }

    /**
     * Sets event_newly_added to 0 for the row whose event_id matches, passing the id as a bound
     * argument, so later checkNewEvent calls for it return false.
     */
    private void updateNewLYEvent(int eventId) {
        SuperVisorDataBase mSuperVisorDataBase = new SuperVisorDataBase(mContext);
        mSuperVisorDataBase.openDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("event_newly_added", 0);

        String whereClause = "event_id" + " =?";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};

        mSuperVisorDataBase.updateData(contentValues, " events ", whereClause, selectionArgs);
        mSuperVisorDataBase.closeDatabase();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them.
     */
    class ViewHolderItems extends   RecyclerView.ViewHolder {

        ImageView statusImage;
        TextView mEventDate;
        TextView mEventTime;
        TextView eventName;

        private final RelativeLayout linearLayout;
        View itemView;
        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView=itemView;

            statusImage =itemView.findViewById(R.id.status_image);

            mEventDate=itemView.findViewById(R.id.event_date);
            mEventTime=itemView.findViewById(R.id.event_Time);

            linearLayout=itemView.findViewById(R.id.linearEvent);
            eventName=itemView.findViewById(R.id.event_Name);

        }

    }

    class Listener implements View.OnClickListener {

        View itemView;
        Events events;

        public Listener(View itemView, Events events) {
            this.itemView=itemView;
            this.events=events;

        }

        @Override
        public void onClick(View v) {
            // The flag is cleared before navigating, so when the list is bound again this event is
            // no longer reported as new.
            updateNewLYEvent(events.getId());
            if (mFragmentNavigation!=null){
                mFragmentNavigation.pushFragment(DriversFragment.newInstance(instance+1,events.getId(),events.getEventName()));
            }
        }
    }
}
