/*
 * Shows the driver routes stored locally for one event, keeps that event's status in step with its
 * jobs, and refreshes both from the server. The event id, date and instance number come from the
 * fragment arguments. On each resume the route list is rebuilt from the local
 * driver_route_list_table, and the event's status is recomputed from the jobs table. A swipe
 * starts one of two server calls. If routes are already stored, it runs a full pull that
 * DriversData merges into events, routes, jobs, salt, cases and comments. If none are stored, it
 * runs a background refresh that JobsData merges into routes and jobs only. mContext is set on
 * attach and cleared on detach, and each callback checks it before touching the screen.
 */
package com.telvevia.dispatch1.fragments;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.DriversRecycleAdapter;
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
import com.telvevia.dispatch1.pojomodels.RefreshRequest;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.service.SecurityService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriversFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Public so code outside this class can reach it. Every server callback turns its spinner off,
     * and the offline branch of the refresh listener does the same.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only when the host activity implements FragmentNavigation, otherwise it stays null. It
     * is used by the map button and handed to each new route adapter.
     */
    private FragmentNavigation mFragmentNavigation;
    private DriversRecycleAdapter mRoutesAdapter;
    /**
     * The list the current adapter displays. setAdapter replaces it with a new list, while
     * updateRouteList refills it in place so the adapter's reference stays valid.
     */
    private ArrayList<DriversRouteList> driversRouteLists;
    private RecyclerView mRoutesRecycle;
    private TextView eventTimeTV, noRoutesAvaliable;
    /**
     * Host context from onAttach, set back to null in onDetach. The async callbacks test it to
     * skip database and UI work once the fragment has left its activity.
     */
    private Context mContext;
    /**
     * Both values are read from the arguments in onCreateView. eventId filters every local query
     * and goes into each server request.
     */
    private int instance = 0, eventId;
    private ImageView mMaps;
    /**
     * Expected in the pattern MM/dd/yyyy hh:mm:ss a, which is the only form getEventDateTime can
     * parse.
     */
    private String eventDate;
    private Resources resource;
    /**
     * A copy of mContext taken in onActivityCreated. Unlike mContext it is not cleared in
     * onDetach, and JobsData opens its database with it.
     */
    private Context context;

    /**
     * The three argument keys must match the ones read back in onCreateView. The date may be null,
     * and then the header keeps its layout text.
     */
    public static DriversFragment newInstance(int instance, int id, String date) {

        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("EVENT_ID", id);
        args.putString("EVENT_DATE", date);
        DriversFragment fragment = new DriversFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.routes_fragment, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        resource = getResources();
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((HomeActivity) mContext).checkBackStack();

            }
        });
        mRoutesRecycle = view.findViewById(R.id.routes_recycle);
        eventTimeTV = view.findViewById(R.id.event_timeTV);
        noRoutesAvaliable = view.findViewById(R.id.no_routes_avaliable);
        // Starts empty so the refresh listener never sees null. onResume then replaces it through
        // setAdapter.
        driversRouteLists = new ArrayList<>();

        Bundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, so a fragment built without these arguments
        // queries with event id 0.
        instance = args.getInt("ARGS_INSTANCE");
        eventId = args.getInt("EVENT_ID");
        eventDate = args.getString("EVENT_DATE");
        // When parsing fails, getEventDateTime returns null and the text view is set to null.
        if (eventDate != null) {
            eventTimeTV.setText(getEventDateTime(eventDate));
        }
        mMaps = view.findViewById(R.id.maps);
        mMaps.setOnClickListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor, R.color.button_green);
        // The branch depends on the routes loaded at the last resume. With at least one route, the
        // full pull runs and its result goes to DriversData. With none, the background refresh
        // runs and its result goes to JobsData. Offline, no request is made, so no callback will
        // stop the spinner and it is stopped here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isnetworkavailable()) {
                    if (driversRouteLists != null && driversRouteLists.size() > 0) {
                        getDriversFromServer();
                    } else {
                        checkRefreshJob(eventId);
                    }
                } else {
                    Toast.makeText(mContext, "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example back from the map. Stored routes are
        // reloaded before the event status is recomputed.
        setAdapter();
        ChangeEventsStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
        // Kept even when the host does not implement FragmentNavigation, so database access still
        // works in that case.
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.maps:
                // The map screen gets the same instance number and event id, which keeps it on the
                // same event.
                mFragmentNavigation.pushFragment(DriverRouteMapFragment.newInstance(instance, eventId, "map_fragment"));
                break;
        }
    }

    /**
     * Reads every stored route for the current event into new DriversRouteList objects. The event
     * id is taken from the field, not the row. No matching rows yield an empty list, never null.
     */
    private ArrayList<DriversRouteList> getRouteList() {

        ArrayList<DriversRouteList> driversRouteLists = new ArrayList<>();
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        // eventId is an int, so the concatenated filter contains only digits.
        Cursor cursor = dataBase.getData("Select * from  driver_route_list_table  where driver_route_event_id = " + eventId);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int routeId = cursor.getInt(cursor.getColumnIndex("driver_route_id"));
                    String routeStatus = cursor.getString(cursor.getColumnIndex("driver_route_status"));
                    String omwDate = cursor.getString(cursor.getColumnIndex("driver_route_omw_date"));
                    String spDate = cursor.getString(cursor.getColumnIndex("driver_route_sp_date"));
                    String contactNumber = cursor.getString(cursor.getColumnIndex("driver_route_contact"));
                    String driverName = cursor.getString(cursor.getColumnIndex("job_driver_name"));
                    double temp = cursor.getDouble(cursor.getColumnIndex("driver_route_temp"));
                    double salt = cursor.getDouble(cursor.getColumnIndex("driver_route_salt"));
                    DriversRouteList driversRoute = new DriversRouteList(routeId, routeStatus, eventId, omwDate, spDate, temp, salt, contactNumber, driverName);
                    driversRouteLists.add(driversRoute);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        dataBase.closeDatabase();
        return driversRouteLists;
    }

    /**
     * Builds a fresh adapter on each call, so any scroll position in the recycler is not carried
     * over. It shows the empty message in place of the list when no routes are stored.
     */
    private void setAdapter() {
        driversRouteLists = getRouteList();
        if (driversRouteLists != null && driversRouteLists.size() > 0) {
            noRoutesAvaliable.setVisibility(View.GONE);
            mRoutesRecycle.setVisibility(View.VISIBLE);
        } else {
            noRoutesAvaliable.setVisibility(View.VISIBLE);
            mRoutesRecycle.setVisibility(View.GONE);
        }
        mRoutesAdapter = new DriversRecycleAdapter(mContext, driversRouteLists, mFragmentNavigation, instance, eventId);
        mRoutesRecycle.setAdapter(mRoutesAdapter);
        // The layout manager is also replaced on each call, because every resume runs this method.
        mRoutesRecycle.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Parses the stored date and splits it into a date part and a time part. For example, a value
     * in MM/dd/yyyy hh:mm:ss a becomes the MM/dd/yyyy part, eight spaces, then the hh:mm:ss a
     * part. A ParseException is printed and null is returned.
     */
    private String getEventDateTime(String eventDate) {

        String finalDate = null;
        SimpleDateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        try {
            Date date = originalFormat.parse(eventDate);
            String formatDate = targetFormat.format(date);
            String formatTime = timeformat.format(date);
            finalDate = formatDate + "        " + formatTime;
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return finalDate;
    }

    /**
     * Reloads rows from the database into the list already held by the adapter, then notifies it.
     * It needs setAdapter to have run first, because mRoutesAdapter is only created there.
     */
    public void updateRouteList() {
        ArrayList<DriversRouteList> driversRouteList = getRouteList();
        driversRouteLists.clear();
        driversRouteLists.addAll(driversRouteList);
        if (driversRouteLists != null && driversRouteLists.size() > 0) {
            noRoutesAvaliable.setVisibility(View.GONE);
            mRoutesRecycle.setVisibility(View.VISIBLE);
        } else {
            noRoutesAvaliable.setVisibility(View.VISIBLE);
            mRoutesRecycle.setVisibility(View.GONE);
        }
        mRoutesAdapter.notifyDataSetChanged();
    }

    /**
     * Derives the event's status from the distinct job statuses on one route. Jobs that have a
     * substitution-by driver are ignored. One distinct status is copied as is, and two or more
     * give ST_IN_PROGRESS. For example, statuses A and A form one group, so the event becomes A,
     * while A and B form two groups, so it becomes ST_IN_PROGRESS. With no matching jobs,
     * contentValues stays null and the event row is not written.
     */
    public void ChangeEventsStatus() {

        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        String status;
        ContentValues contentValues = null;
        // The route id comes from getDriverRouteId, which opens its own database handle and
        // returns the first route of this event, or 0 when none is stored.
        Cursor cursor = driverDataBase.getData("Select job_status from  jobs  where job_route_id = " + getDriverRouteId() + " AND job_substitution_by_driver_name IS NULL  GROUP BY job_status");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                contentValues = new ContentValues();

                // The first group's status. It is written only in the single-group case.
                status = cursor.getString(0);

                if (cursor.getCount() == 1) {
                    contentValues.put("event_status", status);
                } else {
                    contentValues.put("event_status", "ST_IN_PROGRESS");
                }
                cursor.close();
            }
        }
        String tableName = " events ";
        String whereClause = "event_id =?";
        String[] whereArgs = new String[]{String.valueOf(eventId)};
        if (contentValues != null) {
            driverDataBase.updateData(contentValues, tableName, whereClause, whereArgs);
        }
        driverDataBase.closeDatabase();
    }

    /**
     * Takes only the first row returned for the event, so a second route of the same event never
     * drives the status. It returns 0 when the event has no stored route.
     */
    private int getDriverRouteId() {
        int routeId = 0;
        SuperVisorDataBase database = new SuperVisorDataBase(mContext);
        database.openDatabase();
        Cursor mCursor = database.getData("Select driver_route_id from  driver_route_list_table  where driver_route_event_id = " + eventId);
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                routeId = mCursor.getInt(mCursor.getColumnIndex("driver_route_id"));
                mCursor.close();
            }
        }
        database.closeDatabase();
        return routeId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Copied before the call to super so that JobsData has a context that survives after
        // mContext is cleared.
        context = mContext;
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the background refresh request with the session token, the event id as a string and
     * type Supervisor. The response is handled by JobsData.
     */
    private void checkRefreshJob(int eventId) {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetSnowingInfoBGRefresh);
        String token = getAuth_token();
        RefreshRequest refreshRequest = new RefreshRequest();
        refreshRequest.setToken(token);
        refreshRequest.setEventId("" + eventId);
        refreshRequest.setType("Supervisor");
        security.SnowingInfoBGRefresh(mContext, new JobsData(), refreshRequest, url, false);
    }

    /*Get Routes from server*/
    class DriversData implements SnowingInfoResponseCallBack {

        @Override
        public void onSuccess(List<SnowingInfo> result) {

            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                final SnowingInfo response = result.get(0);
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Checked in both stages because the fragment can detach while the request
                        // or the database write is still running.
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
                        if (mContext != null) {
                            updateRouteList();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onPostExecute(aVoid);
                    }
                }.execute();
                Log.d("Responce", "" + response);

            }
        }

        @Override
        public void onError(GetError error) {
            if (mContext != null) {
                // Code 100 clears every local table, opens the login screen, finishes the host and
                // cancels all notifications. Any other code only stops the spinner.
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
            // Unlike onError, this does not check mContext before touching the view.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Handles the background refresh. It merges only routes and jobs, directly inside the callback
     * rather than on an AsyncTask. It then reloads the list if the fragment is still attached.
     * Events, cases, messages and salt rows in the response are not written.
     */
    private class JobsData implements SnowingInfoResponseCallBack {
        @Override
        public void onSuccess(List<SnowingInfo> result) {
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                SnowingInfo response = result.get(0);
                ArrayList<Jobs> jobsArrayList = response.getJobs();

                // Local variable that shadows the field of the same name. The field is only
                // changed by updateRouteList below.
                ArrayList<DriversRouteList> driversRouteLists = response.getDriversRouteList();

                SuperVisorDataBase dataBase = new SuperVisorDataBase(context);
                dataBase.openDatabase();
                if (driversRouteLists != null && driversRouteLists.size() > 0) {
                    List<ContentValues> driversRouteValues = new ArrayList<>();
                    // A route already stored is rewritten only when driverRouteExists reports no
                    // exact match. Routes not yet stored are collected and inserted in one batch.
                    for (DriversRouteList driverRoute : driversRouteLists) {
                        if (checkRoutThere(driverRoute.getId(), dataBase)) {
                            if (!driverRouteExists(driverRoute, dataBase)) {
                                updateRoutes(driverRoute, dataBase);
                            }

                        } else {
                            driversRouteValues.add(getDriverRouteContentValues(driverRoute));
                        }
                    }
                    if (driversRouteValues.size() > 0) {
                        dataBase.insertData(driversRouteValues, " driver_route_list_table ");
                    }
                }

                if (jobsArrayList != null && jobsArrayList.size() > 0) {
                    List<ContentValues> jobContentValues = new ArrayList<>();
                    List<ContentValues> saltContentValues = new ArrayList<>();
                    for (Jobs job : jobsArrayList) {
                        // The lookup uses both the job id and its route list id.
                        if (checkJobThere(job.getId(), job.getRouteListId())) {

                            if (!jobExists(job, dataBase)) {
                                updateJobs(job, dataBase);
                            }

                            ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                            if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                                for (SaltlistPojo saltlistPojo : job.getSaltList()) {

                                }
                            }
                        } else {
                            jobContentValues.add(getJobContentValues(job, "JOB_INSERT"));
                            ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                            if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                                for (SaltlistPojo saltlistPojo : job.getSaltList()) {
                                }
                            }
                        }
                    }

                    // New jobs are written in one insert, and only when there are any.
                    if (jobContentValues.size() > 0) {
                        dataBase.insertData(jobContentValues, " jobs ");
                    }
                }
                dataBase.closeDatabase();
                // The stored routes are shown again, as after the full pull.
                if (mContext != null) {
                    updateRouteList();
                }

            }

        }

        @Override
        public void onError(GetError error) {
            // Handled as the full pull's errors are: the spinner stops, and error code 100 ends
            // the session.
            new DriversData().onError(error);
        }

        @Override
        public void onException(Exception exception) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Overwrites every column of the stored route that has the same id with the server's values.
     * Booleans are stored as 1 or 0, so isBreakdown true gives breakdown_is 1.
     */
    @Override
    public void updateRoutes(DriversRouteList driverRoute, SuperVisorDataBase dataBase) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("driver_route_id", driverRoute.getId());
        contentValues.put("driver_route_status", driverRoute.getStatus());
        int shoveleractived = 0, approvedPay = 0, isBreakDown = 0;
        if (driverRoute.isShovelersActivated()) {
            shoveleractived = 1;
        }
        if (driverRoute.isApprovedPay()) {
            approvedPay = 1;
        }
        if (driverRoute.isBreakdown()) {
            isBreakDown = 1;
        }
        contentValues.put("driver_route_shovelers_activited", shoveleractived);
        contentValues.put("driver_route_omw_date", driverRoute.getOMW_Date());
        contentValues.put("driver_route_event_id", driverRoute.getEventId());
        contentValues.put("driver_route_sp_date", driverRoute.getSP_Date());
        contentValues.put("driver_route_temp", driverRoute.getTemp());
        contentValues.put("driver_route_salt", driverRoute.getSalt());
        contentValues.put("driver_route_brine_used", driverRoute.getBrine());
        contentValues.put("driver_route_brine_type", driverRoute.getBrineType());
        contentValues.put("driver_route_contact", driverRoute.getContact());
        contentValues.put("driver_route_clock_in", driverRoute.getClockIn());
        contentValues.put("driver_route_clock_out", driverRoute.getClockOut());
        contentValues.put("driver_route_approved_pay", approvedPay);
        contentValues.put("job_driver_name", driverRoute.getName());
        contentValues.put("breakdown_is", isBreakDown);
        contentValues.put("breakdown_notes", driverRoute.getBreakdownNote());
        contentValues.put("breakdown_is", isBreakDown);
        String whereClause = "driver_route_id =?";
        String[] whereArgs = new String[]{String.valueOf(driverRoute.getId())};
        dataBase.updateData(contentValues, " driver_route_list_table ", whereClause, whereArgs);
    }

    /**
     * Returns true only when a jobs row with this id matches every compared server field. A false
     * result makes the callers rewrite the job through updateJobs. The first query only reads and
     * logs the stored row next to the server values, and it does not affect the result.
     */
    @Override
    public boolean jobExists(Jobs job, SuperVisorDataBase database) {

        Cursor resultCursor;
        String query;
        String query1 = "Select * from  jobs  where job_id = " + job.getId();
        String status, JOB_TIME_In, JOB_TIME_OUT, forsub, bySuc, helpBy, helpFOR;
        int plowcheck, JOB_SHOVEL, JOB_SALT, JOB_CHECK, JOB_SIDEWALK_SALTING;
        double JOB_SIDEWALK_INCHES, JOB_PARKING_INCHES;
        Log.d("Job", "Server record is ......");
        Log.d("Job", "substituteBY is " + job.getSubstitutedByDriverName() + " job substituteFor is " + job.getSubstitutionForDriverName());
        Log.d("Job", "Status is " + job.getStatus() + " job address is " + job.getAddress());
        Log.d("Job", "HELP for is " + job.getHelpForDriverName() + " job HELP By is " + job.getHelpByDriverName());
        Log.d("Job", "plow is " + job.isPlow() + " job shovel is " + job.isShovel());
        Log.d("Job", "salt is " + job.isSalt() + " job sidewalkSalt is " + job.isSideWalkSalt());
        Log.d("Job", "JOB_CHECK is " + job.isCheck());
        Log.d("Job", "JOB_TIME_In is " + job.getTimeIn() + " job JOB_TIME_OUT is " + job.getTimeOut());
        Log.d("Job", "JOB_PARKING_INCHES is " + job.getParkingInches() + " job JOB_SIDEWALK_INCHES is " + job.getSidewalkInches());
        resultCursor = database.getData(query1);
        if (resultCursor != null && resultCursor.getCount() > 0) {
            if (resultCursor.moveToFirst()) {
                do {

                    forsub = resultCursor.getString(resultCursor.getColumnIndex("job_substitution_for_driver_name"));
                    bySuc = resultCursor.getString(resultCursor.getColumnIndex("job_substitution_by_driver_name"));
                    status = resultCursor.getString(resultCursor.getColumnIndex("job_status"));
                    String address = resultCursor.getString(resultCursor.getColumnIndex("job_address"));

                    helpBy = resultCursor.getString(resultCursor.getColumnIndex("job_help_by_driver_name"));
                    helpFOR = resultCursor.getString(resultCursor.getColumnIndex("job_help_for"));
                    JOB_TIME_In = resultCursor.getString(resultCursor.getColumnIndex("job_time_in"));
                    JOB_TIME_OUT = resultCursor.getString(resultCursor.getColumnIndex("job_time_out"));
                    plowcheck = resultCursor.getInt(resultCursor.getColumnIndex("job_plow"));
                    JOB_SHOVEL = resultCursor.getInt(resultCursor.getColumnIndex("job_shovel"));
                    JOB_SALT = resultCursor.getInt(resultCursor.getColumnIndex("job_salt"));
                    JOB_SIDEWALK_SALTING = resultCursor.getInt(resultCursor.getColumnIndex("job_sidewalk_salting"));
                    JOB_CHECK = resultCursor.getInt(resultCursor.getColumnIndex("job_check"));
                    JOB_PARKING_INCHES = resultCursor.getDouble(resultCursor.getColumnIndex("job_parking_inches"));
                    JOB_SIDEWALK_INCHES = resultCursor.getDouble(resultCursor.getColumnIndex("job_sidewalk_inches"));

                    Log.d("Job", "Database record is ......");
                    Log.d("Job", "substituteBY is " + bySuc + "substituteFor is " + forsub);
                    Log.d("Job", "Status is " + status + " job address is " + address);
                    Log.d("Job", "HELP for is " + helpFOR + " job HELP By is " + helpBy);
                    Log.d("Job", "plow is " + plowcheck + " job shovel is " + JOB_SHOVEL);
                    Log.d("Job", "salt is " + JOB_SALT + " job sidewalkSalt is " + JOB_SIDEWALK_SALTING);
                    Log.d("Job", "JOB_CHECK is " + JOB_CHECK);
                    Log.d("Job", "JOB_TIME_In is " + JOB_TIME_In + " job JOB_TIME_OUT is " + JOB_TIME_OUT);
                    Log.d("Job", "JOB_PARKING_INCHES is " + JOB_PARKING_INCHES + " job JOB_SIDEWALK_INCHES is " + JOB_SIDEWALK_INCHES);
                } while (resultCursor.moveToNext());
                resultCursor.close();
            }
        }

        // Booleans become 0 or 1 so that they compare equal to the integer columns in the stored
        // row.
        int plow = 0, shovel = 0, salt = 0, sidewalkSalt = 0, check = 0;

        if (job.isPlow()) {
            plow = 1;
        }
        if (job.isShovel()) {
            shovel = 1;
        }

        if (job.isSalt()) {
            salt = 1;
        }

        if (job.isSideWalkSalt()) {
            sidewalkSalt = 1;
        }
        if (job.isCheck()) {
            check = 1;
        }

        // String values are escaped so quotes in server data cannot break the query
        query = "Select * from  jobs  where job_id = " + job.getId() + " and job_status = " + DatabaseUtils.sqlEscapeString(String.valueOf(job.getStatus())) + " and job_plow = " + plow + " and job_shovel" +
                " = " + shovel + " and job_salt = " + salt + " and job_sidewalk_salting = " + sidewalkSalt + " and job_check = " + check
                + " and job_parking_inches = " + job.getParkingInches() + " and job_sidewalk_inches = " + job.getSidewalkInches();

        // A null field is matched with IS NULL because "= NULL" never matches in SQL. For example,
        // a server time in of null and a stored null time in still count as equal.
        String driverNote = job.getDriverNote();
        if (driverNote != null) {
            query += " and job_driver_note = " + DatabaseUtils.sqlEscapeString(driverNote);
        } else {
            query += " and job_driver_note IS NULL ";
        }

        String timeIn = job.getTimeIn();
        if (timeIn != null) {
            query += " and job_time_in = " + DatabaseUtils.sqlEscapeString(timeIn);
        } else {
            query += " and job_time_in IS NULL ";
        }

        String timeOut = job.getTimeOut();
        if (timeOut != null) {
            query += " and job_time_out = " + DatabaseUtils.sqlEscapeString(timeOut);
        } else {
            query += " and job_time_out IS NULL ";
        }
        String address = job.getAddress();
        if (address != null) {
            query += " and job_address = " + DatabaseUtils.sqlEscapeString(address);
        } else {
            query += " and job_address IS NULL ";
        }
        String substitutionForDriverName = job.getSubstitutionForDriverName();
        if (substitutionForDriverName != null) {
            query += " and job_substitution_for_driver_name = " + DatabaseUtils.sqlEscapeString(substitutionForDriverName);
        } else {
            query += " and job_substitution_for_driver_name IS NULL ";
        }
        String substitutedByDriverName = job.getSubstitutedByDriverName();
        if (substitutedByDriverName != null) {
            query += " and job_substitution_by_driver_name = " + DatabaseUtils.sqlEscapeString(substitutedByDriverName);
        } else {
            query += " and job_substitution_by_driver_name IS NULL ";
        }
        String helpForDriverName = job.getHelpForDriverName();
        if (helpForDriverName != null) {
            query += " and job_help_for = " + DatabaseUtils.sqlEscapeString(helpForDriverName);
        } else {
            query += " and job_help_for IS NULL ";
        }
        Log.d("Job", "help by is " + job.getHelpByDriverName());
        String helpByDriverName = job.getHelpByDriverName();
        if (helpByDriverName != null) {
            query += " and job_help_by_driver_name = " + DatabaseUtils.sqlEscapeString(helpByDriverName);
        } else {
            query += " and job_help_by_driver_name IS NULL ";
        }
        resultCursor = database.getData(query);
        // Any matching row means nothing changed, so the caller skips the update.
        if (resultCursor != null && resultCursor.getCount() > 0) {
            resultCursor.close();
            return true;
        }
        return false;
    }

    /**
     * Sends the full pull request with the event id and token. Unlike the background refresh, it
     * sets no type. DriversData merges the response.
     */
    public void getDriversFromServer() {
        String url;
        PullSnowingInfoRequest snowingInfoRequest;
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String token = getAuth_token();
        url = getResources().getString(R.string.base_url) + getResources().getString(R.string.PullSnowingInfo);
        snowingInfoRequest = new PullSnowingInfoRequest();

        snowingInfoRequest.setEventId(String.valueOf(eventId));
        snowingInfoRequest.setToken(token);
        security.pullSnowingInfo(mContext, new DriversData(), snowingInfoRequest, url, false);
    }

    /**
     * Merges one full pull response in this order: events, routes, jobs with their salt lists,
     * cases, then messages. A null or empty list is skipped. Existing rows are updated only when
     * they differ from the server, and new rows are gathered for a single insert per table.
     * Messages are only ever added when not yet stored and are never updated.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase, SnowingInfo response) {

        ArrayList<Events> eventsArrayList = response.getEvents();
        ArrayList<DriversRouteList> driversRouteLists = response.getDriversRouteList();
        ArrayList<Jobs> jobsArrayList = response.getJobs();

        ArrayList<Cases> casesArrayList = response.getCases();
        ArrayList<CommentMessage> commentMessageArrayList = response.getMessages();

        if (eventsArrayList != null && eventsArrayList.size() > 0) {
            List<ContentValues> eventValues = new ArrayList<>();
            for (Events events : eventsArrayList) {
                if (checkEventThere(events.getId())) {
                    if (!eventExists(events, dataBase)) {
                        updateEvent(events, dataBase);
                    }
                } else {
                    eventValues.add(saveEventsList(events));
                }
            }
            if (eventValues.size() > 0) {
                dataBase.insertData(eventValues, " events ");
            }
        }

        if (driversRouteLists != null && driversRouteLists.size() > 0) {
            List<ContentValues> driversRouteValues = new ArrayList<>();
            for (DriversRouteList driverRoute : driversRouteLists) {
                if (checkRoutThere(driverRoute.getId(), dataBase)) {
                    if (!driverRouteExists(driverRoute, dataBase)) {
                        updateRoutes(driverRoute, dataBase);
                    }

                } else {
                    driversRouteValues.add(getDriverRouteContentValues(driverRoute));
                }
            }
            if (driversRouteValues.size() > 0) {
                dataBase.insertData(driversRouteValues, " driver_route_list_table ");
            }
        }

        // A null job list counts as size 0, so the log line and the loop are skipped.
        int size = jobsArrayList != null ? jobsArrayList.size() : 0;
        if (jobsArrayList != null && size > 0) {

            Log.d("Mystery", "Job size is " + size);
            List<ContentValues> jobContentValues = new ArrayList<>();
            List<ContentValues> saltContentValues = new ArrayList<>();

            for (Jobs job : jobsArrayList) {
                if (checkJobThere(job.getId(), job.getRouteListId())) {

                    if (!jobExists(job, dataBase)) {
                        updateJobs(job, dataBase);
                    }

                    ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                    if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                        // For a job already stored, each salt entry is passed to deleteSaltBags
                        // before a new row for it is queued, so the salt list is written again on
                        // every pull.
                        for (SaltlistPojo saltlistPojo : job.getSaltList()) {
                            deleteSaltBags(dataBase, saltlistPojo);
                            saltContentValues.add(getSaltContentValues(saltlistPojo, job.getRouteListId()));
                        }
                    }
                } else {
                    jobContentValues.add(getJobContentValues(job, "JOB_INSERT"));
                    ArrayList<SaltlistPojo> saltlistPojoArrayList = job.getSaltList();
                    if (saltlistPojoArrayList != null && saltlistPojoArrayList.size() > 0) {
                        for (SaltlistPojo saltlistPojo : job.getSaltList()) {
                            // Salt rows are tied to the job's route list id, not to the job id.
                            saltContentValues.add(getSaltContentValues(saltlistPojo, job.getRouteListId()));

                        }
                    }
                }
            }

            // Jobs are inserted before their queued salt rows.
            if (jobContentValues.size() > 0) {
                dataBase.insertData(jobContentValues, " jobs ");
            }
            if (saltContentValues.size() > 0) {
                dataBase.insertData(saltContentValues, " saltlist ");
            }

        }

        if (casesArrayList != null && casesArrayList.size() > 0) {
            List<ContentValues> casesValues = new ArrayList<>();
            for (Cases cases : casesArrayList) {

                if (checkCaseThere(cases.getCaseId())) {
                    if (!caseExists(cases, dataBase)) {
                        updateCases(cases, dataBase);
                    }
                } else {

                    // The string insert selects the mode of getCasesContentValues used for new
                    // rows.
                    casesValues.add(getCasesContentValues(cases, "insert"));
                }
            }
            if (casesValues.size() > 0) {
                dataBase.insertData(casesValues, " cases ");
            }
        }

        if (commentMessageArrayList != null && commentMessageArrayList.size() > 0) {
            List<ContentValues> messageContentValues = new ArrayList<>();
            for (CommentMessage commentMessage : commentMessageArrayList) {
                // Only messages that messageExists does not find are queued. A stored message is
                // left as it is.
                if (!messageExists(commentMessage, dataBase)) {
                    messageContentValues.add(getCommentsMeassegesContentValues(commentMessage));
                }
            }
            if (messageContentValues.size() > 0) {
                dataBase.insertData(messageContentValues, "comments_table");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This is the null that every callback checks for. The context field keeps its reference.
        mContext = null;
    }
}
