/*
 * Shows storms kept in a local SQLite table named stroms as a RecyclerView list, lets the user
 * pull the latest storms from the server with a swipe, and offers a confirmed logout. A swipe
 * calls getStromFromServer, whose reply reaches StromData. StromData writes new or changed storms
 * to the table on a background thread, then reloads the list from the table through
 * updateStromList. The list is also rebuilt from the table on every onResume, so the table, not
 * the network reply, is what the screen shows. mContext is set in onAttach and cleared in
 * onDetach, and the callbacks treat null as a sign the fragment is gone. A logout that succeeds,
 * or a pull or logout error with code 100, wipes all tables, opens LoginActivity, finishes the
 * host activity and cancels every notification.
 */
package com.telvevia.dispatch1.fragments;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.dispatch1.LoginActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.adapter.StromsRecycleViewAdapter;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.FragmentNavigation;
import com.telvevia.dispatch1.interfaces.LogoutCallBack;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.AuthenticationData;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.Logout;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.pojomodels.Storms;
import com.telvevia.dispatch1.pojomodels.Stroms;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

public class StromsFragment extends BaseFragment {
    /**
     * The refresh spinner is turned off by the offline branch and by the callbacks of the pull
     * request.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private RecyclerView mStromsRecyclerView;
    private TextView mLogoutTV;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the ARGS_INSTANCE argument and passed unchanged to every adapter this fragment
     * builds.
     */
    private int instance;
    /**
     * Shared with the adapter: updateStromList refills this same object in place, while setAdapter
     * replaces both the list and the adapter.
     */
    private ArrayList<Stroms> mStromsList;
    private StromsRecycleViewAdapter stromsRecycleViewAdapter;
    private FragmentNavigation mFragmentNavigation;

    /**
     * The key stored here must match the one onCreateView reads; a fragment built without these
     * arguments has null getArguments() there.
     */
    public static StromsFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("ARGS_INSTANCE", instance);
        StromsFragment fragment = new StromsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_stroms, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        mLogoutTV = view.findViewById(R.id.logout);
        mStromsRecyclerView = view.findViewById(R.id.stroms_recycle);
        mStromsList = new ArrayList<>();
        // Needs the arguments set by newInstance.
        instance = getArguments().getInt("ARGS_INSTANCE");
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // This adapter is built over an empty list and is not attached to the RecyclerView;
        // onResume attaches a fresh one, and its presence makes updateStromList take its in-place
        // branch.
        stromsRecycleViewAdapter = new StromsRecycleViewAdapter(getContext(), mStromsList, instance, mFragmentNavigation);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.TextHeaderColor,
                R.color.button_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is sent, so no callback will stop the spinner and it is
                // stopped here.
                if (isnetworkavailable())
                    getStromFromServer();
                else {
                    Toast.makeText(mContext, "No internet connectivity, please try after some time", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mStromsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mLogoutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Supervisor App");
                builder.setMessage("Are you sure you want to Logout from Supervisor App");
                // Only Ok runs LogOut; Cancel has a null listener and just closes the dialog.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LogOut();
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement FragmentNavigation, the field stays null and null is
        // what the adapters receive.
        if (context instanceof FragmentNavigation)
            mFragmentNavigation = (FragmentNavigation) context;
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens its own database connection and maps every row to a Stroms. The constructor takes date
     * before status. With a null cursor or no rows it returns an empty list, never null.
     */
    private ArrayList<Stroms> getmStromsList() {
        ArrayList<Stroms> stromsArrayList = new ArrayList<>();

        SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(mContext);
        superVisorDataBase.openDatabase();

        // There is no ORDER BY, so rows come in whatever order SQLite returns them.
        Cursor mCursor = superVisorDataBase.getData("Select * from  stroms ");
        if (mCursor != null && mCursor.getCount() > 0) {

            while (mCursor.moveToNext()) {
                int id = mCursor.getInt(mCursor.getColumnIndex("strom_id"));
                String stromName = mCursor.getString(mCursor.getColumnIndex("strom_name"));
                String stromStatus = mCursor.getString(mCursor.getColumnIndex("strom_status"));
                String stromsDate = mCursor.getString(mCursor.getColumnIndex("strom_date"));
                Stroms stroms = new Stroms(id, stromsDate, stromStatus, stromName);
                stromsArrayList.add(stroms);
            }
            mCursor.close();
        }
        superVisorDataBase.closeDatabase();
        return stromsArrayList;
    }


    /**
     * Offline, this shows internetErrorDialog and sends no request. Online, the reply goes to
     * LogoutCheck, which decides whether local data is wiped.
     */
    private void LogOut() {
        if(isnetworkavailable()) {
            SecurityService security = InstanceFactory.getInstance(SecurityService.class);
            // The endpoint is the base_url resource followed by the Logout resource.
            String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.Logout);
            AuthenticationData authenticationData = new AuthenticationData(getAuth_token());
            authenticationData.setToken(getAuth_token());
            authenticationData.setPlatform("Android");
            security.Logout(mContext, new LogoutCheck(), authenticationData, url, true);
        }
        else{
            internetErrorDialog();
        }
    }

    /**
     * Reloads from the table into the same list object the adapter holds, then redraws it all.
     * clear and addAll keep that reference, which replacing the field would not. A null adapter
     * falls back to setAdapter.
     */
    public void updateStromList() {
        if (stromsRecycleViewAdapter == null) {
            setAdapter();
        } else {
            ArrayList<Stroms> stormList = getmStromsList();
            mStromsList.clear();
            mStromsList.addAll(stormList);
            stromsRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list, adapter and layout manager on each call, so any scroll position is lost.
     */
    private void setAdapter() {
        mStromsList = getmStromsList();
        stromsRecycleViewAdapter = new StromsRecycleViewAdapter(getContext(), mStromsList, instance, mFragmentNavigation);
        mStromsRecyclerView.setAdapter(stromsRecycleViewAdapter);
        mStromsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads storms from the table, so changes written while away show up here.
        setAdapter();
    }

    /**
     * No network check is made here; the swipe listener checks before calling. The reply is
     * handled by StromData.
     */
    public void getStromFromServer() {
        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        String token = getAuth_token();
        String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.PullStormList);
        AuthenticationData authenticationData = new AuthenticationData(token);
        security.pullStrom(mContext, new StromData(), authenticationData, url, false);
    }

    /**
     * Runs on the AsyncTask worker thread. Ids not yet in the table are gathered and inserted in
     * one insertData call. Known ids go through stormExists and updateStorms. Example: the server
     * sends ids 5 (stored, unchanged), 7 (stored, new status) and 9 (absent), so 5 is skipped, 7
     * is updated and 9 is inserted. A null or empty list writes nothing.
     */
    private void saveDataInDataBase(SuperVisorDataBase superVisorDataBase
            , SnowingInfo snowingInfo) {
        ArrayList<Storms> storms = snowingInfo.getStorms();
        if (storms != null && storms.size() > 0) {
            List<ContentValues> stormsContentValues = new ArrayList<>();
            for (Storms storm : storms) {
                // Known storms are only rewritten when their status or name changed
                if (checkStormThere(storm.getId())) {
                    if (!stormExists(storm, superVisorDataBase)) {
                        updateStorms(storm, superVisorDataBase);
                    }
                } else {
                    // An absent id that appears twice in one response is queued twice, because the
                    // check reads only the table as it was before this batch insert.
                    stormsContentValues.add(getStormsContentValues(storm));
                }
            }
            if (stormsContentValues.size() > 0) {
                superVisorDataBase.insertData(stormsContentValues, " stroms ");
            }
        }
    }

    /**
     * True when at least one row has this id. The id is an int, so only digits enter the query
     * text.
     */
    protected boolean checkStormThere(int stormId) {
        boolean isStormThere = false;
        SuperVisorDataBase dataBase = new SuperVisorDataBase(mContext);
        dataBase.openDatabase();
        Cursor mCursor = dataBase.getData("Select strom_id from  stroms  where strom_id = " + stormId);
        if (mCursor != null && mCursor.getCount() > 0) {
            isStormThere = true;
            mCursor.close();
        }
        dataBase.closeDatabase();
        return isStormThere;
    }

    /**
     * True only when a row matches id, status and name all at once, meaning the stored storm is
     * unchanged. Single quotes are doubled to form a valid SQL literal, so a name like O'Neil
     * becomes 'O''Neil'.
     */
    private boolean stormExists(Storms storm, SuperVisorDataBase superVisorDataBase) {
        String query = "Select * from  stroms  where strom_id = " + storm.getId() +
                " and strom_status = '" + String.valueOf(storm.getStatus()).replace("'", "''") + "'";
        String stromName = storm.getStormName();
        if (stromName != null) {
            query = query + " and strom_name = '" + stromName.replace("'", "''") + "'";
        } else {
            // A null name is matched with IS NULL because a comparison with NULL using = never
            // matches in SQL.
            query = query + " and strom_name IS NULL ";
        }
        Cursor mCursor = superVisorDataBase.getData(query);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.close();
            return true;
        }
        return false;
    }

    private void updateStorms(Storms storm, SuperVisorDataBase superVisorDataBase) {
        ContentValues stormContent = new ContentValues();
        stormContent.put("strom_status", storm.getStatus());
        // A changed storm is flagged with strom_newly_added set to 1, the same column an insert
        // would set.
        stormContent.put("strom_newly_added", 1);
        stormContent.put("strom_name", storm.getStormName());
        String whereCondition = "strom_id =?";
        // The id is bound as a parameter rather than concatenated into the where clause.
        String[] args = new String[]{String.valueOf(storm.getId())};
        superVisorDataBase.updateData(stormContent, " stroms ", whereCondition, args);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Replies that arrive after this point see null and skip their UI and database work.
        mContext = null;
    }

    /**
     * Receives the reply from the pull request started by getStromFromServer.
     */
    class StromData implements SnowingInfoResponseCallBack {

        @Override
        public void onError(GetError error) {
            if(mContext!=null) {
                // Error code 100 ends the session the same way LogoutCheck does. Other codes only
                // stop the spinner.
                if (error.getErrorCode() == 100) {
                    // Always true here, since the outer check already passed.
                    if (mContext != null) {
                        SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(mContext);
                        superVisorDataBase.openDatabase();
                        superVisorDataBase.deleteDataFromAllTables();
                        superVisorDataBase.closeDatabase();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        ((AppCompatActivity) mContext).finish();
                        NotificationManager notifManager= (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notifManager.cancelAll();
                    }
                }
                // Runs for any error code while attached.
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onException(Exception exception) {
            if(mContext!=null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onSuccess(List<SnowingInfo> result) {
            // Runs even when the reply is empty, so a swipe never leaves the spinner running.
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && result.size() > 0) {
                // Only the first SnowingInfo in the reply is saved.
                final SnowingInfo response = result.get(0);
                // The database write runs off the main thread, and the list reload in
                // onPostExecute runs on it. Each step checks mContext because the fragment can
                // detach in between.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (mContext != null) {
                            SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(mContext);
                            superVisorDataBase.openDatabase();
                            saveDataInDataBase(superVisorDataBase, response);
                            superVisorDataBase.closeDatabase();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (mContext != null) {
                            // Reads the rows just written back from the table instead of using the
                            // reply directly.
                            updateStromList();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        super.onPostExecute(aVoid);
                    }
                }.execute();
            }

        }
    }

    /**
     * Handles the reply to the request sent by LogOut.
     */
    private class LogoutCheck implements LogoutCallBack {
        @Override
        public void onError(GetError error) {
            // A reply that arrives after detach finds no context, so it is skipped.
            if (error.getErrorCode() == 100 && mContext != null) {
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
        }

        @Override
        public void onException(Exception exception) {
            if(mContext!=null) {
                // The exception message is shown and local data is kept, so the user stays signed
                // in.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Error");
                builder.setMessage(exception.getMessage());
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

        }

        @Override
        public void onSuccess(List<Logout> result) {
            // Local data is wiped and the user is sent to login only when the server returns at
            // least one Logout entry, while attached. An empty or null result leaves the user
            // signed in.
            if (result != null && result.size() > 0 && mContext != null) {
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
        }
    }
}
