/*
 * Shows the routes recorded for one past event. newInstance stores instance, event id, date and
 * storm id as arguments; onCreateView reads them, shows the date, and requests the history routes
 * when a network is available, and pull-to-refresh repeats that request. DriversHistoryData builds
 * a fresh adapter on the first response's route list, or shows the no-routes view when that list
 * is null or empty. The toolbar becomes the host's action bar, and its up button calls
 * HomeActivity.checkBackStack, so the host must be a HomeActivity. Error code 100 clears the local
 * database and returns to login.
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
import com.telvevia.dispatch1.adapter.DriversRecycleAdapterHistory;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.GetEventsForStormHistoryResponseCallBack;
import com.telvevia.dispatch1.pojomodels.DriversHistoryPojo;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.HistroyResponse;
import com.telvevia.dispatch1.service.SecurityService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriversFragmentHistory extends BaseFragment {
    private Context mContext;
    private RecyclerView mRoutesRecycle;
    /**
     * mStormId and instance are only passed through to DriversRecycleAdapterHistory.
     */
    private int instance, mStormId;
    private TextView eventTimeTV;
    private ImageView mMaps;
    /**
     * eventId is sent in the history request and passed to the adapter.
     */
    private int eventId;
    private String eventDate;
    private ArrayList<DriversRouteList> driversRouteLists;
    public SwipeRefreshLayout swipeRefreshLayout;
    private Resources resource;
    private FragmentNavigation mFragmentNavigation;
    private LinearLayoutManager layoutManager;
    private DriversRecycleAdapterHistory mRoutesAdapter;
    /**
     * Shown in place of the list when the first response carries no routes.
     */
    TextView noRoutesAvaliable;

    public static DriversFragmentHistory newInstance(int instance, int eventId, String eventDate, int stormId) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_INSTANCE", instance);
        bundle.putInt("EVENT_ID", eventId);
        bundle.putString("EVENT_DATE", eventDate);
        bundle.putInt("STORM_ID", stormId);
        DriversFragmentHistory fragment = new DriversFragmentHistory();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.routes_fragment, container, false);
        // Kept so that DriversHistory can build its URL from string resources.
        resource = getResources();
        // Casting mContext to AppCompatActivity requires the host activity to be one.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity) mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).checkBackStack();
            }
        });
        mRoutesRecycle = view.findViewById(R.id.routes_recycle);
        eventTimeTV = view.findViewById(R.id.event_timeTV);
        noRoutesAvaliable = view.findViewById(R.id.no_routes_avaliable);

        driversRouteLists = new ArrayList<>();

        // The arguments are read before the first DriversHistory call, because that request
        // carries eventId.
        Bundle bundle = getArguments();
        instance = bundle.getInt("ARGS_INSTANCE");
        mStormId = bundle.getInt("STORM_ID");
        eventId = bundle.getInt("EVENT_ID");
        eventDate = bundle.getString("EVENT_DATE");

        eventTimeTV.setText(eventDate);

        mMaps = view.findViewById(R.id.maps);
        // The maps view is disabled here and is not re-enabled anywhere in this class.
        mMaps.setEnabled(false);
        if (isnetworkavailable()) {
            DriversHistory();
        } else

            Toast.makeText(getActivity(), "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();


        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor, R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isnetworkavailable()) {

                    DriversHistory();
                } else {

                    Toast.makeText(getActivity(), "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        mRoutesRecycle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {

            this.mFragmentNavigation = (FragmentNavigation) context;
        }
        mContext = context;
    }

    /**
     * Sends the auth token and event id to base_url plus GetHistoryRoutes, and the answer goes to
     * a new DriversHistoryData.
     */
    private void DriversHistory() {
        SecurityService securityService = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetHistoryRoutes);
        String auth_token = getAuth_token();
        DriversHistoryPojo driversHistoryPojo = new DriversHistoryPojo();
        driversHistoryPojo.setToken(auth_token);
        driversHistoryPojo.setEventId(eventId);
        securityService.GetHistoryRoutes(getActivity(), new DriversHistoryData(), driversHistoryPojo, url, true);
    }


    /**
     * Every callback stops the refresh spinner. The list views change only on a success whose
     * response holds at least one element.
     */
    private class DriversHistoryData implements GetEventsForStormHistoryResponseCallBack {

        @Override
        public void onException(Exception e) {
            swipeRefreshLayout.setRefreshing(false);
        }

        /**
         * Every error stops the refresh spinner. Error code 100 also wipes the local tables and
         * opens login; other codes leave the list as it is.
         */
        @Override
        public void onError(GetError getError) {
            swipeRefreshLayout.setRefreshing(false);
            if (getError.getErrorCode() == 100) {
                if (mContext != null) {
                    SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(getActivity());
                    superVisorDataBase.openDatabase();
                    superVisorDataBase.deleteDataFromAllTables();
                    superVisorDataBase.closeDatabase();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    ((AppCompatActivity) mContext).finish();
                }
            }

        }

        @Override
        public void onSuccess(List<HistroyResponse> response) {

            // The refresh spinner is cleared for any response, even a null or empty one.
            swipeRefreshLayout.setRefreshing(false);
            // A null or empty response leaves both the list and the no-routes view as they were.
            // Only element 0 is read.
            if (response != null && response.size() > 0) {
                HistroyResponse histroyResponse = response.get(0);
                ArrayList<DriversRouteList> driversRouteListArrayList = histroyResponse.getDriversRouteList();
                // The mContext check keeps an adapter from being built after the fragment has
                // detached. In that case the else branch still toggles the views.
                if (driversRouteListArrayList != null && driversRouteListArrayList.size() > 0 && mContext != null) {
                    noRoutesAvaliable.setVisibility(View.GONE);
                    mRoutesRecycle.setVisibility(View.VISIBLE);
                    // Each successful refresh replaces the adapter and the layout manager, rather
                    // than updating the existing ones.
                    mRoutesAdapter = new DriversRecycleAdapterHistory(getActivity(), driversRouteListArrayList, mFragmentNavigation, instance, mStormId, eventId);
                    mRoutesRecycle.setAdapter(mRoutesAdapter);
                    mRoutesRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
                } else {
                    noRoutesAvaliable.setVisibility(View.VISIBLE);
                    mRoutesRecycle.setVisibility(View.GONE);

                }

            }
        }
    }

    /**
     * Reformats an input such as a T-separated date-time ending 14:05:00 into MM/dd/yyyy followed
     * by a 12-hour time, so that time becomes 02:05 PM. It returns null when parsing fails.
     */
    private String getEventDateTime(String eventHeader) {
        String dateresult = null;
        String date = null;
        String time = null;

        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat TargetDfDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        DateFormat TargetDfTime = new SimpleDateFormat("hh:mm a", Locale.US);


// parse the date string into Date object
        try {
            Date srcDate = srcDf.parse(eventHeader);
            date = TargetDfDate.format(srcDate);
            time = TargetDfTime.format(srcDate);
            dateresult = date + ' ' + time;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateresult;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mContext here makes onError skip the database wipe and login, and makes
        // onSuccess skip building the adapter.
        mContext = null;
    }
}
