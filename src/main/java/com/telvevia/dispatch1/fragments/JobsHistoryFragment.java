/*
 * Loads the job history for one driver route from the server and lists it, with pull-to-refresh.
 * newInstance stores four ints in the arguments, and onCreateView reads them back and sends the
 * request through SecurityService with a JobsHistory callback. The callback always stops the
 * refresh spinner. On success it either shows a fresh adapter over the returned jobs or shows the
 * empty label. The Context comes from onAttach and is cleared in onDetach, so the callback's null
 * checks let late replies skip context-dependent work.
 */
package com.telvevia.dispatch1.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.JobsHistoryRecycleViewAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.GetEventsForStormHistoryResponseCallBack;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.HistroyResponse;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.JobsHistoryList;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

public class JobsHistoryFragment extends BaseFragment  {
    private JobsHistoryRecycleViewAdapter jobsRecycleViewAdapter;
    private RecyclerView mJobsRecyclerView;
    private Context mContext;
    private FragmentNavigation mFragmentNavigation;
    private LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    private Resources resource;
    DriversRouteList driversRouteList;
    private int mRouteId;
    private int mEventId;
    private boolean onMyWayCheck = false;
    private boolean atsaltPileCheck = false;
    private boolean isCheckSaltBag = true;
    private boolean isMaterialCheck = false;
    private boolean isCheckForPayment;
    private String mOMWDateTime;
    TextView noJobsAvaliable;
    private TextView driverBreakdown, changeDriver;
    private Jobs jobs;
    private String mSPDateTime;
    private ImageView mMaps, mPayment;
    private TextView mOnWay, mAtSaltPile, mMaterialUsed;
    private int EventId;
    private String spDateTime, ownDateTime;
    private int instance, mStromId;

    /**
     * The four keys written here are the ones onCreateView reads back, so a renamed key must
     * change in both places; an int key that is missing reads back as 0.
     */
    public static JobsHistoryFragment newInstance(int instance,int StromId,int EventId,int driverRouteId) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putInt("STORM_ID", StromId);
        args.putInt("EVENT_ID", EventId);
        args.putInt("DRIVER_ROUTE_ID",driverRouteId);
        JobsHistoryFragment fragment = new JobsHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jobs_fragment, container, false);
        changeDriver = view.findViewById(R.id.changeDriver);
        driverBreakdown = view.findViewById(R.id.driver_breakdown);
        // mContext is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        changeDriver.setTextColor(mContext.getResources().getColor(R.color.button_checkIce));
        driverBreakdown.setTextColor(mContext.getResources().getColor(R.color.button_checkIce));


        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((HomeActivity)mContext).checkBackStack();

            }
        });
        Bundle args = getArguments();

        // This must run before the scroll listener is attached below, because it assigns
        // mJobsRecyclerView.
        inits(view);

        instance = args.getInt("ARGS_INSTANCE");
        mStromId=args.getInt("STORM_ID");
        mEventId=args.getInt("EVENT_ID");
        mRouteId=args.getInt("DRIVER_ROUTE_ID");
        // The URL in jobsHistoryList is built from this Resources object, so it must be assigned
        // before the first request on the next line.
        resource=getResources();

        jobsHistoryList();

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);


        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        noJobsAvaliable=view.findViewById(R.id.no_jobs_avaliable);


        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,
                R.color.button_green);
        // With a network, a refresh resends the same request, and the callback clears the spinner
        // when the reply comes. Without a network the spinner is cleared at once and a toast is
        // shown.
        swipeRefreshLayout.setOnRefreshListener(new
                                                        SwipeRefreshLayout.OnRefreshListener() {
                                                            public void onRefresh() {
                                                                if (isnetworkavailable())
                                                                    jobsHistoryList();
                                                                else {
                                                                    Toast.makeText(mContext, "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                                                                    swipeRefreshLayout.setRefreshing(false);
                                                                }
                                                            }
                                                        });
        mJobsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        return view;
    }

    private void inits(View view) {
        mJobsRecyclerView = view.findViewById(R.id.jobs_recycle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement FragmentNavigation, the field stays null, and that null
        // is what the adapter receives.
        if (context instanceof FragmentNavigation) mFragmentNavigation = (FragmentNavigation) context;
        this.mContext = context;
    }

    /**
     * Builds the request from the base URL resource joined with the history endpoint resource, the
     * auth token from BaseFragment and the route id taken from the arguments. Each call passes a
     * new JobsHistory callback.
     */
    private void jobsHistoryList() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url)+resource.getString(R.string.GetJobsForHistoryRoutes);
        String token = getAuth_token();
        JobsHistoryList jobsHistory = new JobsHistoryList();
        jobsHistory.setToken(token);
        jobsHistory.setNullableRouteId(mRouteId);
        security.GetSnowingInfoHistory(mContext, new JobsHistory(), jobsHistory, url, true);

    }



    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the callback's mContext checks fail, so a reply that arrives late does not
        // touch the database, start activities or rebuild the list.
        mContext = null;

    }



    /**
     * An inner class, so it reads and updates the fragment's views and fields directly; each of
     * its three outcomes clears the refresh spinner first.
     */
    private class JobsHistory implements GetEventsForStormHistoryResponseCallBack {
        @Override
        public void onError(GetError error) {
            swipeRefreshLayout.setRefreshing(false);
            // Error code 100 signs the user out: every local table is wiped, the login screen is
            // started and the host activity is finished. Nothing more happens if the fragment is
            // already detached.
            if (error.getErrorCode() == 100) {
                if (mContext != null) {
                    SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                    dataBase.openDatabase();
                    dataBase.deleteDataFromAllTables();
                    dataBase.closeDatabase();

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity) mContext).finish();
                }
            }
        }
        @Override
        public void onSuccess(List<HistroyResponse> result) {
            // Only the first element of the result is read. A null or empty result only stops the
            // spinner.
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                // A non-empty result has its jobs read from its first element.
                HistroyResponse response = result.get(0);
                response.getDriversRouteList();
                ArrayList<Jobs> jobsArrayList = response.getJobs();
                if (mContext != null) {
                    // Depending on whether the job list has entries, exactly one of the empty
                    // label and the list is made visible.
                    if (jobsArrayList != null && jobsArrayList.size() > 0) {
                        noJobsAvaliable.setVisibility(View.GONE);
                        mJobsRecyclerView.setVisibility(View.VISIBLE);
                        // Each success builds a new adapter and layout manager, so a refresh
                        // replaces the shown list rather than adding to it.
                        jobsRecycleViewAdapter = new JobsHistoryRecycleViewAdapter(mContext, jobsArrayList,instance,mFragmentNavigation);
                        mJobsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        mJobsRecyclerView.setAdapter(jobsRecycleViewAdapter);

                    } else {
                        noJobsAvaliable.setVisibility(View.VISIBLE);
                        mJobsRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onException(Exception e) {
            // An exception only stops the spinner; the list keeps whatever it last showed and no
            // message is given.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
