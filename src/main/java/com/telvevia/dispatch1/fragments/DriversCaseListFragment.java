/*
 * Lists each driver with how many cases the local database holds for the current supervisor, and
 * refreshes those rows from the server on pull-to-refresh. onResume reads the local cases table to
 * build the list and adapter. A swipe calls getCasesFromServer, and its CasesData callback writes
 * the returned cases and messages into the database on a background task; updateDriverCases then
 * re-reads the table and refreshes the adapter in place. mContext is set in onAttach and cleared
 * in onDetach, and the callbacks do their database and list work only while it is set. Error code
 * 100 wipes all local tables and returns to login.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.DriversCaserecycleAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.AuthenticationData;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

public class DriversCaseListFragment extends BaseFragment {

    /**
     * Read from the ARGS_INSTANCE argument and handed to each adapter this fragment builds.
     */
    private int instance;
    private Context mContext;
    private RecyclerView mDriversRecyclerView;
    private LinearLayoutManager layoutManager;
    private DriversCaserecycleAdapter mdriverRecycleAdapter;
    /**
     * Holds one Cases per distinct driver, carrying the driver name and case count.
     * updateDriverCases refills this same object, so an adapter built on it sees new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<Cases>  mDriverNameList;
    public SwipeRefreshLayout swipeRefreshLayout;
    private FragmentNavigation mFragmentNavigation;
    private TextView mNoCaseTV;

    /**
     * Callers should create the fragment here, because onCreateView reads ARGS_INSTANCE from the
     * arguments without a null check.
     */
    public static DriversCaseListFragment newInstance(int instance) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_INSTANCE", instance);
        DriversCaseListFragment fragment = new DriversCaseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.driver_cases_fragment,container,false);
        Bundle bundle = getArguments();
        instance = bundle.getInt("ARGS_INSTANCE");

        mDriversRecyclerView = view.findViewById(R.id.drivers_Cases_recycle);
        mNoCaseTV = view.findViewById(R.id.no_case);

        mDriverNameList = new ArrayList<>();
        // mContext is already set here, because onAttach runs before onCreateView.
        layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        swipeRefreshLayout =  view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isnetworkavailable())
                {

                    getCasesFromServer();
                }else
                    {

                    Toast.makeText(mContext,"No internet connectivity, please try after some time",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                    }

            }
        });

        // Swipe-to-refresh is enabled only while item 0 is fully visible. For example, once the
        // list is scrolled so that item 2 is the first full row, a downward drag scrolls the list
        // instead of starting a refresh.
        mDriversRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean enable = false;
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItem ==  0) {
                    enable = true;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof FragmentNavigation){

            this.mFragmentNavigation = (FragmentNavigation) context;
        }
        mContext = context;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the list object and adapter are rebuilt from the database
        // each time the fragment returns to the screen.
        mDriverNameList = getCaseDriverName();
        if(mDriverNameList!= null && mDriverNameList.size()>0){
            mNoCaseTV.setVisibility(View.GONE);

            mdriverRecycleAdapter = new DriversCaserecycleAdapter(mContext,mDriverNameList,instance,mFragmentNavigation);
            mDriversRecyclerView.setAdapter(mdriverRecycleAdapter);
            mDriversRecyclerView.setLayoutManager(layoutManager);
        }else{
            mNoCaseTV.setVisibility(View.VISIBLE);
            // On an empty result any adapter set earlier stays attached, but it is forgotten, as it
            // holds the old list: the next refresh builds one on the new list.
            mNoCaseTV.setText("No routes are available");
            mdriverRecycleAdapter = null;
        }


    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSqlValue(String value){
        // String.valueOf turns a null name into the text "null" before quotes are doubled; for
        // example, O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Runs two queries: first the distinct driver names for the supervisor, then one COUNT per
     * driver. For example, rows for drivers A, A and B under this supervisor give [A:2, B:1]. When
     * the count cursor has no row, the Cases keeps its default count.
     */
    private ArrayList<Cases> getCaseDriverName(){
        ArrayList<Cases>  casesArrayList = new ArrayList<>();
       String superVisorName =  getDriverNameFromDatabase();
       Cases cases;
        SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(mContext);
        superVisorDataBase.openDatabase();
       Cursor cursor =  superVisorDataBase.getData("SELECT DISTINCT case_driver_name from  cases  where case_supervisor_name = "+"'"+escapeSqlValue(superVisorName)+"'"+"");
        // On a fresh cursor the first moveToNext lands on row 0, and the do-while then visits each
        // row once.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            do {
                cases = new Cases();
                String driverName = cursor.getString(0);

                // The supervisor name is read again through getDriverNameFromDatabase for every
                // driver, rather than reusing superVisorName.
                String query = "SELECT COUNT(*) AS openCasesCount FROM  cases  where case_driver_name = "+"'"+escapeSqlValue(driverName)+"'"+ " and case_supervisor_name = "+"'"+escapeSqlValue(getDriverNameFromDatabase())+"'"+"";
                Cursor countCursor = superVisorDataBase.getData(query);
                if(countCursor!= null && countCursor.getCount() >0 && countCursor.moveToNext()){
                    int caseCount= countCursor.getInt(0);
                    cases.setCaseCount(caseCount);
                    countCursor.close();

                }

                cases.setDriver(driverName);
                casesArrayList.add(cases);

            } while (cursor.moveToNext());
            cursor.close();
        }
        // The database is closed only after both the outer cursor loop and every count query have
        // finished.
        superVisorDataBase.closeDatabase();

        return casesArrayList;
    }



    /**
     * Called on the main thread after the background save. If no adapter exists and the reloaded
     * list is still empty, nothing changes on screen, including the no-case text.
     */
    public void updateDriverCases(){
        ArrayList<Cases>  driverNameList = getCaseDriverName();
        this.mDriverNameList.clear();
        this.mDriverNameList.addAll(driverNameList);
        // the adapter is only created once there are cases to show
        if (mdriverRecycleAdapter == null) {
            if (this.mDriverNameList.size() > 0) {
                mNoCaseTV.setVisibility(View.GONE);
                mdriverRecycleAdapter = new DriversCaserecycleAdapter(mContext,this.mDriverNameList,instance,mFragmentNavigation);
                mDriversRecyclerView.setAdapter(mdriverRecycleAdapter);
                mDriversRecyclerView.setLayoutManager(layoutManager);
            }
        } else {
            mdriverRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the auth token to base_url plus PullCasesAndMessages, and the result arrives in a new
     * CasesData.
     */
    public void getCasesFromServer(){

        SecurityService securityService = InstanceFactory.getInstance(SecurityService.class);
        String  auth_token = getAuth_token();
        String url = getResources().getString(R.string.base_url)+getResources().getString(R.string.PullCasesAndMessages);
        AuthenticationData authenticationData = new AuthenticationData(auth_token);
        securityService.pullStrom(mContext,new CasesData(),authenticationData, url,false);

    }

    /**
     * Receives the pull response. Every path that can finish a refresh stops the spinner, except a
     * successful response that is null or empty.
     */
    class CasesData  implements SnowingInfoResponseCallBack{


        @Override
        public void onException(Exception e) {
            swipeRefreshLayout.setRefreshing(false);

        }

        @Override
        public void onError(GetError getError) {

            if(mContext!=null){
                // Code 100 clears every local table, starts LoginActivity and finishes the host
                // activity, which must be an AppCompatActivity.
                if(getError.getErrorCode() == 100){
                    SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(getActivity());
                    superVisorDataBase.openDatabase();
                    superVisorDataBase.deleteDataFromAllTables();
                    superVisorDataBase.closeDatabase();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity)mContext).finish();
                }

                // Runs for every error, but only while the fragment is attached.
                swipeRefreshLayout.setRefreshing(false);
            }

        }

        @Override
        public void onSuccess(List<SnowingInfo> response) {
            swipeRefreshLayout.setRefreshing(false);
            if(response!= null && response.size()>0){
                 final SnowingInfo snowingInfo = response.get(0);
                // Database writes run off the main thread, and onPostExecute runs back on it to
                // reload the list. Only the first element of the response is used.
                new AsyncTask<Void,Void,Void>(){
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // mContext is checked again because the fragment may detach while the
                        // request or this task is running; a null mContext skips the save.
                        if(mContext!= null){

                            SuperVisorDataBase superVisorDataBase= new SuperVisorDataBase(mContext);
                            superVisorDataBase.openDatabase();
                            saveDataInDataBase(superVisorDataBase,snowingInfo);
                            superVisorDataBase.closeDatabase();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // This skips both the reload and the spinner reset if the fragment
                        // detached during the save.
                        if(mContext!= null) {
                            updateDriverCases();
                            swipeRefreshLayout.setRefreshing(false);
                        }


                    }
                }.execute();

                Log.d("Responce", "" + snowingInfo);

            }


        }
    }

    /**
     * Each case goes one of two ways, depending on checkCaseThere and caseExists. A case that
     * checkCaseThere finds is updated only when caseExists returns false. Any other case is
     * collected for a single batch insert into cases. A message is queued for comments_table only
     * when messageExists returns false.
     */
    private void saveDataInDataBase(SuperVisorDataBase superVisorDataBase,SnowingInfo snowingInfo){
        ArrayList<Cases> casesList = snowingInfo.getCases();
        ArrayList<CommentMessage> commentMessageArrayList = snowingInfo.getMessages();
        if (casesList != null && casesList.size() > 0) {
            List<ContentValues> casesValues = new ArrayList<>();
            for (Cases cases : casesList) {
                if (checkCaseThere(cases.getCaseId())) {
                    if (!caseExists(cases, superVisorDataBase))
                        updateCases(cases, superVisorDataBase);
                } else

                    casesValues.add(getCasesContentValues(cases, "insert"));
            }
            // The insert runs as one call, and only when at least one new row was collected.
            if (casesValues.size() > 0)
                superVisorDataBase.insertData(casesValues, " cases ");
        }
        if (commentMessageArrayList != null && commentMessageArrayList.size() > 0) {
            List<ContentValues> messageContentValues = new ArrayList<>();
            for (CommentMessage commentMessage : commentMessageArrayList) {
                if (!messageExists(commentMessage, superVisorDataBase)) {
                    messageContentValues.add(getCommentsMeassegesContentValues(commentMessage));

                }
            }
            if (messageContentValues.size() > 0)
                superVisorDataBase.insertData(messageContentValues, "comments_table");

        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mContext here is the signal that CasesData and its background task check before
        // using the database or views.
        mContext= null;
    }

}
