/*
 * Shows a list of drivers in a RecyclerView, one row per GetDriverListResponse, with the driver's
 * name and a checkbox set from its isCheck flag. The adapter keeps a reference to the caller's
 * list rather than a copy, so items added to or changed in that list appear once the caller
 * notifies the adapter. Rows get no click handling here.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponse;

import java.util.ArrayList;
import java.util.List;

public class AddHelpDriverAdapter extends RecyclerView.Adapter<AddHelpDriverAdapter.ViewHolder> {
    private List<GetDriverListResponse> contactList= new ArrayList<>();
    private Context context;

    public AddHelpDriverAdapter(Context context,List<GetDriverListResponse> contactList) {
        this.context = context;
        this.contactList = contactList;
    }


    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The name and the checked state are bound here, so a recycled row shows this driver's.
        GetDriverListResponse data = contactList.get(position);
        String name = data.getName();
        viewHolder.contactsName.setText(name);
        viewHolder.checkBox.setChecked(data.isCheck());
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each new row inflates contacts_data and looks up its name and checkbox views once. The
        // holder keeps those views, so binding needs no further lookups.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts_data, null);
        TextView contactsName = view.findViewById(R.id.contacts_name);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        return new ViewHolder(view, contactsName,checkBox);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactsName;
        CheckBox checkBox;

        public ViewHolder(View view, TextView contactsName,CheckBox checkBox) {
            super(view);
            this.contactsName = contactsName;
            this.checkBox = checkBox;

        }

        public ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Returns the raw item at an adapter position, taken from the same list that getItemCount
     * counts.
     */
    public Object getItem(int position){
        return contactList.get(position);
    }

}
