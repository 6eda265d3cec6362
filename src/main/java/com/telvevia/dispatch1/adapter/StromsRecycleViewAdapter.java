/*
 * Lists Stroms records in a RecyclerView with the same row layout and status lights as the storm
 * history list, and reads and writes a newly-added flag in a local stroms table. Each bind formats
 * the mobile date through getFormatedDate, calls checkNewStorm for the row background and sets the
 * status image. A tap first clears the storm's strom_newly_added flag through updateNewLYStorm.
 * Then, when a FragmentNavigation was supplied, it pushes an EventsFragment for that storm. Each
 * database helper opens and closes its own SuperVisorDataBase on the thread that calls it.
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
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.EventsFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Stroms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StromsRecycleViewAdapter extends RecyclerView.Adapter<StromsRecycleViewAdapter.ViewHolderItems> {

    private ArrayList<Stroms> mStromsList;
    private Context mContext;
    private final LayoutInflater mLayoutInflator;
    /**
     * Sent to EventsFragment.newInstance, incremented by one, when a row is tapped.
     */
    private int instance;
    /**
     * When null, a tap still clears the newly-added flag but opens no fragment.
     */
    FragmentNavigation mFragmentNavigation;
    public StromsRecycleViewAdapter(Context context, ArrayList<Stroms> mStromsList,
                                    int instanse, FragmentNavigation mFragmentNavigation) {
        this.mStromsList = mStromsList;
        this.mContext = context;
        this.instance = instanse;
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
        Stroms stroms  = mStromsList.get(position);
        String mobileDate  = stroms.getMobileDate();
        // getFormatedDate returns null for an unparsable date, and a TextView shows null text as
        // empty.
        holder.stromsDate.setText(getFormatedDate(mobileDate));
        holder.stromsName.setText(stroms.getStormName());
        // checkNewStorm opens the database and runs a query on every bind, on the thread doing the
        // binding.
        if (checkNewStorm(stroms.getId())){
            holder.itemView.setBackgroundColor((mContext.getResources().getColor(R.color.Text_White)));
        }else {
            holder.itemView.setBackgroundColor((mContext.getResources().getColor(R.color.Text_White)));
        }
        // Same mapping as the history list, with case ignored: ST_IN_PROGRESS gives yellow,
        // ST_COMPLETE gives green, and anything else gives grey.
        if(stroms.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")){
            holder.imageViewStatus.setImageResource(R.mipmap.yellow_light);
        } else if (stroms.getStatus().equalsIgnoreCase("ST_COMPLETE")){
            holder.imageViewStatus.setImageResource(R.mipmap.green_light);
        }else {
            holder.imageViewStatus.setImageResource(R.mipmap.grey_light);
        }
        holder.itemView.setOnClickListener(new Listener( holder.itemView, stroms));
    }

    @Override
    public int getItemCount() {
        return mStromsList.size();
    }



    /**
     * Turns the yyyy-MM-dd'T'HH:mm:ss form into MM/dd/yyyy, or returns null when the text does not
     * parse. DateFormat.parse(String) need not consume the whole string, so characters after the
     * seconds, such as a fraction, are ignored.
     */
    private String getFormatedDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
        SimpleDateFormat formatterOut = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
        String formatDate  = null;
        try {
            Date parsedDate = dateFormat.parse(date);
            formatDate = formatterOut.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    /** Returns true if the storm with the given id is still flagged as newly added. */
    protected boolean checkNewStorm(int stormId) {
        // Stays false unless the query finds a row with the flag set to 1 and this id, and the
        // cursor can move to it. The id is an int, so only digits and a sign are concatenated into
        // the SQL.
        boolean isNewStorm  = false;
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        Cursor cursor =dataBase.getData("Select * from  stroms  where strom_newly_added = 1 and strom_id = "+ stormId );
        if(cursor != null && cursor.getCount() >0){
            if (cursor.moveToFirst()){
                isNewStorm = true;
            }
        }
        // The cursor is closed before the database, so no cursor is left open past its connection.
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return isNewStorm;
    }

    /**
     * Sets strom_newly_added to 0 on the stroms rows whose strom_id matches. The id is passed as
     * the selection argument for the ? placeholder.
     */
    private void  updateNewLYStorm(int stormId){
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("strom_newly_added", 0);
        String[] id = {String.valueOf(stormId)};
        dataBase.updateData(contentValues, " stroms ","strom_id =?",id);
        dataBase.closeDatabase();
    }

    class ViewHolderItems extends RecyclerView.ViewHolder{
        View itemView;
        ImageView imageViewStatus;
        TextView stromsDate, stromsName;

        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewStatus = itemView.findViewById(R.id.image_Status);
            stromsDate = itemView.findViewById(R.id.strom_date_textView);
            stromsName = itemView.findViewById(R.id.strom_Name);
        }
    }

    class Listener implements View.OnClickListener{
        Stroms stroms;
        View itemView;

        public Listener( View itemView, Stroms stroms) {
            this.itemView = itemView;
            this.stroms = stroms;
            }

        @Override
        public void onClick(View v) {
            // The flag is cleared before navigating, so the next bind of this row no longer finds
            // the storm flagged as new.
            updateNewLYStorm(stroms.getId());
            if(mFragmentNavigation != null){
                // Passes the raw mobile date, not the formatted text shown in the row.
                mFragmentNavigation.pushFragment(EventsFragment.newInstance(instance + 1, stroms.getId(),stroms.getStormName(), stroms.getMobileDate()));
            }
        }
    }
}
