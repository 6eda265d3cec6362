/*
 * Pulls storm, event and driver-route data for one event from a server in the background and
 * merges it into the local database. Each start copies notification and event extras from the
 * intent into fields. A new thread then checks connectivity and either stops the service or sends
 * a request built from the stored auth token and the event id, with RefreshData as the callback.
 * On success, RefreshData hands the first SnowingInfo to an AsyncTask, which opens the database,
 * inserts rows whose ids are not stored yet, updates stored rows whose compared columns differ,
 * records the sync timestamp, closes the database and broadcasts. A Case-type start also posts a
 * notification, and an error with code 100 is broadcast before the service stops itself.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.factory.InstanceFactory;
import com.telvevia.dispatch1.interfaces.SnowingInfoResponseCallBack;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.CommentMessage;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.GetError;
import com.telvevia.dispatch1.pojomodels.GetEventStormsByRoutesRequest;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.pojomodels.Storms;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

public class GetEventStormsByRoutesService extends Service {
    /**
     * Filled in onCreate and read by refreshAllData to build the request URL, so it is set before
     * any start command reaches the worker thread.
     */
    Resources resource;
    SnowingInfo snowingInfo;
    /**
     * Hold the extras of the most recent start; saveDataInDataBase reads them later on the
     * AsyncTask thread to decide whether to post a notification and with what text.
     */
    String notificationType, notificationMessage;
    /**
     * Used both as the PendingIntent request code and as the notification id; defaults to 0 when
     * the extra is absent.
     */
    int notificationId;
    /**
     * Passed on to HomeActivity in the notification's intent; defaults to 0 when the extra is
     * absent.
     */
    int caseId;
    boolean driverList = false;
    /**
     * Sent to the server as part of GetEventStormsByRoutesRequest; defaults to 0 when the start
     * intent lacks the extra.
     */
    int eventId;

    /**
     * The service is only started, never bound, so binding yields no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Caches the Resources object that refreshAllData needs for the URL strings.
     */
    @Override
    public void onCreate() {
        Log.d("Alarm", "BackgroundService on create..");
        resource = getResources();
        super.onCreate();
    }

    /**
     * Because the service returns START_STICKY, the system may call this again with a null intent
     * after restarting it; the fields then keep their previous values, or their defaults on a
     * fresh instance.
     */
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        if (intent != null) {
            notificationType = intent.getStringExtra("notificationType");
            notificationMessage = intent.getStringExtra("noti_message");
            notificationId = intent.getIntExtra("notificationId", 0);
            caseId = intent.getIntExtra("case_id", 0);
            driverList = intent.getBooleanExtra("DriverList", false);
            eventId=intent.getIntExtra("EVENTID",0);
        }
        // refresh the data off the main thread when a network is available
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The connectivity check also runs on the new thread; when offline the service
                // stops without sending any request, so nothing is saved or broadcast.
                if (isNetworkAvailable()) {
                    refreshAllData();
                } else {
                    stopSelf();
                }

            }
        });
        thread.start();
        // Asks the system to recreate the service if it is killed, which is why the intent is
        // null-checked above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("Alarm", "destory Background service");
        super.onDestroy();
    }
    /*
    is network is available
     */

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, and the null guard
        // below turns that into false instead of an exception.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs on the thread started in onStartCommand and only sends the request; the response
     * arrives through RefreshData, which does all the database work.
     */
    private void refreshAllData() {
        SecurityService securityService = InstanceFactory.getInstance(SecurityService.class);
        // The endpoint is the base URL string resource with the endpoint path resource appended
        // directly, so any separator has to come from the resources themselves.
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetEventStormsByRoutes);
        getLastRefreshedTime();
        // Null when the AuthToken table has no rows, in which case the request is built with a
        // null token.
        String authToken = getAuthTokenFromDatabase();
        GetEventStormsByRoutesRequest getEventStormsByRoutesRequest=new GetEventStormsByRoutesRequest(authToken,eventId);
        Log.d("TEST","BackgroundRequestSend");
        // The service passes itself as the context and a fresh RefreshData as the callback for
        // this single request.
        securityService.GetEventStormsByRoutes(this,new RefreshData(),getEventStormsByRoutesRequest,url,false);
    }

     /*
    this will save modify data in data base
     */

    private void saveDataInDataBase(SuperVisorDataBase supervisorDataBase, SnowingInfo snowingInfo) {
        // Handles storms, events and driver routes in the same way. For each item, the id is
        // looked up; a known item is updated only when its stored row differs, and an unknown item
        // is collected for one batch insert per table. For example, given storms 5 (stored, status
        // changed) and 9 (not stored), storm 5 gets an update and storm 9 is inserted.
        Log.d("Mystery", "In saveDataInDataBase background service..");
        // One broadcast intent collects a refresh flag for each non-empty list, so receivers can
        // tell which tables changed in this pass.
        Intent intentBroadCast = new Intent("REGISTER_MESSSAGE");
        ArrayList<Storms> storms = snowingInfo.getStorms();
        ArrayList<Events> eventsLists = snowingInfo.getEvents();
        ArrayList<DriversRouteList> driversRoutes = snowingInfo.getDriversRouteList();
        // A null or empty list skips its section completely, and its refresh flag is then absent
        // from the broadcast.
        if (storms != null && storms.size() > 0) {
            Log.d("Mystery", "Storm size is greate than 0");
            intentBroadCast.putExtra("refreshStorms", true);
            List<ContentValues> stromList = new ArrayList<>();
            for (Storms storm : storms) {
                // checkStormThere opens its own database instance for the lookup, while
                // stormExists and updateStorms use the instance that is already open.
                boolean isStrom = checkStormThere(storm.getId());
                if (isStrom) {
                    // A false result means the stored row has a different status, so only the
                    // status and the newly-added marker are rewritten.
                    boolean existStrom = stormExists(storm, supervisorDataBase);
                    if (!existStrom) {
                        updateStorms(storm, supervisorDataBase);
                    }
                } else {
                    stromList.add(getStormsContentValues(storm));
                }


            }
            // New storms are written in one insertData call, and only when at least one storm was
            // unseen.
            if (stromList.size() > 0) {
                supervisorDataBase.insertData(stromList, " stroms ");
            }
        }
        if (eventsLists != null && eventsLists.size() > 0) {
            Log.d("Mystery", "Event size is greate than 0");
            intentBroadCast.putExtra("refreshEvents", true);
            List<ContentValues> eventsList = new ArrayList<>();
            for (Events event : eventsLists) {
                // Like the storm check, this lookup goes through a separate database instance
                // opened just for the query.
                boolean isEvent = checkEventThere(event.getId());
                if (isEvent) {
                    // Compares both id and status; a mismatch triggers updateEvent, which rewrites
                    // only those two columns.
                    boolean existsEvent = eventExists(event, supervisorDataBase);
                    if (!existsEvent) {
                        updateEvent(event, supervisorDataBase);
                    }

                } else {

                    eventsList.add(saveEventsList(event));
                }
            }
            if (eventsList.size() > 0) {
                supervisorDataBase.insertData(eventsList, " events ");
            }
        }

        if (driversRoutes != null && driversRoutes.size() > 0) {
            intentBroadCast.putExtra("refreshDriver", true);
            List<ContentValues> driversRouteValues = new ArrayList<>();
            for (DriversRouteList driverRout : driversRoutes) {
                // Unlike the storm and event checks, the route lookup reuses the database instance
                // passed in.
                boolean isRoute = checkRoutThere(driverRout.getId(), supervisorDataBase);
                if (isRoute) {
                    // Also requires driver_route_save_status to be 1, so a stored row with
                    // matching salt, temp and brine but another save status is still updated.
                    boolean existRoute = driverRouteExists(driverRout, supervisorDataBase);
                    if (!existRoute) {
                        updateRoutes(driverRout, supervisorDataBase);
                    }
                } else {
                    driversRouteValues.add(getDriverRouteContentValues(driverRout));
                }
            }
            if (driversRouteValues.size() > 0)
                supervisorDataBase.insertData(driversRouteValues, " driver_route_list_table ");

        }

        // Checked after all table writes, case-insensitively; any other or null type posts
        // nothing.
        if (notificationType != null && notificationType.equalsIgnoreCase("Case")) {
            Intent resultIntent = new Intent(this, HomeActivity.class);
            resultIntent.putExtra("case_id", caseId);
            resultIntent.putExtra("notificationType", "Case");
            resultIntent.putExtra("noti_message", notificationMessage);
            resultIntent.putExtra("notificationId", notificationId);
            // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code carry
            // these new extras instead of its old ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            sendJobsNotification(notificationMessage, "Supervisor App", notificationId, pendingIntent);
        }


        // Sent on every save, even when all three lists were empty and the intent carries no
        // refresh flags.
        sendBroadcast(intentBroadCast);
    }

    /**
     * Posts under requestCode as the notification id, so a second notification with the same id
     * replaces the first one rather than adding a new one.
     */
    void sendJobsNotification(String message, String title, int requestCode, PendingIntent pendingIntent) {
        // Accent color applied through setColor; the small icon is chosen by API level in
        // getNotificationIcon.
        final int color = getResources().getColor(R.color.colorPrimary);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setColor(color)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(requestCode, notification);
    }

    private int getNotificationIcon() {
        // On Lollipop and later, the first icon resource is used; older versions get the second
        // one.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.notification_icon : R.mipmap.notification_icon1;
    }

    /*
    delete salt bags against job id
     */
    private void deleteSaltBags(SuperVisorDataBase supervisorDataBase, SaltlistPojo saltList) {
        String whereArgs[] = new String[2];
        whereArgs[0] = String.valueOf(saltList.getJobId());
        whereArgs[1] = String.valueOf(saltList.getId());
        supervisorDataBase.deleteData(" saltlist ", "saltlist_job_id =? and saltlist_id =? ", whereArgs);
    }

    /*
    update storm in data base
     */
    private void updateStorms(Storms storm, SuperVisorDataBase superVisorDataBase) {
        ContentValues cv = new ContentValues();
        cv.put("strom_status", storm.getStatus());
        cv.put("strom_newly_added", 1);
        String arg[] = new String[1];
        arg[0] = String.valueOf(storm.getId());
        superVisorDataBase.updateData(cv, " stroms ", "strom_id =?", arg);
    }

    /**
     * Builds a full storm row for insertion, with the newly-added marker set to 1.
     */
    public ContentValues getStormsContentValues(Storms mStorm) {
        ContentValues cv = new ContentValues();
        cv.put("strom_id", mStorm.getId());
        cv.put("strom_name", mStorm.getStormName());
        cv.put("strom_status", mStorm.getStatus());
        cv.put("strom_date", mStorm.getMobileDate());
        cv.put("strom_newly_added", 1);
        return cv;
    }

    /*
    get the auth token stored in data base
     */
    protected String getAuthTokenFromDatabase() {
        String auth_token = null;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor cr = database.getData("Select  auth_token  from  AuthToken ");
        if (cr != null && cr.getCount() > 0) {
            if (cr.moveToFirst()) {
                do {
                    auth_token = cr.getString(0);
                } while (cr.moveToNext());
                cr.close();
            }
        }
        database.closeDatabase();
        return auth_token;
    }

    /*
    get the last time when refresh the data
     */
    protected String getLastRefreshedTime() {
        String dateTime = null;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();

        Cursor mCursor = database.getData("Select sync_time from  time_stmp ");
        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    dateTime = mCursor.getString(mCursor.getColumnIndex("sync_time"));
                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        database.closeDatabase();
        return dateTime;
    }

    /*
    Check storm already there in data base
     */
    protected boolean checkStormThere(int id) {
        boolean isStormThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();

        Cursor mCursor = database.getData("Select strom_id from  stroms  where strom_id = " + id);
        if (mCursor != null && mCursor.getCount() > 0) {
            isStormThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isStormThere;
    }

    /*
    check event already there
     */
    protected boolean checkEventThere(int id) {
        boolean isEventThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();

        Cursor mCursor = database.getData("Select event_id from  events  where event_id = " + id);
        if (mCursor != null && mCursor.getCount() > 0) {

            isEventThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isEventThere;
    }

    /*
    update events in data base
     */

    private void updateEvent(Events event, SuperVisorDataBase superVisorDataBase) {
        ContentValues cv = new ContentValues();
        cv.put("event_status", event.getStatus());
        cv.put("event_newly_added", 1);
        String arg[] = new String[1];
        arg[0] = String.valueOf(event.getId());
        superVisorDataBase.updateData(cv, " events ", "event_id =?", arg);
    }

    /*
    check job already there for the route
     */
    protected boolean checkJobThere(int id, int routId) {
        boolean isJobThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();

        Cursor mCursor = database.getData("Select * from  jobs  where job_id = " + id + " and " + "job_route_id" + " = " + routId);
        if (mCursor != null && mCursor.getCount() > 0) {
            isJobThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isJobThere;
    }


    /*
       * Update Job in database
       */
    private void updateJobs(Jobs jobs, SuperVisorDataBase superVisorDataBase) {
        ContentValues cv = getJobContentValues(jobs, "JOB_UPDATE");
        String arg[] = new String[2];
        arg[0] = String.valueOf(jobs.getId());
        arg[1] = String.valueOf(jobs.getRouteListId());

        superVisorDataBase.updateData(cv, " jobs ", "job_id =? and job_route_id" + " =? ", arg);
        Log.d("Jobs", "Jobs is updated in data Base");

    }

    /*
    get content values
     */
    @NonNull
    public ContentValues getJobContentValues(Jobs jobs, String flag) {
        ContentValues cv = new ContentValues();
        String status = jobs.getStatus();
        String address = jobs.getAddress();
        String forDriverSub = jobs.getSubstitutionForDriverName();
        String byDriverSub = jobs.getSubstitutedByDriverName();
        String helpFor = jobs.getHelpForDriverName();
        if (flag.equalsIgnoreCase("JOB_INSERT")) {
            cv.put("job_status", status);
            // Every inserted job starts with job_status_id 1, whatever the server status string
            // is.
            cv.put("job_status_id", 1);
            cv.put("job_address", address);
            cv.put("job_driver_name", jobs.getDriverName());
            cv.put("job_route_id", jobs.getRouteListId());
            cv.put("job_help_driver_id", jobs.getHelpForDriverId());
            cv.put("job_help_by_driver_id", jobs.getHelpByDriverId());
            cv.put("job_help_for", helpFor);
            cv.put("job_help_by_driver_name", jobs.getHelpByDriverName());
            cv.put("job_substitution_for_driver_id", jobs.getSubstitutionForDriverId());
            cv.put("job_substitution_for_driver_name", forDriverSub);
            cv.put("job_substitution_by_driver_id", jobs.getSubstitutedByDriverId());
            cv.put("job_substitution_by_driver_name", byDriverSub);
            int plow = jobs.isPlow() ? 1 : 0;
            int shovel = jobs.isShovel() ? 1 : 0;
            int salt = jobs.isSalt() ? 1 : 0;
            int sidewalkSalt = jobs.isSideWalkSalt() ? 1 : 0;
            int check = jobs.isCheck() ? 1 : 0;
            int supervisorVisted = jobs.isSupervisorVisited() ? 1 : 0;
            // The show columns store the inverse of the model flag: isShowPlow true is written as
            // 0 and false as 1, so anything reading these columns must invert them back.
            int showPlow = jobs.isShowPlow() ? 0 : 1;
            int showSalt = jobs.isShowSalt() ? 0 : 1;
            int showShovel = jobs.isShowShovel() ? 0 : 1;
            int showSideWalkSalt = jobs.isShowSideWalkSalt() ? 0 : 1;

            cv.put("job_show_plow", showPlow);
            cv.put("job_show_salt", showSalt);
            cv.put("job_show_shovel", showShovel);
            cv.put("job_show_sidewalksalt", showSideWalkSalt);

            cv.put("job_plow", plow);
            cv.put("job_shovel", shovel);
            cv.put("job_salt", salt);
            cv.put("job_sidewalk_salting", sidewalkSalt);
            cv.put("job_check", check);
            cv.put("job_supervisor_visited", supervisorVisted);
            cv.put("job_parking_inches", jobs.getParkingInches());
            cv.put("job_sidewalk_inches", jobs.getSidewalkInches());
            cv.put("job_time_in", jobs.getTimeIn());
            cv.put("job_time_out", jobs.getTimeOut());
            cv.put("job_version", jobs.getVersion());
            cv.put("job_driver_id", jobs.getDriverId());
            cv.put("job_latitude", jobs.getLatitude());
            cv.put("job_longitude", jobs.getLongitude());
            cv.put("job_estimated_plow_time", jobs.getEstPlow());
            cv.put("job_estimated_shovel_time", jobs.getEstShovel());
            cv.put("job_estimated_salt_time", jobs.getEstSalt());
            cv.put("job_description", jobs.getJobDescription());
            cv.put("job_location_type", jobs.getLocationType());
            cv.put("job_service_level", jobs.getServiceLevel());
            cv.put("job_plow_perc", jobs.getPlowPercent());
            cv.put("job_shovel_perc", jobs.getShovelPercent());
            cv.put("job_salt_perc", jobs.getSaltPercent());
            cv.put("job_swsalt_perc", jobs.getSWSaltPercent());
            cv.put("job_driver_note", jobs.getDriverNote());
            cv.put("job_supervisor_note", jobs.getSupervisorNote());
            cv.put("job_approve_for_pay_status", jobs.getPayApproved());
            cv.put("job_site_map", jobs.getSiteMap());
            cv.put("job_id", jobs.getId());
            cv.put("job_new_added", 1);
            cv.put("job_name", jobs.getName());
            String jobName = jobs.getName();
            // Takes the characters from index 5 up to the first "]"; for example, "abcde42]x"
            // yields "42" and stores 42. A name without "]" makes substring throw, and a
            // non-numeric slice makes parseInt throw.
            String jobInternalId = jobName.substring(5, jobName.indexOf("]"));
            cv.put("job_internal_id", Integer.parseInt(jobInternalId));
            // This put replaces the untrimmed description stored a few lines earlier with the
            // trimmed one; a null description stays null.
            String description = jobs.getJobDescription();
            if (description != null) {
                description = jobs.getJobDescription().trim();
            }
            cv.put("job_description", description);
            cv.put("job_driver_note_status", jobs.getDriverNote());
        } else {
            int plow = jobs.isPlow() ? 1 : 0;
            int shovel = jobs.isShovel() ? 1 : 0;
            int salt = jobs.isSalt() ? 1 : 0;
            int sidewalkSalt = jobs.isSideWalkSalt() ? 1 : 0;
            int check = jobs.isCheck() ? 1 : 0;
            cv.put("job_parking_inches", jobs.getParkingInches());
            cv.put("job_sidewalk_inches", jobs.getSidewalkInches());
            cv.put("job_time_in", jobs.getTimeIn());
            cv.put("job_time_out", jobs.getTimeOut());
            cv.put("job_plow", plow);
            cv.put("job_shovel", shovel);
            cv.put("job_salt", salt);
            cv.put("job_sidewalk_salting", sidewalkSalt);
            cv.put("job_check", check);
            cv.put("job_status", status);
            cv.put("job_address", address);
            cv.put("job_driver_note", jobs.getDriverNote());
            cv.put("job_new_added", 1);
            cv.put("job_substitution_for_driver_name", forDriverSub);
            cv.put("job_substitution_by_driver_name", byDriverSub);
            cv.put("job_help_for", helpFor);
            String helpByDriver = jobs.getHelpByDriverName();
            cv.put("job_help_by_driver_name", helpByDriver);
            Log.d("Jobs", "HelpDriver " + helpByDriver);


        }

        return cv;
    }


    /**
     * Matches the stored row on id and status together; String.valueOf turns a null status into
     * the text "null" before escaping, so it only matches a stored "null" string.
     */
    private boolean stormExists(Storms storms, SuperVisorDataBase sDatabase) {
        boolean isStormThere = false;
        String query = "Select * from  " + " stroms " + "  where " + "strom_id" + " = " + storms.getId() + " and " + "strom_status" + " = " +
                DatabaseUtils.sqlEscapeString(String.valueOf(storms.getStatus()));


        Cursor c = sDatabase.getData(query);
        if (c != null && c.getCount() > 0) {
            isStormThere = true;
            c.close();
        }
        return isStormThere;
    }


    /**
     * Same check as stormExists, applied to event id and status.
     */
    private boolean eventExists(Events events, SuperVisorDataBase sDatabase) {
        boolean isEventThere = false;
        String query = "Select * from  " + " events " + "  where " + "event_id" + " = " + events.getId() + " and " + "event_status" + " = " +
                DatabaseUtils.sqlEscapeString(String.valueOf(events.getStatus()));


        Cursor c = sDatabase.getData(query);
        if (c != null && c.getCount() > 0) {
            isEventThere = true;
            c.close();
        }
        return isEventThere;
    }


    /*
    find job already exist in data base
     */
    private boolean jobExists(Jobs jobs, SuperVisorDataBase sDatabase) {
        boolean isJobThere = false;
        String query = "Select * from  jobs  where job_id = " + jobs.getId();


        Log.d("Job", "Server record is ......");
        Log.d("Job", "substituteBY is " + jobs.getSubstitutedByDriverName() + " job substituteFor is " + jobs.getSubstitutionForDriverName());
        Log.d("Job", "Status is " + jobs.getStatus() + " job address is " + jobs.getAddress());
        Log.d("Job", "HELP for is " + jobs.getHelpForDriverName() + " job HELP By is " + jobs.getHelpByDriverName());
        Log.d("Job", "plow is " + jobs.isPlow() + " job shovel is " + jobs.isShovel());
        Log.d("Job", "salt is " + jobs.isSalt() + " job sidewalkSalt is " + jobs.isSideWalkSalt());
        Log.d("Job", "JOB_CHECK is " + jobs.isCheck());
        Log.d("Job", "JOB_TIME_In is " + jobs.getTimeIn() + " job JOB_TIME_OUT is " + jobs.getTimeOut());
        Log.d("Job", "JOB_PARKING_INCHES is " + jobs.getParkingInches() + " job JOB_SIDEWALK_INCHES is " + jobs.getSidewalkInches());

        Cursor cursor = sDatabase.getData(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String forsub = cursor.getString(cursor.getColumnIndex("job_substitution_for_driver_name"));
                    String bySuc = cursor.getString(cursor.getColumnIndex("job_substitution_by_driver_name"));
                    String status = cursor.getString(cursor.getColumnIndex("job_status"));
                    String address = cursor.getString(cursor.getColumnIndex("job_address"));
                    String helpBy = cursor.getString(cursor.getColumnIndex("job_help_by_driver_name"));
                    String helpFOR = cursor.getString(cursor.getColumnIndex("job_help_for"));
                    String JOB_TIME_In = cursor.getString(cursor.getColumnIndex("job_time_in"));
                    String JOB_TIME_OUT = cursor.getString(cursor.getColumnIndex("job_time_out"));
                    int plowcheck = cursor.getInt(cursor.getColumnIndex("job_plow"));
                    int Shovelcheck = cursor.getInt(cursor.getColumnIndex("job_shovel"));
                    int saltcheck = cursor.getInt(cursor.getColumnIndex("job_salt"));
                    int sidewalk = cursor.getInt(cursor.getColumnIndex("job_sidewalk_salting"));
                    int jobcheck = cursor.getInt(cursor.getColumnIndex("job_check"));
                    double PARKINGINCHES = cursor.getDouble(cursor.getColumnIndex("job_parking_inches"));
                    double SIDEWALKINCHES = cursor.getDouble(cursor.getColumnIndex("job_sidewalk_inches"));


                    Log.d("Job", "Database record is ......");
                    Log.d("Job", "substituteBY is " + bySuc + "substituteFor is " + forsub);
                    Log.d("Job", "Status is " + status + " job address is " + address);
                    Log.d("Job", "HELP for is " + helpFOR + " job HELP By is " + helpBy);
                    Log.d("Job", "plow is " + plowcheck + " job shovel is " + Shovelcheck);
                    Log.d("Job", "salt is " + saltcheck + " job sidewalkSalt is " + sidewalk);
                    Log.d("Job", "JOB_CHECK is " + jobcheck);
                    Log.d("Job", "JOB_TIME_In is " + JOB_TIME_In + " job JOB_TIME_OUT is " + JOB_TIME_OUT);
                    Log.d("Job", "JOB_PARKING_INCHES is " + PARKINGINCHES + " job JOB_SIDEWALK_INCHES is " + SIDEWALKINCHES);

                } while (cursor.moveToNext());
                cursor.close();

            }


        }

        // Converted to 1 or 0 so they compare with the integer columns written by
        // getJobContentValues.
        int plow = jobs.isPlow() ? 1 : 0;
        int shovel = jobs.isShovel() ? 1 : 0;
        int salt = jobs.isSalt() ? 1 : 0;
        int sidewalkSalt = jobs.isSideWalkSalt() ? 1 : 0;
        int check = jobs.isCheck() ? 1 : 0;
        query = "Select * from  jobs  where job_id = " + jobs.getId() + " and " +
                "job_status" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(jobs.getStatus())) + " and " +
                "job_plow" + " = " + plow + " and " +
                "job_shovel" + " = " + shovel + " and " +
                "job_salt" + " = " + salt + " and " +
                "job_sidewalk_salting" + " = " + sidewalkSalt + " and " +
                "job_check" + " = " + check + " and " +
                "job_parking_inches" + " = " + jobs.getParkingInches() + " and " +
                "job_sidewalk_inches" + " = " + jobs.getSidewalkInches();


        // Each nullable text field adds either an escaped equality test or IS NULL, because "=
        // NULL" is never true in SQL and would make a job with a null field always look changed.
        String driverNote = jobs.getDriverNote();
        if (driverNote != null) {
            query = query + " and " +
                    "job_driver_note" + " = " + DatabaseUtils.sqlEscapeString(driverNote);
        } else {
            query = query + " and " +
                    "job_driver_note" + " IS NULL ";
        }

        String timeIn = jobs.getTimeIn();
        if (timeIn != null) {
            query = query + " and " +
                    "job_time_in" + " = " + DatabaseUtils.sqlEscapeString(timeIn);
        } else {
            query = query + " and " +
                    "job_time_in" + " IS NULL ";
        }


        String timeOut = jobs.getTimeOut();
        if (timeOut != null) {
            query = query + " and " +
                    "job_time_out" + " = " + DatabaseUtils.sqlEscapeString(timeOut);
        } else {
            query = query + " and " +
                    "job_time_out" + " IS NULL ";
        }
        String address = jobs.getAddress();
        if (address != null) {
            query = query + " and " +
                    "job_address" + " = " + DatabaseUtils.sqlEscapeString(address);
        } else {
            query = query + " and " +
                    "job_address" + " IS NULL ";

        }
        String for_substitution = jobs.getSubstitutionForDriverName();
        if (for_substitution != null) {
            query = query + " and " +
                    "job_substitution_for_driver_name" + " = " + DatabaseUtils.sqlEscapeString(for_substitution);
        } else {
            query = query + " and " +
                    "job_substitution_for_driver_name" + " IS NULL ";
        }
        String bySubstitution = jobs.getSubstitutedByDriverName();
        if (bySubstitution != null) {
            query = query + " and " +
                    "job_substitution_by_driver_name" + " = " + DatabaseUtils.sqlEscapeString(bySubstitution);
        } else {
            query = query + " and " +
                    "job_substitution_by_driver_name" + " IS NULL ";
        }
        String helpFor = jobs.getHelpForDriverName();
        if (helpFor != null) {
            query = query + " and " +
                    "job_help_for" + " = " + DatabaseUtils.sqlEscapeString(helpFor);
        } else {
            query = query + " and " +
                    "job_help_for" + " IS NULL ";
        }

        Log.d("Job", "help by is " + jobs.getHelpByDriverName());
        String helpBy = jobs.getHelpByDriverName();
        if (helpBy != null) {
            query = query + " and " +
                    "job_help_by_driver_name" + " = " + DatabaseUtils.sqlEscapeString(helpBy);
        } else {
            query = query + " and " +
                    "job_help_by_driver_name" + " IS NULL ";
        }

        Cursor c = sDatabase.getData(query);

        if (c != null && c.getCount() > 0) {
            isJobThere = true;
            c.close();
        }
        return isJobThere;
    }

    /*
    find the case  already exist in data base or not
     */

    private boolean caseExists(Cases cases, SuperVisorDataBase sDatabase) {
        boolean isCaseThere = false;
        String query = "Select * from  cases  where case_id = " + cases.getCaseId() + " and " +
                "case_event_id" + " = " + cases.getEventId() + " and " +
                "case_job_id" + " = " + cases.getJobId() + " and " +
                "case_job_number" + " = " + cases.getJobNumber();

        String priority = cases.getPriority();
        if (priority != null) {
            query = query + " and " +
                    "cases_Priority" + " = " + DatabaseUtils.sqlEscapeString(priority);
        } else {
            query = query + " and " +
                    "cases_Priority" + " IS NULL ";
        }
        String caseNumber = cases.getCaseNumber();
        if (caseNumber != null) {
            query = query + " and " +
                    "case_number" + " = " + DatabaseUtils.sqlEscapeString(caseNumber);
        } else {
            query = query + " and " +
                    "case_number" + " IS NULL ";
        }
        String owner = cases.getOwner();
        if (owner != null) {
            query = query + " and " +
                    "case_owner" + " = " + DatabaseUtils.sqlEscapeString(owner);
        }
        if (cases.getStatus() != null) {
            query = query + " and " +
                    "case_status" + " = " + DatabaseUtils.sqlEscapeString(cases.getStatus());
        }
        String location = cases.getLocation();
        if (location != null) {
            query = query + " and " +
                    "case_location" + " = " + DatabaseUtils.sqlEscapeString(location);
        }

        String description = cases.getDescription();
        if (description != null) {
            query = query + " and " +
                    "case_description" + " = " + DatabaseUtils.sqlEscapeString(description);
        }
        String driver = cases.getDriver();
        if (driver != null) {
            query = query + " and " +
                    "case_driver_name" + " = " + DatabaseUtils.sqlEscapeString(driver);
        }
        String supervisor = cases.getSupervisor();
        if (supervisor != null) {
            query = query + " and " +
                    "case_supervisor_name" + " = " + DatabaseUtils.sqlEscapeString(supervisor);
        }
        String address = cases.getAddress();
        if (address != null) {
            query = query + " and " +
                    "case_address" + " = " + DatabaseUtils.sqlEscapeString(address);

        }
        String strom_title = cases.getStromTitle();
        if (strom_title != null) {
            query = query + " and " +
                    "case_title" + " = " + DatabaseUtils.sqlEscapeString(strom_title);
        }
        String type = cases.getType();
        if (type != null) {
            query = query + " and " +
                    "case_type" + " = " + DatabaseUtils.sqlEscapeString(type);
        }
        String date = cases.getCaseDate();
        if (date != null) {
            query = query + " and " +
                    "case_date" + " = " + DatabaseUtils.sqlEscapeString(date);
        }
        String storm_name = cases.getStromName();
        if (storm_name != null) {
            query = query + " and " +
                    "case_storm_name" + " = " + DatabaseUtils.sqlEscapeString(storm_name);
        }
        String mobile_event_name = cases.getEventName();
        if (mobile_event_name != null) {
            query = query + " and " +
                    "case_event_name" + " = " + DatabaseUtils.sqlEscapeString(mobile_event_name);
        }

        Cursor c = sDatabase.getData(query);

        if (c != null && c.getCount() > 0) {
            isCaseThere = true;
            c.close();
        }
        return isCaseThere;
    }

    /*
    check comment message already exist in data base
     */
    private boolean messageExists(CommentMessage comments, SuperVisorDataBase sDatabase) {
        boolean isMessageThere = false;
        // Comments are matched on comment_date and case, so two comments of a case with the same
        // date count as one.
        String query = "Select * from comments_table where comment_date = " + DatabaseUtils.sqlEscapeString(String.valueOf(comments.getMDate()))
                + " and comment_case_id = ?";

        // The date goes into the SQL escaped inline, while the case id is passed as a bind
        // argument for the placeholder.
        Cursor c = sDatabase.getData(query, new String[]{String.valueOf(comments.getCaseId())});

        if (c != null && c.getCount() > 0) {
            isMessageThere = true;
            c.close();
        }
        return isMessageThere;
    }

    /*
    get salt list content values
     */

    @NonNull
    public ContentValues getSaltContentValues(SaltlistPojo saltList, int routeId) {
        ContentValues cv = new ContentValues();
        cv.put("saltlist_id", saltList.getId());
        cv.put("saltlist_job_id", saltList.getJobId());
        cv.put("saltlist_name", saltList.getName());
        cv.put("saltlist_nullable_id", saltList.getNullableId());
        cv.put("saltlist_quantity", saltList.getQuantity());
        cv.put("saltlist_route_id", routeId);
        return cv;
    }

    /**
     * Rewrites the whole route row by driver_route_id from the server values, including the brine
     * columns that getDriverRouteContentValues does not write.
     */
    private void updateRoutes(DriversRouteList driverRoute, SuperVisorDataBase superVisorDataBase) {
        ContentValues cv = new ContentValues();
        cv.put("driver_route_id", driverRoute.getId());
        cv.put("driver_route_status", driverRoute.getStatus());

        int shoveleractived = driverRoute.isShovelersActivated() ? 1 : 0;
        int approvedPay = driverRoute.isApprovedPay() ? 1 : 0;
        int isBreakDown = driverRoute.isBreakdown() ? 1 : 0;

        cv.put("driver_route_shovelers_activited", shoveleractived);
        cv.put("driver_route_omw_date", driverRoute.getOMW_Date());
        cv.put("driver_route_event_id", driverRoute.getEventId());
        cv.put("driver_route_sp_date", driverRoute.getSP_Date());
        cv.put("driver_route_temp", driverRoute.getTemp());
        cv.put("driver_route_salt", driverRoute.getSalt());
        cv.put("driver_route_brine_used", driverRoute.getBrine());
        cv.put("driver_route_brine_type", driverRoute.getBrineType());
        cv.put("driver_route_contact", driverRoute.getContact());
        cv.put("driver_route_clock_in", driverRoute.getClockIn());
        cv.put("driver_route_clock_out", driverRoute.getClockOut());
        cv.put("driver_route_approved_pay", approvedPay);
        cv.put("job_driver_name", driverRoute.getName());
        cv.put("breakdown_is", isBreakDown);
        cv.put("breakdown_notes", driverRoute.getBreakdownNote());
        cv.put("breakdown_is", isBreakDown);


        String arg[] = new String[1];
        arg[0] = String.valueOf(driverRoute.getId());
        superVisorDataBase.updateData(cv, " driver_route_list_table ", "driver_route_id =?", arg);
    }

    /**
     * The numeric salt, temp and brine values are concatenated as they are, so they must compare
     * equal to the stored numbers, and the stored row must also have save status 1.
     */
    private boolean driverRouteExists(DriversRouteList driversRouteList, SuperVisorDataBase superVisorDataBase) {
        boolean isRouteThere = false;
        String query = "Select " + "driver_route_id" + " from  " + "driver_route_list_table" + "  where " + "driver_route_id" + " = " + driversRouteList.getId() + " and " +
                "driver_route_salt" + " = " + driversRouteList.getSalt() + " and " +
                "driver_route_temp" + " = " + driversRouteList.getTemp() + " and " +
                "driver_route_brine_used" + " = " + driversRouteList.getBrine() + " and " + "driver_route_save_status" + " = 1";
        Cursor mCursor = superVisorDataBase.getData(query);
        if (mCursor != null && mCursor.getCount() > 0) {
            isRouteThere = true;
            mCursor.close();
        }
        return isRouteThere;
    }

    /**
     * Reuses the caller's open database rather than opening its own, unlike the storm and event
     * checks.
     */
    protected boolean checkRoutThere(int id, SuperVisorDataBase superVisorDataBase) {
        boolean isRouteThere = false;
        Cursor mCursor = superVisorDataBase.getData("Select driver_route_id" + " from  " + " driver_route_list_table " + "  where " + " driver_route_id" + " = " + id);
        if (mCursor != null && mCursor.getCount() > 0) {
            isRouteThere = true;
            mCursor.close();
        }
        return isRouteThere;

    }

    /*
      * get content Values of driver route
      */
    @NonNull
    public ContentValues getDriverRouteContentValues(DriversRouteList driverRoute) {
        ContentValues cv = new ContentValues();
        cv.put("driver_route_id", driverRoute.getId());
        cv.put("driver_route_status", driverRoute.getStatus());

        int shoveleractived = driverRoute.isShovelersActivated() ? 1 : 0;
        int approvedPay = driverRoute.isApprovedPay() ? 1 : 0;
        int isBreakDown = driverRoute.isBreakdown() ? 1 : 0;

        cv.put("driver_route_shovelers_activited", shoveleractived);
        cv.put("driver_route_omw_date", driverRoute.getOMW_Date());
        cv.put("driver_route_event_id", driverRoute.getEventId());
        cv.put("driver_route_sp_date", driverRoute.getSP_Date());
        cv.put("driver_route_temp", driverRoute.getTemp());
        cv.put("driver_route_salt", driverRoute.getSalt());
        cv.put("driver_route_contact", driverRoute.getContact());
        cv.put("driver_route_clock_in", driverRoute.getClockIn());
        cv.put("driver_route_clock_out", driverRoute.getClockOut());
        cv.put("job_driver_name", driverRoute.getName());
        cv.put("driver_route_approved_pay", approvedPay);
        cv.put("breakdown_is", isBreakDown);
        cv.put("breakdown_notes", driverRoute.getBreakdownNote());
        return cv;
    }

    /*
         * get content values of an event
         */
    public ContentValues saveEventsList(Events events) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", events.getId());
        cv.put("event_name", events.getEventName());
        cv.put("event_status", events.getStatus());
        cv.put("event_date", events.getDate());
        cv.put("event_stroms_id", events.getStormId());
        cv.put("event_invoice_status", events.getInvStatus());
        cv.put("event_newly_added", 1);
        cv.put("event_mobile_name", events.getMobEventName());
        return cv;
    }

    /*
 check case already is in data base
  */
    protected boolean checkCaseThere(int id) {
        boolean isCaseThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();

        Cursor mCursor = database.getData("Select case_id from  cases  where case_id = " + id);
        if (mCursor != null && mCursor.getCount() > 0) {
            isCaseThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isCaseThere;
    }
    /*
          * Update Case in database
          */
    private void updateCases(Cases cases, SuperVisorDataBase superVisorDataBase) {
        ContentValues cv = getCasesContentValues(cases, "update");
        String arg[] = new String[1];
        arg[0] = String.valueOf(cases.getCaseId());
        superVisorDataBase.updateData(cv, " cases ", "case_id" + " =?", arg);
    }

    @NonNull
    public ContentValues getCasesContentValues(Cases cases, String Check) {
        ContentValues cv = getCaseContentValues(cases);
        if (Check.equalsIgnoreCase("insert")) {
            cv.put("case_id", cases.getCaseId());

        }
        return cv;
    }

    @NonNull
    private ContentValues getCaseContentValues(Cases cases) {
        ContentValues cv = new ContentValues();
        cv.put("case_number", cases.getCaseNumber());
        cv.put("case_owner", cases.getOwner());
        cv.put("case_status", cases.getStatus());
        cv.put("case_location", cases.getLocation());
        cv.put("case_description", cases.getDescription());
        cv.put("case_driver_name", cases.getDriver());
        cv.put("case_supervisor_name", cases.getSupervisor());
        cv.put("case_event_id", cases.getEventId());
        cv.put("case_job_id", cases.getJobId());
        cv.put("case_job_number", cases.getJobNumber());
        cv.put("case_address", cases.getAddress());
        cv.put("case_title", cases.getStromTitle());
        cv.put("case_type", cases.getType());
        cv.put("case_date", cases.getCaseDate());
        cv.put("case_event_name", cases.getEventName());
        cv.put("case_storm_name", cases.getStromName());
        cv.put("case_newly_add", 1);
        cv.put("case_summary", cases.getCaseSummary());
        cv.put("cases_Priority", cases.getPriority());
        return cv;
    }

    /*
    get content Values form comments or messages
     */
    @NonNull
    public ContentValues getCommentsMeassegesContentValues(CommentMessage comments) {
        ContentValues cv = new ContentValues();
        cv.put("message_id", comments.getMessageId());
        cv.put("comment_case_id", comments.getCaseId());
        cv.put("text_msg", comments.getText());
        cv.put("comment_date", comments.getMDate());
        cv.put("emp_name", comments.getEmpName());
        cv.put("comments_time", comments.getType());

        return cv;
    }

/*
* Update Table time stamp
 */

    private void updateTimeStmp(SuperVisorDataBase superVisorDataBase, String time) {
        ContentValues cv = new ContentValues();
        cv.put("sync_time", time);
        superVisorDataBase.updateData(cv, " time_stmp ");
    }

//   result callback from server
    private class RefreshData implements SnowingInfoResponseCallBack {

        @Override
        public void onSuccess(List<SnowingInfo> result) {
            // A null or empty result does nothing here: no save, no broadcast, and the service is
            // not stopped. Only the first element is used.
            if (result != null && result.size() > 0) {
                // Final so the anonymous task can capture it; this local hides the field of the
                // same name.
                final SnowingInfo snowingInfo = result.get(0);
                Log.d("TEST","RequestRecieved");
                // Database writes run on an AsyncTask worker, not on the thread that delivers the
                // callback. execute() queues tasks on AsyncTask's serial executor, so overlapping
                // refreshes are saved one after another, each task with its own response.
                AsyncTask<Void, Void, Void> refreshDataTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Each task opens its own database instance and closes it after saving the
                        // data and the timestamp, before the progressbar broadcast goes out.
                        SuperVisorDataBase supervisorDataBase = new SuperVisorDataBase(GetEventStormsByRoutesService.this);
                        supervisorDataBase.openDatabase();
                        saveDataInDataBase(supervisorDataBase, snowingInfo);
                        updateTimeStmp(supervisorDataBase, snowingInfo.getSynchronizationTimeStamp());
                        supervisorDataBase.closeDatabase();
                        sendBroadcast(new Intent("progressbar"));
                        return null;
                    }
                };
                refreshDataTask.execute();

            }
        }

        @Override
        public void onError(GetError error) {
            Log.d("errorData", "RefreshData");

            // Only error code 100 is acted on; any other code is just logged, and the service
            // stays running.
            if (error.getErrorCode() == 100) {
                // Carries the server's error message so a receiver can show it before the service
                // stops.
                Intent intent = new Intent("com.telvevia.dispatch1");
                intent.putExtra("error_msg", error.getErrorMessage());
                sendBroadcast(intent);
                stopSelf();
                Log.d("Alarm", "Send broadcast after stopping background service");
            }

        }

        @Override
        public void onException(Exception ex) {

        }
    }
}
