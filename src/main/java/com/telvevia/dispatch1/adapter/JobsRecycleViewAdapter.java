/*
 * Binds a list of Jobs to RecyclerView rows, each showing a zero-padded job number with the job's
 * name, its address, area and description, a status light, substitution or help labels, and four
 * coloured task buttons. On each bind, onBindViewHolder asks the local SuperVisorDataBase, through
 * checkNewJob, checkJobDeleted and checkCaseButton, which colours the row gets and whether it is
 * enabled. setButtonStatus then picks each button's drawable from the job's flags. checkCaseButton
 * also writes the case priority into the Jobs object, and the bind reads that value right after
 * the call. Tapping a row clears the job's new flag in the database, then pushes an
 * EditJobFragment through the FragmentNavigation given to the constructor, passing on the driver,
 * route, event and instance values held in fields.
 */
package com.telvevia.dispatch1.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.EditJobFragment;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;

import java.util.ArrayList;

/*
 * This is jobs adapter to show the jobs list
 * */
public class JobsRecycleViewAdapter extends RecyclerView.Adapter<JobsRecycleViewAdapter.ViewHolderItems> {
    /**
     * Fetched once in the constructor from the context's layout inflater service and reused for
     * every row.
     */
    private final LayoutInflater mLayoutInflator;
    private Context mContext;
    private FragmentNavigation mFragmentNavigation;
    /**
     * The caller's list is kept by reference, so additions or removals the caller makes show up
     * here only after the caller notifies the adapter.
     */
    private ArrayList<Jobs> mJobList;
    /**
     * Forwarded unchanged to EditJobFragment.newInstance on a row tap, together with driverName
     * and eventId.
     */
    private int driverRouteId;
    private int eventId;
    String driverName;
    /**
     * Passed to EditJobFragment.newInstance as instance + 1 on each tap.
     */
    private int instance;

    /**
     * The context is kept for resources and for opening SuperVisorDataBase in every query helper,
     * so it must stay usable for as long as the adapter binds rows.
     */
    public JobsRecycleViewAdapter(Context context, ArrayList<Jobs> jobItem, int instance, FragmentNavigation fragmentNavigation, String driverName, int driverRoutId, int eventId) {
        this.instance = instance;
        this.mFragmentNavigation = fragmentNavigation;
        this.mContext = context;
        mJobList = jobItem;
        this.driverName = driverName;
        this.eventId  =eventId ;
        this.driverRouteId = driverRoutId;
        this.mLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates R.layout.jobsrecycleadapter with attachToRoot false, because RecyclerView attaches
     * the row itself. The parent is still passed so the row's layout parameters are resolved
     * against the list.
     */
    @Override
    public ViewHolderItems onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = mLayoutInflator.inflate(R.layout.jobsrecycleadapter, viewGroup, false);
        return new ViewHolderItems(view);
    }

    /**
     * Builds the row in a fixed order: the name label, address and area first. Then one of three
     * colour paths, chosen by database lookups. Then the description, the button colours and the
     * click listener. Because holders are reused, every view this method may change has to be set
     * explicitly on each path, or it keeps what an earlier job left.
     */
    @Override
    public void onBindViewHolder(ViewHolderItems holderItems, int position) {
        Jobs job = mJobList.get(position);
        String name = job.getName(); // since name contains job no and names. So we are splitting it
        int jobNo = job.getJobInternalid();
        // Splits on every ']' and uses only the second piece, so the name must contain a ']'
        // followed by text. For example, "[12]Main St" gives ["[12", "Main St"] and jobNamedata[1]
        // is "Main St". A name without such text leaves no element at index 1.
        String jobNamedata[] = name.split("]");

        // Hidden here so that a recycled row shows the bell only when the case path below turns it
        // on again.
        holderItems.caseBell.setVisibility(View.GONE);
        // The number is turned into text, so the null checks below always pass. Examples: 7
        // becomes "0007", 42 becomes "0042", 123 becomes "0123". A number of four or more
        // characters, such as 12345, is shown as is.
        String jobNoAppend = (jobNo + "");
        // pad the job number with leading zeros to four digits
        if (jobNoAppend != null && jobNoAppend.length() == 1) {
            jobNoAppend = "000" + jobNoAppend;
            holderItems.jobName.setText("[" + jobNoAppend + "] " + jobNamedata[1]);
        } else if (jobNoAppend != null && jobNoAppend.length() == 2) {
            jobNoAppend = "00" + jobNoAppend;
            holderItems.jobName.setText("[" + jobNoAppend + "] " + jobNamedata[1]);
        } else if (jobNoAppend != null && jobNoAppend.length() == 3) {
            jobNoAppend = "0" + jobNoAppend;
            holderItems.jobName.setText("[" + jobNoAppend + "] " + jobNamedata[1]);
        } else {
            holderItems.jobName.setText("[" + jobNo + "] " + jobNamedata[1]);
        }
        holderItems.jobAddres.setText(job.getAddress());

        String jobServiceLValue = job.getServiceLevel();
        String jobLocType = job.getLocationType();
        // The area line is hidden only when both values are empty. If either is present, both are
        // joined with ", ", e.g. service level "Gold" and location type "Lot" give "Gold, Lot".
        if (TextUtils.isEmpty(jobServiceLValue) && TextUtils.isEmpty(jobLocType)) {
            holderItems.jobArea.setVisibility(View.GONE);
        } else {
            holderItems.jobArea.setVisibility(View.VISIBLE);
            holderItems.jobArea.setText(jobServiceLValue + ", " + jobLocType);
        }


        // Both labels start hidden on every bind, so only the branches that set a label make it
        // visible.
        holderItems.Substitution.setVisibility(View.GONE);
        holderItems.mHelpDriverTV.setVisibility(View.GONE);
        String helpForDriverName = job.getHelpForDriverName();
        String helpByDriverName = job.getHelpByDriverName();
        // checkNewJob returns false when the jobs table has a row for this id with job_new_added =
        // 1, so this branch handles jobs flagged as new. Such a row starts white and enabled, and
        // its colour may then change by substitution or help.
        if (!checkNewJob(job.getId())) {
            holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
            holderItems.itemView.setEnabled(true);
            // Status light rule used on every path that sets the light: ST_IN_PROGRESS gives
            // yellow, ST_COMPLETE gives green, anything else gives grey. Matching ignores case,
            // and getStatus must not be null.
            if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
            } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                holderItems.statusImage.setImageResource(R.mipmap.green_light);
            } else {
                holderItems.statusImage.setImageResource(R.mipmap.grey_light);
            }

            // Only the first match among substituted-by, substitution-for, help-for and helped-by
            // is applied, so a job with both a substitute and a helper shows only the substitution
            // label and colour.
            if (job.getSubstitutedByDriverName() != null) {
                holderItems.Substitution.setVisibility(View.VISIBLE);
                holderItems.Substitution.setText("Substituted By " + job.getSubstitutedByDriverName());
                holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }
            } else if (job.getSubstitutionForDriverName() != null) {
                holderItems.Substitution.setVisibility(View.VISIBLE);
                holderItems.Substitution.setText("Substitution For " + job.getSubstitutionForDriverName());
                holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }
            } else if (!TextUtils.isEmpty(helpForDriverName)) {
                holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                holderItems.mHelpDriverTV.setText("Help For: " + helpForDriverName);
                holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_green));
                holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.helpdriver));
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }
            } else if (!TextUtils.isEmpty(helpByDriverName)) {
                holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                holderItems.mHelpDriverTV.setText("Helped By: " + helpByDriverName);
                holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_note));
                holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.helpedBy));
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }
            }

        } else if (!checkJobDeleted(job.getId())) {
            holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.jobDeleted));
            holderItems.itemView.setEnabled(false);

        } else {
            holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
            holderItems.itemView.setEnabled(true);
            // Passes the job itself so that checkCaseButton can store the case priority in it. The
            // getPriority call just below depends on that call having run first.
            if (checkCaseButton(job.getDriverName(), job.getJobInternalid(), job)) {
                holderItems.caseBell.setVisibility(View.VISIBLE);
                // A case whose priority is CA_SE_EMERGENCY (case ignored) reuses the jobDeleted
                // colour for the background, and any other case priority gives Yellow.
                if (job.getPriority().equalsIgnoreCase("CA_SE_EMERGENCY")) {
                    holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.jobDeleted));
                } else {
                    holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Yellow));
                }
                holderItems.caseBell.setImageResource(R.mipmap.case_bell1);
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }
                // On the case path the help and substitution labels are set on their own, so both
                // can appear together. Neither changes the background chosen from the case
                // priority.
                if (!TextUtils.isEmpty(helpForDriverName)) {
                    holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                    holderItems.mHelpDriverTV.setText("Help For: " + helpForDriverName);
                    holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_green));
                } else if (!TextUtils.isEmpty(helpByDriverName)) {
                    holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                    holderItems.mHelpDriverTV.setText("Helped By: " + helpByDriverName);
                    holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_note));
                }
                if (job.getSubstitutedByDriverName() != null) {
                    holderItems.Substitution.setVisibility(View.VISIBLE);
                    holderItems.Substitution.setText("Substituted By " + job.getSubstitutedByDriverName());
                } else if (job.getSubstitutionForDriverName() != null) {
                    holderItems.Substitution.setVisibility(View.VISIBLE);
                    holderItems.Substitution.setText("Substitution For " + job.getSubstitutionForDriverName());
                }
            } else {
                if (job.getStatus().equalsIgnoreCase("ST_IN_PROGRESS")) {
                    holderItems.statusImage.setImageResource(R.mipmap.yellow_light);
                } else if (job.getStatus().equalsIgnoreCase("ST_COMPLETE")) {
                    holderItems.statusImage.setImageResource(R.mipmap.green_light);
                } else {
                    holderItems.statusImage.setImageResource(R.mipmap.grey_light);
                }

                if (job.getSubstitutedByDriverName() != null) {
                    holderItems.Substitution.setVisibility(View.VISIBLE);
                    holderItems.Substitution.setText("Substituted By " + job.getSubstitutedByDriverName());
                    holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));
                } else if (job.getSubstitutionForDriverName() != null) {
                    holderItems.Substitution.setVisibility(View.VISIBLE);
                    holderItems.Substitution.setText("Substitution For " + job.getSubstitutionForDriverName());
                    holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.subtitu));
                } else {
                    // Reached only when neither substitution field is set. If neither help name is
                    // set either, the row falls back to white with the help label hidden.
                    if (!TextUtils.isEmpty(helpForDriverName)) {
                        holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                        holderItems.mHelpDriverTV.setText("Help For: " + helpForDriverName);
                        holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_green));
                        holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.helpdriver));
                    } else if (!TextUtils.isEmpty(helpByDriverName)) {
                        holderItems.mHelpDriverTV.setVisibility(View.VISIBLE);
                        holderItems.mHelpDriverTV.setText("Helped By: " + helpByDriverName);
                        holderItems.mHelpDriverTV.setTextColor(mContext.getResources().getColor(R.color.button_note));
                        holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.helpedBy));
                    } else {
                        holderItems.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.Text_White));
                        holderItems.mHelpDriverTV.setVisibility(View.GONE);
                    }
                    // Set again here even though it was hidden at the top of the method, so this
                    // path never shows a substitution label.
                    holderItems.Substitution.setVisibility(View.GONE);
                }
            }
        }

        String jobdescription = job.getJobDescription();
        // An empty or null description hides the line rather than leaving an empty row of text.
        if (!TextUtils.isEmpty(jobdescription)) {
            holderItems.jobWork.setText(job.getJobDescription());
            holderItems.jobWork.setVisibility(View.VISIBLE);
        } else {
            holderItems.jobWork.setVisibility(View.GONE);
        }
        // Button colours are set on every path, including the disabled one, and a new listener
        // replaces any listener left on the reused row.
        setButtonStatus(holderItems, job);
        holderItems.itemView.setOnClickListener( new Listener(holderItems.itemView,job));
    }
    /**
     * Click handler bound to one job. Each bind creates a new instance, so a recycled row always
     * opens the job it is currently showing.
     */
    class Listener implements View.OnClickListener{
        View itemView;
        Jobs  jobs;

        public Listener(View itemView, Jobs jobs) {
            this.itemView = itemView;
            this.jobs = jobs;
        }

        @Override
        public void onClick(View v) {
            // The new flag is cleared before navigation, so the next bind of this job skips the
            // new-job branch. Nothing here rebinds the row, so its look stays the same until it is
            // bound again.
            updateNewLYJobs(jobs.getId());
            // With no navigation object the tap still clears the new flag but opens nothing.
            if (mFragmentNavigation != null) {
                mFragmentNavigation.pushFragment(EditJobFragment.newInstance(((instance + 1)), jobs, "jobs", driverRouteId, driverName,eventId));
            }
        }
    }

    /**
     * @param holderItems
     * @param job         Here we are defining color for each job's buttons according to event type
     */
    private void setButtonStatus(ViewHolderItems holderItems, Jobs job) {

        // Each button follows the same table. If the show flag is set, the image_ drawables are
        // used: green when timeOut is set and the job flag is true, orange when timeOut is null
        // and the flag is true, and grey whenever the flag is false. If the show flag is not set,
        // the same choice uses buttons, button_orange and button_ice. For example, isShowPlow
        // true, timeOut null and isPlow true give image_orange_button. Text is white in every
        // case.
        if (job.isShowPlow()) {
            if (job.getTimeOut() != null) {
                if (job.isPlow()) {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else {
                if (job.isPlow()) {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            }
        } else {
            if (job.getTimeOut() != null) {
                if (job.isPlow()) {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else {
                if (job.isPlow()) {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.plowingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holderItems.plowingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            }
        }

        // Shovel button, decided by isShowShovel, getTimeOut and isShovel with the same table as
        // the plow button.
        if (job.isShowShovel()) {
            if (job.getTimeOut() != null) {
                if (job.isShovel()) {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else {
                if (job.isShovel()) {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            }
        } else {
            if (job.getTimeOut() != null) {
                if (job.isShovel()) {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            } else {
                if (job.isShovel()) {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                } else {
                    holderItems.shovelingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                    holderItems.shovelingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                }
            }

        }
        // For a Liquid event (case ignored) the salting and sidewalk buttons read the liquid
        // flags. Plow and shovel ignore the event type. A null or empty event type takes the else
        // branch.
        String eventType = job.getEventType();
        if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
            if (job.isShowLqdSalt()) {
                if (job.getTimeOut() != null) {
                    if (job.isLqdSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isLqdSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            } else {
                if (job.getTimeOut() != null) {
                    if (job.isLqdSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isLqdSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            }

            // Sidewalk button on a Liquid event, driven by isShowLqdSwSalt and isLqdSwSalt.
            if (job.isShowLqdSwSalt()) {
                if (job.getTimeOut() != null) {
                    if (job.isLqdSwSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isLqdSwSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            } else {
                if (job.getTimeOut() != null) {
                    if (job.isLqdSwSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isLqdSwSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            }
        } else {
            // Any event type other than Liquid, including none, colours the salting and sidewalk
            // buttons from isShowSalt/isSalt and isShowSideWalkSalt/isSideWalkSalt.
            if (job.isShowSalt()) {
                if (job.getTimeOut() != null) {
                    if (job.isSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            } else {
                if (job.getTimeOut() != null) {
                    if (job.isSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isSalt()) {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.saltingBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.saltingBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            }

            // Sidewalk button for a non-Liquid event. It uses the same timeOut and flag table as
            // every other button.
            if (job.isShowSideWalkSalt()) {
                if (job.getTimeOut() != null) {
                    if (job.isSideWalkSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_green_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isSideWalkSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_orange_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_grey_button));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            } else {
                if (job.getTimeOut() != null) {
                    if (job.isSideWalkSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttons));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                } else {
                    if (job.isSideWalkSalt()) {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_orange));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    } else {
                        holderItems.swSaltBT.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_ice));
                        holderItems.swSaltBT.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    }
                }
            }
        }
    }

    /**
     * The row count is the current size of the caller's list, read on each call.
     */
    @Override
    public int getItemCount() {

        return mJobList.size();
    }

    /**
     * Holds the row's child views, found once when the holder is created, so later binds can set
     * them without searching the layout again.
     */
    class ViewHolderItems extends RecyclerView.ViewHolder {
        View itemView;
        ImageView statusImage, caseBell;
        Button plowingBT;
        Button saltingBT;
        Button swSaltBT;
        Button shovelingBT;
        TextView jobName;
        TextView jobAddres;
        TextView jobArea;
        TextView jobWork;
        TextView Substitution;
        LinearLayout mJobsLinear;
        private final TextView mHelpDriverTV;

        /**
         * Every id must exist in R.layout.jobsrecycleadapter. A lookup that finds nothing leaves
         * its field null, and binding would then fail on first use.
         */
        public ViewHolderItems(View itemView) {
            super(itemView);
            this.itemView = itemView;

            statusImage = itemView.findViewById(R.id.image_Status);
            caseBell = itemView.findViewById(R.id.bell);
            jobName = itemView.findViewById(R.id.Job_Name);
            jobAddres = itemView.findViewById(R.id.Job_address);
            jobArea = itemView.findViewById(R.id.Job_Area);
            jobWork = itemView.findViewById(R.id.Job_Work);
            Substitution = itemView.findViewById(R.id.Substitution);
            plowingBT = itemView.findViewById(R.id.plowing_BT);
            saltingBT = itemView.findViewById(R.id.salt_BT);
            shovelingBT = itemView.findViewById(R.id.shoveling_BT);
            swSaltBT = itemView.findViewById(R.id.sw_salt_BT);
            mJobsLinear = itemView.findViewById(R.id.linearJob);
            mHelpDriverTV = itemView.findViewById(R.id.helpDriver);
        }
    }

    /**
     * Returns true when the cases table has a row for this driver name and job number. It also
     * copies that row's cases_Priority into job through setPriority, so the call changes the Jobs
     * object as well as answering the question. It opens and closes its own database connection on
     * each call.
     */
    protected boolean checkCaseButton(String drivername, int caseJobNo, Jobs job) {
        boolean isCaseThere = false;
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        // escape single quotes so the driver name stays a string literal
        String query = "Select * from  cases  where case_driver_name = '"
                + String.valueOf(drivername).replace("'", "''")
                + "' and case_job_number = " + caseJobNo;

        // The query built above doubles any apostrophe, so a driver name like O'Neil is sent as
        // 'O''Neil'. A null name becomes the text null through String.valueOf. The job number is
        // appended as a plain integer.
        Cursor cursor = dataBase.getData(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read. If several cases match, their later
                // priorities are ignored.
                String priority = cursor.getString(cursor.getColumnIndex("cases_Priority"));
                job.setPriority(priority);
                isCaseThere = true;
            }
        }
        // The cursor is closed before the database, and closing runs whether or not a row was
        // found.
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return isCaseThere;
    }

    /**
     * Returns false only when a row with this job_id has job_new_added = 1. An id missing from the
     * jobs table returns true, just like a job whose flag is 0.
     */
    protected boolean checkNewJob(int jobId) {
        boolean notNew = true;
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        String query = "Select * from  jobs  where job_new_added = 1 and job_id = " + jobId;
        Cursor cursor = dataBase.getData(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                notNew = false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return notNew;
    }

    /**
     * Starts at true and returns false only when a row with this job_id has job_deleted = 0. A
     * missing id, or any other job_deleted value, returns true. Together with checkNewJob and
     * checkCaseButton, a single bind can run up to three of these queries.
     */
    protected boolean checkJobDeleted(int jobId) {
        boolean isDeleted = true;
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        String query = "Select * from  jobs  where job_deleted = 0 and job_id = " + jobId;
        Cursor cursor = dataBase.getData(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                isDeleted = false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dataBase.closeDatabase();
        return isDeleted;
    }

    // Clears the new-job flag of the job
    private void updateNewLYJobs(int jobId) {
        // The job id is passed as a selection argument rather than written into the SQL text.
        // After this update, checkNewJob returns true for the id, which moves the job out of the
        // new-job branch of onBindViewHolder.
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("job_new_added", 0);
        String[] selectionArgs = {String.valueOf(jobId)};
        dataBase.updateData(contentValues, " jobs ", "job_id =?", selectionArgs);
        dataBase.closeDatabase();
    }
}
