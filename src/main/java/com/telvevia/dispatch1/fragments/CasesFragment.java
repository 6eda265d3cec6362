/*
 * Lists one driver's cases from the local database and refreshes them from the server on
 * pull-to-refresh. onResume rebuilds the list and adapter from the database. A refresh calls
 * getCasesFromServer, and its CasesData callback writes the returned cases and messages to the
 * database on a background thread, then reloads the list in place. mContext is set in onAttach and
 * cleared in onDetach, and the error and success paths check it before doing database or list
 * work. Error code 100 from the server wipes all local tables and sends the user to LoginActivity.
 */
package com.telvevia.dispatch1.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import com.telvevia.dispatch1.adapter.CasesRecycleAdapter;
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

public class CasesFragment extends BaseFragment {
    private RecyclerView mCasesRecyclerView;
    private ArrayList<Cases> mCasesList;
    private int instance;
    public     SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private String supervisorName;
    private FragmentNavigation mFragmentNavigation;
     private TextView mOpenCase;
    private LinearLayoutManager layoutManager;
    private String driverName;

    private CasesRecycleAdapter casesRecycleAdapter;
    public static CasesFragment newInstance(int instance,String driverName) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        args.putString("DRIVER_NAME", driverName);
        CasesFragment fragment = new CasesFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.cases_fragment,container,false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)mContext).setSupportActionBar(toolbar);
        ((AppCompatActivity)mContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).checkBackStack();

            }
        });
        mOpenCase = view.findViewById(R.id.opencases);

        // Empty until onResume loads it through setCaseList.
        mCasesList = new ArrayList<>();
        Bundle args = getArguments();
        instance = args.getInt("ARGS_INSTANCE");
        driverName = args.getString("DRIVER_NAME");
        mCasesRecyclerView = view.findViewById(R.id.cases_recycle);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.TextHeaderColor,
                R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

                if (isnetworkavailable()) {
                    getCasesFromServer();
                } else {
                    // With no network the spinner is stopped here, since no server callback will
                    // come to stop it.
                    Toast.makeText(mContext, "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });


        mCasesRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first item is fully visible, so
                // pulling down in the middle of the list scrolls instead. layoutManager is
                // assigned in setCaseList, which runs in onResume.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCaseList();
    }

    private void
     setCaseList()
    {
        // Each resume builds a new adapter and layout manager over a fresh list from the database,
        // so changes made on other screens show when the user returns.
        mCasesList = getCasesList(driverName);
        casesRecycleAdapter = new CasesRecycleAdapter(mContext,mCasesList,instance,mFragmentNavigation);
        mCasesRecyclerView.setAdapter(casesRecycleAdapter);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mCasesRecyclerView.setLayoutManager(layoutManager);
        casesRecycleAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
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
     * Refills mCasesList in place instead of replacing it, because the adapter built in
     * setCaseList was given this same list object. Runs from onPostExecute, on the main thread, as
     * RecyclerView updates require.
     */
    public void updateCases()
    {
        ArrayList<Cases> casesList = getCasesList(driverName);
        mCasesList.clear();
        mCasesList.addAll(casesList);
        casesRecycleAdapter.notifyDataSetChanged();
    }
    public void getCasesFromServer() {
        // A new SecurityServiceImpl on every call, because the factory registers SecurityService
        // as non-singleton.
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        final  String token = getAuth_token();
        // Endpoint is the base_url resource followed directly by the PullCasesAndMessages
        // resource, with no separator added.
        final String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.PullCasesAndMessages);
        AuthenticationData authenticationData = new AuthenticationData(token);
        // The response is handled by a new CasesData callback.
        security.pullStrom(mContext, new CasesData(), authenticationData, url, false);
    }
    /**
     * Merges a server response into a database that the caller opens and closes. A case that
     * checkCaseThere reports is updated only when caseExists returns false, and unknown cases are
     * gathered into one batch insert. A message is inserted only when messageExists returns false.
     * A null or empty list in either part is skipped.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase,SnowingInfo response)
    {
        ArrayList<Cases> casesArrayList = response.getCases();
        ArrayList<CommentMessage> commentMessageArrayList=response.getMessages();
        if (casesArrayList != null && casesArrayList.size() > 0) {
            List<ContentValues> casesValues = new ArrayList<>();
            for (Cases cases : casesArrayList) {
                // For example, take two returned cases: one for which both checks return true, and
                // one unknown. The first is left alone, and the second becomes a one-row insert.
                if (checkCaseThere(cases.getCaseId())) {
                    if (!caseExists(cases,dataBase)) {
                        updateCases(cases,dataBase);
                    }
                } else {
                    casesValues.add(getCasesContentValues(cases, "insert"));
                }
            }
            if(casesValues.size()>0)
                dataBase.insertData(casesValues, " cases ");
        }
        if (commentMessageArrayList != null && commentMessageArrayList.size() > 0) {
            List<ContentValues> messageContentValues =  new ArrayList<>();
            for (CommentMessage commentMessage : commentMessageArrayList) {
                if (!messageExists(commentMessage,dataBase)) {
                    messageContentValues.add(getCommentsMeassegesContentValues(commentMessage));
                }
            }
            if(messageContentValues.size()>0)dataBase.insertData(messageContentValues,"comments_table");
        }
    }
    /**
     * Callback for pullStrom. The mContext checks skip database and view work once onDetach has
     * cleared it.
     */
    class CasesData implements SnowingInfoResponseCallBack {
        @Override
        public void onError(GetError error) {
            if(mContext!=null)
            {
                // Code 100 clears every local table and starts LoginActivity, finishing the host
                // so that back does not return here.
                if(error.getErrorCode()==100)
                {
                       SuperVisorDataBase dataBase = new SuperVisorDataBase(getActivity());
                        dataBase.openDatabase();
                        dataBase.deleteDataFromAllTables();
                        dataBase.closeDatabase();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        ((AppCompatActivity) mContext).finish();
                }
                // The spinner is also stopped for any other error code.
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onException(Exception exception) {
            // Only stops the spinner; nothing is stored or shown.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(final List<SnowingInfo> result) {
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                // Only the first element of the result list is used.
                final SnowingInfo response = result.get(0);
                // The database writes run off the main thread, and onPostExecute comes back to the
                // main thread to reload the list.
                new AsyncTask<Void,Void,Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        if(mContext!=null)
                        {
                            SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
                            dataBase.openDatabase();
                            saveDataInDataBase(dataBase, response);
                            dataBase.closeDatabase();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Skipped if the fragment detached while the write was running.
                        if(mContext!=null) {
                            updateCases();
                           swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }.execute();
                // Logged as soon as execute returns, which is usually before the write finishes.
                Log.d("Responce", "" + response);
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the callbacks above can tell that the fragment is detached.
        mContext = null;
    }
}
