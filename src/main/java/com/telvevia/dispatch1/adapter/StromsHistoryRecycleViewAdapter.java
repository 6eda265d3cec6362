/*
 * Shows a list of StormsHistory records in a RecyclerView, one row per record, using the
 * stromsrecycleadapter layout. onCreateViewHolder inflates a row and ViewHolderItems holds its
 * three views. onBindViewHolder reformats the storm date, sets the name and picks a status light
 * from the status text. Tapping a row asks the FragmentNavigation, when one was given, to push an
 * EventHistoryFragment for that storm. The list passed to the constructor is stored by reference,
 * so its current size and contents are what the adapter shows.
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
import com.telvevia.dispatch1.fragments.EventHistoryFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.StormsHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StromsHistoryRecycleViewAdapter extends RecyclerView.Adapter<StromsHistoryRecycleViewAdapter.ViewHolderItems>  {
    private ArrayList<StormsHistory> mStromsList;
    private Context mContext;
    private final LayoutInflater mLayoutInflator;
    /**
     * Passed on, plus one, as the first argument of EventHistoryFragment.newInstance when a row is
     * tapped.
     */
    private  int instance;
    /**
     * May be null, in which case a tap does nothing.
     */
    FragmentNavigation mFragmentNavigation;

    public StromsHistoryRecycleViewAdapter(Context context, ArrayList<StormsHistory> mStromsList, int instance, FragmentNavigation mFragmentNavigation){
        this.mStromsList = mStromsList;
        this.mContext = context;
        this.instance = instance;
        this.mFragmentNavigation = mFragmentNavigation;
        mLayoutInflator  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflator.inflate(R.layout.stromsrecycleadapter, parent, false);
        return new ViewHolderItems(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItems holder, int position) {
        StormsHistory stroms  = mStromsList.get(position);
        String mobileDate  = stroms.getStormDate();
        // Reads the stored form (year-month-day, a literal T, then 24-hour time) and rewrites it
        // as month/day/year. Both formatters are created per bind, so no instance is shared
        // between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
        SimpleDateFormat formatterOut = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
        try {

            Date date = dateFormat.parse(mobileDate);
            String formatDate = formatterOut.format(date);
            holder.stromsDate.setText(formatDate);
        } catch (ParseException e) {
            // A date that does not match the pattern only prints a stack trace and leaves the date
            // view unchanged.
            e.printStackTrace();
        }
        holder.stromsName.setText(stroms.getStormName());
        // Status text is compared ignoring case: ST_IN_PROGRESS gives the yellow light,
        // ST_COMPLETE the green one, and any other value the grey one.
        if(stroms.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")){
            holder.imageViewStatus.setImageResource(R.mipmap.yellow_light);
        } else if (stroms.getStatus().equalsIgnoreCase("ST_COMPLETE")){
            holder.imageViewStatus.setImageResource(R.mipmap.green_light);
        }else {
            holder.imageViewStatus.setImageResource(R.mipmap.grey_light);
        }
        // A new listener is set on every bind, so a recycled row opens the storm it currently
        // shows.
        holder.itemView.setOnClickListener(new Listener( holder.itemView, stroms));
    }

    @Override
    public int getItemCount() {
        return mStromsList.size();
    }

    class ViewHolderItems extends RecyclerView.ViewHolder{
        View itemView;
        ImageView imageViewStatus;
        TextView stromsDate, stromsName;

        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Looks the three views up once per inflated row, so binding does not search the
            // layout again.
            imageViewStatus = itemView.findViewById(R.id.image_Status);
            stromsDate = itemView.findViewById(R.id.strom_date_textView);
            stromsName = itemView.findViewById(R.id.strom_Name);
        }
    }

    class Listener implements View.OnClickListener{
        StormsHistory stroms;
        View itemView;

        public Listener( View itemView, StormsHistory stroms) {
            this.itemView = itemView;
            this.stroms = stroms;
        }

        @Override
        public void onClick(View v) {
            if(mFragmentNavigation != null){
                // Passes the storm's id, its name and its unformatted date string, together with
                // instance plus one.
                mFragmentNavigation.pushFragment(EventHistoryFragment.newInstance(instance + 1, stroms.getId(),stroms.getStormName(), stroms.getStormDate()));
            }
        }
    }
}
