/*
 * Shows which helper drivers are recorded for one job and lets the user add another. onCreate
 * reads the job id, event id and driver name from the launching intent, then setAdapter fills the
 * list through getJobsFromDatabase, which reads the matching jobs rows. Tapping the add view opens
 * DriverListActivity for a result. When it answers with result code 2, the returned job id
 * replaces driverRouteId and the list is rebuilt from the database. The rows and the adapter share
 * contactList, which each rebuild clears and refills.
 */
package com.telvevia.dispatch1;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.telvevia.dispatch1.adapter.AddHelpDriverAdapter;
import com.telvevia.dispatch1.customControl.HorizontalDividerItemDecoration;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.pojomodels.GetDriverListResponse;
import com.telvevia.dispatch1.pojomodels.Jobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddHelpDriver extends AppCompatActivity {

    private ArrayList<String> allContacts = new ArrayList<>();
    private RecyclerView listview_contact;
    AddHelpDriverAdapter adapter;
    boolean addHelpDriver = false;
    TextView addDriverTV;
    TextView currentDriverTV;
    String driverName;
    int driverRouteId;
    int eventId;
    /**
     * Holds one entry per helper name. setAdapter clears and refills it in place, so an adapter
     * built on an earlier load sees the new contents.
     */
    private List<GetDriverListResponse> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. Missing ones fall back to false or 0, and a
        // missing driver name is null.
        addHelpDriver = getIntent().getBooleanExtra("AddHelpDriver", false);
        eventId = getIntent().getIntExtra("EVENT_ID", 0);
        driverName = getIntent().getStringExtra("DRIVER_NAME");
        driverRouteId = getIntent().getIntExtra("DRIVER_ROUTE_ID", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_help_driver);
        Toolbar toolbar = findViewById(R.id.toolbar);
        addDriverTV = findViewById(R.id.add_driver);
        currentDriverTV = findViewById(R.id.currentDriverTV);
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // failing.
        currentDriverTV.setText(""+driverName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addDriverTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddHelpDriver.this, DriverListActivity.class);
                intent.putExtra("DRIVER_NAME", driverName);
                intent.putExtra("DRIVER_ROUTE_ID", driverRouteId);
                intent.putExtra("EVENT_ID", eventId);
                intent.putExtra("AddHelpDriver", true);
                // onActivityResult checks for request code 1010, and the extras pass the current
                // driver, job and event on to the picker.
                startActivityForResult(intent, 1010);
            }
        });
        listview_contact = findViewById(R.id.help_driver_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listview_contact.setLayoutManager(layoutManager);
        setAdapter();
    }
    /**
     * Converts density-independent pixels to whole pixels against the 160 dpi baseline and
     * truncates the fraction. For example, 10 dp on a 320 dpi screen gives 10 × 2 = 20 px, and 3
     * dp at 240 dpi gives 4.5, returned as 4.
     */
    public  int convertDpToPixel(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1010:
                switch (resultCode) {
                    // Only result code 2 is acted on; any other result leaves the job id and the
                    // list unchanged.
                    case 2:
                        // The returned JOBID becomes the job whose helpers are listed, defaulting
                        // to 0 when the extra is absent.
                        driverRouteId = data.getIntExtra("JOBID",0);
                        setAdapter();
                        break;
                }
                break;
        }
    }

    private  void setAdapter(){

        ArrayList<Jobs> jobsArrayList = getJobsFromDatabase();
        contactList.clear();
        for(Jobs jobs : jobsArrayList) {

            String name = jobs.getHelpByDriverName();
            // Null and empty names add no row.
            if(name != null && !name.equalsIgnoreCase("")) {
                // A comma-separated value becomes one row per part, so "A,B" gives rows "A" and
                // "B". split does not trim, so "A, B" gives a second row " B", and a trailing
                // comma adds no empty row.
                if(name.contains(",")){
                    List<String> nameList = Arrays.asList(name.split(","));
                    for(String str : nameList) {
                        GetDriverListResponse response = new GetDriverListResponse();
                        response.setName(str);
                        contactList.add(response);
                    }
                }else {
                    GetDriverListResponse response = new GetDriverListResponse();
                    response.setName(name);
                    contactList.add(response);
                }

            }
        }


        //Set the Adapter to populate each row of the RecycleView, once all rows are read. The
        // divider is added only once. A reload that finds no rows tells the last adapter, which
        // shares contactList, that its rows are gone.
        if (contactList != null && contactList.size() > 0) {
            adapter = new AddHelpDriverAdapter(this, contactList);

            listview_contact.setAdapter(adapter);
            if (listview_contact.getItemDecorationCount() == 0)
                listview_contact.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(this).build());
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Jobs> getJobsFromDatabase() {
        ArrayList<Jobs> jobsArrayList = new ArrayList<>();
        // Each load opens its own database helper and closes it at the end.
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        // Selects every jobs row whose job_id equals driverRouteId; with the default 0 this finds
        // only rows stored with id 0.
        Cursor cursor = driverDataBase.getData("Select * from  jobs  where job_id = " + driverRouteId);
        // A null or empty cursor yields an empty list, which setAdapter treats as no helpers.
        if(cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst() != false) {
                do {
                    Jobs jobs = new Jobs();
                    String jobName = cursor.getString(cursor.getColumnIndex("job_name"));
                    jobs.setName(jobName);

                    String helpBydriver = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                    jobs.setHelpByDriverName(helpBydriver);

                    String helpBydriverId = cursor.getString(cursor.getColumnIndex("job_help_by_driver_id"));
                    jobs.setHelpByDriverId(helpBydriverId);


                    jobsArrayList.add(jobs);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        driverDataBase.closeDatabase();
        return jobsArrayList;
    }

}
