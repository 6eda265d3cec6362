/*
 * Shows the events of one storm, read from the local SQLite `events` table by the storm id passed
 * in the arguments. Each onResume rebuilds the list adapter from the database and then recomputes
 * the storm's own status from its events' statuses. A pull-to-refresh with network asks the server
 * for the storm's snowing info. On success, the first response's events, driver routes, jobs, salt
 * entries, cases and messages are merged into the database on a background task, and the list is
 * then reloaded in place. `mContext` is set in onAttach and cleared in onDetach, and the response
 * handlers check it before any database work.
 */
package com.telvevia.dispatch1.fragments;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.EventRecycleViewAdapter;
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

public class EventsFragment extends BaseFragment {

    private RecyclerView mEventsRecyclerView;
    private EventRecycleViewAdapter eventRecycleViewAdapter;
    private LinearLayoutManager layoutManager;
    private Context mContext;
    private ArrayList<Events> mEventsList;
    private FragmentNavigation mFragmentNavigation;
    private TextView mStromName;
    /**
     * Read from the arguments in onCreateView, which runs before onResume. Every local query, the
     * status update and the server request are filtered on it.
     */
    private int stromId;
    private int instance;
    private  String dateStrom;

    private Resources resource;

    public SwipeRefreshLayout swipeRefreshLayout;

    TextView noEventsAvaliable;

    public EventsFragment() {
    }

    /**
     * Packs the four values under the keys that onCreateView reads back. A key renamed on only one
     * side would leave the value at the Bundle default, 0 or null.
     */
    public static EventsFragment newInstance(int instance, int stromId, String storms, String date) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("STROM_ID", stromId);
        args.putString("STORM_NAME", storms);
        args.putString("STORM_DATE", date);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_events, container, false);

        // `mContext` is already set because onAttach runs before onCreateView. The host must be an
        // AppCompatActivity for these casts, and a HomeActivity for the navigation click below.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });
        mEventsRecyclerView = view.findViewById(R.id.events_recycle);
        mStromName = view.findViewById(R.id.stromName);
        noEventsAvaliable= view.findViewById(R.id.no_events_avaliable);

        // This is only a placeholder. setAdapter replaces it from the database on each resume.
        mEventsList = new ArrayList<>();
        Bundle args = getArguments();
        args.getInt("ARGS_INSTANCE");
        stromId = args.getInt("STROM_ID");
        String storm_name = args.getString("STORM_NAME");
         dateStrom = args.getString("STORM_DATE");

        // The header shows the formatted date, then a space, then the name. If the formatted date
        // is null or empty, the header is left unset even when a name exists.
        String stromDate=getFormatedDate(dateStrom);

        if(stromDate!=null && !stromDate.equalsIgnoreCase("")){
            if(storm_name != null) {
                mStromName.setText(stromDate+" "+storm_name);
            } else {
                mStromName.setText(stromDate);
            }
        }

        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,R.color.button_green);
        // The spinner is stopped here when offline. When the request is sent, it is stopped by
        // whichever EventsData callback runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isnetworkavailable()) {
                    getEventFromServer();
                } else {
                    Toast.makeText(mContext,"No internet connectivity, please try after some time",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return view;
    }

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
     * Opens a fresh database helper, selects every `events` row whose `event_stroms_id` equals
     * `stromId`, and maps each row to an Events object, looking columns up by name. With no
     * matching rows it returns an empty list, never null. The database is closed before returning.
     */
    private ArrayList<Events> getmEventsList() {
        ArrayList<Events> eventsArrayList = new ArrayList<>();
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        String eventQuery = "Select * from  events  where event_stroms_id = " + stromId;
        Cursor cursor = driverDataBase.getData(eventQuery);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int eventId = cursor.getInt(cursor.getColumnIndex("event_id"));
                    String eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                    String eventMobName = cursor.getString(cursor.getColumnIndex("event_mobile_name"));
                    String eventStatus = cursor.getString(cursor.getColumnIndex("event_status"));
                    String eventDate = cursor.getString(cursor.getColumnIndex("event_date"));
                    int eventStromId = cursor.getInt(cursor.getColumnIndex("event_stroms_id"));
                    int InvStatus = cursor.getInt(cursor.getColumnIndex("event_invoice_status"));
                    Events events = new Events(eventId, eventStromId, eventStatus, eventName, eventDate,InvStatus,eventMobName);
                    eventsArrayList.add(events);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        driverDataBase.closeDatabase();
        return eventsArrayList;
    }

    /**
     * Swaps `mEventsList` for a new list, then builds a new adapter and layout manager each time.
     * Because onResume calls it, returning to this screen always rereads the database. The
     * empty-state label is shown instead of the list when there are no rows.
     */
    private void setAdapter() {

        mEventsList = getmEventsList();

        if(mEventsList!=null && mEventsList.size()>0) {
            noEventsAvaliable.setVisibility(View.GONE);
            mEventsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noEventsAvaliable.setVisibility(View.VISIBLE);
            mEventsRecyclerView.setVisibility(View.GONE);
        }

        eventRecycleViewAdapter = new EventRecycleViewAdapter(mContext, mEventsList, instance, mFragmentNavigation);
        mEventsRecyclerView.setAdapter(eventRecycleViewAdapter);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mEventsRecyclerView.setLayoutManager(layoutManager);
        eventRecycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the same list object that the adapter from setAdapter holds, clearing and refilling it
     * so notifyDataSetChanged shows the new rows. It therefore needs setAdapter to have run first.
     * onResume ensures this before any refresh response can arrive.
     */
    public void updateEvents() {
        ArrayList<Events> eventList = getmEventsList();
        mEventsList.clear();
        mEventsList.addAll(eventList);

        if(mEventsList!=null && mEventsList.size()>0) {
            noEventsAvaliable.setVisibility(View.GONE);
            mEventsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noEventsAvaliable.setVisibility(View.VISIBLE);
            mEventsRecyclerView.setVisibility(View.GONE);
        }

        eventRecycleViewAdapter.notifyDataSetChanged();
    }

    // The storm takes its events' status when they all share one, otherwise it is in progress
    public void ChangeStromsStatus(){
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(mContext);
        driverDataBase.openDatabase();
        ContentValues contentValues=null;

        // GROUP BY yields one row per distinct status. For example, three events all "X" give one
        // row, so the storm gets "X". Statuses "X", "X", "Y" give two rows, so it gets
        // ST_IN_PROGRESS. With no events, `contentValues` stays null and the storm row is left
        // untouched.
        String eventQuery = "Select event_status from  events  where event_stroms_id = " + stromId+" GROUP BY event_status";
        Cursor cursor = driverDataBase.getData(eventQuery);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                contentValues= new ContentValues();
                // The first row's status is read before the count check, but it is only stored
                // when it is the sole status.
                String status=cursor.getString(0);
                if(cursor.getCount()==1){
                    contentValues.put("strom_status",status);
                }else{
                    contentValues.put("strom_status","ST_IN_PROGRESS");
                }
                cursor.close();
            }
        }

        // This value binds to the `?` in the `strom_id =?` clause.
        String id[] = {String.valueOf(stromId)};

        if(contentValues !=null)
            driverDataBase.updateData(contentValues," stroms ", "strom_id =?",id);

        driverDataBase.closeDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded before the storm status is recomputed. Both read the same `events`
        // rows for `stromId`.
        setAdapter();
        ChangeStromsStatus();
    }

    /**
     * Sends the storm id and the auth token to `base_url` plus the PullSnowingInfo path. The
     * result comes back through a new EventsData instance.
     */
    public void getEventFromServer(){
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String token = getAuth_token();
        String url = getResources().getString(R.string.base_url)+ getResources().getString(R.string.PullSnowingInfo);
        PullSnowingInfoRequest snowingInfoRequest=new PullSnowingInfoRequest();
        snowingInfoRequest.setStormId(String.valueOf(stromId));
        snowingInfoRequest.setToken(token);
        security.pullSnowingInfo(mContext, new EventsData(), snowingInfoRequest, url,false);
    }

    /**
     * Handles the three outcomes of the snowing-info pull. Each outcome ends the refresh spinner.
     */
    class EventsData implements SnowingInfoResponseCallBack {
        @Override
        public void onError(GetError error) {
            if(mContext!=null){
                // Error code 100 wipes every local table, opens LoginActivity, finishes the host
                // activity and cancels all of the app's notifications.
                if(error.getErrorCode()==100){
                    SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                    dataBase.openDatabase();
                    dataBase.deleteDataFromAllTables();
                    dataBase.closeDatabase();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity) mContext).finish();
                    NotificationManager notifManager= (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notifManager.cancelAll();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onException(Exception exception) {
            if(mContext!=null){
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onSuccess(List<SnowingInfo> result) {

            // The spinner stops at once here. It is stopped again after the reload in
            // onPostExecute.
            swipeRefreshLayout.setRefreshing(false);

            if(result!=null && result.size()>0){
                // Only the first element of the result list is merged; any further elements are
                // ignored.
                final SnowingInfo response=result.get(0);
                // Database writes run in doInBackground off the main thread. onPostExecute runs on
                // the main thread, where the list can be touched. Both check `mContext` because
                // the fragment may detach while the task runs.
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        if(mContext!=null) {
                            SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                            dataBase.openDatabase();
                            saveDataInDataBase(dataBase,response);
                            dataBase.closeDatabase();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if(mContext!=null) {
                            updateEvents();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onPostExecute(aVoid);
                    }
                }.execute();


                Log.d("Responce",""+response);
            }
        }
    }

    /**
     * Merges each section of the response independently. A record reported as already present is
     * updated only when its exists-check returns false. New records are gathered and inserted in
     * one batch per table. Each section is skipped when its list is null or empty.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase, SnowingInfo response) {
        ArrayList<Events> evenlist = response.getEvents();
        ArrayList<DriversRouteList> driversRouteLists = response.getDriversRouteList();
        ArrayList<Jobs> jobList = response.getJobs();
        ArrayList<Cases> caseList = response.getCases();
        ArrayList<CommentMessage> commentMeassage = response.getMessages();

        if(evenlist!=null && evenlist.size() > 0) {

            List<ContentValues> contentValuesList=new ArrayList<>();

            for (Events events : evenlist){

                // Unlike the route, job and case presence checks, checkEventThere is given no
                // database handle.
                if(checkEventThere(events.getId())){
                    if (!eventExists(events, dataBase)) {
                        updateEvent(events, dataBase);
                    }

                } else {
                    contentValuesList.add(saveEventsList(events));
                }

            }

            if(contentValuesList.size()>0)
                dataBase.insertData(contentValuesList, " events ");

        }

        if(driversRouteLists!=null && driversRouteLists.size()>0) {
            List<ContentValues> driversRouteListsCont=new ArrayList<ContentValues>();
            for (DriversRouteList  routes : driversRouteLists ) {

                if(checkRoutThere(routes.getId(),dataBase)) {

                    if (!driverRouteExists(routes, dataBase)) {
                        updateRoutes(routes, dataBase);
                    }

                } else {
                    driversRouteListsCont.add(getDriverRouteContentValues(routes));
                }

            }
            if(driversRouteListsCont.size()>0){
                dataBase.insertData(driversRouteListsCont, " driver_route_list_table ");
            }
        }

        // jobSize is 0 for a null list, so the log line and loop below run only for a non-empty
        // list.
        int jobSize=jobList!=null ? jobList.size() : 0;

        if(jobList!=null && jobSize>0) {
            Log.d("Mystery","Job size is "+jobSize);
            List<ContentValues> jobLists=new ArrayList<ContentValues>();
            List<ContentValues> saltList=new ArrayList<ContentValues>();
            for (Jobs jobs : jobList) {

                // For a job already present, each of its salt entries first has its stored rows
                // deleted through deleteSaltBags, then is queued for re-insert. This replaces the
                // entries rather than adding duplicates.
                if(checkJobThere(jobs.getId(),jobs.getRouteListId())) {

                    if (!jobExists(jobs, dataBase)) {
                        updateJobs(jobs, dataBase);
                    }

                  ArrayList<SaltlistPojo> saltlistPojoArrayList=jobs.getSaltList();
                    if(saltlistPojoArrayList !=null && saltlistPojoArrayList.size()>0){
                        for (SaltlistPojo saltlistPojo :jobs.getSaltList()) {
                            deleteSaltBags(dataBase,saltlistPojo);
                            // Salt rows are tagged with the owning job's route list id, not the
                            // job id.
                            saltList.add(getSaltContentValues(saltlistPojo,jobs.getRouteListId()));
                        }
                    }

                } else {

                    jobLists.add(getJobContentValues(jobs,"JOB_INSERT"));

                    ArrayList<SaltlistPojo> saltlistPojoArrayList=jobs.getSaltList();
                    if(saltlistPojoArrayList !=null && saltlistPojoArrayList.size()>0){
                        for (SaltlistPojo saltlistPojo :jobs.getSaltList()) {
                            saltList.add(getSaltContentValues(saltlistPojo,jobs.getRouteListId()));
                        }
                    }

                }

            }

            // Jobs are inserted before their salt entries. The two batches are independent, so
            // either can be empty.
            if(jobLists.size()>0)
                dataBase.insertData(jobLists, " jobs ");

            if(saltList.size()>0)
                dataBase.insertData(saltList, " saltlist ");

        }

        if(caseList!=null && caseList.size()>0) {

            List<ContentValues> caseLists=new ArrayList<>();

            for (Cases cases : caseList) {

                if(checkCaseThere(cases.getCaseId())) {

                    if (!caseExists(cases, dataBase)) {
                        updateCases(cases, dataBase);
                    }

                } else {
                    caseLists.add(getCasesContentValues(cases,"insert"));
                }

            }

            if(caseLists.size()>0)
                dataBase.insertData(caseLists, " cases ");
        }

        // Messages have no update path: only those not already stored are inserted.
        if(commentMeassage!=null && commentMeassage.size()>0) {
            List<ContentValues> commentMeassegesList=new ArrayList<ContentValues>();
            for (CommentMessage messages : commentMeassage) {

                if (!messageExists(messages, dataBase)){
                    commentMeassegesList.add(getCommentsMeassegesContentValues(messages));
                }

            }

            if(commentMeassegesList.size()>0){
                dataBase.insertData(commentMeassegesList, "comments_table");
            }

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context lets pending server callbacks and the background task detect
        // detachment and skip their work.
        mContext=null;
    }
}
