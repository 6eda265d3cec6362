/*
 * Lets a supervisor pick another driver and, after confirming, replace the current driver for a
 * whole route, replace them for one job, or add a helper driver to a job. Which of these happens
 * is set by intent extras read in onCreate. The list comes from the local contacts table when it
 * has rows; otherwise it is fetched from the server, stored in that table and shown through
 * ContactsRecyclerAdapter, whose filter follows the search box. A successful request only starts
 * BackgroundService, and the screen closes with result code 2 when a "progressbar" broadcast
 * reaches the receiver registered in onCreate and removed in onDestroy.
 */
package com.telvevia.dispatch1;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvevia.dispatch1.adapter.ContactsRecyclerAdapter;
import com.telvevia.dispatch1.backgroundservice.BackgroundService;
import com.telvevia.dispatch1.customControl.HorizontalDividerItemDecoration;
import com.telvevia.dispatch1.customControl.ProgressBar;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.DriverListCallback;
import com.telvevia.dispatch1.interfaces.ItemClick;
import com.telvevia.dispatch1.interfaces.SubstitueDriverForRouteCallback;
import com.telvevia.dispatch1.pojomodels.AddHelpDriverRequest;
import com.telvevia.dispatch1.pojomodels.GetDriverListRequest;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponse;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponseList;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.SubstitueDriverForRouteResponse;
import com.telvevia.dispatch1.pojomodels.SubstituteDriverForRouteRequest;
import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the server driver list through DriverListCallback and row taps through ItemClick.
 */
public class DriverListActivity extends BaseActivity implements DriverListCallback, ItemClick {

    RecyclerView contactsRecycle;
    ContactsRecyclerAdapter contactsRecyclerAdapter;
    EditText searchEditText;
    TextView currentSupervisorTV;
    ImageButton searchCrossButton;
    /**
     * Id of the list entry whose name matches DRIVER_NAME, found in setAdapter and sent as the
     * driver being replaced; it stays 0 when no name matches.
     */
    private int currentDriverId;
    private ProgressBar progressBar;
    int driverId;
    String driverName;
    /**
     * Backs the adapter; it is replaced as a whole by the server result or by the local table
     * read.
     */
    private List<GetDriverListResponse> contactList = new ArrayList<>();
    /**
     * Reassigned to the adapter's filteredList on every tap, so the tapped position indexes what
     * is on screen.
     */
    List<GetDriverListResponse> driversList = new ArrayList<>();
    /**
     * Set on each tap and read later by the dialog's OK handler and by uncheckSelectedDriver.
     */
    int selecteddriverId;
    int driverRouteId;
    int eventId;
    int taskId;
    /**
     * singleJob is tested before addHelpDriver in onItemClick, so when both extras are true the
     * single-job path wins; when neither is set, the whole route changes.
     */
    boolean singleJob = false;
    boolean addHelpDriver = false;

    /**
     * Any broadcast with the "progressbar" action closes this screen, whichever request or service
     * sent it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TEST","BroadCast Recieve");
            finishThisActivity();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Missing int extras default to 0, and that 0 is sent as-is in the requests built later.
        singleJob = getIntent().getBooleanExtra("SingleJob", false);
        addHelpDriver = getIntent().getBooleanExtra("AddHelpDriver", false);
        eventId = getIntent().getIntExtra("EVENT_ID", 0);
        taskId = getIntent().getIntExtra("TASK_ID",0);
        super.onCreate(savedInstanceState);
        driverName = getIntent().getStringExtra("DRIVER_NAME");
        driverRouteId = getIntent().getIntExtra("DRIVER_ROUTE_ID", 0);
        setContentView(R.layout.activity_driver_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contactsRecycle = findViewById(R.id.contacts_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactsRecycle.setLayoutManager(layoutManager);
        searchEditText = findViewById(R.id.search_edit_text);
        currentSupervisorTV = findViewById(R.id.currentSupervisorTV);
        currentSupervisorTV.setText(driverName);
        searchCrossButton = findViewById(R.id.search_cross_button);
        progressBar = new ProgressBar(this);
        searchCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        // Any row in the contacts table means the cached list is used, so the server is asked only
        // while the table is empty.
        if (contactListStatus()) {
            contactList.clear();
            contactList = getLocalContacts();

            setAdapter();
        } else {
            // Without a network, nothing is fetched and no adapter is set.
            syncDriverList();
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the search box has text.
                if (searchEditText.getText().toString().equals(""))
                    searchCrossButton.setVisibility(View.GONE);
                else
                    searchCrossButton.setVisibility(View.VISIBLE);
                // Before setAdapter has run, for example while the fetch is pending, typing
                // filters nothing.
                if (contactsRecycle.getAdapter()!=null)
                contactsRecyclerAdapter.getFilter().filter(s);
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The receiver stays registered until onDestroy, not only while the screen is in front.
        IntentFilter intentFilter  = new IntentFilter("progressbar");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    /**
     * Results arrive in this activity's onSuccess, onError or onException. No request is made, and
     * no message is shown, when isnetworkavailable is false.
     */
    void syncDriverList() {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        if (isnetworkavailable()) {
            String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.get_driver_list);
            GetDriverListRequest driverListRequest = new GetDriverListRequest(getAuth_token());
            security.getDriverList(this, this, driverListRequest, url, true);
        }
    }

    @Override
    public void onSuccess(List<GetDriverListResponseList> result) {

        // Only the first element's drivers are used. get(0) on an empty result list throws
        // IndexOutOfBoundsException.
        GetDriverListResponseList responseList = result.get(0);
        contactList = responseList.getDrivers();
        // Saved before display, so the next opening of this screen reads the table instead of the
        // server.
        saveContactListInDatabase(contactList);
        setAdapter();
    }

    /**
     * A failed fetch shows nothing and leaves the list empty.
     */
    @Override
    public void onError(GetError error) {

    }

    @Override
    public void onException(Exception exception) {

    }

    /**
     * Each driver becomes one row holding its id and name. A null or empty list writes nothing,
     * and the database is opened and closed on every call.
     */
    private void saveContactListInDatabase(List<GetDriverListResponse> contactList) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        if (contactList != null && contactList.size() > 0) {
            List<ContentValues> contactValues = new ArrayList<>();
            for (GetDriverListResponse response : contactList) {
                contactValues.add(getContactsContentValues(response));
            }
            if (contactValues.size() > 0)
                dataBase.insertData(contactValues, " contacts ");
        }
        dataBase.close();
    }

    /**
     * These column names must match the ones getLocalContacts reads back.
     */
    public ContentValues getContactsContentValues(GetDriverListResponse response) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("contact_id", response.getId());
        contentValues.put("contact_name", response.getName());
        return contentValues;
    }

    /**
     * True when the query on contacts returns at least one row.
     */
    private boolean contactListStatus() {

        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor cursor = database.getData(Constants.SELECT_WITH_START + Constants.FROM + " contacts ");
        boolean response = false;
        if (cursor != null && cursor.getCount() > 0) {
            response = true;

            cursor.close();
        }
        database.closeDatabase();
        return response;
    }


    /**
     * Rebuilds driver objects from the contact_id and contact_name columns, looking up the column
     * index on each row. It returns an empty list when there are no rows.
     */
    private ArrayList<GetDriverListResponse> getLocalContacts() {

        ArrayList<GetDriverListResponse> driverArrayList = new ArrayList<>();
        SuperVisorDataBase superVisorDataBase = new SuperVisorDataBase(this);
        superVisorDataBase.openDatabase();
        Cursor cursor = superVisorDataBase.getData("Select * from  contacts ");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
                GetDriverListResponse contact = new GetDriverListResponse(contactName, contactId);
                driverArrayList.add(contact);
            }
            cursor.close();
        }
        superVisorDataBase.closeDatabase();

        return driverArrayList;
    }

    /**
     * Takes out entries whose name equals driverName, ignoring case, and records the id as
     * currentDriverId, so the current driver can't be picked. Example: driverName "Sam" and [Ann,
     * sam, Bob] gives sam's id and leaves [Ann, Bob].
     */
    public void setAdapter() {
        for (int i=0;i<contactList.size();i++) {
            GetDriverListResponse data = contactList.get(i);
            if (data.getName().equalsIgnoreCase(driverName)) {
                currentDriverId = data.getId();
                contactList.remove(i);
            }
        }
        if (contactList.contains(driverName))
            contactList.remove(driverName);
        // A new adapter is built on each call and given this activity as click handler, plus the
        // help-driver flag.
        contactsRecyclerAdapter = new ContactsRecyclerAdapter(DriverListActivity.this, contactList, DriverListActivity.this, addHelpDriver);
        contactsRecycle.setAdapter(contactsRecyclerAdapter);
        // A divider is added only when there is at least one driver to show.
        if (contactList != null && contactList.size() > 0)
            contactsRecycle.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
    }

    /**
     * position refers to the filtered list. After searching "bo", only Bob remains, so position 0
     * picks Bob even if he is third in contactList.
     */
    @Override
    public void onItemClick(final int position) {
        // Hides the search keyboard before a dialog opens.
        hideKeyboardFrom(this, contactsRecycle);


        if (singleJob) {
            driversList = contactsRecyclerAdapter.filteredList;
            final GetDriverListResponse response = driversList.get(position);
            selecteddriverId = response.getId();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Supervisor App");
            // Not cancelable, so it can be dismissed only with OK or Cancel.
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to Change Driver for This Job");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is read from the field when OK is pressed, not captured at tap time.
                    changeDriverRequestSingleJob(selecteddriverId);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
       else if (addHelpDriver) {
            driversList = contactsRecyclerAdapter.filteredList;
            final GetDriverListResponse response = driversList.get(position);
            selecteddriverId = response.getId();
            // The row is marked checked at once. Cancel unmarks it and refreshes, and a failed
            // request unmarks it through uncheckSelectedDriver.
            response.setCheck(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Supervisor App");
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to Add Help Driver for This Job");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addHelpDriver(selecteddriverId);
                    response.setCheck(true);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    response.setCheck(false);
                    contactsRecyclerAdapter.notifyDataSetChanged();
                }
            });
            builder.show();
        }

        else {
            // The default mode replaces the driver for the whole route.
            driversList = contactsRecyclerAdapter.filteredList;
            final GetDriverListResponse response = driversList.get(position);
            selecteddriverId = response.getId();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Supervisor App");
            builder.setCancelable(false);
            builder.setMessage("Are you sure you want to Change Driver for Entire Route");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeDriverRequest(selecteddriverId);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }

    /**
     * The request carries driverRouteId, the new driver, currentDriverId and taskId. With no
     * network, the dialog closes and nothing happens.
     */
    private void changeDriverRequest(int driverID) {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        if (isnetworkavailable()) {
            // The progress shown here is hidden in finishThisActivity, or when the request fails.
            progressBar.showProgress();
            String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.substituteForRoute);
            SubstituteDriverForRouteRequest driverForRouteRequest = new SubstituteDriverForRouteRequest(getAuth_token(), driverRouteId, driverID, currentDriverId, taskId);
            security.substitueDriverForRoute(this, new SubstituteDriverForRoute(), driverForRouteRequest, url, false);
        }
    }

    /**
     * Handles both the whole-route and the single-job substitution, since both send the same
     * request type.
     */
    public class SubstituteDriverForRoute implements SubstitueDriverForRouteCallback {

        @Override
        public void onSuccess(List<SubstitueDriverForRouteResponse> result) {
            // Success neither hides the progress nor closes the screen. Both wait for the
            // "progressbar" broadcast handled by finishThisActivity.
            Intent in = new Intent(DriverListActivity.this, BackgroundService.class);
            in.putExtra("DriverList", true);
            startService(in);

        }

        @Override
        public void onError(GetError error) {
            // The error itself is handled by the inherited ErrorOccured.
            progressBar.hideProgress();
            ErrorOccured(error);
        }

        @Override
        public void onException(Exception exception) {
            progressBar.hideProgress();
            // Shows the exception's message, and the screen stays open so another driver can be
            // picked.
            AlertDialog.Builder builder = new AlertDialog.Builder(DriverListActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage(exception.getMessage());
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Sends the same request as changeDriverRequest and shares its callback. Only the
     * substituteForSingleJob endpoint differs.
     */
    private void changeDriverRequestSingleJob(int driverID) {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        if (isnetworkavailable()) {
            progressBar.showProgress();
            String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.substituteForSingleJob);
            SubstituteDriverForRouteRequest driverForRouteRequest = new SubstituteDriverForRouteRequest(getAuth_token(), driverRouteId, driverID, currentDriverId, taskId);
            security.substitueDriverForRoute(this, new SubstituteDriverForRoute(), driverForRouteRequest, url, false);
        }
    }
    /**
     * Unlike the substitution requests, this one sends eventId instead of taskId, with
     * currentDriverId last.
     */
    private void addHelpDriver(int driverID) {

        SecurityService security = InstanceFactory.getInstance(SecurityService.class);
        if (isnetworkavailable()) {
            progressBar.showProgress();
            String url = getResources().getString(R.string.base_url) + getResources().getString(R.string.addHelpDriverURL);
            AddHelpDriverRequest addHelpDriverRequest = new AddHelpDriverRequest(getAuth_token(), driverRouteId, driverID, eventId, currentDriverId);
            Log.d("TEST","RequestSend");
            security.addHelpDriver(this, new AddHelpDriver(), addHelpDriverRequest, url, false);
        }
    }

    /**
     * On success it follows the same path as SubstituteDriverForRoute. On failure it also clears
     * the checked mark.
     */
    public class AddHelpDriver implements SubstitueDriverForRouteCallback {

        @Override
        public void onSuccess(List<SubstitueDriverForRouteResponse> result) {
            Intent in = new Intent(DriverListActivity.this, BackgroundService.class);
            in.putExtra("DriverList", true);
            startService(in);

        }

        // A failed request clears the mark onItemClick put on the picked row, as Cancel does.
        @Override
        public void onError(GetError error) {
            progressBar.hideProgress();
            uncheckSelectedDriver();
            ErrorOccured(error);
        }

        @Override
        public void onException(Exception exception) {
            progressBar.hideProgress();
            uncheckSelectedDriver();
            AlertDialog.Builder builder = new AlertDialog.Builder(DriverListActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Error");
            builder.setMessage(exception.getMessage());
            builder.setPositiveButton("Ok", null);
            builder.show();
        }

        /**
         * Finds every entry in contactList with the selected id, clears its mark, and then
         * refreshes the whole adapter.
         */
        private void uncheckSelectedDriver() {
            for (GetDriverListResponse driver : contactList) {
                if (driver.getId() == selecteddriverId)
                    driver.setCheck(false);
            }
            contactsRecyclerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * In help-driver mode, driverRouteId is returned under "JOBID". Otherwise result code 2 is set
     * with no data.
     */
    private void finishThisActivity() {
        Log.d("TEST","Finish Activity");
        progressBar.hideProgress();
        if (addHelpDriver) {
            Intent intent = new Intent();
            intent.putExtra("JOBID",driverRouteId);
            setResult(2,intent);
            finish();
        } else {
            setResult(2);
            finish();
        }
    }
}
