/*
 * Edits one job of a driver's route: toggles for plowing, shoveling, parking and sidewalk salting,
 * ice check and supervisor visit, two inch wheels, and time-in and time-out pickers. onAttach
 * keeps the host context, and onCreateView reads the job from the arguments and greys out what may
 * not be changed. onResume calls updateButtonData, which reloads the stored job, its times and the
 * estimate record checkPercent, then redraws every button through buttonStatus. Clicks flip the
 * 0/1 check fields and the flags on jobsData, while Save, Time In and Time Out first check that
 * the needed inches are filled. Each write goes into the local jobs table through updateJobs and
 * savePercentData, after which NetworkService is started; finishing a job also marks its ETA case
 * finished and then opens a salt list screen or the camera.
 */
package com.telvevia.dispatch1.fragments;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.telvevia.dispatch1.AddHelpDriver;
import com.telvevia.dispatch1.CameraActivity;
import com.telvevia.dispatch1.DriverListActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.WheelView;
import com.telvevia.dispatch1.backgroundservice.BackgroundService;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.RequestPremissionCallBackListener;
import com.telvevia.dispatch1.interfaces.SubstitueDriverForRouteCallback;
import com.telvevia.dispatch1.pojomodels.AddHelpDriverRequest;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SubstitueDriverForRouteResponse;
import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.widgit.IconButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is both the screen and the click listener for its own buttons. Its fields hold the
 * working copy of the job between a refresh from the database and the next write, so a value
 * changed on screen only reaches the database through updateJobs or savePercentData.
 */
public class EditJobFragment extends BaseFragment implements View.OnClickListener {
    private Button mCaseButton;
    private Button mParkingSalting;
    private Button mSidewalkSalting;
    private Button mShoveling;
    private Button mPlowing;
    private Button mNoteBT;
    private Button mSuperVisorVisit;
    private Button mEndJobBT;
    private Button mStartJobBT;
    IconButton checkForIceBT;
    private ImageView statusImage;
    private TextView mEditTextTV, mLocationTV, mDriveNameTV, mSaveData, mHelpTV;
    private ScrollView mScroolView;
    private LinearLayout mMainLayoutEdit;
    /**
     * The Jobs passed in the arguments. Toggle clicks change its flags in place, and the same
     * object is handed to the camera and note screens, so they see the edited flags even before
     * anything is saved.
     */
    Jobs jobsData;
    private DriversRouteList driversRouteList;
    private String eventType;
    /**
     * mTimeIn and mTimeOut hold the stored time-in and time-out strings that updateButtonData
     * reads back, a date and a HH:mm:ss time joined by "T". Whether mTimeOut is null decides the
     * colour of every selected service button: the plain selected drawable after time out, orange
     * before it.
     */
    private String mTimeIn, mTimeOut, plowing, salting, shoveling, swSalt;
    /**
     * instance, eventId and driverRouteId come from the arguments, while routeId and jobId are
     * copied from jobsData by setEditJobData. instance is passed on unchanged to NoteFragment and
     * plus one to SingleCaseFragment.
     */
    private int instance, eventId, driverRouteId, jobId, routeId, showSalt, showShovel, showPlow, showSideWalkSalt;
    private Context mContext;
    private Resources resource;
    /**
     * Parking inches, either loaded from checkPercent or picked on the wheel. Plowing is only
     * saved or timed when this is above zero, unless plowing is locked or, for Time In and Time
     * Out, the job is help for another driver.
     */
    private double parkingInches;
    private FragmentNavigation mFragmentNavigation;
    private ArrayList<ImagesPojo> mSupervisorImages;
    /**
     * Set by a picked time in, or by updateButtonData when a time in is stored, and cleared only
     * by the None button of the time-in picker. Time Out refuses to open while it is false.
     */
    private boolean isJobStart = false;
    private boolean isJobTimeOut = false;
    /**
     * Percent strings written by savePercentData. They start null and are only set when a service
     * button is toggled: "0" when switched off, and the stored or default percent when switched
     * on.
     */
    private String saltPercent;
    private String swSaltPercent;
    private String Shovelpercent;
    private String plowPercnt;
    /**
     * Each is 1 when the service is selected and 0 otherwise, and updateJobs writes them straight
     * into the job columns. buttonStatus sets them from the jobsData flags on every refresh, and
     * each toggle click flips one. iceCheck does not count toward the completed status in
     * updateJobs.
     */
    private int plowCheck = 0, shovelingCheck = 0, saltCheck = 0, swCheck = 0, iceCheck = 0;
    /**
     * Filled by updateButtonData from the job description and passed to NoteFragment by the note
     * button.
     */
    private String mNote;
    private String currentTime;
    private String mCheckFragment;
    /**
     * Date-time strings built from the current date, a "T" and a 24-hour time with zero seconds;
     * updateJobs writes them as job_time_in and job_time_out. A null value is written as null,
     * which the None buttons use to clear a stored time.
     */
    private String mFinalDateTimeIn = null;
    private String mFinalDateTimeOut = null;
    private String mServiceLocation;
    String selectedDate = null;
    /**
     * 1 when the supervisor visit is checked. It follows jobsData in buttonStatus and
     * SuperVisorVisit, and the SaveData and SupervisorVisit updates write it.
     */
    int isSupervisor = 0;
    private double sidewalkInches;
    WheelView mParkingInchesWheel;
    WheelView mSidewalkInchesWheel;
    /**
     * Built once when the fragment object is created, before onAttach, which works because
     * getInches needs no context. Both wheels show this list, so a wheel index is also an index
     * into this array.
     */
    final String[] mInches = getInches();
    TextView addHelpDriver, changeDriver;
    String driverName;
    /**
     * Job record reloaded by getJobEstTime in updateButtonData on each resume and after each time
     * change. Its inches seed the wheels, and its percents are the base for the percent a service
     * gets when it is switched on.
     */
    Jobs checkPercent;
    /**
     * Last hour and minute picked in the time-in dialog, in 24-hour form, kept so the dialog
     * reopens on them. 0 and 0 mean nothing picked yet, so picking exactly midnight makes the next
     * dialog open at the current time instead.
     */
    private int selectedTimeInHours;
    private int selectedTimeInMinutes;
    private int selectedTimeOutHours, selectedTimeOutMinutes;
    /**
     * The time-in pick goes straight to updateTime.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                    updateTime(hourOfDay, minutes);
                }
            };


    /**
     * The picked time out goes through the shared hour and minute fields and then into
     * updateTimeOut.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListenerTimeOut =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                    hour = hourOfDay;
                    minute = minutes;
                    updateTimeOut(hour, minute);
                }
            };
    /**
     * Shared start values for the pickers. showTimeInDialog fills them before building its dialog
     * and the time-out listener stores its picked values here, while showTimeOutDialog uses local
     * variables of the same names instead.
     */
    int hour, minute;

    /**
     * All six values travel in the argument bundle and are read back in onCreateView under the
     * same keys, so a key changed here must change there too. The job goes in through
     * putSerializable, so Jobs has to be Serializable.
     */
    public static EditJobFragment newInstance(int instance, Jobs mJobsData, String CheckFragment, int driverRouteId, String driverName, int eventId) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putSerializable("JOB_DATA", mJobsData);
        args.putString("CHECK_FRG", CheckFragment);
        args.putInt("DRIVER_ROUTE_ID", driverRouteId);
        args.putString("DRIVER_NAME", driverName);
        args.putInt("EVENT_ID", eventId);
        EditJobFragment fragment = new EditJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Yields 61 labels: 9 quarter steps from 0 to 2, 7 half steps from 2.5 to 5.5 and 45 whole
     * numbers from 6 to 50, which fills the 61-slot array exactly. The steps 0.25 and 0.5 are
     * exact in binary, so each loop reaches its end value without drift; a step such as 0.1 would
     * not.
     */
    private String[] getInches() {
        String[] inchesValues = new String[61];
        int index = 0;
        for (double y = 0; y <= 2; y = y + 0.25) {
            // Labels always carry two decimals and a '.', whatever the device locale, for example
            // "0.25", "2.50" or "6.00".
            // setEditJobwheelData builds the same shape from a stored double to find the wheel
            // index, so both places must change together.
            inchesValues[index] = String.format(Locale.US, "%.2f", y);
            ++index;
        }
        for (double y = 2.5; y <= 5.5; y = y + 0.5) {
            inchesValues[index] = String.format(Locale.US, "%.2f", y);
            ++index;
        }
        for (int x = 6; x <= 50; x++) {
            inchesValues[index] = Integer.toString(x) + ".00";
            ++index;
        }

        return inchesValues;

    }

    /**
     * Enables or disables a view and everything under it, depth first. A child whose id is
     * caseButton is neither changed nor descended into, so the case button keeps the state it had
     * while the rest of the form is greyed out.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child.getId() != R.id.caseButton) {
                    setViewAndChildrenEnabled(child, enabled);
                }
            }
        }
    }


    /**
     * Builds the form, reads the arguments and applies three locks. A substituted job disables
     * everything. An approved payment disables the form and Save. A job that is help for another
     * driver disables every service, Save and the driver actions but keeps Time In and Time Out
     * usable. Colours and times are filled in later, from onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("EditJobFragment", "In onCreateView");
        View view = inflater.inflate(R.layout.editjobfragment, container, false);
        mMainLayoutEdit = view.findViewById(R.id.mainLayoutEdit);
        mScroolView = view.findViewById(R.id.scrollView);
        changeDriver = view.findViewById(R.id.changeDriver);
        resource = getResources();
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        Bundle args = getArguments();
        instance = args.getInt("ARGS_INSTANCE");
        jobsData = (Jobs) args.getSerializable("JOB_DATA");
        driverRouteId = args.getInt("DRIVER_ROUTE_ID");
        driverName = args.getString("DRIVER_NAME");
        mCheckFragment = args.getString("CHECK_FRG");
        eventId = args.getInt("EVENT_ID");
        mSaveData = view.findViewById(R.id.SaveData);
        addHelpDriver = view.findViewById(R.id.add_help_driver);
        checkForIceBT = view.findViewById(R.id.check_for_iceBT);
        // A job taken over by a substitute driver is shown read-only at reduced opacity, including
        // the change-driver and add-help actions.
        String substitutedByDriverName = jobsData.getSubstitutedByDriverName();
        if (!TextUtils.isEmpty(substitutedByDriverName)) {
            setViewAndChildrenEnabled(mScroolView, false);
            mScroolView.setAlpha(.45f);
            mSaveData.setEnabled(false);
            mSaveData.setAlpha(.45f);
            changeDriver.setEnabled(false);
            changeDriver.setAlpha(.45f);
            addHelpDriver.setEnabled(false);
            addHelpDriver.setAlpha(.45f);
        }
        // Payment approval for the route list locks the form and Save but, unlike the substitute
        // case, leaves the change-driver and add-help actions as they are.
        boolean isCheckPaymentApproved = isCheckPaymentApproved(jobsData.getRouteListId());
        if (isCheckPaymentApproved) {
            setViewAndChildrenEnabled(mScroolView, false);
            mScroolView.setAlpha(.45f);
            mSaveData.setEnabled(false);
            mSaveData.setAlpha(.45f);
        }
        driversRouteList = getDriverRoute(jobsData.getRouteListId());
        // The host must be an AppCompatActivity, and the up arrow casts it to HomeActivity;
        // onAttach has already stored it in mContext.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });
        statusImage = view.findViewById(R.id.status);
        mCaseButton = view.findViewById(R.id.caseButton);
        mEditTextTV = view.findViewById(R.id.editJob);
        mPlowing = view.findViewById(R.id.Plowing);
        mShoveling = view.findViewById(R.id.Shoveling);
        mParkingSalting = view.findViewById(R.id.parking_salt);
        mSidewalkSalting = view.findViewById(R.id.sidewalk_salting);
        mParkingInchesWheel = view.findViewById(R.id.parking_inches);
        mSidewalkInchesWheel = view.findViewById(R.id.sidewalk_inches);
        mNoteBT = view.findViewById(R.id.note_BT);
        mSuperVisorVisit = view.findViewById(R.id.supervisorVisit);
        mEndJobBT = view.findViewById(R.id.end_Job);
        mStartJobBT = view.findViewById(R.id.start_job);
        mLocationTV = view.findViewById(R.id.job_location_TV);
        mDriveNameTV = view.findViewById(R.id.job_driver_name_TV);
        mHelpTV = view.findViewById(R.id.job_help_TV);
        mEndJobBT.setOnClickListener(this);
        mNoteBT.setOnClickListener(this);
        mPlowing.setOnClickListener(this);
        mShoveling.setOnClickListener(this);
        checkForIceBT.setOnClickListener(this);
        mParkingSalting.setOnClickListener(this);
        mSidewalkSalting.setOnClickListener(this);
        mSaveData.setOnClickListener(this);
        mStartJobBT.setOnClickListener(this);
        mSuperVisorVisit.setOnClickListener(this);
        mCaseButton.setOnClickListener(this);
        // Asks the wheels' parents not to intercept touch events, so vertical drags turn a wheel
        // instead of scrolling the form.
        mParkingInchesWheel.getParent().requestDisallowInterceptTouchEvent(true);
        mSidewalkInchesWheel.getParent().requestDisallowInterceptTouchEvent(true);
        // Both wheels take the same label list; setEditJobwheelData later sets their positions
        // from checkPercent.
        mParkingInchesWheel.setItems(Arrays.asList(mInches));
        mSidewalkInchesWheel.setItems(Arrays.asList(mInches));
        // Fills the location and driver texts and copies ids and percents from jobsData before any
        // click can happen.
        setEditJobData();
        // checkCaseButton for this driver and job decides which of the two is shown: the case
        // button or the edit label, never both.
        if (checkCaseButton(jobsData.getDriverName(), jobsData.getJobInternalid())) {
            mCaseButton.setVisibility(View.VISIBLE);
            mEditTextTV.setVisibility(View.GONE);
        } else {
            mCaseButton.setVisibility(View.GONE);
            mEditTextTV.setVisibility(View.VISIBLE);
        }
        // For a job that is help for someone, that driver's name comes first. Otherwise the
        // helper's name is shown, and with neither name the label is hidden.
        if (jobsData.getHelpForDriverName() != null) {
            mHelpTV.setText("Help: " + jobsData.getHelpForDriverName());
            mHelpTV.setVisibility(View.VISIBLE);
        } else if (jobsData.getHelpByDriverName() != null) {
            mHelpTV.setText("Help: " + jobsData.getHelpByDriverName());
            mHelpTV.setVisibility(View.VISIBLE);
        } else {
            mHelpTV.setText("Help: " + "--");
            mHelpTV.setVisibility(View.GONE);
        }
        // Opens the driver list for this one job. The activity, not the fragment, starts it with
        // request code 1001, so the result arrives in the activity's onActivityResult.
        changeDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DriverListActivity.class);
                intent.putExtra("DRIVER_NAME", driverName);
                intent.putExtra("DRIVER_ROUTE_ID", driverRouteId);
                intent.putExtra("TASK_ID", jobsData.getId());
                intent.putExtra("SingleJob", true);
                ((AppCompatActivity) mContext).startActivityForResult(intent, 1001);
            }
        });
        // Here the job id travels under the DRIVER_ROUTE_ID key, while the change-driver action
        // above sends driverRouteId under the same key.
        addHelpDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddHelpDriver.class);
                intent.putExtra("DRIVER_NAME", driverName);
                intent.putExtra("DRIVER_ROUTE_ID", jobsData.getId());
                intent.putExtra("EVENT_ID", eventId);
                intent.putExtra("AddHelpDriver", true);
                startActivity(intent);
            }
        });
        // When this job is help given to another driver, the services, wheels, Save, supervisor
        // visit and driver actions are locked at reduced opacity. Time In and Time Out stay
        // enabled so the helper can still record times. In every other case the wheels are made
        // scrollable.
        String helpForDriverName = jobsData.getHelpForDriverName();
        if (!TextUtils.isEmpty(helpForDriverName)) {
            mPlowing.setEnabled(false);
            mShoveling.setEnabled(false);
            mParkingSalting.setEnabled(false);
            mSidewalkSalting.setEnabled(false);
            mSuperVisorVisit.setEnabled(false);
            mSaveData.setEnabled(false);
            checkForIceBT.setEnabled(false);
            mSaveData.setAlpha(.45f);
            mPlowing.setAlpha(.45f);
            mShoveling.setAlpha(.45f);
            mParkingSalting.setAlpha(.45f);
            mSidewalkSalting.setAlpha(.45f);
            mSuperVisorVisit.setAlpha(.45f);
            checkForIceBT.setAlpha(.45f);
            mParkingInchesWheel.setEnableScrolling(false);
            mSidewalkInchesWheel.setEnableScrolling(false);
            changeDriver.setEnabled(false);
            changeDriver.setAlpha(.45f);
            addHelpDriver.setEnabled(false);
            addHelpDriver.setAlpha(.45f);
            mStartJobBT.setEnabled(true);
            mEndJobBT.setEnabled(true);
        } else {
            mParkingInchesWheel.setEnableScrolling(true);
            mSidewalkInchesWheel.setEnableScrolling(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("EditJobFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Refreshes from the database each time the screen comes back, for example from the camera,
     * the note screen or the driver list, so changes made there show up here.
     */
    @Override
    public void onResume() {
        updateButtonData();
        super.onResume();
    }

    private void buttonStatus() {
        // Locked services are drawn with image_* drawables: green when done after time out, orange
        // when done before it, grey when not done. Locked or not, every branch sets the check
        // field from the job flag, so a save keeps a locked service that is done.
        if (jobsData.isShowPlow()) {
            mPlowing.setEnabled(false);
            if (mTimeOut != null) {
                if (jobsData.isPlow()) {
                    mPlowing.setBackgroundResource(R.drawable.image_green_button);
                    mPlowing.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    plowCheck = 1;
                } else {
                    mPlowing.setBackgroundResource(R.drawable.image_grey_button);
                    mPlowing.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    plowCheck = 0;
                }
            } else {
                if (jobsData.isPlow()) {
                    mPlowing.setBackgroundResource(R.drawable.image_orange_button);
                    mPlowing.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    plowCheck = 1;
                } else {
                    mPlowing.setBackgroundResource(R.drawable.image_grey_button);
                    mPlowing.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    plowCheck = 0;
                }
            }
        } else {
            if (mTimeOut != null) {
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
        }
        if (jobsData.isShowShovel()) {
            mShoveling.setEnabled(false);
            if (mTimeOut != null) {
                if (jobsData.isShovel()) {
                    mShoveling.setBackgroundResource(R.drawable.image_green_button);
                    mShoveling.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    shovelingCheck = 1;
                } else {
                    mShoveling.setBackgroundResource(R.drawable.image_grey_button);
                    mShoveling.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    shovelingCheck = 0;
                }
            } else {
                if (jobsData.isShovel()) {
                    mShoveling.setBackgroundResource(R.drawable.image_orange_button);
                    mShoveling.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    shovelingCheck = 1;
                } else {
                    mShoveling.setBackgroundResource(R.drawable.image_grey_button);
                    mShoveling.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                    shovelingCheck = 0;
                }
            }
        } else {
            if (mTimeOut != null) {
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
        }

        // eventType selects between the liquid salt flags and the regular salt flags. The click
        // handlers and updateJobs read the same field, so it must be set before a salt button is
        // clicked; that holds because onResume runs buttonStatus first.
        eventType = jobsData.getEventType();
        if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
            if (jobsData.isShowLqdSalt()) {
                mParkingSalting.setEnabled(false);
                if (mTimeOut != null) {
                    if (jobsData.isLqdSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.image_green_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 0;
                    }
                } else {
                    if (jobsData.isLqdSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.image_orange_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 0;
                    }
                }
            } else {
                if (mTimeOut != null) {
                    if (jobsData.isLqdSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.buttons);
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        saltCheck = 0;
                    }
                } else {
                    if (jobsData.isLqdSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.button_orange);
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        saltCheck = 0;
                    }
                }
            }
            if (jobsData.isShowLqdSwSalt()) {
                mSidewalkSalting.setEnabled(false);
                if (mTimeOut != null) {
                    if (jobsData.isLqdSwSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_green_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 0;
                    }
                } else {
                    if (jobsData.isLqdSwSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_orange_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 0;
                    }
                }
            } else {
                if (mTimeOut != null) {
                    if (jobsData.isLqdSwSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.buttons);
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        swCheck = 0;
                    }
                } else {
                    if (jobsData.isLqdSwSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.button_orange);
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        swCheck = 0;
                    }
                }
            }
        } else {
            // Every event type other than Liquid, including an empty one, uses the regular salt
            // and sidewalk salt flags.
            if (jobsData.isShowSalt()) {
                mParkingSalting.setEnabled(false);
                if (mTimeOut != null) {
                    if (jobsData.isSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.image_green_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 0;
                    }
                } else {
                    if (jobsData.isSalt()) {
                        mParkingSalting.setBackgroundResource(R.drawable.image_orange_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 1;
                    } else {
                        mParkingSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mParkingSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        saltCheck = 0;
                    }
                }
            } else {
                if (mTimeOut != null) {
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
            }
            if (jobsData.isShowSideWalkSalt()) {
                mSidewalkSalting.setEnabled(false);
                if (mTimeOut != null) {
                    if (jobsData.isSideWalkSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_green_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 0;
                    }
                } else {
                    if (jobsData.isSideWalkSalt()) {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_orange_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 1;
                    } else {
                        mSidewalkSalting.setBackgroundResource(R.drawable.image_grey_button);
                        mSidewalkSalting.setTextColor(mContext.getResources().getColor(R.color.Text_White));
                        swCheck = 0;
                    }
                }
            } else {
                if (mTimeOut != null) {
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
            }
        }
        // The supervisor visit and the ice check have no lock; their colour only follows the
        // time-out state and their flag.
        if (mTimeOut != null) {
            if (jobsData.isSupervisorVisited()) {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttons);
                isSupervisor = 1;
            } else {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                isSupervisor = 0;
            }
        } else {
            if (jobsData.isSupervisorVisited()) {
                mSuperVisorVisit.setBackgroundResource(R.drawable.button_orange);
                isSupervisor = 1;
            } else {
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                isSupervisor = 0;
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

    private void setEditJobwheelData() {

        sidewalkInches = checkPercent.getSidewalkInches();
        // For these magnitudes the string form of a double always has a fraction part, so
        // index 1 exists. A single digit is padded to match the wheel labels: 1.5 gives "1.5"
        // and then "1.50", 6.0 gives "6.00", and 0.25 stays "0.25".
        String[] sidewalkParts = (sidewalkInches+"").split("\\.");
        // The number of digits after the point decides the padding, for example "1.5" has one and
        // gets a "0", while "0.25" has two and is left alone.
        int length = sidewalkParts[1].length();
        String sideWalkString;
        if (length == 1) {
            sideWalkString = sidewalkInches + "0";
        } else {
            sideWalkString = sidewalkInches + "";
        }
        parkingInches = checkPercent.getParkingInches();
        String[] parkingParts = (parkingInches+"").split("\\.");
        String parkingString;
        if (parkingParts[1].length() == 1) {
            parkingString = parkingInches + "0";
        } else {
            parkingString = parkingInches + "";
        }

        // Every label is compared and the loop never breaks, but the labels are unique, so at most
        // one match moves each wheel. A stored value that is not on the wheel, such as 2.3, leaves
        // the wheel where it was.
        for (int i = 0; i < mInches.length; i++) {
            if (mInches[i].equalsIgnoreCase(parkingString)) {
                mParkingInchesWheel.clearAnimation();
                mParkingInchesWheel.setSeletion(i);
            }
        }

        for (int i = 0; i < mInches.length; i++) {
            if (mInches[i].equalsIgnoreCase(sideWalkString)) {
                mSidewalkInchesWheel.clearAnimation();
                mSidewalkInchesWheel.setSeletion(i);
            }
        }

        // updateButtonData calls this method on each refresh, so the listeners are set again every
        // time. A picked label such as "1.50" becomes 1.5 in the field that Save and updateJobs
        // read.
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

    private void setEditJobData() {
        String name = jobsData.getName();
        if (name != null) {
            // Expects names shaped like "[code] place". The text after the first "] " becomes the
            // location, for example "[12] Oak Plaza" shows "Oak Plaza". A name without "] " text
            // after it is shown whole.
            String[] split = name.split("] ");
            name = split.length > 1 ? split[1] : name;
            mLocationTV.setText("Location: " + name);
        }
        mDriveNameTV.setText("Driver: " + jobsData.getDriverName());
        plowing = jobsData.getPlowPercent();
        salting = jobsData.getSaltPercent();
        shoveling = jobsData.getShovelPercent();
        swSalt = jobsData.getSWSaltPercent();
        // routeId and jobId are copies of the job's ids; the writes further down read
        // jobsData.getId() directly.
        routeId = jobsData.getRouteListId();
        jobId = jobsData.getId();
    }


    /**
     * Keeps the host as mContext before the view is built. Navigation only works when the host
     * implements FragmentNavigation; otherwise mFragmentNavigation stays null.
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

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * One handler serves the buttons wired in onCreateView; change-driver and add-help have their
     * own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // From the jobs list the button opens the single case for this job, one level deeper;
            // from any other caller it goes back.
            case R.id.caseButton: {
                if (mCheckFragment.equalsIgnoreCase("jobs")) {
                    int id = checkCasesId(jobsData.getJobInternalid());
                    mFragmentNavigation.pushFragment(SingleCaseFragment.newInstance(instance + 1, id));
                } else {
                    ((HomeActivity) mContext).checkBackStack();
                }
                break;
            }
            // Plowing pairs with parking inches and shoveling with sidewalk inches. A selected
            // service that is not locked needs its inches above zero before anything is written,
            // while a locked service skips the check. For example, plowing on, shoveling off,
            // plowing not locked and parking at 0 shows a toast and saves nothing.
            case R.id.SaveData: {
                if (plowCheck == 0 && shovelingCheck == 0) {
                    saveJob();
                } else if (plowCheck == 1 && shovelingCheck == 1 && parkingInches > 0 && sidewalkInches > 0) {
                    saveJob();
                } else if (plowCheck == 1 && shovelingCheck == 1) {
                    if (!jobsData.isShowPlow() && !jobsData.isShowShovel()) {
                        // Neither service is locked here, so only toasts naming the missing inches
                        // are shown and nothing is saved.
                        if (parkingInches == 0.0 && sidewalkInches == 0) {
                            Toast.makeText(mContext, "Please fill Parking and Side Walk Inches", Toast.LENGTH_SHORT).show();
                        } else if (parkingInches == 0.0) {
                            Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                        } else if (sidewalkInches == 0) {
                            Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!jobsData.isShowPlow() && jobsData.isShowShovel()) {
                        // Shoveling is locked here. The flag is reset and then set again from
                        // jobsData.isShovel(), so the inner condition always holds, and only
                        // parking inches are required. This save is written out inline and starts
                        // NetworkService without the IsAdd extra that saveJob adds.
                        shovelingCheck = 0;
                        if (plowCheck == 1 && shovelingCheck == 0) {
                            if (jobsData.isShovel()) {
                                shovelingCheck = 1;
                            } else {
                                shovelingCheck = 0;
                            }
                            if (parkingInches > 0) {
                                updateJobs("SaveData");
                                savePercentData(plowPercnt, saltPercent, Shovelpercent, swSaltPercent);
                                Intent startSaveJob = new Intent(mContext, NetworkService.class);
                                mContext.startService(startSaveJob);
                                ((HomeActivity) mContext).checkBackStack();
                            } else {
                                Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (!jobsData.isShowShovel()) {
                        if (sidewalkInches > 0) {
                            updateJobs("SaveData");
                            savePercentData(plowPercnt, saltPercent, Shovelpercent, swSaltPercent);
                            Intent startSaveJob = new Intent(mContext, NetworkService.class);
                            mContext.startService(startSaveJob);
                            ((HomeActivity) mContext).checkBackStack();
                        } else {
                            Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        saveJob();
                    }
                } else if (plowCheck == 1 && shovelingCheck == 0) {
                    if (!jobsData.isShowPlow()) {
                        if (parkingInches > 0) {
                            saveJob();
                        } else {
                            Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        saveJob();
                    }
                } else {
                    if (!jobsData.isShowShovel()) {
                        if (jobsData.getHelpForDriverName() == null) {
                            if (sidewalkInches > 0) {
                                saveJob();
                            } else {
                                Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            saveJob();
                        }
                    } else {
                        saveJob();
                    }
                }
                break;
            }
            // Toggles plowing. After time out the selected drawable is the plain one and before it
            // orange, matching buttonStatus.
            case R.id.Plowing: {
                if (mTimeOut != null) {
                    if (jobsData.isPlow()) {
                        jobsData.setPlow(false);
                        plowCheck = 0;
                        plowPercnt = "0";
                        mPlowing.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setPlow(true);
                        plowCheck = 1;
                        // Switching on takes the stored percent, except that "0" becomes "100": a
                        // stored "40" gives "40", a stored "0" gives "100", and a stored null
                        // stays null. Switching off always sets "0". The salt and shovel buttons
                        // repeat the same rule.
                        if (checkPercent.getPlowPercent() != null) {
                            if (checkPercent.getPlowPercent().equalsIgnoreCase("0")) {
                                plowPercnt = "100";
                            } else {
                                plowPercnt = checkPercent.getPlowPercent();
                            }
                        } else {
                            plowPercnt = checkPercent.getPlowPercent();
                        }
                        mPlowing.setBackgroundResource(R.drawable.buttons);
                    }
                } else {
                    if (jobsData.isPlow()) {
                        jobsData.setPlow(false);
                        plowCheck = 0;
                        plowPercnt = "0";
                        mPlowing.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setPlow(true);
                        plowCheck = 1;
                        if (checkPercent.getPlowPercent() != null) {
                            if (checkPercent.getPlowPercent().equalsIgnoreCase("0")) {
                                plowPercnt = "100";
                            } else {
                                plowPercnt = checkPercent.getPlowPercent();
                            }
                        } else {
                            plowPercnt = checkPercent.getPlowPercent();
                        }
                        mPlowing.setBackgroundResource(R.drawable.button_orange);
                    }
                }
                break;
            }
            // Same toggle as plowing, applied to the shovel flag and Shovelpercent.
            case R.id.Shoveling: {
                if (mTimeOut != null) {
                    if (jobsData.isShovel()) {
                        shovelingCheck = 0;
                        Shovelpercent = "0";
                        jobsData.setShovel(false);
                        mShoveling.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setShovel(true);
                        shovelingCheck = 1;
                        if (checkPercent.getShovelPercent() != null) {
                            if (checkPercent.getShovelPercent().equalsIgnoreCase("0")) {
                                Shovelpercent = "100";
                            } else {
                                Shovelpercent = checkPercent.getShovelPercent();
                            }
                        } else {
                            Shovelpercent = checkPercent.getShovelPercent();
                        }

                        mShoveling.setBackgroundResource(R.drawable.buttons);
                    }
                } else {
                    if (jobsData.isShovel()) {
                        shovelingCheck = 0;
                        Shovelpercent = "0";
                        jobsData.setShovel(false);
                        mShoveling.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setShovel(true);
                        shovelingCheck = 1;
                        if (checkPercent.getShovelPercent() != null) {
                            if (checkPercent.getShovelPercent().equalsIgnoreCase("0")) {
                                Shovelpercent = "100";
                            } else {
                                Shovelpercent = checkPercent.getShovelPercent();
                            }
                        } else {
                            Shovelpercent = checkPercent.getShovelPercent();
                        }

                        mShoveling.setBackgroundResource(R.drawable.button_orange);
                    }

                }
                break;
            }
            case R.id.parking_salt: {
                // Liquid events toggle the liquid salt flag and take the liquid percent; other
                // events use the regular salt flag and percent, matching the columns updateJobs
                // writes.
                if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                    if (mTimeOut != null) {
                        if (jobsData.isLqdSalt()) {
                            jobsData.setLqdSalt(false);
                            saltCheck = 0;
                            saltPercent = "0";
                            mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setLqdSalt(true);
                            saltCheck = 1;
                            if (checkPercent.getLqdSaltPercent() != null) {
                                if (checkPercent.getLqdSaltPercent().equalsIgnoreCase("0")) {
                                    saltPercent = "100";
                                } else {
                                    saltPercent = checkPercent.getLqdSaltPercent();
                                }
                            } else {
                                saltPercent = checkPercent.getLqdSaltPercent();
                            }
                            mParkingSalting.setBackgroundResource(R.drawable.buttons);
                        }
                    } else {
                        if (jobsData.isLqdSalt()) {
                            jobsData.setLqdSalt(false);
                            saltCheck = 0;
                            saltPercent = "0";
                            mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setLqdSalt(true);
                            saltCheck = 1;
                            if (checkPercent.getLqdSaltPercent() != null) {
                                if (checkPercent.getLqdSaltPercent().equalsIgnoreCase("0")) {
                                    saltPercent = "100";
                                } else {
                                    saltPercent = checkPercent.getLqdSaltPercent();
                                }
                            } else {
                                saltPercent = checkPercent.getLqdSaltPercent();
                            }

                            mParkingSalting.setBackgroundResource(R.drawable.button_orange);
                        }
                    }
                } else {
                    if (mTimeOut != null) {
                        if (jobsData.isSalt()) {
                            jobsData.setSalt(false);
                            saltCheck = 0;
                            saltPercent = "0";
                            mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setSalt(true);
                            saltCheck = 1;
                            if (checkPercent.getSaltPercent() != null) {
                                if (checkPercent.getSaltPercent().equalsIgnoreCase("0")) {
                                    saltPercent = "100";
                                } else {
                                    saltPercent = checkPercent.getSaltPercent();
                                }
                            } else {
                                saltPercent = checkPercent.getSaltPercent();
                            }
                            mParkingSalting.setBackgroundResource(R.drawable.buttons);
                        }
                    } else {
                        if (jobsData.isSalt()) {
                            jobsData.setSalt(false);
                            saltCheck = 0;
                            saltPercent = "0";
                            mParkingSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setSalt(true);
                            saltCheck = 1;
                            if (checkPercent.getSaltPercent() != null) {
                                if (checkPercent.getSaltPercent().equalsIgnoreCase("0")) {
                                    saltPercent = "100";
                                } else {
                                    saltPercent = checkPercent.getSaltPercent();
                                }
                            } else {
                                saltPercent = checkPercent.getSaltPercent();
                            }
                            mParkingSalting.setBackgroundResource(R.drawable.button_orange);
                        }
                    }
                }

                break;
            }
            // Sidewalk salting follows the same split as parking salting, using the liquid or the
            // regular sidewalk flags and percents.
            case R.id.sidewalk_salting: {
                if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                    if (mTimeOut != null) {
                        if (jobsData.isLqdSwSalt()) {
                            jobsData.setLqdSwSalt(false);
                            swCheck = 0;
                            swSaltPercent = "0";
                            mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setLqdSwSalt(true);
                            swCheck = 1;
                            if (checkPercent.getLqdSWSaltPercent() != null) {
                                if (checkPercent.getLqdSWSaltPercent().equalsIgnoreCase("0")) {
                                    swSaltPercent = "100";
                                } else {
                                    swSaltPercent = checkPercent.getLqdSWSaltPercent();
                                }
                            } else {
                                swSaltPercent = checkPercent.getLqdSWSaltPercent();
                            }
                            mSidewalkSalting.setBackgroundResource(R.drawable.buttons);
                        }
                    } else {
                        if (jobsData.isLqdSwSalt()) {
                            jobsData.setLqdSwSalt(false);
                            swCheck = 0;
                            swSaltPercent = "0";
                            mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setLqdSwSalt(true);
                            swCheck = 1;
                            if (checkPercent.getLqdSWSaltPercent() != null) {
                                if (checkPercent.getLqdSWSaltPercent().equalsIgnoreCase("0")) {
                                    swSaltPercent = "100";
                                } else {
                                    swSaltPercent = checkPercent.getLqdSWSaltPercent();
                                }
                            } else {
                                swSaltPercent = checkPercent.getLqdSWSaltPercent();

                            }
                            mSidewalkSalting.setBackgroundResource(R.drawable.button_orange);
                        }
                    }
                } else {
                    if (mTimeOut != null) {
                        if (jobsData.isSideWalkSalt()) {
                            jobsData.setSideWalkSalt(false);
                            swCheck = 0;
                            swSaltPercent = "0";
                            mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setSideWalkSalt(true);
                            swCheck = 1;
                            if (checkPercent.getSWSaltPercent() != null) {
                                if (checkPercent.getSWSaltPercent().equalsIgnoreCase("0")) {
                                    swSaltPercent = "100";
                                } else {
                                    swSaltPercent = checkPercent.getSWSaltPercent();
                                }
                            } else {
                                swSaltPercent = checkPercent.getSWSaltPercent();
                            }

                            mSidewalkSalting.setBackgroundResource(R.drawable.buttons);
                        }
                    } else {
                        if (jobsData.isSideWalkSalt()) {
                            jobsData.setSideWalkSalt(false);
                            swCheck = 0;
                            swSaltPercent = "0";
                            mSidewalkSalting.setBackgroundResource(R.drawable.buttond_not_selected);
                        } else {
                            jobsData.setSideWalkSalt(true);
                            swCheck = 1;
                            if (checkPercent.getSWSaltPercent() != null) {
                                if (checkPercent.getSWSaltPercent().equalsIgnoreCase("0")) {
                                    swSaltPercent = "100";
                                } else {
                                    swSaltPercent = checkPercent.getSWSaltPercent();
                                }
                            } else {
                                swSaltPercent = checkPercent.getSWSaltPercent();
                            }
                            mSidewalkSalting.setBackgroundResource(R.drawable.button_orange);
                        }
                    }
                }
                break;
            }
            // The camera path runs from the permission callback, and also straight away when
            // CAMERA is already granted. SuperVisorVisit then decides between unchecking and
            // taking a visit photo.
            case R.id.supervisorVisit: {
                ((HomeActivity) mContext).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                    @Override
                    public void onPremissionGranted() {
                        Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                        SuperVisorVisit();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                    SuperVisorVisit();
                }

                break;
            }
            // The ice check toggles only its flag and colour; it carries no percent.
            case R.id.check_for_iceBT: {
                if (mTimeOut != null) {
                    if (jobsData.isCheck()) {
                        jobsData.setCheck(false);
                        iceCheck = 0;
                        checkForIceBT.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setCheck(true);
                        iceCheck = 1;
                        checkForIceBT.setBackgroundResource(R.drawable.buttons);
                    }
                } else {
                    if (jobsData.isCheck()) {
                        jobsData.setCheck(false);
                        iceCheck = 0;
                        checkForIceBT.setBackgroundResource(R.drawable.buttond_not_selected);
                    } else {
                        jobsData.setCheck(true);
                        iceCheck = 1;
                        checkForIceBT.setBackgroundResource(R.drawable.button_orange);
                    }
                }
                break;
            }
            case R.id.note_BT: {
                // Passes the service level and location text and the job description kept by
                // updateButtonData, together with the live jobsData and the same instance number.
                mFragmentNavigation.pushFragment(NoteFragment.newInstance(instance, mServiceLocation, mNote, jobsData.getId(), jobsData, "EDIT_FRAGMENT"));
                break;
            }
            // Same inches rules as Save, with one exception: when the job is help for another
            // driver, missing inches do not block the picker if both selected services are
            // unlocked or only one service is selected.
            case R.id.start_job: {
                if (plowCheck == 0 && shovelingCheck == 0) {
                    showTimeInDialog();
                } else if (plowCheck == 1 && shovelingCheck == 1 && parkingInches > 0 && sidewalkInches > 0) {
                    showTimeInDialog();
                } else if (plowCheck == 1 && shovelingCheck == 1) {
                    // Both services on and both unlocked: without help, only toasts for the
                    // missing inches are shown.
                    if (!jobsData.isShowPlow() && !jobsData.isShowShovel()) {
                        if (jobsData.getHelpForDriverName() == null) {
                            if (parkingInches == 0.0 && sidewalkInches == 0) {
                                Toast.makeText(mContext, "Please fill Parking and Side Walk Inches", Toast.LENGTH_SHORT).show();
                            } else if (parkingInches == 0.0) {
                                Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                            } else if (sidewalkInches == 0) {
                                Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showTimeInDialog();
                        }
                    } else if (!jobsData.isShowPlow() && jobsData.isShowShovel()) {
                        shovelingCheck = 0;
                        if (plowCheck == 1 && shovelingCheck == 0) {
                            if (jobsData.isShovel()) {
                                shovelingCheck = 1;
                            } else {
                                shovelingCheck = 0;
                            }
                            if (parkingInches > 0) {
                                showTimeInDialog();
                            } else {
                                Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (!jobsData.isShowShovel()) {
                        if (sidewalkInches > 0) {
                            showTimeInDialog();
                        } else {
                            Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showTimeInDialog();
                    }

                } else if (plowCheck == 1 && shovelingCheck == 0) {
                    if (!jobsData.isShowPlow()) {
                        if (jobsData.getHelpForDriverName() == null) {
                            if (parkingInches > 0) {
                                showTimeInDialog();
                            } else {
                                Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showTimeInDialog();
                        }
                    } else {
                        showTimeInDialog();
                    }
                } else {
                    if (!jobsData.isShowShovel()) {
                        if (jobsData.getHelpForDriverName() == null) {
                            if (sidewalkInches > 0) {
                                showTimeInDialog();
                            } else {
                                Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showTimeInDialog();
                        }
                    } else {
                        showTimeInDialog();
                    }
                }
                break;
            }
            case R.id.end_Job: {
                // A toast blocks Time Out until a time in exists. After that, the same inches
                // rules as Time In decide whether the picker opens.
                if (isJobStart) {
                    if (plowCheck == 0 && shovelingCheck == 0) {
                        showTimeOutDialog();
                    } else if (plowCheck == 1 && shovelingCheck == 1 && parkingInches > 0 && sidewalkInches > 0) {
                        showTimeOutDialog();
                    } else if (plowCheck == 1 && shovelingCheck == 1) {
                        if (!jobsData.isShowPlow() && !jobsData.isShowShovel()) {
                            if (jobsData.getHelpForDriverName() == null) {
                                if (parkingInches == 0.0 && sidewalkInches == 0) {
                                    Toast.makeText(mContext, "Please fill Parking and Side Walk Inches", Toast.LENGTH_SHORT).show();
                                } else if (parkingInches == 0.0) {
                                    Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                                } else if (sidewalkInches == 0) {
                                    Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showTimeOutDialog();
                            }
                        } else if (!jobsData.isShowPlow() && jobsData.isShowShovel()) {
                            shovelingCheck = 0;
                            if (plowCheck == 1 && shovelingCheck == 0) {
                                if (jobsData.isShovel()) {
                                    shovelingCheck = 1;
                                } else {
                                    shovelingCheck = 0;
                                }
                                if (parkingInches > 0) {
                                    showTimeOutDialog();
                                } else {
                                    Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (!jobsData.isShowShovel()) {
                            if (sidewalkInches > 0) {
                                showTimeOutDialog();
                            } else {
                                Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showTimeOutDialog();
                        }

                    } else if (plowCheck == 1 && shovelingCheck == 0) {
                        if (!jobsData.isShowPlow()) {
                            if (jobsData.getHelpForDriverName() == null) {
                                if (parkingInches > 0) {
                                    showTimeOutDialog();
                                } else {
                                    Toast.makeText(mContext, "Please fill Parking Inches", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showTimeOutDialog();
                            }
                        } else {
                            showTimeOutDialog();
                        }
                    } else {
                        if (!jobsData.isShowShovel()) {
                            if (jobsData.getHelpForDriverName() == null) {
                                if (sidewalkInches > 0) {
                                    timeOutDialog();
                                } else {
                                    Toast.makeText(mContext, "Please fill Side Walk Inches", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showTimeOutDialog();
                            }

                        } else {
                            showTimeOutDialog();
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Job is not started yet!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Writes the toggles and inches, then the percents, starts NetworkService with IsAdd false and
     * leaves the screen. Both database writes finish before the service is started.
     */
    private void saveJob() {
        updateJobs("SaveData");
        savePercentData(plowPercnt, saltPercent, Shovelpercent, swSaltPercent);
        Intent startSaveJob = new Intent(mContext, NetworkService.class);
        startSaveJob.putExtra("IsAdd", false);
        mContext.startService(startSaveJob);
        ((HomeActivity) mContext).checkBackStack();
    }

    /**
     * Asks to confirm the start, then opens the camera for a start photo, type "S". It writes no
     * time in itself.
     */
    private void timeInDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure you want to start the job?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((HomeActivity) mContext).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                    @Override
                    public void onPremissionGranted() {
                        Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                        SaveAllJobOpenCamera("S");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                    SaveAllJobOpenCamera("S");
                }
            }
        });
        builder.setNegativeButton("No", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Only leaves the screen; it writes nothing.
     */
    public void updateTimeInData() {
        ((HomeActivity) mContext).checkBackStack();
    }

    /**
     * Stamps the time out with the current time, not a picked one, and writes it. It then marks
     * the job's ETA case finished, saves the percents and starts NetworkService. The end button
     * stays disabled afterwards.
     */
    public void upDateTimeOutData() {
        String time = getCurrentTime();
        mEndJobBT.setText("Time Out\n" + time);
        mFinalDateTimeOut = getCurrentFinalDateTime();
        mEndJobBT.setBackgroundResource(R.drawable.button_timein);
        mEndJobBT.setEnabled(false);
        updateJobs("TimeOut");
        checkCases("FINISHED");
        savePercentData(plowPercnt, saltPercent, Shovelpercent, swSaltPercent);
        Intent startSaveJob = new Intent(mContext, NetworkService.class);
        startSaveJob.putExtra("IsAdd", false);
        mContext.startService(startSaveJob);
    }

    /**
     * Confirms the finish, stamps the time out in upDateTimeOutData, then hands over to the
     * salt-list or camera flow in checkSaltListAndRoleName.
     */
    private void timeOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure you want to finish the job?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upDateTimeOutData();
                checkSaltListAndRoleName();
            }
        });
        builder.setNegativeButton("No", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Starts the camera through the activity with request code 1002, so the result goes to the
     * activity. type becomes image_type: "S" from the start flow, "F" from the finish flow. The
     * edited jobsData travels with it.
     */
    private void SaveAllJobOpenCamera(String type) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("activity", "EDITFRAGMENT");
        intent.putExtra("image_type", type);
        intent.putExtra("jobs_data_edit", jobsData);
        intent.putExtra("image_check_type", "jobsdata");
        ((AppCompatActivity) mContext).startActivityForResult(intent, 1002);
    }


    /**
     * Writes the SaveData snapshot and then the SupervisorVisit one, whose columns are all already
     * in the first, then starts NetworkService.
     */
    public void sendJobData() {
        updateJobs("SaveData");
        updateJobs("SupervisorVisit");
        Intent intent = new Intent(mContext, NetworkService.class);
        intent.putExtra("IsAdd", false);
        mContext.startService(intent);
    }

    /**
     * Builds one row update for the job from the current fields and writes it under job_id. status
     * picks the columns: "SaveData", "TimeIn", "None", "SupervisorVisit", or anything else, which
     * counts as a time-out write. Each case except "None" sets job_status_id to 0. The database is
     * opened and closed on every call.
     */
    private void updateJobs(String status) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        if (status.equalsIgnoreCase("SaveData")) {
            contentValues.put("job_plow", plowCheck);
            contentValues.put("job_shovel", shovelingCheck);
            // Only one pair of salt columns is written, depending on the event type, so the other
            // pair keeps its stored value.
            if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                contentValues.put("job_liquid_salt", saltCheck);
                contentValues.put("job_liquid_sidewalk_salt", swCheck);
            } else {
                contentValues.put("job_salt", saltCheck);
                contentValues.put("job_sidewalk_salting", swCheck);
            }
            contentValues.put("job_check", iceCheck);
            contentValues.put("job_parking_inches", parkingInches);
            contentValues.put("job_sidewalk_inches", sidewalkInches);
            contentValues.put("job_supervisor_visited", isSupervisor);
            contentValues.put("job_status_id", 0);
        } else if (status.equalsIgnoreCase("TimeIn")) {
            contentValues.put("job_plow", plowCheck);
            contentValues.put("job_shovel", shovelingCheck);
            if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                contentValues.put("job_liquid_salt", saltCheck);
                contentValues.put("job_liquid_sidewalk_salt", swCheck);
            } else {
                contentValues.put("job_salt", saltCheck);
                contentValues.put("job_sidewalk_salting", swCheck);
            }
            contentValues.put("job_check", iceCheck);
            contentValues.put("job_parking_inches", parkingInches);
            contentValues.put("job_sidewalk_inches", sidewalkInches);
            contentValues.put("job_time_in", mFinalDateTimeIn);
            // Status after a time in: any of plow, shovel, salt or sidewalk salt selected while a
            // time out is stored gives ST_COMPLETE, and every other case is ST_IN_PROGRESS. For
            // example, salt on with no time out gives ST_IN_PROGRESS. The ice check does not
            // count, and mTimeOut is the value last loaded, not mFinalDateTimeOut.
            if (plowCheck == 1 || shovelingCheck == 1 || saltCheck == 1 || swCheck == 1) {
                if (!TextUtils.isEmpty(mTimeOut)) {
                    contentValues.put("job_status", "ST_COMPLETE");
                } else {
                    contentValues.put("job_status", "ST_IN_PROGRESS");
                }
            } else {
                contentValues.put("job_status", "ST_IN_PROGRESS");
            }
            contentValues.put("job_status_id", 0);
        } else if (status.equalsIgnoreCase("None")) {
            contentValues.put("job_status", "ST_NOT_STARTED");
        } else if (status.equalsIgnoreCase("SupervisorVisit")) {
            contentValues.put("job_supervisor_visited", isSupervisor);
            contentValues.put("job_plow", plowCheck);
            contentValues.put("job_shovel", shovelingCheck);
            if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                contentValues.put("job_liquid_salt", saltCheck);
                contentValues.put("job_liquid_sidewalk_salt", swCheck);
            } else {
                contentValues.put("job_salt", saltCheck);
                contentValues.put("job_sidewalk_salting", swCheck);
            }
            contentValues.put("job_check", iceCheck);
            contentValues.put("job_parking_inches", parkingInches);
            contentValues.put("job_sidewalk_inches", sidewalkInches);
            contentValues.put("job_status_id", 0);
        } else {
            contentValues.put("job_plow", plowCheck);
            contentValues.put("job_shovel", shovelingCheck);
            if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("Liquid")) {
                contentValues.put("job_liquid_salt", saltCheck);
                contentValues.put("job_liquid_sidewalk_salt", swCheck);
            } else {
                contentValues.put("job_salt", saltCheck);
                contentValues.put("job_sidewalk_salting", swCheck);
            }
            contentValues.put("job_check", iceCheck);
            contentValues.put("job_parking_inches", parkingInches);
            contentValues.put("job_sidewalk_inches", sidewalkInches);
            contentValues.put("job_time_out", mFinalDateTimeOut);
            if (plowCheck == 1 || shovelingCheck == 1 || saltCheck == 1 || swCheck == 1) {
                contentValues.put("job_status", "ST_COMPLETE");
            } else {
                contentValues.put("job_status", "ST_IN_PROGRESS");
            }
            contentValues.put("job_status_id", 0);
        }
        // The row is matched by the job's id as a string in the selection argument.
        String[] id = new String[]{String.valueOf(jobsData.getId())};
        dataBase.updateData(contentValues, " jobs ", "job_id =?", id);
        dataBase.closeDatabase();
    }

    /**
     * Decides what follows a confirmed finish from the salting flags and the stored salt list for
     * this job and route.
     */
    private void checkSaltListAndRoleName() {
        getRoleNameFromDatabase();
        String crewType = getCrewTypeFromDatabase();
        crewType.contains("Everest");
        ArrayList<SaltlistPojo> saltlistPojoArrayList = null;
        saltlistPojoArrayList = getSaltList(jobsData.getId(), jobsData.getRouteListId());
        // Salting or sidewalk salting with a non-empty salt list opens EditTimeOutFragment. Every
        // other case, including salting with an empty or missing list, opens the camera for a
        // finish photo, type "F".
        if (swCheck == 1 || saltCheck == 1) {
            if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                if (mFragmentNavigation != null) {
                    mFragmentNavigation.pushFragment(EditTimeOutFragment.newInstance(instance, jobsData.getId(), jobsData.getRouteListId(), jobsData.getAddress(), jobsData));
                }
            } else {
                ((HomeActivity) mContext).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                    @Override
                    public void onPremissionGranted() {
                        Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                        SaveAllJobOpenCamera("F");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                    SaveAllJobOpenCamera("F");

                }
            }
        } else {
            ((HomeActivity) mContext).checkPermissionForMarshMello(new RequestPremissionCallBackListener() {
                @Override
                public void onPremissionGranted() {
                    Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                    SaveAllJobOpenCamera("F");
                }
            }, Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                SaveAllJobOpenCamera("F");
            }

        }
    }

    /**
     * Looks up the first case of type CA_RE_ETA whose case_job_number equals the job's internal
     * id. Both the update and the comment run on the same open database.
     */
    private void checkCases(String status) {
        Cursor cursor = null;
        SuperVisorDataBase database = new SuperVisorDataBase(mContext);
        database.openDatabase();
        int caseId = 0;
        String query = "Select * from  " + "cases" + "  where " + "case_job_number" + " = " + jobsData.getJobInternalid() + " and " + "case_type" + " = '" + "CA_RE_ETA" + "'";
        cursor = database.getData(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                caseId = cursor.getInt(cursor.getColumnIndex("case_id"));
                cursor.close();
            }
        }
        // A case id of 0 means no case was found, and nothing is changed.
        if (caseId != 0) {
            upDateCaseStatus(database, caseId, status);
        }
        database.closeDatabase();
    }

    /**
     * "START" gives the in-progress status and the "Case Started" text; any other status, such as
     * "FINISHED", gives the finished status and "Case Finished". The change is recorded as a
     * comment under the job's driver name, with timing "DRIVER".
     */
    private void upDateCaseStatus(SuperVisorDataBase dataBase, int caseId, String status) {
        String caseStatus;
        ContentValues contentValues = new ContentValues();
        if (status.equalsIgnoreCase("START")) {
            caseStatus = "Case Started";
            contentValues.put("case_status", "CA_ST_INPROG");
        } else {
            caseStatus = "Case Finished";
            contentValues.put("case_status", "CA_ST_FINISH");
        }
        contentValues.put("case_updated_status", 0);
        String[] id = new String[]{String.valueOf(caseId)};
        dataBase.updateData(contentValues, " cases ", "case_id =?", id);
        String currentTime = getCurrentFinalDateTime();
        insertMessage(dataBase, caseId, caseStatus, currentTime, jobsData.getDriverName(), "DRIVER");
    }

    /**
     * Adds one comment row; the timing argument fills comments_time, and uploadstatus starts at 0.
     * The caller opens and closes the database.
     */
    public void insertMessage(SuperVisorDataBase dataBase, int caseId, String statusText, String dateTime, String name, String timing) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("comment_case_id", caseId);
        contentValues.put("text_msg", statusText);
        contentValues.put("comment_date", dateTime);
        contentValues.put("emp_name", name);
        contentValues.put("comments_time", timing);
        contentValues.put("uploadstatus", 0);
        dataBase.insertData(contentValues, "comments_table");
    }

    /**
     * Writes the four percent strings to the job row and sets job_pec_upload_status to 0. A
     * percent not toggled since the fragment was created is still null when it arrives here.
     */
    private void savePercentData(String plowingPer, String saltingper, String shovelingPer, String swsaltingPer) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("job_plow_perc", plowingPer);
        contentValues.put("job_shovel_perc", shovelingPer);
        contentValues.put("job_salt_perc", saltingper);
        contentValues.put("job_swsalt_perc", swsaltingPer);
        contentValues.put("job_pec_upload_status", 0);
        String[] id = new String[]{String.valueOf(jobsData.getId())};
        dataBase.updateData(contentValues, " jobs ", "job_id =?", id);
        dataBase.closeDatabase();
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private static String utilTime(int value) {

        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);
    }

    /**
     * Turns the picked 24-hour time into 12-hour text for the button and parses it back into
     * "HH:mm:00". For example, 13:05 becomes "1:05 PM" and then "13:05:00"; 0:30 becomes "12:30
     * AM" and then "00:30:00"; 12:00 becomes "12:00 PM" and stays "12:00:00". The result, joined
     * to the current date by "T", is written as the time out, and then the screen is reloaded.
     */
    private void updateTimeOut(int hours, int mins) {
        selectedTimeOutHours = hours;
        selectedTimeOutMinutes = mins;
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        // Locale.US on both formats keeps the AM and PM markers in English, matching the text
        // built above whatever the device language is.
        String utcFormat = null;
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:00", Locale.US);
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = parseFormat.parse(aTime);
            utcFormat = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String currentDate = getCurrentDate();
        // Only the time comes from the picker; the date is always the current one from
        // getCurrentDate.
        mFinalDateTimeOut = currentDate + "T" + utcFormat;
        isJobTimeOut = true;
        mEndJobBT.setBackgroundResource(R.drawable.button_timein);
        mEndJobBT.setText(getResources().getString(R.string.time_out) + aTime);
        // The write comes before updateButtonData, so the reload reads the new time back and
        // replaces the button text set just above with the stored one.
        updateJobs("TimeOut");
        updateButtonData();
        Intent startSaveJob = new Intent(mContext, NetworkService.class);
        startSaveJob.putExtra("IsAdd", false);
        mContext.startService(startSaveJob);
    }

    /**
     * Loads every stored image of one type for a job, turning each photo blob into Base64 text and
     * attaching the current auth token. With no matching rows the list comes back empty.
     */
    @Override
    public ArrayList<ImagesPojo> getImagsFromDataBase(int jobId, String mImagetype) {
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        Cursor cursor = driverDataBase.getData("Select * from  " + "images" + "  where " + "images_jobId" + " = " + jobId + " and " + "images_type" + " = '" + mImagetype + "'");
        cursor.getCount();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int imageJobId = cursor.getInt(cursor.getColumnIndex("images_jobId"));
                    int imageRouteId = cursor.getInt(cursor.getColumnIndex("images_routeId"));
                    String encodedImage;
                    byte[] imageByte = cursor.getBlob(cursor.getColumnIndex("images_photo"));
                    // Base64.DEFAULT breaks the encoded text into lines.
                    encodedImage = Base64.encodeToString(imageByte, Base64.DEFAULT);
                    String imageDateTime = cursor.getString(cursor.getColumnIndex("images_time"));
                    double imageLat = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double imageLong = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String imageType = cursor.getString(cursor.getColumnIndex("images_type"));
                    int imageId = cursor.getInt(cursor.getColumnIndex("images_id"));
                    int uploadedStatus = cursor.getInt(cursor.getColumnIndex("images_status"));
                    ImagesPojo imagesPojo = new ImagesPojo();
                    imagesPojo.setId(imageId);
                    imagesPojo.setImage(encodedImage);
                    imagesPojo.setUploadedImageStatus(uploadedStatus);
                    imagesPojo.setJobId(imageJobId);
                    imagesPojo.setTaskId(imageRouteId);
                    imagesPojo.setImageTime(imageDateTime);
                    imagesPojo.setLat(imageLat);
                    imagesPojo.setLong(imageLong);
                    imagesPojo.setImageType(imageType);
                    imagesPojo.setToken(getAuth_token());
                    imagesPojosList.add(imagesPojo);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        driverDataBase.closeDatabase();

        return imagesPojosList;
    }

    /**
     * Same conversion as updateTimeOut, used for the time in: a picked 18:40 shows "6:40 PM" on
     * the button and is stored as "18:40:00". It marks the job started, writes the "TimeIn"
     * update, reloads and starts NetworkService.
     */
    private void updateTime(int hours, int mins) {
        selectedTimeInHours = hours;
        selectedTimeInMinutes = mins;
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        String utcFormat = null;
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:00", Locale.US);
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = parseFormat.parse(aTime);
            utcFormat = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String currentDate = getCurrentDate();

        mFinalDateTimeIn = currentDate + "T" + utcFormat;
        isJobStart = true;
        mStartJobBT.setBackgroundResource(R.drawable.button_timein);
        mStartJobBT.setText(getResources().getString(R.string.time_in) + aTime);
        updateJobs("TimeIn");
        updateButtonData();
        Intent startSaveJob = new Intent(mContext, NetworkService.class);
        startSaveJob.putExtra("IsAdd", false);
        mContext.startService(startSaveJob);
        getCurrentFinalDateTime();
    }

    /**
     * Opens a 12-hour picker on the last picked time in, or on the current time when none was
     * picked yet.
     */
    private void showTimeInDialog() {
        mStartJobBT.setEnabled(true);
        Calendar calendar = Calendar.getInstance();
        if (selectedTimeInHours == 0 && selectedTimeInMinutes == 0) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = selectedTimeInHours;
            minute = selectedTimeInMinutes;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, timePickerListener, hour, minute,
                false);

        // "None" clears the time in and the time out
        timePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.none), new DialogInterface.OnClickListener() {

            // The None button resets both time buttons, clears the time in, the time out and
            // isJobStart, then writes "TimeIn", "TimeOut" and "None" in that order. The last
            // write, ST_NOT_STARTED, replaces the status the two earlier writes set, so "None" must
            // stay last.
            public void onClick(DialogInterface dialog, int which) {
                mStartJobBT.setBackgroundResource(R.drawable.button_timeout);
                mStartJobBT.setText("Time In");
                mEndJobBT.setText("Time Out");
                mEndJobBT.setBackgroundResource(R.drawable.button_timeout);
                mFinalDateTimeIn = null;
                mFinalDateTimeOut = null;
                isJobStart = false;
                updateJobs("TimeIn");
                updateJobs("TimeOut");
                updateJobs("None");
                updateButtonData();
                Intent startSaveJob = new Intent(mContext, NetworkService.class);
                startSaveJob.putExtra("IsAdd", false);
                mContext.startService(startSaveJob);
            }
        });

        timePickerDialog.show();
    }

    /**
     * Time-out picker, opening on the last picked time out or on the current time. Its None button
     * clears only the time out, so the job stays started.
     */
    private void showTimeOutDialog() {
        Calendar calendar = Calendar.getInstance();
        int hour;
        int minute;
        if (selectedTimeOutHours == 0 && selectedTimeOutMinutes == 0) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = selectedTimeOutHours;
            minute = selectedTimeOutMinutes;
        }
        if (mFinalDateTimeOut != null) {
        }
        TimePickerDialog timePickerDialogTimeOut = new TimePickerDialog(mContext, timePickerListenerTimeOut, hour, minute,
                false);
        // "None" clears the time out
        timePickerDialogTimeOut.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.none), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                mEndJobBT.setBackgroundResource(R.drawable.button_timeout);
                mEndJobBT.setText("Time Out");
                mFinalDateTimeOut = null;
                isJobTimeOut = false;
                updateJobs("TimeOut");
                updateButtonData();
                Intent startSaveJob = new Intent(mContext, NetworkService.class);
                startSaveJob.putExtra("IsAdd", false);
                mContext.startService(startSaveJob);
            }
        });
        timePickerDialogTimeOut.show();
    }

    /**
     * Reloads everything the screen shows from the database, in this order: estimate record and
     * wheels, status light, stored times, then the service buttons.
     */
    private void updateButtonData() {
        checkPercent = getJobEstTime(jobsData.getId());
        setEditJobwheelData();
        Log.d("EditJobFragment", "onResume");
        Log.d("OnResumeEditScreen", "Onresume");
        String status = getJobStatus(jobsData.getId());
        // Light colour: ST_IN_PROGRESS is yellow, ST_COMPLETE green, and any other status or no
        // status grey.
        if (status != null && status.equalsIgnoreCase("ST_IN_PROGRESS")) {
            statusImage.setImageResource(R.mipmap.yellow_light);
        } else if (status != null && status.equalsIgnoreCase("ST_COMPLETE")) {
            statusImage.setImageResource(R.mipmap.green_light);
        } else {
            statusImage.setImageResource(R.mipmap.grey_light);
        }
        // mTimeOut has to be loaded before buttonStatus runs, because every service colour depends
        // on it.
        mTimeOut = getJobTimeOutStatus(jobsData.getId());
        if (mTimeOut != null) {
            String[] timeOut;
            // The part after "T" is the time, so a stored "13:05:00" shows as "01:05 PM". A parse
            // failure is only logged and leaves the button text as it was.
            timeOut = mTimeOut.split("T");
            String finalTime = timeOut[1];
            DateFormat Format = new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                Date date = Format.parse(finalTime);
                String formatTime = timeFormat.format(date);
                mEndJobBT.setText("Time Out\n" + formatTime);
                mEndJobBT.setBackgroundResource(R.drawable.button_timein);
                mEndJobBT.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A stored time in also sets isJobStart, which unlocks Time Out; nothing here sets it back
        // to false.
        mTimeIn = getJobTimeInStatus(jobsData.getId());
        if (mTimeIn != null) {
            isJobStart = true;
            String[] timeIn;
            timeIn = mTimeIn.split("T");
            String finalTime = timeIn[1];
            DateFormat Format = new SimpleDateFormat("HH:mm:ss", Locale.US);
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            try {
                Date date = Format.parse(finalTime);
                String formatTime = timeFormat.format(date);
                mStartJobBT.setText("Time In\n" + formatTime);
                mStartJobBT.setBackgroundResource(R.drawable.button_timein);
                mStartJobBT.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        buttonStatus();
        // The service location and note are kept for the note screen that note_BT opens.
        mServiceLocation = jobsData.getServiceLevel() + "," + jobsData.getLocationType();
        mNote = jobsData.getJobDescription();
    }

    /**
     * Callback for the help-driver removal request; on success it asks BackgroundService to
     * refresh the driver list.
     */
    public class RemoveHelpDriver implements SubstitueDriverForRouteCallback {

        @Override
        public void onError(GetError getError) {

        }

        @Override
        public void onException(Exception ex) {

        }

        @Override
        public void onSuccess(List<SubstitueDriverForRouteResponse> result) {
            Intent in = new Intent(mContext, BackgroundService.class);
            in.putExtra("DriverList", true);
            mContext.startService(in);
        }
    }

    /**
     * Sends the removal only when isnetworkavailable reports a connection. The request carries the
     * auth token, driverRouteId and the helper's id, which must be a whole number for parseInt,
     * and goes through addHelpDriver with the delete URL.
     */
    private void removeHelpDriver() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        if (isnetworkavailable()) {
            String url = getResources().getString(R.string.base_url) +
                    getResources().getString(R.string.deleteHelpDriverURL);
            AddHelpDriverRequest addHelpDriverRequest = new AddHelpDriverRequest(getAuth_token(), driverRouteId, Integer.parseInt(jobsData.getHelpByDriverId()));
            security.addHelpDriver(mContext, new RemoveHelpDriver(), addHelpDriverRequest, url, false);
        }
    }

    /**
     * A visited job asks for confirmation before unchecking. An unvisited job is marked visited at
     * once, and the camera opens for a visit photo, type "V", through startActivity with no result
     * code.
     */
    private void SuperVisorVisit() {
        if (mTimeOut != null) {
            if (jobsData.isSupervisorVisited()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Supervisor App");
                builder.setMessage("Are you sure you want to Uncheck Supervisor Visit");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jobsData.setSupervisorVisited(false);
                        isSupervisor = 0;
                        mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                        updateJobs("SupervisorVisit");
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            } else {
                // The flag and colour change before the photo is taken, and they stay even if the
                // camera is left without a photo.
                jobsData.setSupervisorVisited(true);
                isSupervisor = 1;
                mSuperVisorVisit.setBackgroundResource(R.drawable.buttons);
                Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("activity", "EDITFRAGMENT");
                intent.putExtra("image_type", "V");
                intent.putExtra("jobs_data_edit", jobsData);
                intent.putExtra("image_check_type", "jobsdata");
                mContext.startActivity(intent);
            }

        } else {
            if (jobsData.isSupervisorVisited()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Supervisor App");
                builder.setMessage("Are you sure you want to Uncheck Supervisor Visit");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jobsData.setSupervisorVisited(false);
                        isSupervisor = 0;
                        mSuperVisorVisit.setBackgroundResource(R.drawable.buttond_not_selected);
                        updateJobs("SupervisorVisit");
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            } else {
                jobsData.setSupervisorVisited(true);
                isSupervisor = 1;
                mSuperVisorVisit.setBackgroundResource(R.drawable.button_orange);
                Toast.makeText(mContext, "Starting Camera Please wait..", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("activity", "EDITFRAGMENT");
                intent.putExtra("image_type", "V");
                intent.putExtra("jobs_data_edit", jobsData);
                intent.putExtra("image_check_type", "jobsdata");
                mContext.startActivity(intent);

            }
        }
        // Runs as soon as the branch above returns, before the uncheck dialog is answered, so it
        // writes the visit state as it is at that moment; the dialog's OK then writes again with
        // 0.
        updateJobs("SupervisorVisit");
    }

    /**
     * Current date-time with a "T" between date and time and seconds fixed at 00, formatted in the
     * device's default locale; the formatting happens in getCurrentFinalDateTime.
     */
    public String getEDITJOBCurrentFinalDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00");
        return getCurrentFinalDateTime(dateFormat);
    }


    /**
     * Drops the context taken in onAttach; code that runs after detach finds mContext null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
