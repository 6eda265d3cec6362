/*
 * Lists salt items, each row toggling between an inactive layout and a selected layout that has
 * plus and minus quantity buttons. Each click changes the bound SaltlistPojo directly and reports
 * the change through the UpdateSaltQuantity callback passed in by the owner. Selecting or
 * deselecting calls changeState, and each quantity step calls addQuantity or reduceQuantity with
 * the row's bind-time position. Both quantity text views in a row are rewritten on each step so
 * they stay equal.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.interfaces.UpdateSaltQuantity;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;

import java.util.ArrayList;

public class TimeOutRecycleAdapter extends RecyclerView.Adapter<TimeOutRecycleAdapter.ViewHolderItem> {

    private Context context;
    private ArrayList<SaltlistPojo> saltlistPojoArrayList;
    private final LayoutInflater mLayoutInflator;
    /**
     * Receives every state and quantity change, so the owner can work out totals without rereading
     * the list.
     */
    private UpdateSaltQuantity updateSaltQuantity;

    public TimeOutRecycleAdapter(Context context, ArrayList<SaltlistPojo> saltlistPojoArrayList, UpdateSaltQuantity updateSaltQuantity) {
        this.context = context;
        this.saltlistPojoArrayList = saltlistPojoArrayList;
        this.updateSaltQuantity = updateSaltQuantity;
        mLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflator.inflate(R.layout.time_out_view, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        SaltlistPojo saltlistPojo = saltlistPojoArrayList.get(position);
        holder.useSaltActive.setText(saltlistPojo.getName());
        holder.useSaltInActivity.setText(saltlistPojo.getName());
        // The quantity is a double, so the text shows the decimal form; for example 2 displays as
        // "2.0".
        holder.quantity.setText(saltlistPojo.getQuantity() + "");
        holder.quantitySelected.setText(saltlistPojo.getQuantity() + "");

        // The inactive layout's listener gets the quantity view while the selected layout's
        // listener gets null, and onClick uses that null check to decide whether a deselect resets
        // the quantity.
        holder.rockBagInActive.setOnClickListener(new Listener(saltlistPojo, holder.rockBagActive, holder.rockBagInActive, holder.quantity));

        holder.rockBagActive.setOnClickListener(new Listener(saltlistPojo, holder.rockBagActive, holder.rockBagInActive, null));
        holder.mPlus.setOnClickListener(new PlusListener(saltlistPojo, holder.quantitySelected, holder.quantity, holder.mPlus, position));
        holder.mMins.setOnClickListener(new MinsListener(saltlistPojo, holder.quantitySelected, holder.quantity, holder.mMins, position));
    }

    @Override
    public int getItemCount() {
        return saltlistPojoArrayList.size();
    }


    public class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView useSaltActive, useSaltInActivity, quantity, quantitySelected;
        RelativeLayout rockBagActive, rockBagInActive;
        ImageView mPlus, mMins;

        public ViewHolderItem(View itemView) {
            super(itemView);
            useSaltActive = itemView.findViewById(R.id.useSaltActivity);
            useSaltInActivity = itemView.findViewById(R.id.useSaltInActivity);
            quantity = itemView.findViewById(R.id.quantity);
            quantitySelected = itemView.findViewById(R.id.quantity_selected);
            rockBagActive = itemView.findViewById(R.id.rock_bag_selected);
            rockBagInActive = itemView.findViewById(R.id.rock_bag_inactive);
            mPlus = itemView.findViewById(R.id.plus_selected);
            mMins = itemView.findViewById(R.id.mins_selected);
        }
    }


    class Listener implements android.view.View.OnClickListener {

        SaltlistPojo saltlistPojo;
        RelativeLayout relativeLayoutActive, layoutInActive;
        TextView quantity;

        public Listener(SaltlistPojo saltlistPojo, RelativeLayout relativeLayoutActive, RelativeLayout layoutInActive, TextView quantity) {
            this.saltlistPojo = saltlistPojo;
            this.relativeLayoutActive = relativeLayoutActive;
            this.layoutInActive = layoutInActive;
            this.quantity = quantity;
        }

        @Override
        public void onClick(View v) {


            // One Listener class serves both layouts, so the clicked view's id picks the branch.
            switch (v.getId()) {
                // Selecting hides the inactive layout, shows the selected one and marks the item
                // before the owner is told.
                case R.id.rock_bag_inactive:
                    layoutInActive.setVisibility(View.GONE);
                    relativeLayoutActive.setVisibility(View.VISIBLE);
                    saltlistPojo.setSelected(true);
                    updateSaltQuantity.changeState(true);
                    break;

                // Deselect branch: the quantity is reset to 0 in both the view and the item only
                // when a quantity view was supplied.
                case R.id.rock_bag_selected:
                    layoutInActive.setVisibility(View.VISIBLE);
                    if (quantity != null) {
                        quantity.setText("0");
                        saltlistPojo.setQuantity(0.0);
                    }

                    relativeLayoutActive.setVisibility(View.GONE);
                    saltlistPojo.setSelected(false);
                    updateSaltQuantity.changeState(false);
                    break;
            }
        }
    }

    class PlusListener implements android.view.View.OnClickListener {

        SaltlistPojo saltlistPojo;
        ImageView plus;
        TextView unSelected, selected;
        int position;

        /**
         * Callers pass quantitySelected as selected and quantity as unSelected; both are rewritten
         * on each click.
         */
        public PlusListener(SaltlistPojo saltlistPojo, TextView selected, TextView unSelected, ImageView plus, int position) {
            this.plus = plus;
            this.saltlistPojo = saltlistPojo;
            this.selected = selected;
            this.unSelected = unSelected;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // There is no upper bound. For example, 2.0 becomes 3.0 in both text views, and then
            // addQuantity receives the bind-time position.
            double total = saltlistPojo.getQuantity();
            total = total + 1;
            saltlistPojo.setQuantity(total);
            selected.setText(saltlistPojo.getQuantity() + "");
            unSelected.setText(saltlistPojo.getQuantity() + "");
            updateSaltQuantity.addQuantity(position);

        }
    }


    class MinsListener implements android.view.View.OnClickListener {

        SaltlistPojo saltlistPojo;
        ImageView mins;
        TextView unSelected, selected;
        int position;

        public MinsListener(SaltlistPojo saltlistPojo, TextView selected, TextView unSelected, ImageView mins, int position) {
            this.mins = mins;
            this.saltlistPojo = saltlistPojo;
            this.selected = selected;
            this.unSelected = unSelected;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            double total = saltlistPojo.getQuantity();
            // At a quantity of 0 nothing changes and reduceQuantity is not called. For example,
            // 1.0 steps down to 0.0 and the owner is notified.
            if (total > 0) {
                total = total - 1;
                saltlistPojo.setQuantity(total);
                selected.setText(saltlistPojo.getQuantity() + "");
                unSelected.setText(saltlistPojo.getQuantity() + "");
                updateSaltQuantity.reduceQuantity(position);
            }

        }
    }
}
