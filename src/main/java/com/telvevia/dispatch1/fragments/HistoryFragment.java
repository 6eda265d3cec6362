/*
 * Shows the signed-in user's storm history, fetched from the server when the view is created and
 * again on pull-to-refresh; nothing is stored locally. Each request carries the auth token and
 * gets a new StromsHistory callback tagged "ON_CREATE" or "PULL_REFRESH". A successful response
 * replaces the list and attaches a new adapter, or shows the empty label. Error code 100 clears
 * the local database and returns to login.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.StromsHistoryRecycleViewAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.GetStormListHistoryResponseCallBak;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.HistroyResponse;
import com.telvevia.dispatch1.pojomodels.StormsHistory;
import com.telvevia.dispatch1.pojomodels.StromsHistoryToken;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private RecyclerView mHistoryRecyclerView;
    private StromsHistoryRecycleViewAdapter stromsRecycleViewAdapter;
    private LinearLayoutManager layoutManager;
    private Context mContext;
    private ArrayList<StormsHistory> historyStroms;
    private FragmentNavigation mFragmentNavigation;
    private int instance;

    private Resources resource;

    public SwipeRefreshLayout swipeRefreshLayout;

    TextView noStromAvaliable;

    /**
     * The instance value is stored under ARGS_INSTANCE. onCreateView reads it back and passes it
     * to each adapter built from a response.
     */
    public static HistoryFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public HistoryFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment, container, false);
        // Cached here because StormsHistory builds its URL from `resource`, and the initial
        // request below is sent within this method.
        resource = getResources();
        instance = getArguments().getInt("ARGS_INSTANCE");
        mHistoryRecyclerView = view.findViewById(R.id.history_recycle);
        noStromAvaliable= view.findViewById(R.id.no_strom_avaliable);
        historyStroms = new ArrayList<>();
        // Created once and reused. It is attached to the RecyclerView only when a non-empty list
        // arrives.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // When offline, only a toast is shown. Neither the list nor the empty label changes until
        // a later refresh succeeds.
        if(isnetworkavailable()) {
            StormsHistory("ON_CREATE");
        } else {
            Toast.makeText(mContext,"No internet connectivity, please try after some time",Toast.LENGTH_SHORT).show();
        }

        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isnetworkavailable()) {
                    StormsHistory("PULL_REFRESH");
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

    /**
     * Builds a token-only request and posts it to `base_url` plus the GetStormListHistory path.
     * The tag is kept on the callback instance.
     */
    private void StormsHistory(String checkRequest) {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetStormListHistory);
        String token=getAuth_token();
        StromsHistoryToken stromsHistoryToken=new StromsHistoryToken();
        stromsHistoryToken.setToken(token);
        security.GetStormListHistory(mContext, new StromsHistory(checkRequest),stromsHistoryToken, url, true);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Receives the history response. `mContext` is checked before views are changed in onError and
     * onSuccess.
     */
    private class StromsHistory implements GetStormListHistoryResponseCallBak {
        String checkRequest;

        public StromsHistory(String checkRequest) {
            this.checkRequest = checkRequest;
        }

        @Override
        public void onError(GetError error) {
            if(mContext!=null){
                swipeRefreshLayout.setRefreshing(false);
                // Error code 100 empties every local table, opens LoginActivity and finishes the
                // host activity.
                if(error.getErrorCode()==100){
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
        public void onException(Exception exception) {
            // A failed request only stops the spinner. The current list stays on screen.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(List<HistroyResponse> result) {
            // A null or empty result only stops the spinner; the list and its visibility stay as
            // they were.
            swipeRefreshLayout.setRefreshing(false);
            if(result!=null && result.size()>0){
                HistroyResponse histroyResponse=result.get(0);
                // The old list, if any, is emptied, then the field is pointed at the response's
                // list, which may be null. A new adapter is built on it below for each successful
                // result.
                if(historyStroms!=null){
                    historyStroms.clear();
                }
                historyStroms = histroyResponse.getStormlist();
                // The view is updated only while attached. The list field is replaced even when
                // detached.
                if(mContext!=null){
                    if(historyStroms!=null && historyStroms.size()>0) {
                        noStromAvaliable.setVisibility(View.GONE);
                        mHistoryRecyclerView.setVisibility(View.VISIBLE);
                        stromsRecycleViewAdapter = new StromsHistoryRecycleViewAdapter(getContext(),
                                historyStroms, instance, mFragmentNavigation);
                        mHistoryRecyclerView.setAdapter(stromsRecycleViewAdapter);
                        mHistoryRecyclerView.setLayoutManager(layoutManager);
                    } else {
                        noStromAvaliable.setVisibility(View.VISIBLE);
                        mHistoryRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext=null;
    }
}
