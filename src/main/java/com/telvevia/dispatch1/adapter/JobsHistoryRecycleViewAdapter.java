/*
 * Fills a RecyclerView with one row per Jobs item. Each bind formats the job name, sets the
 * address, service level and location type, shows a description only when it has non-blank text,
 * picks a status light, labels substitution or help-driver jobs with their own background, and
 * styles four service buttons for plowing, salting, shoveling and sidewalk salting. Each view a
 * bind touches is set in every branch, so a recycled row keeps nothing from its previous job. A
 * row click pushes an edit fragment for that job at depth instance + 1 when a FragmentNavigation
 * was supplied.
 */
package com.telvevia.dispatch1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.fragments.EditJobHistoryFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;

import java.util.ArrayList;

public class JobsHistoryRecycleViewAdapter extends RecyclerView.Adapter<JobsHistoryRecycleViewAdapter.ViewHolderItems> {

    private final LayoutInflater mLayoutInflator;
    /**
     * Kept as passed in and read directly by getItemCount and onBindViewHolder.
     */
    private ArrayList<Jobs> mJobList;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Depth of the screen using this adapter; clicks pass instance + 1 to the edit fragment.
     */
    private int instance;
    private Context mContext;


    /**
     * fragmentNavigation may be null, in which case row clicks do nothing.
     */
    public JobsHistoryRecycleViewAdapter(Context context,ArrayList<Jobs> objects, int instance,
                                         FragmentNavigation fragmentNavigation){
        this.instance = instance;
        mFragmentNavigation = fragmentNavigation;
        mContext = context;
        mJobList = objects;
        mLayoutInflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mLayoutInflator.inflate(R.layout.jobsrecycleadapter, parent, false);
        return new ViewHolderItems(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItems holder, int position) {
        Jobs job = mJobList.get(position);
        String name=job.getName();
        // getName must contain ']' with at least five characters before it, or the substring or
        // jName[1] throws. The text from index 5 up to the first ']' goes in brackets, then the
        // part after it up to any second ']'. Example: for 'ABCD 4in] Front lot' the ']' is at 8,
        // indices 5 to 7 give '4in', and jName[1] is ' Front lot', so the row reads '[4in]  Front
        // lot' with its leading space kept.
        String jName[]=name.split("]");

        String plowDepth=name.substring(5,name.indexOf("]"));

        holder.jobName.setText("["+plowDepth+"] "+jName[1]);
        holder.jobAddres.setText(job.getAddress());
        // Service level and location type are joined by a comma; a null part prints as the word
        // null.
        holder.jobArea.setText(job.getServiceLevel()+", "+job.getLocationType());

        // Order matters here. Substituted-by wins over substitution-for, and help-driver styling
        // applies only when neither is set. Only null, not an empty string, means no substitution.
        // The help label is hidden first, so a recycled row does not keep the previous job's.
        holder.mHelpDriverTV.setVisibility(View.GONE);
        if (job.getSubstitutedByDriverName() != null) {
            holder.Substitution.setVisibility(View.VISIBLE);
            // This label carries no driver name, unlike the substitution-for label; both share the
            // subtitu background.
            holder.Substitution.setText("Substituted By");
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));
        } else if (job.getSubstitutionForDriverName() != null) {
            holder.Substitution.setVisibility(View.VISIBLE);
            holder.Substitution.setText("Substitution For "+job.getSubstitutionForDriverName());
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));

        } else {
            String helpDriverName = job.getHelpForDriverName();

            // Unlike the substitution checks, both null and empty count as no help driver here,
            // giving the white background.
            if (!TextUtils.isEmpty(helpDriverName)) {
                holder.mHelpDriverTV.setVisibility(View.VISIBLE);

                holder.mHelpDriverTV.setText("Help Driver " + helpDriverName);
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.helpdriver));
            }else {
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
                holder.mHelpDriverTV.setVisibility(View.GONE);
                }

            // Reached only when neither substitution name is set, so the label a recycled row may
            // still show is hidden.
            holder.Substitution.setVisibility(View.GONE);
        }

        // Matched ignoring case: in progress is yellow, complete green, anything else grey; a null
        // status throws here.
        if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
            holder.statusImage.setImageResource(R.mipmap.yellow_light);
        } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
            holder.statusImage.setImageResource(R.mipmap.green_light);
        } else {
            holder.statusImage.setImageResource(R.mipmap.grey_light);
        }

        String jobDescription = job.getJobDescription();

        // The trimmed value only decides visibility; the label itself shows the untrimmed
        // description. A description of only spaces trims to empty and hides the label.
        if (jobDescription!=null)
         jobDescription = job.getJobDescription().trim();

        if (!TextUtils.isEmpty(jobDescription)) {
            holder.jobWork.setText(job.getJobDescription());
            holder.jobWork.setVisibility(View.VISIBLE);
        } else {
            holder.jobWork.setVisibility(View.GONE);
        }

        // Each service button follows the same table. Not shown: imagebutton background with
        // colorSalt text. Shown with a non-null getTimeOut: buttons if the service flag is set,
        // else button_ice. Shown with a null getTimeOut: button_orange if the flag is set, else
        // button_ice. All shown cases use white text. Example: isShowPlow true, getTimeOut null,
        // isPlow true gives button_orange.
        if (!job.isShowPlow()) {

            holder.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imagebutton));
            holder.plowingBT.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else {
              if (job.getTimeOut() != null) {

                if (job.isPlow()) {
                    holder.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holder.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holder.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holder.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else if (job.isPlow()) {
                holder.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            } else {
                holder.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                holder.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            }
        }

        // Same table as the plow button, using isShowSalt, getTimeOut and isSalt.
        if (!job.isShowSalt()) {

            holder.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imagebutton));
            holder.saltingBT.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else {
            if (job.getTimeOut() != null) {

                if (job.isSalt()) {
                    holder.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holder.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holder.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holder.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else if (job.isSalt()) {
                holder.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            } else {
                holder.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                holder.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            }
        }

        // Same table, using isShowShovel, getTimeOut and isShovel.
        if (!job.isShowShovel()) {
            holder.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imagebutton));
            holder.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else {
            if (job.getTimeOut() != null) {

                if (job.isShovel()) {
                    holder.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holder.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holder.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holder.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else if (job.isShovel()) {
                holder.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            } else {
                holder.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                holder.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            }
        }

        // Same table, using isShowSideWalkSalt, getTimeOut and isSideWalkSalt.
        if (!job.isShowSideWalkSalt()) {
            holder.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.imagebutton));
            holder.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else {
             if (job.getTimeOut() != null) {

                if (job.isSideWalkSalt()) {
                    holder.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holder.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holder.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holder.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else if (job.isSideWalkSalt()) {
                holder.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                holder.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            } else {
                holder.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                holder.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
            }
        }

        // A fresh listener per bind ties the click to the job this row currently shows.
        holder.itemView.setOnClickListener(new Listener(holder.itemView,job));
    }

    @Override
    public int getItemCount() {
        return mJobList.size();
    }

    /**
     * Finds all row views once when the holder is created, so each bind reuses them.
     */
    class ViewHolderItems extends  RecyclerView.ViewHolder {

        ImageView statusImage;
        TextView jobName, jobAddres, jobArea, jobWork, Substitution;
        private final TextView mHelpDriverTV;
        Button plowingBT, saltingBT, shovelingBT, swSaltBT;
        LinearLayout mJobsLinear;
        View itemView;
        public ViewHolderItems(View itemView) {
            super(itemView);

            this.itemView=itemView;

            statusImage =itemView.findViewById(R.id.image_Status);
            jobName=itemView.findViewById(R.id.Job_Name);
            jobAddres=itemView.findViewById(R.id.Job_address);
            jobArea=itemView.findViewById(R.id.Job_Area);
            jobWork=itemView.findViewById(R.id.Job_Work);
            Substitution=itemView.findViewById(R.id.Substitution);
            plowingBT=itemView.findViewById(R.id.plowing_BT);
            saltingBT=itemView.findViewById(R.id.salt_BT);
            shovelingBT=itemView.findViewById(R.id.shoveling_BT);
            swSaltBT=itemView.findViewById(R.id.sw_salt_BT);
            mJobsLinear=itemView.findViewById(R.id.linearJob);
            mHelpDriverTV = itemView.findViewById(R.id.helpDriver);

        }

    }

    class Listener implements View.OnClickListener {

        View itemView;
        Jobs jobs;
        public Listener(View itemView, Jobs jobs) {
            this.itemView = itemView;
            this.jobs=jobs;
        }

        @Override
        public void onClick(View v) {
            // The whole Jobs object goes to the edit fragment, not just an id; with no navigation
            // callback the click is ignored.
            if (mFragmentNavigation!=null){
                mFragmentNavigation.pushFragment(EditJobHistoryFragment.newInstance(instance+1,jobs));

            }

        }
    }
}
