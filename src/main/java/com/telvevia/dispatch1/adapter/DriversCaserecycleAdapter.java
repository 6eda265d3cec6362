/*
 * Shows one row per Cases entry, with the driver name and that entry's case count. Tapping a row
 * opens a CasesFragment for that driver one navigation level deeper. The list is used by
 * reference, and a tap does nothing when no FragmentNavigation was supplied.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.fragments.CasesFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Cases;

import java.util.ArrayList;

public class DriversCaserecycleAdapter extends RecyclerView.Adapter<DriversCaserecycleAdapter.ViewHolderItem> {
    private ArrayList<Cases> mDriverCasesList;
    private Context mContext;
    private final LayoutInflater mLayoutInflator;
    FragmentNavigation mFragmentNavigation;
    /**
     * Depth of the current screen; taps pass instance + 1 to the next fragment.
     */
    private int instance;

    public DriversCaserecycleAdapter(Context mContext, ArrayList<Cases> mDriverCasesList,
                                     int instance, FragmentNavigation mFragmentNavigation) {
        this.mDriverCasesList = mDriverCasesList;
        this.mContext = mContext;
        this.instance = instance;
        this.mFragmentNavigation = mFragmentNavigation;
        mLayoutInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflator.inflate(R.layout.drivers_case_recycle, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        final Cases cases = mDriverCasesList.get(position);
        holder.mDriverName.setText(cases.getDriver());
        // Concatenating with a string turns the count into text; a bare int handed to setText
        // would be looked up as a string resource id.
        holder.mDriverNo.setText("" + cases.getCaseCount());
        // A fresh Listener on each bind ties the tap to the case a recycled row currently shows.
        holder.itemView.setOnClickListener(new Listener(holder.itemView,cases));
    }
    class Listener implements View.OnClickListener
    {
        View itemView;
        Cases cases;
        public Listener(View itemView, Cases cases) {
            this.itemView = itemView;
            this.cases=cases;

        }

        @Override
        public void onClick(View v) {
            if (mFragmentNavigation != null) {

                // The next fragment receives the driver name, not an id.
                mFragmentNavigation.pushFragment(CasesFragment.newInstance(instance + 1,cases.getDriver()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDriverCasesList.size();
    }

    public class  ViewHolderItem extends RecyclerView.ViewHolder
    {
        View itemView;
        TextView mDriverName;
        TextView mDriverNo;
        /**
         * Looks up the name and count views once per inflated row.
         */
        public ViewHolderItem(View itemView)
        {
            super(itemView);
            this.itemView=itemView;
            mDriverName = itemView.findViewById(R.id.driver_name);
            mDriverNo = itemView.findViewById(R.id.DriverNo);

        }
    }
}
