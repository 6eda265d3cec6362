/*
 * Shows a finished or in-progress job from history as a read-only form. The job object and an
 * instance number come in through the argument bundle, and onCreateView binds the views, sets both
 * inch wheels to the stored amounts and fills in the location and driver. It then turns off the
 * editing controls. onResume repaints the status light, the time-in and time-out buttons and the
 * service buttons from the same job each time the screen is shown. The only action left is the
 * note button, which pushes a NoteFragment built from values gathered in onResume. onAttach must
 * supply the context before onCreateView casts it, and onCreateView must run before onResume
 * touches the views.
 */
package com.telvevia.dispatch1.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.WheelView;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.pojomodels.Jobs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener, but only the note button is registered with it.
 */
public class EditJobHistoryFragment extends BaseFragment implements View.OnClickListener {

    private TextView mEditTextTV;
    WheelView mParkingInchesWheel;
    /**
     * Read from the arguments in onCreateView; every later method reads it, so none of them may
     * run before onCreateView.
     */
    Jobs jobsData;
    private int routeId;
    private int jobId;

    private TextView mHelpTV;

    private Resources resource;
    private TextView mLocationTV;
    private TextView mDriveNameTV;
    private ImageView statusImage;
    private Button mPlowing, mEndJobBT, mStartJobBT;
    private Button mShoveling;
    private Button mParkingSalting;
    private Button mSidewalkSalting;
    private Button mNoteBT;
    private Button checkForIceBT;
    private Button mCaseButton;
    private Button mSuperVisorVisit;

    private TextView mSaveData;

    private LinearLayout mMainLayoutEdit;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView casts it to AppCompatActivity, and the
     * toolbar handler casts it to HomeActivity, so the host must be both.
     */
    private Context mContext;
    /**
     * Taken from the ARGS_INSTANCE argument and passed on unchanged to NoteFragment.
     */
    private int instance;
    //inch work
    final String[] mInches = getInches();
    /**
     * Starts as the job's stored value and is replaced by the parsed label whenever the parking
     * wheel reports a selection.
     */
    private double parkingInches;
    private double sidewalkInches;

    WheelView mSidewalkInchesWheel;
    /**
     * Becomes true in onResume when the job has a time in.
     */
    private boolean isJobStart = false;
    /**
     * Both this and mServiceLocation are filled in onResume and handed to NoteFragment when the
     * note button is pressed.
     */
    private String mNote;
    private String mServiceLocation;

    /**
     * A date-time string with a 'T' between date and time. When it is non-null, buttonStatus picks
     * the completed button styles.
     */
    private String mTimeOut;

    private String mTimeIn;
    private String currentTime;
    /**
     * Each is set to 1 or 0 only in buttonStatus, mirroring the job's flag for that service.
     */
    private int shovelingCheck, plowCheck, swCheck, iceCheck, saltCheck;
    private String salting, shoveling, plowing, swSalt;

    private String mCheckFragment;

    private String mFinalDateTimeOut;
    private String mFinalDateTimeIn;


    /**
     * Android recreates fragments through a public no-argument constructor, so the state has to
     * travel in the argument bundle set by newInstance.
     */
    public EditJobHistoryFragment() {

    }

    /**
     * The bundle keys must match the ones onCreateView reads. putSerializable means the Jobs
     * object is stored as a Serializable and survives fragment recreation.
     */
    public static EditJobHistoryFragment newInstance(int instance, Jobs jobs) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putSerializable("JOB_DATA", jobs);
        EditJobHistoryFragment frag = new EditJobHistoryFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Builds the 61 wheel labels shared by both wheels: 0.00 to 2.00 in quarter steps (9), 2.50 to
     * 5.50 in half steps (7), then 6.00 to 50.00 in whole steps (45). The array size must change
     * if any range or step changes. Each label has two decimals and a '.' in every locale, so that
     * a stored value formatted the same way can be matched against it and parsed back.
     */
    private String[] getInches() {
        String list[] = new String[61];
        int j = 0;

        // A step of 0.25 is exact in binary, so the sums hit 2.00 exactly and the loop writes 9
        // labels, leaving j at 9.
        for (double i = 0; i <= 2.00; ) {
            list[j] = String.format(Locale.US, "%.2f", i);
            i = i + 0.25;
            j++;
        }
        // A step of 0.50 is also exact: 2.50, 3.00 … 5.50 adds 7 labels, so j ends at 16.
        for (double k = 2.50; k <= 5.5; ) {
            list[j] = String.format(Locale.US, "%.2f", k);
            k = k + 0.50;
            j++;
        }
        int l;
        // l runs from 6 to 50, which is 45 labels, so j ends at 61, exactly the array length.
        for (l = 6; l <= 50; l++) {
            // Appending ".00" gives the same form as the formatted labels, for example "6.00".
            list[j] = Integer.toString(l) + ".00";
            j++;
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.editjobfragment, container, false);
        mMainLayoutEdit = view.findViewById(R.id.mainLayoutEdit);
        resource = getResources();
        // The bundle is read without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        instance = bundle.getInt("ARGS_INSTANCE");
        jobsData = (Jobs) bundle.getSerializable("JOB_DATA");
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow hands back navigation to the host's checkBackStack instead of popping
        // anything here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });
        mSuperVisorVisit = view.findViewById(R.id.supervisorVisit);
        statusImage = view.findViewById(R.id.status);
        mCaseButton = view.findViewById(R.id.caseButton);
        mEditTextTV = view.findViewById(R.id.editJob);
        mPlowing = view.findViewById(R.id.Plowing);
        mSaveData = view.findViewById(R.id.SaveData);
        mShoveling = view.findViewById(R.id.Shoveling);
        mParkingSalting = view.findViewById(R.id.parking_salt);
        mSidewalkSalting = view.findViewById(R.id.sidewalk_salting);
        mParkingInchesWheel = view.findViewById(R.id.parking_inches);
        mSidewalkInchesWheel = view.findViewById(R.id.sidewalk_inches);
        mNoteBT = view.findViewById(R.id.note_BT);
        checkForIceBT = view.findViewById(R.id.check_for_iceBT);
        mEndJobBT = view.findViewById(R.id.end_Job);
        mStartJobBT = view.findViewById(R.id.start_job);
        mLocationTV = view.findViewById(R.id.job_location_TV);
        mDriveNameTV = view.findViewById(R.id.job_driver_name_TV);
        mHelpTV = view.findViewById(R.id.job_help_TV);
        mParkingInchesWheel.getParent().requestDisallowInterceptTouchEvent(true);
        mSidewalkInchesWheel.getParent().requestDisallowInterceptTouchEvent(true);
        // Both wheels get the same label list, so an index means the same amount on either wheel.
        mParkingInchesWheel.setItems(Arrays.asList(mInches));
        mSidewalkInchesWheel.setItems(Arrays.asList(mInches));
        mNoteBT.setOnClickListener(this);
        // The wheels are positioned and the text is filled before DisableButtons, so the controls
        // show the stored job even though they can no longer be changed.
        setEditJobwheelData();
        setEditJobData();
        DisableButtons();
        return view;
    }

    /**
     * Every setEnabled call in this class passes false, so nothing here turns these controls back
     * on. The note and case buttons are not touched, so the note can still be opened.
     */
    private void DisableButtons() {

        mSaveData.setEnabled(false);
        mPlowing.setEnabled(false);
        mShoveling.setEnabled(false);
        mParkingSalting.setEnabled(false);
        mSidewalkSalting.setEnabled(false);
        mSidewalkInchesWheel.setEnabled(false);
        mParkingInchesWheel.setEnabled(false);
        checkForIceBT.setEnabled(false);
        mEndJobBT.setEnabled(false);
        mStartJobBT.setEnabled(false);
        mSuperVisorVisit.setEnabled(false);

    }

    /**
     * Reads both stored amounts, formats each to match a wheel label, selects that label's index,
     * and then registers listeners that write later selections back into the fields.
     */
    private void setEditJobwheelData() {

        sidewalkInches = jobsData.getSidewalkInches();
        // Double's string form always has a decimal point, so index 1 exists. One fractional
        // digit is padded to two to match the wheel labels, so 1.5 becomes "1.50" and 10.0 becomes
        // "10.00". A value with no matching label, such as 1.3, leaves the wheel at its default
        // position.
        String[] sidewalkParts = ("" + sidewalkInches).split("\\.");
        int sidewalkDecimals = sidewalkParts[1].length();
        String sideWalkString;
        String parkingString;
        if (sidewalkDecimals == 1) {
            sideWalkString = sidewalkInches + "0";
        } else {
            sideWalkString = "" + sidewalkInches;
        }
        parkingInches = jobsData.getParkingInches();
        // Parking goes through the same padding as sidewalk, so 3.0 becomes "3.00" and selects
        // index 11 (9 quarter labels, then 2.50 and 3.00).
        String[] parkingParts = ("" + parkingInches).split("\\.");
        int parkingDecimals = parkingParts[1].length();

        if (parkingDecimals == 1) {
            parkingString = parkingInches + "0";
        } else {
            parkingString = "" + parkingInches;
        }
        // The labels are unique, so at most one index matches even though the loop does not stop
        // early. clearAnimation halts any running animation before the selection jumps.
        for (int i = 0; i < mInches.length; i = i + 1) {
            if (mInches[i].equalsIgnoreCase(parkingString)) {
                mParkingInchesWheel.clearAnimation();
                mParkingInchesWheel.setSeletion(i);

            }
        }
        for (int i = 0; i < mInches.length; i = i + 1) {
            if (mInches[i].equalsIgnoreCase(sideWalkString)) {
                mSidewalkInchesWheel.clearAnimation();
                mSidewalkInchesWheel.setSeletion(i);
            }
        }

        // Every label is built with a '.' as the decimal separator, so parseDouble always
        // succeeds; for example "2.50" gives 2.5.
        mParkingInchesWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                parkingInches = Double.parseDouble(item);
                Log.d("item:", item);
            }

        });
        mSidewalkInchesWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                sidewalkInches = Double.parseDouble(item);
            }

        });
    }

    /**
     * The job name is expected to hold "] " followed by the location, as in "[A] Lot 4", which
     * shows "Lot 4". A name without "] " and text after it has no index 1 and throws.
     */
    private void setEditJobData() {
        String name = jobsData.getName();
        mLocationTV.setText("Location: " + name.split("] ")[1]);
        mDriveNameTV.setText("Driver: " + jobsData.getDriverName());
    }


    /**
     * Runs each time the screen becomes visible, so the light, times and button styles are rebuilt
     * from jobsData every time.
     */
    @Override
    public void onResume() {
        Log.d("EditJobFragment", "onResume");
        Log.d("OnResumeEditScreen", "Onresume");
        final String status = jobsData.getStatus();
        // The status is compared ignoring case. Any value other than the two named ones gets the
        // grey light, and the status must not be null.
        if (status.equalsIgnoreCase("ST_IN_PROGRESS")) {
            statusImage.setImageResource(R.mipmap.yellow_light);
        } else if (status.equalsIgnoreCase("ST_COMPLETE")) {
            statusImage.setImageResource(R.mipmap.green_light);
        } else {
            statusImage.setImageResource(R.mipmap.grey_light);
        }
        mTimeOut = jobsData.getTimeOut();
        if (mTimeOut != null) {
            // Only the part after 'T' is parsed. DateFormat.parse(String) stops at the end of the
            // pattern, so trailing text such as fractions is ignored; for example "14:05:00" is
            // shown as "02:05 PM".
            final String splitCurrentTime = mTimeOut.split("T")[1];
            DateFormat Format =
                    new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat =
                    new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                final Date date = Format.parse(splitCurrentTime);
                final String formatTime = timeFormat.format(date);
                mEndJobBT.setText("Time Out\n" + formatTime);
                mEndJobBT.setBackgroundResource(R.drawable.button_timein);
                mEndJobBT.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Same conversion as the time out, applied to the start button; a time in also marks the
        // job as started.
        mTimeIn = jobsData.getTimeIn();
        if (mTimeIn != null) {
            isJobStart = true;
            final String splitCurrentTime = mTimeIn.split("T")[1];
            DateFormat Format =
                    new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat =
                    new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                final Date date = Format.parse(splitCurrentTime);
                final String formatTime = timeFormat.format(date);
                mStartJobBT.setText("Time In\n" + formatTime);
                mStartJobBT.setBackgroundResource(R.drawable.button_timein);
                mStartJobBT.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must come after mTimeOut is read, because every branch in buttonStatus tests it.
        buttonStatus();
        // Joined as service level, a comma, then location type.
        mServiceLocation = jobsData.getServiceLevel() + "," + jobsData.getLocationType();
        mNote = jobsData.getJobDescription();
        super.onResume();
    }

    private void buttonStatus() {
        // Each service follows the same three cases. History jobs carry the server's show flags,
        // as in JobsHistoryRecycleViewAdapter: if the service is not offered, the button is greyed
        // with the salt text colour. Otherwise, with a time out it takes the completed style, and
        // without one the orange style. In the last two cases the matching check field mirrors the
        // job flag as 1 or 0.
        if (!jobsData.isShowPlow()) {
            mPlowing.setBackgroundResource(R.drawable.imagebutton);
            mPlowing.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
            mPlowing.setEnabled(false);
        } else if (mTimeOut != null) {
            if (jobsData.isPlow()) {
                mPlowing.setBackgroundResource(R.drawable.buttons);
                plowCheck = 1;
            } else {
                mPlowing.setBackgroundResource(R.drawable.buttond_not_selected);
                plowCheck = 0;
            }
        } else {
            if (jobsData.isPlow()) {
                mPlowing.setBackgroundResource(R.drawable.button_orange);
                plowCheck = 1;
            } else {
                mPlowing.setBackgroundResource(R.drawable.buttond_not_selected);
                plowCheck = 0;
            }
        }
        if (!jobsData.isShowShovel()) {
            mShoveling.setBackgroundResource(R.drawable.imagebutton);
            mShoveling.setEnabled(false);
            mShoveling.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else if (mTimeOut != null) {
            if (jobsData.isShovel()) {
                mShoveling.setBackgroundResource(R.drawable.buttons);
                shovelingCheck = 1;
            } else {
                mShoveling.setBackgroundResource(R.drawable.buttond_not_selected);
                shovelingCheck = 0;
            }
        } else {
            if (jobsData.isShovel()) {
                mShoveling.setBackgroundResource(R.drawable.button_orange);
                shovelingCheck = 1;
            } else {
                mShoveling.setBackgroundResource(R.drawable.buttond_not_selected);
                shovelingCheck = 0;
            }
        }
        if (!jobsData.isShowSalt()) {
            mParkingSalting.setBackgroundResource(R.drawable.imagebutton);
            mParkingSalting.setEnabled(false);
            mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else if (mTimeOut != null) {
            if (jobsData.isSalt()) {
                mParkingSalting.setBackgroundResource(R.drawable.buttons);
                saltCheck = 1;
            } else {
                mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                saltCheck = 0;
            }
        } else {
            if (jobsData.isSalt()) {
                mParkingSalting.setBackgroundResource(R.drawable.button_orange);
                saltCheck = 1;
            } else {
                mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                saltCheck = 0;
            }
        }
        if (!jobsData.isShowSideWalkSalt()) {
            mSidewalkSalting.setBackgroundResource(R.drawable.imagebutton);
            mSidewalkSalting.setEnabled(false);
            mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.colorSalt));
        } else if (mTimeOut != null) {
            if (jobsData.isSideWalkSalt()) {
                mSidewalkSalting.setBackgroundResource(R.drawable.buttons);
                swCheck = 1;
            } else {
                mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                swCheck = 0;
            }
        } else {
            if (jobsData.isSideWalkSalt()) {
                mSidewalkSalting.setBackgroundResource(R.drawable.button_orange);
                swCheck = 1;
            } else {
                mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                swCheck = 0;
            }
        }
        // Supervisor visit and check for ice have no offered flag, so they always take one of the
        // two styled branches.
        if (mTimeOut != null) {
            if (jobsData.isSupervisorVisited()) {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttons);
                iceCheck = 1;
            } else {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                iceCheck = 0;
            }
        } else {
            if (jobsData.isSupervisorVisited()) {
                mSuperVisorVisit.setBackgroundResource(R.drawable.button_orange);
                iceCheck = 1;
            } else {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                iceCheck = 0;
            }
        }
        if (mTimeOut != null) {
            if (jobsData.isCheck()) {
                checkForIceBT.setBackgroundResource(R.drawable.buttons);
                iceCheck = 1;
            } else {
                checkForIceBT.setBackgroundResource(R.drawable.buttond_not_selected);
                iceCheck = 0;
            }
        } else {
            if (jobsData.isCheck()) {
                checkForIceBT.setBackgroundResource(R.drawable.button_orange);
                iceCheck = 1;
            } else {
                checkForIceBT.setBackgroundResource(R.drawable.buttond_not_selected);
                iceCheck = 0;
            }
        }
    }


    /**
     * The navigation callback is kept only if the host implements FragmentNavigation. Otherwise it
     * stays null, and pressing the note button would throw.
     */
    @Override
    public void onAttach(Context context) {
        Log.d("EditJobFragment", "In onAttach");
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        mContext = context;
        super.onAttach(context);
    }


    /**
     * Only the note button id is handled; any other id falls through without effect. NoteFragment
     * receives the values gathered in onResume, the job's id, the job itself and the literal
     * "EDIT_HISTORY".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_BT:
                mFragmentNavigation.pushFragment(NoteFragment.
                        newInstance(instance, mServiceLocation, mNote, jobsData.getId(), jobsData, "EDIT_HISTORY"));
                break;
        }

    }

    /**
     * Drops the activity reference once detached; any use of mContext after this point would
     * throw.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


}
