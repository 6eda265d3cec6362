/*
 * Keeps the device's GPS switched on, handles runtime permission prompts and forced logout, and
 * turns server model objects into SQLite column maps for the screens built on this base activity.
 * In onCreate it starts location updates through the CurrentLocationFinder singleton, with this
 * activity as LocationListener and a GpsStatus listener. onResume and every GPS-stopped event
 * re-check the GPS provider and, when it is off, run the Play services location-settings dialog,
 * which starts again each time the user cancels it. A receiver registered only between onStart and
 * onStop shows a logout dialog when a token is stored, clears notifications and cancels the
 * repeating alarm that startBackgroundAlarm schedules. The database helpers each open a
 * SuperVisorDataBase, read or write one table, and close it again.
 */
package com.telvevia.dispatch1;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.telvevia.dispatch1.backgroundservice.AlarmBackgroundService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.interfaces.RequestPremissionCallBackListener;
import com.telvevia.dispatch1.pojomodels.BrineType;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.CrewTypesData;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.ImagesPojo;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.LoginResponse;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SiteMapImages;
import com.telvevia.dispatch1.pojomodels.Storms;
import com.telvevia.dispatch1.utils.Constants;
import com.telvevia.dispatch1.utils.CurrentLocationFinder;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BaseActivity extends AppCompatActivity implements RequestPremissionCallBackListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Created in onCreate and registered in onStart, so it already exists when registration
     * happens, because onCreate always runs before onStart in the activity lifecycle.
     */
    ActivityClosed activityClosed;
    /**
     * Set by the latest checkPermissionForMarshMello call and notified by
     * onRequestPermissionsResult on a grant, so each new permission check replaces the listener of
     * the previous one.
     */
    private RequestPremissionCallBackListener requestListener;
    /**
     * Logout dialog built by closeActivity; it is kept so that a second broadcast arriving while
     * it is showing does not stack another dialog on top.
     */
    private AlertDialog alert;
    private Resources resource;
    AlertDialog.Builder builder;
    /**
     * Cache written by getAuth_token; when the token table has no rows the field keeps whatever it
     * held before, which is null on a fresh activity.
     */
    public String auth_token;
    private LocationSettingsRequest.Builder mBuilder;
    /**
     * Location singleton whose locationManager is read by checkGPSStatus(Context), so it must be
     * assigned in onCreate before onResume calls that check.
     */
    public CurrentLocationFinder mLocationFinder;

    @Override
    protected void onStart() {
        super.onStart();
        // Only broadcasts whose action equals this exact string reach ActivityClosed; senders must
        // use the same action text.
        IntentFilter intentFilter = new IntentFilter("com.telvevia.dispatch1");
        registerReceiver(activityClosed, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so only a visible activity reacts to the logout
        // broadcast and a stopped one never receives it.
        unregisterReceiver(activityClosed);
    }

    /**
     * Holds the AppIndex client built in onCreate until showGpsDialogAndGetLocation replaces it
     * with a LocationServices client on every run.
     */
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        Fabric.with(this, new Crashlytics());
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mLocationFinder = CurrentLocationFinder.getInstance();
        // gpsStatusListener is a field initializer, so it is assigned during construction and is
        // already non-null here when it is handed to the finder together with this activity as
        // location listener.
        mLocationFinder.getLocation(this,this,gpsStatusListener);
        activityClosed = new ActivityClosed();
        resource = getResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so if the user switched GPS off in system
        // settings while away, the settings dialog flow starts again.
        if (!checkGPSStatus(this)) {
            showGpsDialogAndGetLocation();
        }else {
            mLocationFinder.getLocation(this, this,gpsStatusListener);
        }
    }

    /**
     * Passed to the location finder in onCreate, onResume and checkGPSStatus(); only the stopped
     * event is acted on, by re-running the GPS check.
     */
    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener()
    {
        @Override
        public void onGpsStatusChanged(int event)
        {
            // re-check the location settings whenever GPS stops
            if (event == GpsStatus.GPS_EVENT_STOPPED) {
                checkGPSStatus();
            }
        }
    };

    /**
     * Acting counterpart of checkGPSStatus(Context): when the provider is off it starts the
     * settings dialog flow, otherwise it asks the finder for location again with the same two
     * listeners, exactly as onResume does.
     */
    void checkGPSStatus() {
        if (!checkGPSStatus(this)) {
            showGpsDialogAndGetLocation();
        }else {
            mLocationFinder.getLocation(this, this,gpsStatusListener);
        }
    }

    /**
     * Request code handed to startResolutionForResult and matched in onActivityResult; both places
     * must use this one value for the cancel handling to run.
     */
    static final int REQUEST_LOCATION = 199;
    private LocationRequest mLocationRequest;

    /**
     * Connects a new LocationServices client, then asks Play services whether the current device
     * settings satisfy a high-accuracy request; only a RESOLUTION_REQUIRED answer shows the system
     * dialog, and every other status code ends the flow with no further action.
     */
    protected void showGpsDialogAndGetLocation() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        // setExpirationDuration(10 * 1000) gives 10000 ms, so the request expires ten seconds
        // after creation; in this class the request is only used to build the settings check.
        mLocationRequest = LocationRequest.create()
                .setInterval(10 * 60 * 1000)        // 10 minutes, in milliseconds
                .setExpirationDuration(10 * 1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mBuilder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // Asks Play services to always show the enable-location dialog when a resolution is
        // needed.
        mBuilder.setAlwaysShow(true);

        try {
            // Any exception thrown while sending the settings check is printed and swallowed, so
            // the dialog simply does not appear.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mBuilder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {

                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                status.startResolutionForResult(BaseActivity.this, REQUEST_LOCATION);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result code, including ones for request codes this method does not handle.
        Log.d("onActivityResult()", Integer.toString(resultCode));

        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        // A cancelled settings dialog restarts the whole flow, so the user is
                        // prompted again and again until they accept; RESULT_OK and any other
                        // request code leave this method with nothing done.
                        showGpsDialogAndGetLocation();
                        break;

                }

                break;
        }
    }

    /**
     * The result depends only on whether the GPS provider is enabled; the permission check below
     * never changes what is returned.
     */
    public boolean checkGPSStatus(Context context) {
        boolean isGPSEnabled = mLocationFinder.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // the permission state is not acted on here
        }
        return isGPSEnabled;
    }


    /**
     * On API 23 and above, requests the given permissions unless all are already granted; if the
     * system wants a rationale for any of them the app's own settings dialog is shown instead of
     * the system prompt. Below API 23, or when everything is granted, no request is made and the
     * listener is not called from here.
     */
    public void checkPermissionForMarshMello(RequestPremissionCallBackListener requestListener, String... permission) {
        this.requestListener = requestListener;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        Log.d("TAG", "Build.VERSION.SDK_INT: " + sdkVersion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllPremissionsGranted = true;
            boolean isrequestPermissionRationale = false;
            // First pass stops at the first permission that is not granted; one missing permission
            // is enough to trigger a request.
            for (String premis : permission) {
                int status = ContextCompat.checkSelfPermission(this, premis);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    isAllPremissionsGranted = false;
                    break;
                }
            }

            if (!isAllPremissionsGranted) {

                // shouldShowRequestPermissionRationale returns true for a permission the user has
                // denied before, so any earlier denial sends the user to the settings dialog
                // rather than a new system prompt.
                for (String premis : permission) {
                    boolean isAnyPremissionDenied = ActivityCompat.shouldShowRequestPermissionRationale(this, premis);
                    if (isAnyPremissionDenied) {
                        isrequestPermissionRationale = true;
                        break;
                    }
                }

                if (isrequestPermissionRationale) {
                    showCustomPermissionDialog();
                } else {
                    // The request code equals the number of permissions asked for, for example two
                    // permissions give code 2; onRequestPermissionsResult never reads the code.
                    ActivityCompat.requestPermissions(this, permission, permission.length);
                }
            }
        }
    }

    /**
     * One-button dialog whose button opens this app's details page in system settings, built from
     * a package URI; dismissing it does nothing else.
     */
    private void showCustomPermissionDialog() {
        AlertDialog.Builder builderNew = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builderNew.setTitle("Dialog");
        builderNew.setMessage("We need to verify your location for application.Please provide Location premission");
        builderNew.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builderNew.show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of grantResults is checked, so with several permissions a grant of
        // the first counts as success; an empty array, as when the request is interrupted, shows
        // the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestListener.onPremissionGranted();
        } else {
            showCustomPermissionDialog();
        }
    }


    /**
     * When this activity is passed as its own permission listener, a grant leads to no action.
     */
    @Override
    public void onPremissionGranted() {

    }


    /**
     * True only when there is an active network that reports itself connected; with no active
     * network it returns false rather than throwing.
     */
    public boolean isnetworkavailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Every result other than SUCCESS, including states where Play services only needs an update,
     * gives false.
     */
    public boolean checkPlayServices() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * The view only supplies the window token; flag 0 hides the keyboard without conditions.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Inner, non-static receiver, so it works on the enclosing activity: reading the token,
     * showing the dialog and reaching system services all go through BaseActivity.
     */
    public class ActivityClosed extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // The logout dialog appears only when a non-empty token is stored; its message is the
            // intent's error_msg extra.
            String auth_token = getAuth_token();
            if (!TextUtils.isEmpty(auth_token)) {
                closeActivity(intent.getStringExtra("error_msg"));
            }


            if (getAuth_token() != null && !getAuth_token().equalsIgnoreCase("")) {
                // nothing is done for a logged-in user here
            }
            // Runs whether or not a token was found: all of the app's notifications are cleared
            // and the background alarm is cancelled.
            NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notifManager.cancelAll();
            Log.d("Alarm", "BroadcastReceiver Receive");
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Built with the same target class, extra and request code 111 as
            // startBackgroundAlarm, so AlarmManager.cancel matches the scheduled alarm;
            // FLAG_CANCEL_CURRENT also cancels the earlier PendingIntent before a new one is made.
            Intent backgroundIntent = new Intent(BaseActivity.this, AlarmBackgroundService.class);
            backgroundIntent.putExtra("BackgroundIntent", "BackgroundIntent");
            PendingIntent backgroundPendingIntent = PendingIntent.getBroadcast(BaseActivity.this, 111, backgroundIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (backgroundPendingIntent != null) {
                Log.d("Alarm", "Cancel backgroundPendingIntent and alarm");
                alarmManager.cancel(backgroundPendingIntent);
                backgroundPendingIntent.cancel();
            }

        }
    }

    /**
     * Reads every row of AuthToken and keeps the first column of the last row in the auth_token
     * field; an empty table or null cursor returns the field's previous value. Each call opens and
     * closes the database, so calling it in a loop costs one query per call.
     */
    public String getAuth_token() {
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor cr = database.getData("Select  auth_token  from  AuthToken ");
        if (cr != null && cr.getCount() > 0) {
            if (cr.moveToFirst()) {
                do {

                    auth_token = cr.getString(0);

                }
                while (cr.moveToNext());
                cr.close();
            }
        }
        database.closeDatabase();
        return auth_token;
    }


    /**
     * Shows the GetError message in a titled dialog whose only button closes it; nothing else
     * happens after the user taps it.
     */
    public void ErrorOccured(GetError error) {

        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builderDialog.setTitle("Error");
        builderDialog.setMessage(error.getErrorMessage());
        builderDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builderDialog.show();
    }

    /**
     * Writes one time_stmp row holding the sync time string and the GPS interval number passed in
     * by the caller.
     */
    protected void saveTimeStmp(String timeStmp, int GPSTimeInterval) {

        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_time", timeStmp);
        contentValues.put("GPSTimeInterval", GPSTimeInterval);
        driverDataBase.insertData(contentValues, " time_stmp ");
        driverDataBase.close();


    }


    /**
     * Returns true if any row of the login table has login_status 1; no rows or a null cursor give
     * false.
     */
    protected boolean getLoginStatusFromDatabase() {
        boolean logintStatus = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor = database.getData("Select login_status from  login ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    int status = mCursor.getInt(mCursor.getColumnIndex("login_status"));
                    if (status == 1) {
                        logintStatus = true;
                    }

                }
                while (mCursor.moveToNext());
                mCursor.close();
            }
        }

        database.closeDatabase();
        return logintStatus;
    }

    @Override
    public void onLocationChanged(Location location) {

        // A null location is skipped; a non-null one has its coordinates read.
        if (location != null) {
            location.getLatitude();
            location.getLongitude();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The pattern writes the milliseconds as the literal text "000", because SimpleDateFormat
     * copies digits unchanged; the time uses the device's default time zone.
     */
    public String getCurrentTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Date only, in the device's default time zone, with no time part.
     */
    private String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Column names use the strom spelling, and callers inserting these values must match exactly
     * these keys.
     */
    public ContentValues getStormsContentValues(Storms storms){
        ContentValues storemValues = new ContentValues();
        storemValues.put("strom_id", storms.getId() );
        storemValues.put("strom_name", storms.getStormName());
        storemValues.put("strom_status", storms.getStatus());
        storemValues.put("strom_date", storms.getMobileDate());
        return storemValues;
    }

    /**
     * Only the crew name and code are copied; no id is stored.
     */
    public ContentValues getCrewTypesContentValues(CrewTypesData crewTypes){
        ContentValues crewValue = new ContentValues();
        crewValue.put("crew_name", crewTypes.getName() );
        crewValue.put("crew_code", crewTypes.getCode());
        return crewValue;
    }

    /**
     * Only builds the column map for one event, including its storm id and invoice status; writing
     * it to a table is left to the caller.
     */
    public ContentValues saveEventsList(Events eventsData) {

        ContentValues eventvalues = new ContentValues();
        eventvalues.put("event_id", eventsData.getId());
        eventvalues.put("event_name", eventsData.getEventName());
        eventvalues.put("event_mobile_name", eventsData.getMobEventName());
        eventvalues.put("event_status", eventsData.getStatus());
        eventvalues.put("event_date", eventsData.getDate());
        eventvalues.put("event_stroms_id", eventsData.getStormId());
        eventvalues.put("event_invoice_status", eventsData.getInvStatus());
        return eventvalues;
    }

    /**
     * The three boolean flags are stored as integers, 1 for true and 0 for false; for example a
     * route with breakdown true and approved pay false gives breakdown_is 1 and
     * driver_route_approved_pay 0.
     */
    public ContentValues getDriverRouteContentValues(DriversRouteList driversRouteList){
        ContentValues driverRouteValues = new ContentValues();
        driverRouteValues.put("driver_route_id", driversRouteList.getId() );
        driverRouteValues.put("driver_route_status", driversRouteList.getStatus());
        int shoveleractived;
        if (driversRouteList.isShovelersActivated() )
        {
            shoveleractived = 1;
        } else {
            shoveleractived = 0;
        }
        int approvedPay;
        if (driversRouteList.isApprovedPay() )
        {
            approvedPay = 1;
        } else {
            approvedPay = 0;
        }
        int isBreakDown;
        if (driversRouteList.isBreakdown() )
        {
            isBreakDown = 1;
        } else {
            isBreakDown = 0;
        }
        driverRouteValues.put("driver_route_shovelers_activited", shoveleractived);
        driverRouteValues.put("driver_route_omw_date", driversRouteList.getOMW_Date());
        driverRouteValues.put("driver_route_event_id", driversRouteList.getEventId());
        driverRouteValues.put("driver_route_sp_date", driversRouteList.getSP_Date());
        driverRouteValues.put("driver_route_temp", driversRouteList.getTemp());
        driverRouteValues.put("driver_route_salt", driversRouteList.getSalt());
        driverRouteValues.put("driver_route_brine_used", driversRouteList.getBrine());
        driverRouteValues.put("driver_route_brine_type", driversRouteList.getBrineType());
        driverRouteValues.put("driver_route_contact", driversRouteList.getContact());
        driverRouteValues.put("driver_route_clock_in", driversRouteList.getClockIn());
        driverRouteValues.put("driver_route_clock_out", driversRouteList.getClockOut());
        driverRouteValues.put("driver_route_approved_pay", approvedPay);
        driverRouteValues.put("job_driver_name", driversRouteList.getName());
        driverRouteValues.put("breakdown_is", isBreakDown);
        driverRouteValues.put("breakdown_notes", driversRouteList.getBreakdownNote());
        return driverRouteValues;
    }

    /**
     * Maps one Jobs object to roughly fifty job columns, turning flags into 1 or 0 and deriving
     * job_internal_id from the job name; a name that cannot be parsed throws and no map is
     * returned.
     */
    public ContentValues getJobContentValues(Jobs jobData) {
        ContentValues jobValues = new ContentValues();
        jobValues.put("job_status", jobData.getStatus() );
        // job_status_id is always 1 for rows built here, whatever getStatus returns.
        jobValues.put("job_status_id", 1);
        jobValues.put("job_address", jobData.getAddress());
        jobValues.put("job_driver_name", jobData.getDriverName());
        jobValues.put("job_route_id", jobData.getRouteListId());
        int jobDeleted;
        // job_deleted gets 1 when isActive() is true and 0 otherwise.
        if (jobData.isActive()) {
            jobDeleted = 1;
        }else {
            jobDeleted = 0;
        }
        jobValues.put("job_deleted", jobDeleted);
        jobValues.put("job_help_driver_id", jobData.getHelpForDriverId());
        jobValues.put("job_help_by_driver_id", jobData.getHelpByDriverId());
        jobValues.put("job_help_for", jobData.getHelpForDriverName());
        jobValues.put("job_help_by_driver_name", jobData.getHelpByDriverName());
        jobValues.put("job_substitution_for_driver_id", jobData.getSubstitutionForDriverId());
        jobValues.put("job_substitution_for_driver_name", jobData.getSubstitutionForDriverName());
        jobData.getSubstitutionForDriverName();
        jobValues.put("job_substitution_by_driver_id", jobData.getSubstitutedByDriverId());
        jobValues.put("job_substitution_by_driver_name", jobData.getSubstitutedByDriverName());


        int plow;
        if (jobData.isPlow()) {
            plow =1;
        }else {
            plow = 0;
        }
        int shovel;
        if (jobData.isShovel()) {
            shovel =1;
        }else {
            shovel = 0;
        }
        int salt;
        if (jobData.isSalt()) {
            salt = 1;
        }else {
            salt = 0;
        }
        int sidewalkSalt;
        if (jobData.isSideWalkSalt()) {
            sidewalkSalt =1;
        }else {
            sidewalkSalt = 0;
        }
        int check;
        if (jobData.isCheck()){
            check = 1;
        }else {
            check = 0;
        }
        int supervisorVisited;
        if (jobData.isSupervisorVisited()) {
            supervisorVisited =1;
        }else {
            supervisorVisited = 0;
        }

        // the "show" flags are stored inverted
        int showPlow;
        // For example isShowPlow true stores job_show_plow 0 and false stores 1, so code reading
        // these columns must invert them again.
        if (jobData.isShowPlow()) {
            showPlow = 0;
        }else {
            showPlow = 1;
        }
        int showSalt;
        if (jobData.isShowSalt()) {
            showSalt = 0;
        }else {
            showSalt = 1;
        }
        int showShovel;
        if (jobData.isShowShovel()) {
            showShovel = 0;
        }else {
            showShovel = 1;
        }
        int showSideWalkSalt;
        if (jobData.isShowSideWalkSalt()) {
            showSideWalkSalt = 0;
        }else {
            showSideWalkSalt = 1;
        }
        int showLiquidSalt;
        if (jobData.isShowLqdSalt()) {
            showLiquidSalt = 0;
        }else {
            showLiquidSalt = 1;
        }
        int showLiquidSideWalkSalt;
        if (jobData.isShowLqdSwSalt()) {
            showLiquidSideWalkSalt = 0;
        }else {
            showLiquidSideWalkSalt = 1;
        }
        int liquidSalt;
        if (jobData.isLqdSalt()) {
            liquidSalt = 1;
        }else {
            liquidSalt = 0;
        }
        int liquidSideWalkSalt;
        if (jobData.isLqdSwSalt()) {
            liquidSideWalkSalt =1;
        }else {
            liquidSideWalkSalt = 0;
        }

        jobValues.put("job_show_liquid_salt", showLiquidSalt);
        jobValues.put("job_show_liquid_sidewalk_salt", showLiquidSideWalkSalt);
        jobValues.put("job_liquid_salt", liquidSalt);
        jobValues.put("job_liquid_sidewalk_salt", liquidSideWalkSalt);
        jobValues.put("job_liquid_salt_perc", jobData.getLqdSaltPercent());
        // SQLite column names are case-insensitive, so the capital J in this key still matches a
        // lowercase column name.
        jobValues.put("Job_liquid_sidewalk_salt_perc", jobData.getLqdSWSaltPercent());
        jobValues.put("job_event_type", jobData.getEventType());
        jobValues.put("job_liquid_estimated_salt", jobData.getEstLqdSalt());
        jobValues.put("job_show_plow", showPlow);
        jobValues.put("job_show_salt", showSalt);
        jobValues.put("job_show_shovel", showShovel);
        jobValues.put("job_show_sidewalksalt", showSideWalkSalt);
        jobValues.put("job_plow", plow);
        jobValues.put("job_shovel", shovel);
        jobValues.put("job_salt", salt);
        jobValues.put("job_sidewalk_salting", sidewalkSalt);
        jobValues.put("job_check", check);
        jobValues.put("job_supervisor_visited", supervisorVisited);
        jobValues.put("job_parking_inches", jobData.getParkingInches());
        jobValues.put("job_sidewalk_inches", jobData.getSidewalkInches());
        jobValues.put("job_time_in", jobData.getTimeIn());
        jobValues.put("job_time_out", jobData.getTimeOut());
        jobValues.put("job_version", jobData.getVersion());
        jobValues.put("job_driver_id", jobData.getDriverId());
        jobValues.put("job_latitude", jobData.getLatitude());
        jobValues.put("job_longitude", jobData.getLongitude());
        jobValues.put("job_estimated_plow_time", jobData.getEstPlow());
        jobValues.put("job_estimated_shovel_time", jobData.getEstShovel());
        jobValues.put("job_estimated_salt_time", jobData.getEstSalt());
        // This value is replaced by the put at the end of the method, because ContentValues keeps
        // only one value per key.
        jobValues.put("job_description", jobData.getJobDescription());
        jobValues.put("job_location_type",jobData.getLocationType());
        jobValues.put("job_service_level",jobData.getServiceLevel());
        jobValues.put("job_plow_perc", jobData.getPlowPercent());
        jobValues.put("job_shovel_perc", jobData.getShovelPercent());
        jobValues.put("job_salt_perc",jobData.getSaltPercent());
        jobValues.put("job_swsalt_perc", jobData.getSWSaltPercent());
        jobValues.put("job_driver_note", jobData.getDriverNote());
        jobValues.put("job_supervisor_note", jobData.getSupervisorNote());
        jobValues.put("job_approve_for_pay_status", jobData.getPayApproved());
        jobValues.put("job_site_map", jobData.getSiteMap());
        jobValues.put("job_id", jobData.getId());
        jobValues.put("job_name", jobData.getName());
        // the internal id is the number between index 5 and the closing bracket of the job name
        String strName = jobData.getName();
        // Worked example: for the name "[JOB-42] Site", indexOf("]") is 7 and substring(5, 7)
        // gives "42", so job_internal_id is 42. A name without "]" gives -1 and a
        // StringIndexOutOfBoundsException, non-digit text throws NumberFormatException, and a null
        // name throws NullPointerException.
        String internalIdText = strName.substring(5, strName.indexOf("]"));
        int taskId = Integer.valueOf(internalIdText);
        Log.d("nameCheck",""+taskId);
        // Parses the same text as the line above; only this value is stored.
        int internalId = Integer.parseInt(internalIdText);
        Log.d("name",""+internalId);
        jobValues.put("job_internal_id", internalId);
        String jobDescription = jobData.getJobDescription();
        // A null description stays null; otherwise leading and trailing whitespace is removed, and
        // the put below overwrites the untrimmed value stored earlier.
        if (jobDescription != null) {
            jobDescription = jobData.getJobDescription().trim();
        }
        jobValues.put("job_description", jobDescription);
        // job_driver_note_status receives the same driver note text as job_driver_note.
        jobValues.put("job_driver_note_status", jobData.getDriverNote());
        return jobValues;
    }

    /**
     * The route id comes from the caller rather than the pojo, which ties every salt row to the
     * route being saved.
     */
    public ContentValues getSaltContentValues(SaltlistPojo saltList, int routeId) {
        ContentValues saltlistValues = new ContentValues();
        saltlistValues.put("saltlist_id", saltList.getId());
        saltlistValues.put("saltlist_job_id", saltList.getJobId());
        saltlistValues.put("saltlist_name", saltList.getName());
        saltlistValues.put("saltlist_nullable_id", saltList.getNullableId());
        saltlistValues.put("saltlist_quantity", saltList.getQuantity());
        saltlistValues.put("saltlist_route_id", routeId);
        return saltlistValues;
    }

    /**
     * Field-for-field copy of one case into case columns, with the storm title and name kept in
     * separate columns.
     */
    public ContentValues getCasesContentValues(Cases casesData) {
        ContentValues casesValues = new ContentValues();
        casesValues.put("case_id", casesData.getCaseId());
        String caseNumber = casesData.getCaseNumber();
        Log.d("caseNumber",caseNumber);
        casesValues.put("case_number", casesData.getCaseNumber());
        casesValues.put("case_owner", casesData.getOwner());
        casesValues.put("case_status", casesData.getStatus());
        casesValues.put("case_location", casesData.getLocation());
        casesValues.put("case_description", casesData.getDescription());
        casesValues.put("case_driver_name", casesData.getDriver());
        casesValues.put("case_supervisor_name", casesData.getSupervisor());
        casesValues.put("case_event_id", casesData.getEventId());
        casesValues.put("case_job_id", casesData.getJobId());
        casesValues.put("case_job_number", casesData.getJobNumber());
        casesValues.put("case_address", casesData.getAddress());
        casesValues.put("case_title", casesData.getStromTitle());
        casesValues.put("case_type", casesData.getType());
        casesValues.put("case_date", casesData.getCaseDate());
        casesValues.put("case_event_name", casesData.getEventName());
        casesValues.put("case_storm_name", casesData.getStromName());
        casesValues.put("case_summary", casesData.getCaseSummary());
        casesValues.put("cases_Priority", casesData.getPriority());
        return casesValues;
    }

    /**
     * The comments_time column is filled from getType().
     */
    public ContentValues getCommentsMeassegesContentValues(CommentMessage comments) {
        ContentValues commentsValues = new ContentValues();
        commentsValues.put("message_id", comments.getMessageId());
        commentsValues.put("comment_case_id", comments.getCaseId());
        commentsValues.put("text_msg", comments.getText());
        commentsValues.put("comment_date", comments.getMDate());
        commentsValues.put("emp_name", comments.getEmpName());
        commentsValues.put("comments_time", comments.getType());
        return commentsValues;
    }

    /**
     * Only the brine id and its name are stored.
     */
    public ContentValues getBrineContentValues(BrineType brineType) {
        ContentValues brineValues = new ContentValues();
        brineValues.put("brine_id", brineType.getId());
        brineValues.put("brine_name", brineType.getName());
        return brineValues;
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast whose first run is at the current time, then
     * every 1000 * 60 * 5 = 300000 ms, five minutes. AlarmManager replaces an alarm whose intent
     * matches under filterEquals, so calling this again reschedules the alarm rather than adding a
     * second one.
     */
    protected void startBackgroundAlarm() {
        Log.d("Alarm", "startBackgroundAlarm driverbaseactivity");
        Intent backgroundIntent = new Intent(BaseActivity.this, AlarmBackgroundService.class);
        backgroundIntent.putExtra("BackgroundIntent", "BackgroundIntent");
        PendingIntent backgroundPendingIntent = PendingIntent.getBroadcast(this, 111, backgroundIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        int time = 1000 * 60 * 5;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), time, backgroundPendingIntent);
    }

    /**
     * Builds a dialog only when none is showing; its button deletes data from every table, opens
     * LoginActivity and finishes this activity, in that order.
     */
    private void closeActivity(String Msg) {
        if (alert == null || !alert.isShowing()) {
            builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Supervisor App");
            builder.setMessage(Msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SuperVisorDataBase database = new SuperVisorDataBase(BaseActivity.this);
                    database.openDatabase();
                    database.deleteDataFromAllTables();
                    database.closeDatabase();
                    Intent intentClosed = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intentClosed);
                    finish();
                }
            });
            alert = builder.create();
            alert.show();
        }
    }

    /**
     * Saves the login response with login_status fixed at 1, which getLoginStatusFromDatabase
     * later reads; an existing login row leads to an update, otherwise a new row is inserted.
     */
    public void saveLoginData(String userID, String deviceId, LoginResponse response, String password) {
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userID);
        contentValues.put("password", password);
        contentValues.put("login_device_id", deviceId);
        contentValues.put("auth_token", response.getToken());
        contentValues.put("login_status", 1);
        contentValues.put("driver_name", response.getName());
        contentValues.put("login_crew_type", response.getCrewType());
        contentValues.put("login_rolename", response.getRoleName());
        if (loginTableStatus()) {
            driverDataBase.updateData(contentValues, " login ");
        } else {
            driverDataBase.insertData(contentValues, " login ");
        }
        driverDataBase.close();

    }

    /**
     * True when the login table has at least one row; the query is the Constants select prefix and
     * FROM clause joined with the table name.
     */
    private boolean loginTableStatus() {

        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor cursor = database.getData(Constants.SELECT_WITH_START + Constants.FROM + " login ");
        boolean logins = false;
        if (cursor.getCount() > 0) {
            logins = true;
        }
        cursor.close();
        database.closeDatabase();
        return logins;

    }

    /**
     * Returns driver_name from the last login row, or null when the table has no rows or the
     * cursor is null.
     */
    protected String getSupervisorNameFromDatabase() {
        String supervisorName = null;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor = database.getData("Select driver_name from  login ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    supervisorName = mCursor.getString(mCursor.getColumnIndex("driver_name"));

                }
                while (mCursor.moveToNext());
                mCursor.close();
            }
        }

        database.closeDatabase();
        return supervisorName;

    }

    /**
     * Counts cases flagged with case_newly_add = 1; a null or empty cursor leaves the count at 0.
     */
    protected int getNewCaseCount() {
        int newCaseCount = 0;
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        Cursor cursor = driverDataBase.getData("SELECT COUNT(*) AS newCasesCount FROM  cases  where case_newly_add = 1");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                newCaseCount = cursor.getInt(0);
                cursor.close();
            }
        }

        driverDataBase.closeDatabase();
        return newCaseCount;

    }

    /**
     * Returns one ImagesPojo per images row matching both the job id and the image type; an empty
     * result gives an empty list, never null.
     */
    public ArrayList<ImagesPojo> getImagsFromDataBase(int taskId, String mImagetype) {
        ArrayList<ImagesPojo> imagesPojosList = new ArrayList<>();
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        // quotes in the image type are doubled so the value stays inside the SQL literal
        String escapedImageType = String.valueOf(mImagetype).replace("'", "''");
        Cursor cursor = driverDataBase.getData("Select * from  images  where " + "images_jobId" + " = " + taskId + " and " + "images_type" + " = '" + escapedImageType + "'");
        String encodedImage = "";
        int jobid, routeid, imageStatus;

        cursor.getCount();
        if (cursor != null && cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                do {
                    jobid = cursor.getInt(cursor.getColumnIndex("images_jobId"));
                    routeid = cursor.getInt(cursor.getColumnIndex("images_routeId"));
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("images_photo"));
                    // Base64.DEFAULT inserts line breaks into the encoded text, so the string
                    // stored in the pojo contains newlines.
                    encodedImage = Base64.encodeToString(blob, Base64.DEFAULT);
                    byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    InputStream inputStream = new ByteArrayInputStream(decodedString);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    String imageDateTime = cursor.getString(cursor.getColumnIndex("images_time"));
                    double latitude = cursor.getDouble(cursor.getColumnIndex("images_Lat"));
                    double longitude = cursor.getDouble(cursor.getColumnIndex("images_Long"));
                    String imageType = cursor.getString(cursor.getColumnIndex("images_type"));
                    int imageId = cursor.getInt(cursor.getColumnIndex("images_id"));
                    imageStatus = cursor.getInt((cursor.getColumnIndex("images_status")));

                    ImagesPojo imagesPojo = new ImagesPojo();
                    imagesPojo.setId(imageId);
                    imagesPojo.setImage(encodedImage);
                    imagesPojo.setUploadedImageStatus(imageStatus);
                    imagesPojo.setJobId(jobid);
                    // The route id column is what setTaskId receives.
                    imagesPojo.setTaskId(routeid);
                    imagesPojo.setImageTime(imageDateTime);
                    imagesPojo.setLat(latitude);
                    imagesPojo.setLong(longitude);
                    imagesPojo.setImageType(imageType);
                    // Each image gets the current token through its own getAuth_token call, so
                    // every row costs one extra database query.
                    imagesPojo.setToken(getAuth_token());
                    imagesPojosList.add(imagesPojo);

                }
                while (cursor.moveToNext());
                cursor.close();
            }
        }
        driverDataBase.closeDatabase();
        return imagesPojosList;
    }

    /**
     * Site map images are already stored as Base64 text and are copied unchanged; the job id is
     * placed straight into the query, and no matching rows gives an empty list.
     */
    public ArrayList<SiteMapImages> getSitemapImages(int jobId) {
        ArrayList<SiteMapImages> siteMapImages = new ArrayList<>();
        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);
        driverDataBase.openDatabase();
        Cursor cursor = driverDataBase.getData("Select * from  siteimages  where location_job_id = " + jobId);
        if (cursor != null && cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                do {
                    SiteMapImages mapImages = new SiteMapImages();
                    String images = cursor.getString(cursor.getColumnIndex("location_map_images"));
                    mapImages.setBase64ImageString(images);
                    int jod_id = cursor.getInt(cursor.getColumnIndex("location_job_id"));
                    mapImages.setTaskId(jod_id);
                    siteMapImages.add(mapImages);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
        }
        driverDataBase.closeDatabase();
        return siteMapImages;
    }
}
