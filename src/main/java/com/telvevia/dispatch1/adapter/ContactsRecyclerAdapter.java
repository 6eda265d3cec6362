/*
 * Lists drivers by name in a RecyclerView and narrows the list as the user types, using a
 * name-prefix Filter. The full list stays in contactList, while rows are drawn from filteredList.
 * The filter reads the full list on a worker thread, then publishResults replaces the contents of
 * filteredList and refreshes the view. Taps are reported to the ItemClick callback with the row's
 * position in the filtered list.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.interfaces.ItemClick;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponse;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecyclerAdapter extends RecyclerView.Adapter<ContactsRecyclerAdapter.ViewHolder> implements Filterable {
    private List<GetDriverListResponse> contactList= new ArrayList<>();
    /**
     * Starts as a copy of every contact and is refilled by publishResults. getItemCount,
     * onBindViewHolder and getItem all read it.
     */
    public List<GetDriverListResponse> filteredList;
    private Context context;
    private ContactListFilter mContactListFilter;
    private ItemClick itemClick;
    boolean addHelpDriver;
    public ContactsRecyclerAdapter(Context context,List<GetDriverListResponse> contactList,ItemClick itemClick, boolean addHelpDriver) {
        this.context = context;
        this.contactList = contactList;
        this.filteredList = new ArrayList<>();
        this.filteredList.addAll(contactList);
        this.itemClick=itemClick;
        this.addHelpDriver = addHelpDriver;
    }


    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GetDriverListResponse data = filteredList.get(position);
        String name = data.getName();
        viewHolder.contactsName.setText(name);
        viewHolder.checkBox.setChecked(data.isCheck());
        // The checkbox is bound but hidden, so these rows show names only.
        viewHolder.checkBox.setVisibility(View.GONE);
        // The position captured here indexes filteredList, so after filtering it need not match
        // the same driver's index in contactList.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder,data,position));

    }

    public class ItemClickListener implements View.OnClickListener {
        int position;
        ViewHolder viewHolder;
        GetDriverListResponse data;
        public ItemClickListener(ViewHolder viewHolder, GetDriverListResponse data, int position) {
            this.position = position;
            this.viewHolder= viewHolder;
            this.data=data;
        }

        @Override
        public void onClick(View view) {
            // The callback runs first and the checkbox is then set from data.isCheck(), so it
            // shows whatever check state the callback left on the item.
            itemClick.onItemClick(position);
            viewHolder.checkBox.setChecked(data.isCheck());

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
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
    @Override
    public Filter getFilter() {
        // Created once and cached. It keeps the list reference given to the constructor, so each
        // run filters the caller's list as it stands at that moment.
        if (mContactListFilter == null) {
            mContactListFilter = new ContactListFilter(this, contactList);
        }
        return mContactListFilter;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public Object getItem(int position){
        return filteredList.get(position);
    }

    private static class ContactListFilter extends Filter {

        private final ContactsRecyclerAdapter adapter;

        private final List<GetDriverListResponse> originalList;

        /**
         * Reused across runs as the buffer that performFiltering clears and fills.
         */
        private final List<GetDriverListResponse> filteredList;



        public ContactListFilter(ContactsRecyclerAdapter adapter, List<GetDriverListResponse> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = originalList;
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // An empty constraint restores every contact. A null constraint throws, since length()
            // is called on it.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {

                // Matching is a case-insensitive prefix test on trimmed text. Typing " Ab" gives
                // "ab", which keeps "Abc" and " abd" but drops "Cab".
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final GetDriverListResponse user : originalList) {

                    if (user.getName().toLowerCase().trim().startsWith(filterPattern.trim())) {
                        filteredList.add(user);
                    }
                }
            }

            // A copy is published, so the next run clearing filteredList on this worker thread
            // cannot change the list publishResults is still to copy on the UI thread.
            results.values = new ArrayList<>(filteredList);
            results.count = filteredList.size();
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Clearing and refilling in place keeps the adapter's
            // filteredList the same object the outer class holds.
            adapter.filteredList.clear();
            adapter.filteredList.addAll((ArrayList<GetDriverListResponse>) results.values);
            adapter.notifyDataSetChanged();
        }



    }
}
