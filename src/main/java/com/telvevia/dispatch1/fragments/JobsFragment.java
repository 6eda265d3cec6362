/*
 * Shows the jobs of one driver route from the local database and lets the user refresh them from
 * the server and record a driver breakdown for the route. newInstance stores the navigation
 * instance, route id, driver name and event id as arguments, and onCreateView reads them back.
 * onResume then builds the list from the jobs table, recomputes the route's status from its jobs
 * and reloads the breakdown state. A pull-to-refresh asks the server through SecurityService; the
 * JobsData callback writes the reply into the local tables on a background thread, then updateJobs
 * reloads the list on the main thread. mContext is set in onAttach and cleared in onDetach, and
 * the asynchronous paths check it before touching the database or views.
 */
package com.telvevia.dispatch1.fragments;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.DriverListActivity;
import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.JobsRecycleViewAdapter;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.PullSnowingInfoRequest;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks only for the maps icon; every other clickable view gets an anonymous
 * listener.
 */
public class JobsFragment extends BaseFragment implements View.OnClickListener {


    private RecyclerView mJobsRecyclerView;

    private Context mContext;
    private FragmentNavigation mFragmentNavigation;
    private TextView changeDriver;

    /**
     * Navigation instance index from ARGS_INSTANCE, passed on unchanged to the adapter and to
     * MapFragment.
     */
    private int instance;
    /**
     * Route key that every query and update here filters on: jobs.job_route_id and
     * driver_route_list_table.driver_route_id.
     */
    private int driverRouteId;
    String driverName;
    /**
     * Created empty in onCreateView and reassigned in setJobAdapter. updateJobs refills it in
     * place with clear and addAll, then notifies the adapter that setJobAdapter built with this
     * same list.
     */
    private ArrayList<Jobs> mJobList;
    private JobsRecycleViewAdapter jobsRecycleViewAdapter;
    private LinearLayoutManager layoutManager;

    private Resources resource;

    private TextView noJobsAvaliable;

    private TextView driverBreakdown;


    /**
     * Note text as last read by getDriverNote or saved from the dialog. When a breakdown is
     * already set, addNotes puts it in the edit box.
     */
    String breakDownNote;
    /**
     * Its spinner is stopped on every finished refresh path: no network, error, exception, success
     * and the end of the background save.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    int breakdownStatus;
    /**
     * Mirrors breakdown_is == 1 on this route's row. It picks the label text and colour and
     * decides whether a click opens the editor directly or asks for confirmation first.
     */
    boolean isBreakDownStatus = false;
    int eventId;
    TextView driverNameTV;
    /**
     * Takes no arguments, so the framework can recreate the fragment; the route data reaches it
     * only through the arguments bundle set in newInstance.
     */
    public JobsFragment() {

    }

    /**
     * The keys written here are the ones onCreateView reads back, so a change to one side must be
     * made on the other too.
     */
    public static JobsFragment newInstance(int instance,int driverRouteId,String driverName,int eventId) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("DRIVER_ROUTE_ID",driverRouteId);
        args.putString("DRIVER_NAME",driverName);
        args.putInt("EVENT_ID",eventId);
        JobsFragment fragment = new JobsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView mAtSaltPile;
    private TextView mMaterialUsed;
    private ImageView mMaps;
    private ImageView mPayment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be an AppCompatActivity, because it receives the toolbar as its action
        // bar. It must also be a HomeActivity, because the up arrow calls checkBackStack on it.
        View view = inflater.inflate(R.layout.jobs_fragment, container, false);
        resource = getResources();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });


        inits(view);

        // Created before any refresh can finish, because updateJobs clears and refills this list
        // rather than assigning it.
        mJobList = new ArrayList<>();

        Bundle args = getArguments();
        instance = args.getInt("ARGS_INSTANCE");
        driverRouteId=args.getInt("DRIVER_ROUTE_ID");
        driverName=args.getString("DRIVER_NAME");
        eventId=args.getInt("EVENT_ID");
        // Called after the arguments are read because its query needs driverRouteId. It only sets
        // fields, so it can run before driverBreakdown is looked up; the label is set from its
        // result a few lines below.
        getDriverNote();


        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,R.color.button_green);

        driverBreakdown=view.findViewById(R.id.driver_breakdown);
        noJobsAvaliable=view.findViewById(R.id.no_jobs_avaliable);

        driverNameTV=view.findViewById(R.id.driver_nameTV);


        // Concatenation shows a missing name as the text "null" instead of throwing.
        driverNameTV.setText(""+driverName);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once. Otherwise it keeps turning until
                // a JobsData callback stops it.
                if (isnetworkavailable()) {
                    getJobssFromServer();
                } else {
                    Toast.makeText(mContext, "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The first label uses the state getDriverNote just read; onResume and updateDriverNote
        // repeat this same choice later.
        if (isBreakDownStatus){
            driverBreakdown.setText("View Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.TextHeaderColor));

        }else{
            driverBreakdown.setText("Driver Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.colorInactive));
        }
        // When a breakdown is already recorded, a click opens the note editor directly. Otherwise
        // the user first confirms in a dialog that cannot be cancelled by tapping outside, and Ok
        // opens the editor.
        driverBreakdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isBreakDownStatus){
                    addNotes();
                }else{
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(" Driver Breakdown");
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to add Driver Breakdown");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addNotes();
                        }
                    });
                    // A null listener on an AlertDialog button still dismisses the dialog, so
                    // Cancel just closes it.
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }

            }
        });
        return view;
    }

    /**
     * Builds a custom dialog with a note field and Add, Cancel and Reset buttons. Add and Reset
     * each write the route row, start NetworkService with an IsAdd flag, update the in-memory
     * state and relabel driverBreakdown.
     */
    private void addNotes(){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
        final LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
        final View view = inflater.inflate(R.layout.add_breakdown_notes,  null);
        final EditText noteEditText = view.findViewById(R.id.noteEditText);
        final Button addNotesBT = view.findViewById(R.id.Add_comment);
        final Button reset=view.findViewById(R.id.reset);
       // Reset appears only when a breakdown is already recorded. The stored note is prefilled,
       // and setSelection puts the cursor after its last character.
       if (isBreakDownStatus){
           reset.setVisibility(View.VISIBLE);
           noteEditText.setText(breakDownNote);
           noteEditText.setSelection(breakDownNote.length());
       }else {
           reset.setVisibility(View.GONE);
           noteEditText.setText("");
       }
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        // The dialog is created before the button listeners are attached, because each listener
        // closes it through this final reference.
        final AlertDialog  alertDialog = dialogBuilder.create();
        Button cancle = view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        addNotesBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noteDriver =noteEditText.getText().toString();
                // Only a zero-length note is rejected; there is no trim, so a note of three spaces
                // has length 3 and is saved.
                if (noteDriver !=null && noteDriver.length()>0){

                      // The local row is written before NetworkService is started with IsAdd true.
                      // The in-memory state and the label are then set to match the row.
                      updateNote(noteDriver);
                    Intent intent=new Intent(mContext,NetworkService.class);
                    intent.putExtra("IsAdd",true);
                    mContext.startService(intent);
                      isBreakDownStatus=true;
                    breakDownNote=noteDriver;
                    driverBreakdown.setText("View Breakdown");
                    driverBreakdown.setTextColor(getResources().getColor(R.color.TextHeaderColor));
                    alertDialog.dismiss();
                }else{
                    Toast.makeText(mContext,"Please fill note",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clears the note and both flags on the row, starts NetworkService with IsAdd false, and
        // returns the label to its inactive text and colour.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBreakDownComments("");
                Intent intent=new Intent(mContext,NetworkService.class);
                intent.putExtra("IsAdd",false);
                mContext.startService(intent);


                isBreakDownStatus=false;
                breakDownNote="";
                driverBreakdown.setText("Driver Breakdown");
                driverBreakdown.setTextColor(getResources().getColor(R.color.colorInactive));
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }
   /**
    * Writes the given note, which is the empty string at its only call, and sets breakdown_status
    * and breakdown_is to 0 on this route's row.
    */
   private void resetBreakDownComments(String note){
       SuperVisorDataBase dataBase=new SuperVisorDataBase(mContext);
       dataBase.openDatabase();
       ContentValues contentValues=new ContentValues();

       contentValues.put("breakdown_notes",note);
       contentValues.put("breakdown_status",0);
       contentValues.put("breakdown_is",0);
       String whereClause = "driver_route_id =?";
       String[] id = {String.valueOf(driverRouteId)};
       dataBase.updateData(contentValues, " driver_route_list_table ", whereClause, id);
       dataBase.closeDatabase();
   }
    /**
     * Same update as resetBreakDownComments except that breakdown_is becomes 1, which
     * getDriverNote reads back as a recorded breakdown. breakdown_status is again set to 0.
     */
    private void updateNote(String note){
        SuperVisorDataBase dataBase=new SuperVisorDataBase(mContext);
        dataBase.openDatabase();

        ContentValues contentValues=new ContentValues();

        contentValues.put("breakdown_notes",note);
        contentValues.put("breakdown_status",0);
        contentValues.put("breakdown_is",1);

        String whereClause = "driver_route_id =?";
        String[] id = {String.valueOf(driverRouteId)};
        dataBase.updateData(contentValues, " driver_route_list_table ", whereClause, id);
        dataBase.closeDatabase();
    }
    /**
     * Loads the breakdown note and flags for this route from driver_route_list_table into fields.
     * If several rows match, the last one read wins.
     */
    private void getDriverNote(){
        SuperVisorDataBase dataBase=new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_id = " + driverRouteId);
        // With no matching row the fields keep their previous values, so isBreakDownStatus stays
        // as it was before the call.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                      breakDownNote = cursor.getString(cursor.getColumnIndex("breakdown_notes"));
                      breakdownStatus = cursor.getInt(cursor.getColumnIndex("breakdown_status"));
                    int isBreakDown = cursor.getInt(cursor.getColumnIndex("breakdown_is"));
                    // Only the value 1 means a breakdown is recorded; 0 or any other number clears
                    // the flag.
                    if (isBreakDown==1){
                        isBreakDownStatus=true;
                    }else{
                        isBreakDownStatus=false;
                    }

                } while (cursor.moveToNext());
                cursor.close();
            }
        }

        dataBase.closeDatabase();
    }

    /**
     * Looks up the list and the two route controls. Change driver opens DriverListActivity with
     * the current driver name and route id as extras.
     */
    private void inits(View view) {
        mJobsRecyclerView = view.findViewById(R.id.jobs_recycle);
        changeDriver = view.findViewById(R.id.changeDriver);


        mMaps = view.findViewById(R.id.maps);
        mMaps.setOnClickListener(this);
        changeDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, DriverListActivity.class);
                intent.putExtra("DRIVER_NAME",driverName);
                intent.putExtra("DRIVER_ROUTE_ID",driverRouteId);
                startActivity(intent);
            }
        });

    }

    /**
     * mFragmentNavigation stays null when the host does not implement FragmentNavigation; onClick
     * and the adapter then receive null. mContext is kept until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The maps icon pushes a MapFragment for this route, tagged "JOBS_FRAGMENT" as its caller,
     * with null for the fourth argument.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maps:
                mFragmentNavigation.pushFragment(MapFragment.newInstance(instance, driverRouteId, "JOBS_FRAGMENT", null,driverName));
                break;
        }
    }

    /**
     * Reads every job of this route into a new Jobs object, one per row. It returns an empty list,
     * never null, when there are no rows.
     */
    private ArrayList<Jobs> getJobsFromDatabase() {

        ArrayList<Jobs> jobsArrayList = new ArrayList<>();
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        Cursor cursor = driverDataBase.getData("Select * from  jobs  where job_route_id = " + driverRouteId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Jobs jobs = new Jobs();

                    String jobName = cursor.getString(cursor.getColumnIndex("job_name"));
                    jobs.setName(jobName);
                    String helpBydriver = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                    jobs.setHelpByDriverName(helpBydriver);
                    String helpBydriverId = cursor.getString(cursor.getColumnIndex("job_help_by_driver_id"));
                    jobs.setHelpByDriverId(helpBydriverId);
                    int jobId = cursor.getInt(cursor.getColumnIndex("job_id"));
                    jobs.setId(jobId);
                    int jobDeleted = cursor.getInt(cursor.getColumnIndex("job_deleted"));

                    jobs.setJobDeleted(jobDeleted);
                    int jobInternalId = cursor.getInt(cursor.getColumnIndex("job_internal_id"));
                    jobs.setJobInternalid(jobInternalId);
                    int routeId = cursor.getInt(cursor.getColumnIndex("job_route_id"));
                    jobs.setRouteListId(routeId);
                    String timeIn = cursor.getString(cursor.getColumnIndex("job_time_in"));
                    jobs.setTimeIn(timeIn);
                    String timeOut = cursor.getString(cursor.getColumnIndex("job_time_out"));
                    jobs.setTimeOut(timeOut);
                    String serviceLevel = cursor.getString(cursor.getColumnIndex("job_service_level"));
                    jobs.setServiceLevel(serviceLevel);
                    String driverName = cursor.getString(cursor.getColumnIndex("job_driver_name"));
                    jobs.setDriverName(driverName);
                    String locationType = cursor.getString(cursor.getColumnIndex("job_location_type"));
                    jobs.setLocationType(locationType);
                    String address = cursor.getString(cursor.getColumnIndex("job_address"));
                    jobs.setAddress(address);
                    double lati = cursor.getDouble(cursor.getColumnIndex("job_latitude"));
                    jobs.setLatitude(lati);
                    double longti = cursor.getDouble(cursor.getColumnIndex("job_longitude"));
                    jobs.setLongitude(longti);
                    double parkInches = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                    jobs.setParkingInches(parkInches);
                    double sideWalkInches = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));
                    jobs.setSidewalkInches(sideWalkInches);
                    double estPlowTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_plow_time"));
                    jobs.setEstPlow(estPlowTime);
                    double estSaltTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_salt_time"));
                    jobs.setEstSalt(estSaltTime);
                    double estShovelTime = cursor.getDouble(cursor.getColumnIndex("job_estimated_shovel_time"));
                    jobs.setEstShovel(estShovelTime);

                    String description = cursor.getString(cursor.getColumnIndex("job_description"));
                    jobs.setJobDescription(description);
                    String plowPerc = cursor.getString(cursor.getColumnIndex("job_plow_perc"));
                    jobs.setPlowPercent(plowPerc);
                    String shovelPerc = cursor.getString(cursor.getColumnIndex("job_shovel_perc"));
                    jobs.setShovelPercent(shovelPerc);
                    String saltPerc = cursor.getString(cursor.getColumnIndex("job_salt_perc"));
                    jobs.setSaltPercent(saltPerc);
                    String swSaltPerc = cursor.getString(cursor.getColumnIndex("job_swsalt_perc"));
                    jobs.setSWSaltPercent(swSaltPerc);
                    String status = cursor.getString(cursor.getColumnIndex("job_status"));
                    jobs.setStatus(status);
                    String SubBYDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_by_driver_name"));
                    jobs.setSubstitutedByDriverName(SubBYDriverName);
                    String SubfDriverName = cursor.getString(cursor.getColumnIndex("job_substitution_for_driver_name"));
                    jobs.setSubstitutionForDriverName(SubfDriverName);
                    String helpDriver = cursor.getString(cursor.getColumnIndex("job_help_for"));
                    jobs.setHelpForDriverName(helpDriver);
                    String liquitSaltPrec = cursor.getString(cursor.getColumnIndex("job_liquid_salt_perc"));
                    jobs.setLqdSaltPercent(liquitSaltPrec);
                    String liquitSidewalksaltPerc = cursor.getString(cursor.getColumnIndex("Job_liquid_sidewalk_salt_perc"));
                    jobs.setLqdSWSaltPercent(liquitSidewalksaltPerc);
                    String jobEvent = cursor.getString(cursor.getColumnIndex("job_event_type"));
                    jobs.setEventType(jobEvent);
                    double EstSaltLiquid = cursor.getDouble(cursor.getColumnIndex("job_liquid_estimated_salt"));
                    jobs.setEstLqdSalt(EstSaltLiquid);


                    // Each boolean column below is stored as an integer: exactly 1 gives true and
                    // any other value, 0 included, gives false.
                    int jobCheck = cursor.getInt(cursor.getColumnIndex("job_check"));
                    boolean check =false;
                    if (jobCheck==1){
                        check=true;
                    }
                    jobs.setCheck(check);

                    int supervisotVisit = cursor.getInt(cursor.getColumnIndex("job_supervisor_visited"));
                    boolean isSupervisorVisit =false;
                    if (supervisotVisit==1){
                        isSupervisorVisit=true;
                    }
                    jobs.setSupervisorVisited(isSupervisorVisit);

                    int plowInt = cursor.getInt(cursor.getColumnIndex("job_plow"));
                    boolean plow =false;
                    if (plowInt==1){
                        plow=true;
                    }
                    jobs.setPlow(plow);
                    int shovelInt = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                    boolean shovel =false;
                    if (shovelInt==1){
                        shovel=true;
                    }
                    jobs.setShovel(shovel);

                    int saltInt = cursor.getInt(cursor.getColumnIndex("job_salt"));
                    boolean salt =false;
                    if (saltInt==1){
                        salt=true;
                    }
                    jobs.setSalt(salt);
                    int sideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                    boolean  sideWalk =false;
                    if (sideWalkSaltInt==1){
                        sideWalk=true;
                    }
                    jobs.setSideWalkSalt(sideWalk);
                    int showPlowInt = cursor.getInt(cursor.getColumnIndex("job_show_plow"));
                    boolean showPlow =false;
                    if (showPlowInt==1){
                        showPlow=true;
                    }
                    jobs.setShowPlow(showPlow);
                    int showSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_salt"));
                    boolean  showSalt =false;
                    if (showSaltInt==1){
                        showSalt=true;
                    }
                    jobs.setShowSalt(showSalt);
                    int showShovelInt = cursor.getInt(cursor.getColumnIndex("job_show_shovel"));
                    boolean showShovel =false;
                    if (showShovelInt==1){
                        showShovel=true;
                    }
                    jobs.setShowShovel(showShovel);
                    int showSideWalInt = cursor.getInt(cursor.getColumnIndex("job_show_sidewalksalt"));
                    boolean showSideWalkSalt =false;
                    if (showSideWalInt==1){
                        showSideWalkSalt=true;
                    }
                    jobs.setShowSideWalkSalt(showSideWalkSalt);

                    // setActive takes its value from job_deleted, the same column read into
                    // setJobDeleted above, with 1 giving true.
                    int jobactive = cursor.getInt(cursor.getColumnIndex("job_deleted"));
                    boolean isActiveJob =false;
                    if (jobactive==1){
                        isActiveJob=true;
                    }
                    jobs.setActive(isActiveJob);

                    int liquidSaltInt = cursor.getInt(cursor.getColumnIndex("job_liquid_salt"));
                    boolean liquidSalt =false;
                    if (liquidSaltInt==1){
                        liquidSalt=true;
                    }
                    jobs.setLqdSalt(liquidSalt);
                    int liquidSideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_liquid_sidewalk_salt"));
                    boolean  liquidSideWalkSalt =false;
                    if (liquidSideWalkSaltInt==1){
                        liquidSideWalkSalt=true;
                    }
                    jobs.setLqdSwSalt(liquidSideWalkSalt);

                    int liquidShowSideWalkSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_sidewalk_salt"));
                    boolean  showLiquidSideWalkSalt =false;
                    if (liquidShowSideWalkSaltInt==1){
                        showLiquidSideWalkSalt=true;
                    }
                    jobs.setShowLqdSwSalt(showLiquidSideWalkSalt);

                    int liquidShowSaltInt = cursor.getInt(cursor.getColumnIndex("job_show_liquid_salt"));
                    boolean  showLiquidSalt=false;
                    if (liquidShowSaltInt==1){
                        showLiquidSalt=true;
                    }
                    jobs.setShowLqdSalt(showLiquidSalt);


                    jobsArrayList.add(jobs);
                } while (cursor.moveToNext());
                cursor.close();


            }
        }
        driverDataBase.closeDatabase();
        return jobsArrayList;
    }

    /**
     * Rebuilds the list, a new adapter and a new layout manager from the database. It runs on
     * every onResume, so changes made while the fragment was hidden show up.
     */
    private void setJobAdapter() {
        mJobList=getJobsFromDatabase();
        // Exactly one of the empty-state text and the list is visible: the text when there are
        // zero jobs, the list otherwise.
        if (mJobList!=null && mJobList.size()>0){
            noJobsAvaliable.setVisibility(View.GONE);
            mJobsRecyclerView.setVisibility(View.VISIBLE);
        }else {
            noJobsAvaliable.setVisibility(View.VISIBLE);
            mJobsRecyclerView.setVisibility(View.GONE);
        }
        // The adapter receives the list, navigation, driver, route and event values it needs to
        // act on a job.
        jobsRecycleViewAdapter = new JobsRecycleViewAdapter(mContext, mJobList, instance, mFragmentNavigation,driverName,driverRouteId,eventId);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mJobsRecyclerView.setLayoutManager(layoutManager);
        mJobsRecyclerView.setAdapter(jobsRecycleViewAdapter);
    }
   /**
    * Runs after a server save. It must not run before setJobAdapter, which creates
    * jobsRecycleViewAdapter; the only caller shown is the end of a refresh that can begin only
    * after the view is up.
    */
   public void updateJobs(){
       ArrayList<Jobs> jobList=getJobsFromDatabase();
       mJobList.clear();
       mJobList.addAll(jobList);
       if (mJobList!=null && mJobList.size()>0){
           noJobsAvaliable.setVisibility(View.GONE);
           mJobsRecyclerView.setVisibility(View.VISIBLE);
       }else {
           noJobsAvaliable.setVisibility(View.VISIBLE);
           mJobsRecyclerView.setVisibility(View.GONE);
       }
       // The list object is unchanged, so a data-set change notice is enough and the adapter is
       // not rebuilt.
       jobsRecycleViewAdapter.notifyDataSetChanged();
   }

    /**
     * The order is: reload the jobs, recompute the route status from them, then reload and relabel
     * the breakdown state.
     */
    @Override
    public void onResume() {
        super.onResume();
        setJobAdapter();
        ChangeRouteListStatus();
        getDriverNote();

        if (isBreakDownStatus){

            driverBreakdown.setText("View Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.TextHeaderColor));
        }else {
            driverBreakdown.setText("Driver Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.colorInactive));
        }
    }

    // A single distinct job status becomes the route status; mixed statuses mean the route is in progress.
    public void ChangeRouteListStatus() {
        // With no job rows the cursor is empty, contentValues stays null and the route row is not
        // touched. Example: two jobs both in one status leave one group, and that status is copied
        // to the route; one job in A and one in B give two groups and ST_IN_PROGRESS.
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        Cursor cursor = driverDataBase.getData("Select job_status from  jobs  where job_route_id = " + driverRouteId + " GROUP BY job_status");
        ContentValues contentValues = null;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                contentValues = new ContentValues();
                // Only the first group's status is read. It matters only when the count is 1.
                String status = cursor.getString(0);

                if (cursor.getCount() == 1) {
                    contentValues.put("driver_route_status", status);
                } else {
                    contentValues.put("driver_route_status", "ST_IN_PROGRESS");
                }
                cursor.close();
            }
        }
        String whereClause = "driver_route_id =?";
        String[] id = {String.valueOf(driverRouteId)};
        if (contentValues != null)
            driverDataBase.updateData(contentValues, " driver_route_list_table ", whereClause, id);
        driverDataBase.closeDatabase();
    }

    /**
     * Public way to re-read the breakdown state and relabel the button, doing the same steps as
     * the end of onResume.
     */
    public void updateDriverNote(){
        getDriverNote();
        if (isBreakDownStatus){
            driverBreakdown.setText("View Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.TextHeaderColor));

        }else{
            driverBreakdown.setText("Driver Breakdown");
            driverBreakdown.setTextColor(getResources().getColor(R.color.colorInactive));
        }
    }

    /**
     * The URL is the base_url resource followed by the PullSnowingInfo resource. The request
     * carries the route id as a string and the auth token, and the reply goes to a new JobsData.
     */
    public void getJobssFromServer() {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String token = getAuth_token();
        String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.PullSnowingInfo);
        PullSnowingInfoRequest snowingInfoRequest = new PullSnowingInfoRequest();
        snowingInfoRequest.setRouteId(String.valueOf(driverRouteId));
        snowingInfoRequest.setToken(token);
        security.pullSnowingInfo(mContext, new JobsData(), snowingInfoRequest, url, false);
    }

    /**
     * Callback for the pull request. Each path that runs stops the refresh spinner, and the error
     * and success paths skip their work once mContext has been cleared by onDetach.
     */
    class JobsData implements SnowingInfoResponseCallBack {

        @Override
        public void onError(GetError error) {
            if (mContext != null) {
                // Error code 100 wipes every local table, opens LoginActivity, finishes the host
                // activity and cancels all of the app's notifications.
                if (error.getErrorCode() == 100) {
                    SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                    dataBase.openDatabase();
                    dataBase.deleteDataFromAllTables();
                    dataBase.closeDatabase();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity) mContext).finish();
                    NotificationManager notifManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notifManager.cancelAll();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onException(Exception exception) {
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(List<SnowingInfo> result) {
            // The spinner is stopped at once, and stopped again in onPostExecute. Only the first
            // SnowingInfo in the result is saved, and an empty or null result saves nothing.
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                final SnowingInfo response = result.get(0);

                // The database writes run off the main thread in doInBackground. onPostExecute
                // runs on the main thread, so that is where updateJobs may touch the views.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        if (mContext != null) {


                            SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                            dataBase.openDatabase();
                            saveDataInDataBase(dataBase, response);
                            dataBase.closeDatabase();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Re-checked because the fragment may have been detached while the save
                        // ran.
                        if (mContext != null) {
                            updateJobs();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onPostExecute(aVoid);
                    }
                }.execute();
                Log.d("Responce", "" + response);
            }

        }
    }

    /**
     * Merges one server reply into the local tables, one entity type at a time, in this order:
     * events, routes, jobs with their salt lists, cases, then messages. For each type, records
     * whose existence check finds them are updated in place when needed, and the rest are
     * collected and inserted in one batch.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase, SnowingInfo response) {

        ArrayList<Events> eventsArrayList = response.getEvents();
        ArrayList<DriversRouteList> driversRouteLists = response.getDriversRouteList();
        ArrayList<Jobs> jobsArrayList = response.getJobs();
        ArrayList<Cases> casesArrayList = response.getCases();
        ArrayList<CommentMessage> commentMessageArrayList=response.getMessages();

        List<ContentValues> jobContentValues = null;
        List<ContentValues> saltContentValues = null;
        List<ContentValues> casesValues = null;
        List<ContentValues> eventValues = null;
        List<ContentValues> driversRouteValues = null;
        List<ContentValues> messageContentValues=null;

        // An event whose id checkEventThere finds is passed to updateEvent only when eventExists
        // returns false. Any other event becomes a row for the batch insert.
        if (eventsArrayList != null && eventsArrayList.size() > 0) {
            eventValues = new ArrayList<>();
            for (Events events : eventsArrayList) {
                if (checkEventThere(events.getId())) {
                    if(!eventExists(events,dataBase)){
                        updateEvent(events, dataBase);
                    }
                } else {
                    eventValues.add(saveEventsList(events));
                }
            }
            if (eventValues.size() > 0)
                dataBase.insertData(eventValues, " events ");
        }

        if (driversRouteLists != null && driversRouteLists.size() > 0) {
            driversRouteValues = new ArrayList<>();
            for (DriversRouteList driverRoute : driversRouteLists) {
                // Same pattern as events: routes checkRoutThere finds go to updateRoutes when
                // driverRouteExists is false, and the rest are batch-inserted into
                // driver_route_list_table.
                if (checkRoutThere(driverRoute.getId(), dataBase)) {
                    if (!driverRouteExists(driverRoute,dataBase)){
                        updateRoutes(driverRoute, dataBase);
                    }
                } else {
                    driversRouteValues.add(getDriverRouteContentValues(driverRoute));
                }
            }
            if (driversRouteValues.size() > 0)
                dataBase.insertData(driversRouteValues, " driver_route_list_table ");
        }


        int size = jobsArrayList != null ? jobsArrayList.size() : 0;
        if (jobsArrayList != null && size > 0) {
            Log.d("Mystery", "Job size is " + size);
            jobContentValues = new ArrayList<>();
            saltContentValues = new ArrayList<>();
            for (Jobs job : jobsArrayList) {
                // A job is matched on both its id and its route id. Known jobs are updated only
                // when jobExists returns false, and new ones are queued with the JOB_INSERT mode.
                if (checkJobThere(job.getId(), job.getRouteListId())) {
                    if(!jobExists(job,dataBase)){
                        updateJobs(job, dataBase);
                    }
                    ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                    if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                        for (SaltlistPojo saltlistPojo : job.getSaltList()) {
                            // For a known job, deleteSaltBags is called for each incoming salt
                            // entry before that entry is queued again. Dropping the delete would
                            // add the same entry a second time on every refresh.
                            deleteSaltBags(dataBase, saltlistPojo);
                            saltContentValues.add(getSaltContentValues(saltlistPojo, job.getRouteListId()));
                        }
                    }
                } else {
                    jobContentValues.add(getJobContentValues(job, "JOB_INSERT"));

                    ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                    if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                        for (SaltlistPojo saltlistPojo : job.getSaltList()) {
                            saltContentValues.add(getSaltContentValues(saltlistPojo, job.getRouteListId()));
                        }
                    }
                }
            }
            // New jobs and all queued salt rows, from both known and new jobs, are inserted once
            // each after the loop.
            if (jobContentValues.size() > 0)
                dataBase.insertData(jobContentValues, " jobs ");
            if (saltContentValues.size() > 0)
                dataBase.insertData(saltContentValues, " saltlist ");
        }

        if (casesArrayList != null && casesArrayList.size() > 0) {
            casesValues = new ArrayList<>();
            for (Cases cases : casesArrayList) {
                // Cases follow the same check, update or insert pattern, keyed by case id, with
                // the "insert" mode for new rows.
                if (checkCaseThere(cases.getCaseId())) {
                    if (!caseExists(cases,dataBase)) {
                        updateCases(cases, dataBase);
                    }
                } else {
                    casesValues.add(getCasesContentValues(cases, "insert"));
                }
            }
            if (casesValues.size() > 0)
                dataBase.insertData(casesValues, " cases ");

        }
        // Messages have no update path: only those messageExists does not find are inserted, so a
        // message already stored is left as it is.
        if(commentMessageArrayList!=null && commentMessageArrayList.size()>0){
            messageContentValues=new ArrayList<>();
            for (CommentMessage commentMessage:commentMessageArrayList){
                if (!messageExists(commentMessage,dataBase)){
                    messageContentValues.add(getCommentsMeassegesContentValues(commentMessage));
                }
            }
            if (messageContentValues.size()>0){
                dataBase.insertData(messageContentValues,"comments_table");
            }
        }

    }


    /**
     * Clearing mContext makes the pending server callbacks and the background save skip their work
     * once the fragment has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;

    }


}
