/*
 * Shows the events recorded for one storm, fetched from the server. onCreateView reads the storm
 * id, name and date from the arguments, writes the date as MM/dd/yyyy, with the name if present,
 * in the header, and requests the history through SecurityService when the network is available;
 * pull-to-refresh repeats the request. Responses arrive in the inner EventsHistoryData, which
 * stops the refresh spinner and either fills the list with EventHistoryRecycleViewAdapter or shows
 * the empty message, while error code 100 wipes local tables and goes to LoginActivity. mContext
 * is set in onAttach and cleared in onDetach, and the callbacks check it before touching the host.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.EventHistoryRecycleViewAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.GetEventsForStormHistoryResponseCallBack;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.EventsHistory;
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

public class EventHistoryFragment extends BaseFragment {

    private RecyclerView mEventsRecyclerView;
    private LinearLayoutManager layoutManager;
    private int instance;
    private EventHistoryRecycleViewAdapter eventRecycleViewAdapter;
    private ArrayList<Events> mEventsList;
    private TextView mStromName;
    TextView noEventsAvaliable;
    private int stromId;
    private Context mContext;
    private FragmentNavigation mFragmentNavigation;
    /**
     * Public and used by the inner callback to stop the refresh spinner on every outcome.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private Resources resource;
    private String dateStrom;



    /**
     * The date string must be in the form yyyy-MM-dd'T'HH:mm:ss for the header to show; the same
     * keys are read back in onCreateView.
     */
    public static EventHistoryFragment newInstance(int instance, int stromId, String stormname, String syncedate) {

        Bundle bundle = new Bundle();
        bundle.putInt("ARGS_INSTANCE", instance);
        bundle.putInt("STROM_ID",stromId);
        bundle.putString("STORM_NAME",stormname);
        bundle.putString("STORM_DATE",syncedate);

        EventHistoryFragment fragment = new EventHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_events, container, false);
        resource = getResources();
        mStromName = view.findViewById(R.id.stromName);
        noEventsAvaliable = view.findViewById(R.id.no_events_avaliable);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)mContext).checkBackStack();
            }
        });
        mEventsRecyclerView = view.findViewById(R.id.events_recycle);
        Bundle bundle = getArguments();

        // instance and stromId are passed on to the list adapter when results arrive.
        instance = bundle.getInt("ARGS_INSTANCE");
        stromId = bundle.getInt("STROM_ID");
        String stormName = bundle.getString("STORM_NAME");
        dateStrom = bundle.getString("STORM_DATE");

        // Parsing drops the time part and reorders the date into month/day/year. If parsing fails,
        // the stack trace is printed and the header text is never set.
        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String formatDate= null;
        try {
            Date date = parseFormat.parse(dateStrom);
            formatDate = displayFormat.format(date);

            if (stormName!=null){
                mStromName.setText(formatDate+" "+stormName);
            }else {
                mStromName.setText(formatDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }




        // The first load happens only with a connection; otherwise the list stays empty until a
        // refresh succeeds.
        if (isnetworkavailable()) {

            EventsHistory();
        } else {
            Toast.makeText(mContext, "No internet connectivity, please try after some time",Toast.LENGTH_SHORT).show();
        }

           // Created here but attached to the RecyclerView only in onSuccess; the scroll listener
           // reads it before then.
           layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network the spinner is stopped at once; with one it keeps spinning
                // until a callback stops it.
                if (isnetworkavailable()) {

                    EventsHistory();
                } else {
                    Toast.makeText(mContext, "No internet connectivity, please try after some time",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }



            }
        });

        // Pull-to-refresh is only enabled while the list is scrolled to the top
        mEventsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is turned back on only when item 0 is fully visible.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 );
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
        this.mContext = context;
    }




    /**
     * Builds the URL from the base_url and GetEventsForStormHistory resources, puts the auth token
     * and storm id in the request, and hands a fresh callback to SecurityService.
     */
    private void EventsHistory() {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetEventsForStormHistory);
        String authToken = getAuth_token();
        EventsHistory historyRequest = new EventsHistory();
        historyRequest.setToken(authToken);
        historyRequest.setStormId(stromId);
        security.GetEventsForStormHistory(mContext,new EventsHistoryData(),historyRequest,url,true);

    }


    /**
     * A non-static inner class, so it reaches the fragment's views and mContext directly.
     */
    private class EventsHistoryData implements GetEventsForStormHistoryResponseCallBack {

        @Override
        public void onSuccess(List<HistroyResponse> eventHistoryResponseList) {
            // Only the first response element is used. The spinner is stopped for any response.
            swipeRefreshLayout.setRefreshing(false);
            // A null or empty response changes nothing on screen apart from stopping the spinner.
            if (eventHistoryResponseList!=null && eventHistoryResponseList.size()>0) {
                HistroyResponse eventHistoryResponse = eventHistoryResponseList.get(0);
                ArrayList<Events> eventsArrayList = eventHistoryResponse.getEventList();
                // Skips building an adapter once the fragment has detached.
                if (mContext != null) {
                    if (eventsArrayList != null && eventsArrayList.size() > 0) {

                        noEventsAvaliable.setVisibility(View.GONE);
                        mEventsRecyclerView.setVisibility(View.VISIBLE);
                        // Each successful load creates a new adapter over the returned events and
                        // attaches the layout manager.
                        eventRecycleViewAdapter = new EventHistoryRecycleViewAdapter(mContext, eventsArrayList, instance, mFragmentNavigation, stromId);
                        mEventsRecyclerView.setAdapter(eventRecycleViewAdapter);
                        mEventsRecyclerView.setLayoutManager(layoutManager);
                    }else {
                        noEventsAvaliable.setVisibility(View.VISIBLE);
                        mEventsRecyclerView.setVisibility(View.GONE);
                    }
                }
            }


        }




        @Override
        public void onError(GetError error) {
            swipeRefreshLayout.setRefreshing(false);
            // Error code 100: session is no longer valid, clear local data and return to login
            if (error.getErrorCode() == 100) {
                // Local data is cleared and login opened only while attached. Other error codes
                // only stop the spinner.
                if (mContext!=null){
                    // Every local table is wiped before the login screen opens, and finishing the
                    // host keeps Back from returning to it.
                    SuperVisorDataBase db = new SuperVisorDataBase(mContext);
                    db.openDatabase();
                    db.deleteDataFromAllTables();
                    db.closeDatabase();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivity(i);
                    ((AppCompatActivity) mContext).finish();
                }
            }

        }

        @Override
        public void onException(Exception e) {
            // An exception only stops the spinner; nothing is shown to the user.
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mContext makes late network callbacks skip work that needs the host.
        mContext = null;
    }
}
