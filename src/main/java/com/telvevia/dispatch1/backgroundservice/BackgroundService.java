/*
 * Pulls fresh supervisor data from the server in the background and merges it into the local
 * SQLite database. On each start, a new thread checks connectivity and, if online, sends a refresh
 * request built from the stored auth token and last sync time through SecurityService. The
 * RefreshData callback takes the first SnowingInfo of the reply and, inside an AsyncTask, merges
 * storms, events, driver routes, jobs with their salt lists, cases and comments, then stores the
 * new sync timestamp. A stored row is updated only when a field-by-field query finds no identical
 * row, and unknown rows are gathered into lists and inserted in bulk. The notification extras
 * copied into fields by onStartCommand are read later by saveDataInDataBase, which also broadcasts
 * flags naming which categories arrived.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.RefreshRequest;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.SnowingInfo;
import com.telvevia.dispatch1.pojomodels.Storms;
import com.telvevia.dispatch1.service.SecurityService;

import java.util.ArrayList;
import java.util.List;

/**
 * Started, not bound, service whose fields carry the latest start intent's extras over to the
 * asynchronous save step.
 */
public class BackgroundService extends Service {

    /**
     * Cached in onCreate so refreshAllData can build the request URL from string resources.
     */
    Resources resource;
    SnowingInfo snowingInfo;
    boolean driverList = false;
    /**
     * Set from the start intent and read by saveDataInDataBase; each onStartCommand with a
     * non-null intent overwrites these four fields.
     */
    String notificationType;
    String notificationMessage;
    int notificationId;
    /**
     * Passed on to HomeActivity in the case notification; defaults to 0 when the extra is absent.
     */
    int caseId;

    /**
     * Returning null means no client can bind; the service is used only through startService-style
     * starts.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("Alarm", "BackgroundService on create..");
        resource =  getResources();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, such as a START_STICKY restart, the fields keep their previous
        // values, or their defaults on a fresh instance.
        if(intent!=null){
            notificationType = intent.getStringExtra("notificationType");
            notificationMessage = intent.getStringExtra("noti_message");
            notificationId = intent.getIntExtra("notificationId", 0);
            caseId = intent.getIntExtra("case_id", 0);
            driverList = intent.getBooleanExtra("DriverList",false);
        }
        // Network and database work runs on its own thread rather than the main thread that
        // delivers onStartCommand.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isNetworkAvailable()) {
                    refreshAllData();
                } else {
                    // Offline starts end the service immediately; nothing is requested or saved.
                    stopSelf();
                }
            }
        }).start();

        // START_STICKY asks the system to recreate the service if its process is killed,
        // redelivering a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("Alarm","destory Background service");
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network at all, or when one exists but is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The token and last sync time are each read through their own short-lived database
     * connection; either is null when its table has no rows.
     */
    private void refreshAllData() {
        SecurityService securityService = InstanceFactory.getInstance(SecurityService.class);
        String url = resource.getString(R.string.base_url) + resource.getString(R.string.GetSnowingInfoBGRefresh);
        String lastRefreshedTime = getLastRefreshedTime();
        String authTokenFromDatabase = getAuthTokenFromDatabase();
        // The request combines the stored token, the last sync time (so the server can send
        // changes since then) and the fixed role text "Supervisor".
        RefreshRequest refreshRequest = new RefreshRequest(authTokenFromDatabase,lastRefreshedTime,"Supervisor");
        Log.d("TEST","BackgroundRequestSend");
        // The reply arrives through a new RefreshData instance, whose callbacks do the saving and
        // error handling.
        securityService.SnowingInfoBGRefresh(BackgroundService.this,new RefreshData(), refreshRequest,url,false);
    }


    /**
     * Receives the server reply; only onSuccess writes to the database, and onError handles just
     * one error code.
     */
    private class RefreshData implements SnowingInfoResponseCallBack {
        @Override
        public void onException(Exception e) {

        }

        @Override
        public void onSuccess(List<SnowingInfo> response) {

            // A null or empty reply saves nothing, sends no broadcasts and leaves the sync time
            // unchanged; any list entries after the first are ignored.
            if (response != null && response.size() > 0) {
                // Kept local, so each queued save task stores its own response.
                final SnowingInfo snowingInfo = response.get(0);
                Log.d("TEST","RequestRecieved");
                // The database writes run in doInBackground, off the thread that delivered the
                // callback.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // This connection serves the save and timestamp steps, while the
                        // check...There helpers other than checkRoutThere open connections of
                        // their own.
                        SuperVisorDataBase dataBase = new SuperVisorDataBase(BackgroundService.this);
                        dataBase.openDatabase();
                        //Save data in data base
                        saveDataInDataBase(dataBase,snowingInfo);

                        //save Sync Updated Time
                        updateTimeStmp(dataBase,snowingInfo.getSynchronizationTimeStamp());
                        dataBase.closeDatabase();

                        // Sent after all writes and the connection close, so a receiver that
                        // reloads on it sees the new data.
                        sendBroadcast(new Intent("progressbar"));
                        return null;
                    }
                }.execute();
            }
        }

        @Override
        public void onError(GetError getError) {
            Log.d("errorData","RefreshData");
            // Only error code 100 is forwarded: its message goes out in a
            // "com.telvevia.dispatch1" broadcast and the service stops. Other codes are only
            // logged.
            if(getError.getErrorCode() == 100) {
                Intent intent = new Intent("com.telvevia.dispatch1");
                intent.putExtra("error_msg", getError.getErrorMessage());
                sendBroadcast(intent);
                stopSelf();
                Log.d("Alarm","Send broadcast after stopping background service");
            }
        }
    }

    /**
     * Merges each non-empty list of the reply in a fixed order (storms, events, routes, jobs with
     * salt, cases, comments), then raises the case notification if asked for, then sends the flag
     * broadcast.
     */
    private void saveDataInDataBase(SuperVisorDataBase dataBase, SnowingInfo snowingInfo) {

        Log.d("Mystery","In saveDataInDataBase background service..");
        // Collects one boolean extra per category that arrived; receivers can reload only the
        // flagged lists.
        Intent intentBroadCast = new Intent("REGISTER_MESSSAGE");

        ArrayList<Storms> storms = snowingInfo.getStorms();
        ArrayList<Events> events = snowingInfo.getEvents();
        ArrayList<DriversRouteList> driversRouteLists = snowingInfo.getDriversRouteList();
        ArrayList<Jobs> jobs = snowingInfo.getJobs();
        ArrayList<Cases> cases = snowingInfo.getCases();
        ArrayList<CommentMessage> comments = snowingInfo.getMessages();

        if(storms != null && storms.size()>0){

            Log.d("Mystery","Storm size is greate than 0");
            intentBroadCast.putExtra("refreshStorms",true);
            List<ContentValues> stormValues = new ArrayList<>();
            for(Storms storm : storms) {

                // Known storms are updated only when id, status and name differ from the stored
                // row. For example, storm 7 stored as "Active" but arriving as "Closed" fails
                // stormExists and is rewritten by updateStorms.
                if(checkStormThere(storm.getId())){
                   if(!stormExists(storm,dataBase))
                   updateStorms(storm,dataBase);
                }
                else    stormValues.add(getStormsContentValues(storm));
            }
            if(stormValues.size()>0)
            dataBase.insertData(stormValues," stroms ");
        }

        if(events != null && events.size()>0){
            Log.d("Mystery","Event size is greate than 0");

            List<ContentValues> eventValues = new ArrayList<>();
            intentBroadCast.putExtra("refreshEvents",true);
            for(Events event : events) {

                // Events follow the storm pattern, but stored and incoming rows are compared by
                // status alone.
                if(checkEventThere(event.getId())){

                    if(!eventExists(event,dataBase))
                        updateEvent(event,dataBase);
                }
                else eventValues.add(saveEventsList(event));
            }
            if(eventValues.size()>0) {
                dataBase.insertData(eventValues, " events ");
            }
        }

        if(driversRouteLists != null && driversRouteLists.size()>0){

            intentBroadCast.putExtra("refreshDriver",true);
            List<ContentValues> driversRouteValues = new ArrayList<>();
            for(DriversRouteList driverRouteList : driversRouteLists) {

                // This check reuses the caller's open connection instead of opening its own.
                if(checkRoutThere(driverRouteList.getId(), dataBase)){

                    // driverRouteExists also demands driver_route_save_status = 1, so a stored
                    // route with any other save status is rewritten on every refresh even when
                    // salt, temp and brine match.
                    if(!driverRouteExists(driverRouteList,dataBase))
                    updateRoutes(driverRouteList,dataBase);

                }else driversRouteValues.add(getDriverRouteContentValues(driverRouteList));
            }
            if(driversRouteValues.size()>0){
                dataBase.insertData(driversRouteValues," driver_route_list_table ");
            }
        }

        // Guarded so a null job list gives a size of 0 for the log line and the check below.
        int jobSize = jobs != null ? jobs.size() : 0;
        if(jobs!= null && jobSize>0){
            Log.d("Mystery","Job size is "+jobSize);

            intentBroadCast.putExtra("refreshJobs",true);
            List<ContentValues> jobContentValues = new ArrayList<>();
            List<ContentValues> saltContentValues = new ArrayList<>();

            for(Jobs job : jobs) {

                // Jobs are keyed by the pair of job id and route id, so the same job id on another
                // route is treated as a new job.
                if(checkJobThere(job.getId(),job.getRouteListId())) {
                    if (!jobExists(job,dataBase))
                          updateJobs(job,dataBase);

                    //get salt list
                    ArrayList<SaltlistPojo> saltList = job.getSaltList();
                    if(saltList !=null && saltList.size()>0) {

                        for (SaltlistPojo saltlist : job.getSaltList()) {
                            deleteSaltBags(dataBase,saltlist);
                            // Salt rows take the route id from their parent job, not from the salt
                            // entry.
                            saltContentValues.add(getSaltContentValues(saltlist,job.getRouteListId()));
                        }
                    }

                }else {
                    // New jobs use the full insert column set and bring all of their salt entries
                    // with them.
                    jobContentValues.add(getJobContentValues(job, "JOB_INSERT"));
                    ArrayList<SaltlistPojo> saltList = job.getSaltList();
                    if (saltList != null && saltList.size() > 0) {
                        for (SaltlistPojo saltlist : job.getSaltList()) {
                            saltContentValues.add(getSaltContentValues(saltlist, job.getRouteListId()));
                        }
                    }
                }
            }
          // Jobs are inserted before salt rows; both lists may hold rows from known and new jobs
          // alike.
          if(jobContentValues.size()>0)
             dataBase.insertData(jobContentValues, " jobs ");
             if(saltContentValues.size()>0)
             dataBase.insertData(saltContentValues,  " saltlist ");
        }

        if(cases != null && cases.size()>0){

            // A case batch also flags jobs and routes for refresh, besides cases.
            intentBroadCast.putExtra("refreshJobs",true);
            intentBroadCast.putExtra("refreshCases",true);
            intentBroadCast.putExtra("refreshRoute",true);
            List<ContentValues> casesValues = new ArrayList<>();
            for(Cases caseItem : cases) {

                // Cases are keyed by case id alone; caseExists then decides whether the stored row
                // needs rewriting.
                if(checkCaseThere(caseItem.getCaseId())){
                       if(!caseExists(caseItem,dataBase))
                       updateCases(caseItem,dataBase);

                } else casesValues.add(getCasesContentValues(caseItem,"insert"));
            }
            if(casesValues.size()>0)
                dataBase.insertData(casesValues," cases ");
        }

        if(comments != null && comments.size()>0){

            intentBroadCast.putExtra("refreshMessages",true);
            List<ContentValues> messageContentValues = new ArrayList<>();
            for(CommentMessage commentMessage : comments) {

                // Comments have no update path: one is inserted only when messageExists finds no
                // row with the same date and case.
                if(!messageExists(commentMessage,dataBase))
                    messageContentValues.add(getCommentsMeassegesContentValues(commentMessage));
            }
            if(messageContentValues.size()>0)
                dataBase.insertData(messageContentValues,"comments_table");
        }

        // Only a start intent whose notificationType equals "Case", ignoring case, produces a
        // notification, and only after the reply has been merged.
        if(notificationType != null && notificationType.equalsIgnoreCase("Case")){
            //create other notificaction and start app.

                Intent notificationIntent = new Intent(this,HomeActivity.class);
                notificationIntent.putExtra("case_id",caseId);
                notificationIntent.putExtra("notificationType","Case");
                notificationIntent.putExtra("noti_message",notificationMessage);
                notificationIntent.putExtra("notificationId",notificationId);
            // notificationId serves as the request code, so notifications with different ids get
            // separate PendingIntents, while FLAG_UPDATE_CURRENT refreshes the extras of an
            // existing one with the same id.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),notificationId,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            sendJobsNotification(notificationMessage,"Supervisor App",notificationId,pendingIntent);
        }

        // Sent on every merge, even when no list was non-empty and no flag was added.
        sendBroadcast(intentBroadCast);
    }


    /**
     * Posts or replaces the notification with the given id; tapping it fires the given
     * PendingIntent and dismisses it.
     */
    void sendJobsNotification(String message, String app_name, int notificationID, PendingIntent pendingIntent) {

        // The accent colour comes from the app's primary colour resource.
        int colorId = getResources().getColor(R.color.colorPrimary);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(app_name)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)//close notificaion after tapped
                .setContentIntent(pendingIntent)
                .setColor(colorId)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting again with an id that is already shown replaces that notification rather than
        // adding a second one.
        notificationManager.notify(notificationID, notification);
    }

    /**
     * From Lollipop on, the white-style icon is chosen; older releases get the alternative mipmap.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.notification_icon : R.mipmap.notification_icon1;
    }

    /**
     * Removes the stored salt row matching both the salt entry's job id and its own id, using
     * bound arguments.
     */
    private void deleteSaltBags(SuperVisorDataBase dataBase, SaltlistPojo saltlist) {

        String[] whereArgs = new String[]{String.valueOf(saltlist.getJobId()),String.valueOf(saltlist.getId())};
        dataBase.deleteData(" saltlist " ,"saltlist_job_id =? and saltlist_id =? ",whereArgs);
    }

    /**
     * Rewrites only status, name and the newly-added flag of a stored storm; its date stays as
     * first inserted.
     */
    private void updateStorms(Storms storm, SuperVisorDataBase dataBase) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("strom_status", storm.getStatus());
        contentValues.put("strom_newly_added",1);
        contentValues.put("strom_name",storm.getStormName());

        String[] whereArgs = new String[]{String.valueOf(storm.getId())};
        dataBase.updateData(contentValues, " stroms " ,"strom_id =?",whereArgs);
    }

    /**
     * Column set for a new storm row, including its id and mobile date; the newly-added flag is
     * always 1.
     */
    public ContentValues getStormsContentValues(Storms storms) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("strom_id", storms.getId());
        contentValues.put("strom_name", storms.getStormName());
        contentValues.put("strom_status", storms.getStatus());
        contentValues.put("strom_date", storms.getMobileDate());
        contentValues.put("strom_newly_added",1);
        return contentValues;
    }

    /**
     * Walks every row of AuthToken and keeps the last one read, so with several rows the last
     * returned wins; null when the table is empty.
     */
    protected String getAuthTokenFromDatabase(){

        String auth_token = null;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        Cursor cr = db.getData("Select  auth_token  from  AuthToken ");
        if(cr!=null && cr.getCount() > 0) {
            if(cr.moveToFirst()) {
                do {
                    auth_token = cr.getString(0);
                } while (cr.moveToNext());
                cr.close();
            }
        }
        db.closeDatabase();
        return auth_token;
    }

    /**
     * Same pattern as the token lookup: the sync_time of the last row read, or null when time_stmp
     * has no rows.
     */
    protected String getLastRefreshedTime() {
        Cursor mCursor;
        String timeVal = null;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        mCursor = db.getData("Select sync_time from  time_stmp ");

        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                do {
                    timeVal = mCursor.getString(mCursor.getColumnIndex("sync_time"));

                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        db.closeDatabase();
        return timeVal;
    }

    /**
     * Opens a separate connection for a single lookup by id; the int id is concatenated straight
     * into the SQL.
     */
    protected boolean checkStormThere(int stromId) {
        String sql;
        Cursor cr;
        boolean isStormThere = false;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        sql = "Select strom_id from  stroms  where strom_id = " + stromId;
        cr = db.getData(sql);

        if (cr != null && cr.getCount() > 0) {
            isStormThere = true;
            cr.close();
        }
        db.closeDatabase();
        return isStormThere;
    }

    /**
     * Same lookup pattern as checkStormThere, for the events table.
     */
    protected boolean checkEventThere(int evntId) {
        String sql;
        Cursor cr;
        boolean isEventThere = false;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        sql = "Select event_id from  events  where event_id = " + evntId;
        cr = db.getData(sql);
        if (cr != null && cr.getCount() > 0) {
            isEventThere = true;
            cr.close();
        }
        db.closeDatabase();

        return isEventThere;
    }

    /**
     * Only the status and newly-added flag are rewritten for a known event; name, date and other
     * columns keep their stored values.
     */
    private void updateEvent(Events event, SuperVisorDataBase dataBase) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("event_status", event.getStatus());
        contentValues.put("event_newly_added",1);
        String[] whereArgs = new String[]{String.valueOf(event.getId())};

        dataBase.updateData(contentValues, " events " ,"event_id =?",whereArgs);
    }

    /**
     * True when any row matches both the job id and the route id; opens and closes its own
     * connection.
     */
    protected boolean checkJobThere(int jobId, int routeId) {
        String sql;
        Cursor cr;
        boolean isJobThere = false;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        sql = "Select * from  jobs  where job_id = "+jobId+" and job_route_id = " + routeId;
        cr = db.getData(sql);

        if (cr != null && cr.getCount() > 0) {
            isJobThere = true;
            cr.close();
        }
        db.closeDatabase();
        return isJobThere;
    }


    /**
     * Builds the reduced update column set and applies it to the row matching the job id and route
     * id pair.
     */
    private void updateJobs(Jobs job, SuperVisorDataBase dataBase) {

        ContentValues contentValues = getJobContentValues(job,"JOB_UPDATE");
        String[] whereArgs = new String[]{String.valueOf(job.getId()),String.valueOf(job.getRouteListId())};
        dataBase.updateData(contentValues, " jobs " ,"job_id =? and job_route_id =? ",whereArgs);
        Log.d("Jobs","Jobs is updated in data Base");

    }

    /**
     * Builds the columns for a job row; "JOB_INSERT", ignoring case, selects the full set, and any
     * other mode text selects the smaller update set.
     */
    @NonNull
    public ContentValues getJobContentValues( Jobs job, String jobInsert) {

        ContentValues contentValues = new ContentValues();

        String jobStatus = job.getStatus();
        String address = job.getAddress();
        String substitutionForDriverName = job.getSubstitutionForDriverName();
        String substitutedByDriverName = job.getSubstitutedByDriverName();
        String helpForDriverName = job.getHelpForDriverName();

        if(jobInsert.equalsIgnoreCase("JOB_INSERT")) {
            contentValues.put("job_status", jobStatus);
            // Insert sets the status id to 1 for every new job, whatever the status text; updates
            // never touch it.
            contentValues.put("job_status_id", 1);
            contentValues.put("job_address", address);
            contentValues.put("job_driver_name", job.getDriverName());
            contentValues.put("job_route_id", job.getRouteListId());
            contentValues.put("job_help_driver_id", job.getHelpForDriverId());
            contentValues.put("job_help_by_driver_id", job.getHelpByDriverId());
            contentValues.put("job_help_for", helpForDriverName);
            contentValues.put("job_help_by_driver_name", job.getHelpByDriverName());
            contentValues.put("job_substitution_for_driver_id", job.getSubstitutionForDriverId());
            contentValues.put("job_substitution_for_driver_name", substitutionForDriverName);
            contentValues.put("job_substitution_by_driver_id", job.getSubstitutedByDriverId());
            contentValues.put("job_substitution_by_driver_name", substitutedByDriverName);

            // Booleans are stored as 1 or 0 so they can be compared with plain integers in
            // jobExists.
            int plow, shovel, salt, sidewalkSalt, check, supervisorVisited, showPlow, showSalt, showShovel, showSideWalkSalt, showLqdSalt, showLqdSwSalt, lqdSalt, lqdSwSalt;

            plow = job.isPlow() ? 1 : 0;
            shovel = job.isShovel() ? 1 : 0;
            salt = job.isSalt() ? 1 : 0;
            sidewalkSalt = job.isSideWalkSalt() ? 1 : 0;
            check = job.isCheck() ? 1 : 0;

            supervisorVisited = job.isSupervisorVisited() ? 1 : 0;
            // The show flags are stored inverted: isShowPlow() true becomes job_show_plow 0.
            // jobExists and the update branch use the same inversion, so stored and incoming
            // values line up.
            showPlow = job.isShowPlow() ? 0 : 1;
            showSalt = job.isShowSalt() ? 0 : 1;
            showShovel = job.isShowShovel() ? 0 : 1;
            showSideWalkSalt = job.isShowSideWalkSalt() ? 0 : 1;

            showLqdSalt = job.isShowLqdSalt() ? 0 : 1;
            showLqdSwSalt = job.isShowLqdSwSalt() ? 0 : 1;

            lqdSalt = job.isLqdSalt() ? 1 : 0;
            lqdSwSalt = job.isLqdSwSalt() ? 1 : 0;

            contentValues.put("job_show_liquid_salt", showLqdSalt);
            contentValues.put("job_show_liquid_sidewalk_salt", showLqdSwSalt);

            contentValues.put("job_liquid_salt", lqdSalt);
            contentValues.put("job_liquid_sidewalk_salt", lqdSwSalt);
            contentValues.put("job_liquid_salt_perc", job.getLqdSaltPercent());
            contentValues.put("Job_liquid_sidewalk_salt_perc", job.getLqdSWSaltPercent());
            contentValues.put("job_event_type", job.getEventType());
            contentValues.put("job_liquid_estimated_salt", job.getEstLqdSalt());


            contentValues.put("job_show_plow", showPlow);
            contentValues.put("job_show_salt", showSalt);
            contentValues.put("job_show_shovel", showShovel);
            contentValues.put("job_show_sidewalksalt", showSideWalkSalt);

            contentValues.put("job_plow", plow);
            contentValues.put("job_shovel", shovel);
            contentValues.put("job_salt", salt);
            contentValues.put("job_sidewalk_salting", sidewalkSalt);
            contentValues.put("job_check", check);

            contentValues.put("job_supervisor_visited", supervisorVisited);
            contentValues.put("job_parking_inches", job.getParkingInches());
            contentValues.put("job_sidewalk_inches", job.getSidewalkInches());
            contentValues.put("job_time_in", job.getTimeIn());
            contentValues.put("job_time_out", job.getTimeOut());
            contentValues.put("job_version", job.getVersion());
            contentValues.put("job_driver_id", job.getDriverId());

            contentValues.put("job_latitude", job.getLatitude());
            contentValues.put("job_longitude", job.getLongitude());
            contentValues.put("job_estimated_plow_time", job.getEstPlow());
            contentValues.put("job_estimated_shovel_time", job.getEstShovel());
            contentValues.put("job_estimated_salt_time", job.getEstSalt());

            contentValues.put("job_description", job.getJobDescription());
            contentValues.put("job_location_type", job.getLocationType());
            contentValues.put("job_service_level",job.getServiceLevel());

            contentValues.put("job_plow_perc", job.getPlowPercent());
            contentValues.put("job_shovel_perc", job.getShovelPercent());
            contentValues.put("job_salt_perc", job.getSaltPercent());
            contentValues.put("job_swsalt_perc", job.getSWSaltPercent());
            contentValues.put("job_driver_note", job.getDriverNote());
            contentValues.put("job_supervisor_note", job.getSupervisorNote());
            contentValues.put("job_approve_for_pay_status", job.getPayApproved());
            contentValues.put("job_site_map", job.getSiteMap());
            contentValues.put("job_id", job.getId());
            contentValues.put("job_new_added", 1);
            contentValues.put("job_name", job.getName());

            String jName = job.getName();
            // The internal id is the text from index 5 up to the first "]" in the name, parsed as
            // an int. For example, "Job [123] Main" yields substring(5, 8) = "123". A null name, a
            // missing "]" or non-digit text throws, which ends the save task.
            String jobInternalId = jName.substring(5, jName.indexOf("]"));
            contentValues.put("job_internal_id", Integer.parseInt(jobInternalId));

            String description = job.getJobDescription();
            if (description != null) {
                description = job.getJobDescription().trim();
            }
            // Overwrites the untrimmed description put earlier with its trimmed form; a null
            // description stays null.
            contentValues.put("job_description", description);

            //save status
            contentValues.put("job_driver_note_status", job.getDriverNote());
        }
        else   {

            int plow, shovel, salt, sidewalkSalt, check, showPlow, showSalt, showShovel, showSideWalkSalt, showLqdSalt, showLqdSwSalt, lqdSalt, lqdSwSalt;

            plow = job.isPlow() ? 1 : 0;
            shovel = job.isShovel() ? 1 : 0;
            salt = job.isSalt() ? 1 : 0;
            sidewalkSalt = job.isSideWalkSalt() ? 1 : 0;
            check = job.isCheck() ? 1 : 0;
            showPlow = job.isShowPlow() ? 0 : 1;
            showSalt = job.isShowSalt() ? 0 : 1;
            showShovel = job.isShowShovel() ? 0 : 1;
            showSideWalkSalt = job.isShowSideWalkSalt() ? 0 : 1;
            lqdSalt = job.isLqdSalt() ? 1 : 0;
            lqdSwSalt = job.isLqdSwSalt() ? 1 : 0;
            showLqdSalt = job.isShowLqdSalt() ? 0 : 1;
            showLqdSwSalt = job.isShowLqdSwSalt() ? 0 : 1;

            contentValues.put("job_show_liquid_salt", showLqdSalt);
            contentValues.put("job_show_liquid_sidewalk_salt", showLqdSwSalt);
            contentValues.put("job_liquid_salt", lqdSalt);
            contentValues.put("job_liquid_sidewalk_salt", lqdSwSalt);
            contentValues.put("job_liquid_salt_perc", job.getLqdSaltPercent());
            contentValues.put("Job_liquid_sidewalk_salt_perc", job.getLqdSWSaltPercent());
            contentValues.put("job_event_type", job.getEventType());
            contentValues.put("job_liquid_estimated_salt", job.getEstLqdSalt());


            contentValues.put("job_show_plow", showPlow);
            contentValues.put("job_show_salt", showSalt);
            contentValues.put("job_show_shovel", showShovel);
            contentValues.put("job_show_sidewalksalt", showSideWalkSalt);
            contentValues.put("job_parking_inches", job.getParkingInches());
            contentValues.put("job_sidewalk_inches", job.getSidewalkInches());
            contentValues.put("job_time_in", job.getTimeIn());
            contentValues.put("job_time_out", job.getTimeOut());

            contentValues.put("job_plow", plow);
            contentValues.put("job_shovel", shovel);
            contentValues.put("job_salt", salt);
            contentValues.put("job_sidewalk_salting", sidewalkSalt);
            contentValues.put("job_check", check);

            contentValues.put("job_status", jobStatus);
            contentValues.put("job_address", address);
            contentValues.put("job_driver_note", job.getDriverNote());

            contentValues.put("job_new_added", 1);
            contentValues.put("job_substitution_for_driver_name", substitutionForDriverName);
            contentValues.put("job_substitution_by_driver_name", substitutedByDriverName);
            contentValues.put("job_help_for", helpForDriverName);

            String helpByDriverName = job.getHelpByDriverName();
            contentValues.put("job_help_by_driver_name", helpByDriverName);
            Log.d("Jobs","HelpDriver "+helpByDriverName);
        }

        return contentValues;
    }

    /**
     * True when a row has the same id, status and name. The status goes through String.valueOf, so
     * a null status is compared as the text "null", while a null name matches only rows whose name
     * IS NULL.
     */
    private boolean stormExists(Storms storm, SuperVisorDataBase dataBase) {

        String cmd = "Select * from  stroms  where strom_id = " + storm.getId()+" and strom_status = " +"'"+escapeSql(String.valueOf(storm.getStatus()))+"'";
        String stromName = storm.getStormName();
            if(stromName != null)
            cmd = cmd+" and strom_name = "+"'"+escapeSql(stromName)+"'";
            else cmd = cmd+" and strom_name IS NULL ";

        Cursor cursor = dataBase.getData(cmd);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    private boolean eventExists(Events event, SuperVisorDataBase dataBase) {

        // Only id and status take part, matching the two columns updateEvent writes.
        String cmd = "Select * from  events  where event_id = " + event.getId()+" and event_status = " +"'"+escapeSql(String.valueOf(event.getStatus()))+"'";

        Cursor cursor = dataBase.getData(cmd);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the same 0/1 and inverted show-flag values as getJobContentValues, then looks for a
     * stored row equal on them and on the text fields. Changes confined to columns not compared
     * here, such as percentages, event type or route id, do not trigger an update.
     */
    private boolean jobExists(Jobs job, SuperVisorDataBase dataBase) {

        int plow, shovel, salt, sidewalkSalt, check, showPlow, showSalt, showShovel, showSideWalkSalt, showLqdSalt, showLqdSwSalt, lqdSalt, lqdSwSalt;

        plow = job.isPlow() ? 1 : 0;
        shovel = job.isShovel() ? 1 : 0;
        salt = job.isSalt() ? 1 : 0;
        sidewalkSalt = job.isSideWalkSalt() ? 1 : 0;
        check = job.isCheck() ? 1 : 0;
        lqdSalt = job.isLqdSalt() ? 1 : 0;
        lqdSwSalt = job.isLqdSwSalt() ? 1 : 0;

        showPlow = job.isShowPlow() ? 0 : 1;
        showSalt = job.isShowSalt() ? 0 : 1;
        showShovel = job.isShowShovel() ? 0 : 1;
        showSideWalkSalt = job.isShowSideWalkSalt() ? 0 : 1;

        showLqdSalt = job.isShowLqdSalt() ? 0 : 1;
        showLqdSwSalt = job.isShowLqdSwSalt() ? 0 : 1;



                    // The match is by job id only, not the route pair; the status is concatenated
                    // inside quotes, so a null status becomes the text 'null'.
                    String cmd = "Select * from  jobs  where job_id = "+job.getId()+" and "+"job_status"+" = "+"'"+escapeSql(job.getStatus())+"'"+" and "+
                    "job_plow" +" = "+plow+" and "+"job_shovel"+" = "+shovel+" and "+"job_salt"+" = "+salt+" and "+"job_sidewalk_salting"+" = "+sidewalkSalt+" and "+"job_check"+" = "+check
                    +" and "+"job_show_salt"+" = "+showSalt+" and "+"job_show_plow"+" = "+showPlow+" and "+"job_show_shovel"+" = "+showShovel+" and "+
                    "job_show_sidewalksalt"+" = "+showSideWalkSalt+" and "+"job_show_liquid_salt"+" = "+showLqdSalt+" and "+"job_show_liquid_sidewalk_salt"+" = "+showLqdSwSalt+" and "+
                    "job_liquid_salt"+" = "+lqdSalt+" and "+"job_liquid_sidewalk_salt"+" = "+lqdSwSalt+" and "+
                    "job_parking_inches"+" = "+job.getParkingInches()+" and "+"job_sidewalk_inches"+" = "+job.getSidewalkInches();

                     // Each nullable text field adds either an equality test with escaped quotes
                     // or an IS NULL test, so a null never matches a stored non-null value.
                     String driverNote = job.getDriverNote();
                        if(driverNote != null)
                        cmd = cmd + " and "+"job_driver_note"+" = "+"'"+escapeSql(driverNote)+"'";
                        else cmd = cmd + " and "+"job_driver_note"+" IS NULL ";


                       String timeIn = job.getTimeIn();
                        if(timeIn != null)
                        cmd = cmd + " and "+"job_time_in"+" = "+"'"+escapeSql(timeIn)+"'";
                        else cmd = cmd + " and "+"job_time_in"+" IS NULL ";

                        String timeOut = job.getTimeOut();
                        if(timeOut != null)
                        cmd = cmd + " and "+"job_time_out"+" = "+"'"+escapeSql(timeOut)+"'";
                        else cmd = cmd + " and "+"job_time_out"+" IS NULL ";


                        String address = job.getAddress();
                        if(address != null)
                        cmd = cmd + " and "+"job_address"+" = "+"'"+escapeSql(address)+"'";
                        else cmd = cmd + " and "+"job_address"+" IS NULL ";

                        String substitutionForDriverName = job.getSubstitutionForDriverName();
                        if(substitutionForDriverName != null)
                        cmd = cmd + " and "+"job_substitution_for_driver_name"+" = "+"'"+escapeSql(substitutionForDriverName)+"'";
                        else cmd = cmd + " and "+"job_substitution_for_driver_name"+" IS NULL ";

                        String substitutedByDriverName = job.getSubstitutedByDriverName();
                        if(substitutedByDriverName != null)
                        cmd = cmd + " and "+"job_substitution_by_driver_name"+" = "+"'"+escapeSql(substitutedByDriverName)+"'";
                        else cmd = cmd + " and "+"job_substitution_by_driver_name"+" IS NULL ";

                        String helpForDriverName = job.getHelpForDriverName();
                        if(helpForDriverName != null)
                        cmd = cmd + " and "+"job_help_for"+" = "+"'"+escapeSql(helpForDriverName)+"'";
                        else cmd = cmd + " and "+"job_help_for"+" IS NULL ";

                        Log.d("Job","help by is "+job.getHelpByDriverName());
                        String helpByDriverName = job.getHelpByDriverName();
                        if(helpByDriverName != null)
                        cmd = cmd + " and "+"job_help_by_driver_name"+" = "+"'"+escapeSql(helpByDriverName)+"'";
                        else cmd = cmd + " and "+"job_help_by_driver_name"+" IS NULL ";

                        // Any matching row means the stored job already holds these values, and
                        // saveDataInDataBase then skips updateJobs.
                        Cursor cursor = dataBase.getData(cmd);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.close();
                            return true;
                        }


        return false;
    }

    /**
     * Compares the numeric ids and job number directly, then adds one clause per text field.
     */
    private boolean caseExists(Cases cases, SuperVisorDataBase dataBase) {

        String cmd = "Select * from  cases  where case_id = " + cases.getCaseId()+" and case_event_id = " + cases.getEventId()+" and case_job_id = "
                + cases.getJobId()+" and case_job_number = " + cases.getJobNumber();

        String caseNumber = cases.getCaseNumber();
        String owner = cases.getOwner();
        String caseStatus = cases.getStatus();
        String caseLocation = cases.getLocation();
        String description = cases.getDescription();
        String priority = cases.getPriority();
            // Priority and case number are the two text fields that add IS NULL when null, so a
            // null there matches only a null stored value.
            if(priority != null)
            cmd = cmd + " and "+"cases_Priority"+" = "+"'"+escapeSql(priority)+"'";
            else cmd = cmd + " and "+"cases_Priority"+" IS NULL ";

       String driver = cases.getDriver();
        String supervisor = cases.getSupervisor();
        String address = cases.getAddress();
        String title = cases.getStromTitle();
        String type = cases.getType();
        String caseDate = cases.getCaseDate();
        String stormName = cases.getStromName();
        String eventName = cases.getEventName();

            if(caseNumber != null)
            cmd = cmd + " and "+"case_number"+" = "+"'"+escapeSql(caseNumber)+"'";
            else cmd = cmd + " and "+"case_number"+" IS NULL ";

            // The remaining text fields are compared only when non-null. For example, an incoming
            // case with a null owner matches a stored row with any owner, and the summary is never
            // compared.
            if(owner != null)
            cmd = cmd + " and "+"case_owner"+" = "+"'"+escapeSql(owner)+"'";

            if(caseStatus != null)
            cmd = cmd + " and "+"case_status"+" = "+"'"+escapeSql(caseStatus)+"'";

            if(caseLocation != null)
            cmd = cmd + " and "+"case_location"+" = "+"'"+escapeSql(caseLocation)+"'";

            if(description != null)
            cmd = cmd + " and "+"case_description"+" = "+"'"+escapeSql(description)+"'";

            if(driver != null)
            cmd = cmd + " and "+"case_driver_name"+" = "+"'"+escapeSql(driver)+"'";

            if(supervisor != null)
            cmd = cmd + " and "+"case_supervisor_name"+" = "+"'"+escapeSql(supervisor)+"'";

            if(address != null)
            cmd = cmd + " and "+"case_address"+" = "+"'"+escapeSql(address)+"'";

            if(title != null)
            cmd = cmd + " and "+"case_title"+" = "+"'"+escapeSql(title)+"'";

            if(type != null)
            cmd = cmd + " and "+"case_type"+" = "+"'"+escapeSql(type)+"'";

            if(caseDate != null)
            cmd = cmd + " and "+"case_date"+" = "+"'"+escapeSql(caseDate)+"'";

            if(stormName != null)
            cmd = cmd + " and "+"case_storm_name"+" = "+"'"+escapeSql(stormName)+"'";

            if(eventName != null)
            cmd = cmd + " and "+"case_event_name"+" = "+"'"+escapeSql(eventName)+"'";


        Cursor cursor = dataBase.getData(cmd);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    private boolean messageExists(CommentMessage commentMessage, SuperVisorDataBase dataBase) {

            // A comment counts as stored when a row of the same case has the same comment_date
            // text; the message id is not compared. Comments are only ever inserted, never updated.
            String cmd = "Select * from comments_table where comment_date = "+"'"+escapeSql(String.valueOf(commentMessage.getMDate()))+"'"
                    +" and comment_case_id = ?";

        // The case id is passed as a bound argument, while the date is inlined in quotes after
        // escaping.
        Cursor cursor = dataBase.getData(cmd, new String[]{String.valueOf(commentMessage.getCaseId())});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, O'Hara becomes O''Hara, which SQLite reads back as O'Hara inside '...'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Column set for one salt row; routeId is supplied by the caller from the parent job.
     */
    @NonNull
    public ContentValues getSaltContentValues( SaltlistPojo saltList, int routeId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("saltlist_id", saltList.getId());
        contentValues.put("saltlist_job_id", saltList.getJobId());
        contentValues.put("saltlist_name", saltList.getName());
        contentValues.put("saltlist_nullable_id", saltList.getNullableId());
        contentValues.put("saltlist_quantity", saltList.getQuantity());
        contentValues.put("saltlist_route_id", routeId);

        return contentValues;
    }

    /**
     * Full rewrite of a known route, keyed by driver_route_id; unlike the insert column set, it
     * also writes the brine used and brine type.
     */
    private void updateRoutes(DriversRouteList driverRouteList, SuperVisorDataBase dataBase) {

        ContentValues contentValues = new ContentValues();


        contentValues.put("driver_route_id", driverRouteList.getId());
        contentValues.put("driver_route_status", driverRouteList.getStatus());
        int isShovelActive = driverRouteList.isShovelersActivated() ? 1 : 0;
        int isApprovePay = driverRouteList.isApprovedPay() ? 1 : 0;
        int isBreakDown = driverRouteList.isBreakdown() ? 1 : 0;

        // Booleans become 1 or 0 here as well, using the same mapping as on insert.
        contentValues.put("driver_route_shovelers_activited", isShovelActive);
        contentValues.put("driver_route_omw_date", driverRouteList.getOMW_Date());
        contentValues.put("driver_route_event_id", driverRouteList.getEventId());

        contentValues.put("driver_route_sp_date", driverRouteList.getSP_Date());
        contentValues.put("driver_route_temp", driverRouteList.getTemp());
        contentValues.put("driver_route_salt", driverRouteList.getSalt());
        contentValues.put("driver_route_brine_used", driverRouteList.getBrine());
        contentValues.put("driver_route_brine_type", driverRouteList.getBrineType());

        contentValues.put("driver_route_contact", driverRouteList.getContact());
        contentValues.put("driver_route_clock_in", driverRouteList.getClockIn());
        contentValues.put("driver_route_clock_out", driverRouteList.getClockOut());
        contentValues.put("driver_route_approved_pay", isApprovePay);
        contentValues.put("job_driver_name", driverRouteList.getName());

        contentValues.put("breakdown_is", isBreakDown);
        contentValues.put("breakdown_notes", driverRouteList.getBreakdownNote());
        contentValues.put("breakdown_is", isBreakDown);

        String[] whereArgs = new String[]{String.valueOf(driverRouteList.getId())};
        dataBase.updateData(contentValues, " driver_route_list_table " ,"driver_route_id =?",whereArgs);
    }

    /**
     * True only when a row has the same id, salt, temp and brine values and a save status of 1;
     * these values are concatenated without quotes.
     */
    private boolean driverRouteExists(DriversRouteList driverRouteList, SuperVisorDataBase dataBase) {

        String cmd = "Select driver_route_id from  driver_route_list_table  where driver_route_id = "+driverRouteList.getId()+" and "+
                "driver_route_salt"+" = "+driverRouteList.getSalt()+" and "+"driver_route_temp"+" = "+driverRouteList.getTemp()+" and "
                +"driver_route_brine_used"+" = "+driverRouteList.getBrine()+" and driver_route_save_status"+" = 1";

            Cursor cursor = dataBase.getData(cmd);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }

        return false;
    }

    /**
     * Takes the caller's open database instead of opening its own, unlike the other check...There
     * helpers.
     */
    protected boolean checkRoutThere(int routId, SuperVisorDataBase db ) {
        String sql;
        Cursor cr;
        boolean isRouteThere = false;

        sql = "Select driver_route_id from  driver_route_list_table  where driver_route_id = " + routId;
        cr = db.getData(sql);

        if (cr != null && cr.getCount() > 0) {
            cr.close();
            isRouteThere = true;
        }
        return isRouteThere;
    }

    /**
     * Insert column set for a new route; it includes neither brine columns nor a save status.
     */
    @NonNull
    public ContentValues getDriverRouteContentValues( DriversRouteList driversRouteList) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("driver_route_id", driversRouteList.getId());
        contentValues.put("driver_route_status", driversRouteList.getStatus());
        int isShovelActive = driversRouteList.isShovelersActivated() ? 1 : 0;
        int isApprovePay = driversRouteList.isApprovedPay() ? 1 : 0;
        int isBreakDown = driversRouteList.isBreakdown() ? 1 : 0;

        contentValues.put("driver_route_shovelers_activited", isShovelActive);
        contentValues.put("driver_route_omw_date", driversRouteList.getOMW_Date());
        contentValues.put("driver_route_event_id", driversRouteList.getEventId());
        contentValues.put("driver_route_sp_date", driversRouteList.getSP_Date());
        contentValues.put("driver_route_temp", driversRouteList.getTemp());
        contentValues.put("driver_route_salt", driversRouteList.getSalt());
        contentValues.put("driver_route_contact", driversRouteList.getContact());
        contentValues.put("driver_route_clock_in", driversRouteList.getClockIn());
        contentValues.put("driver_route_clock_out", driversRouteList.getClockOut());
        contentValues.put("job_driver_name", driversRouteList.getName());
        contentValues.put("driver_route_approved_pay", isApprovePay);

        contentValues.put("breakdown_is", isBreakDown);
        contentValues.put("breakdown_notes", driversRouteList.getBreakdownNote());

        return contentValues;
    }

    /**
     * Insert column set for a new event, including its storm id and invoice status; the
     * newly-added flag is always 1.
     */
    public ContentValues saveEventsList( Events events)
    {

        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", events.getId());
        contentValues.put("event_name", events.getEventName());
        contentValues.put("event_status", events.getStatus());
        contentValues.put("event_date", events.getDate());
        contentValues.put("event_stroms_id", events.getStormId());
        contentValues.put("event_invoice_status", events.getInvStatus());
        contentValues.put("event_newly_added",1);
        contentValues.put("event_mobile_name",events.getMobEventName());
        return contentValues;
    }

    /**
     * Looks a case up by case_id alone through a separate connection it opens and closes.
     */
    protected boolean checkCaseThere( int caseId) {
        String sql;
        Cursor cr;
        boolean isCaseThere = false;
        SuperVisorDataBase db = new SuperVisorDataBase(this);
        db.openDatabase();
        sql = "Select case_id from  cases  where case_id = " + caseId;
        cr = db.getData(sql);

        if (cr != null && cr.getCount() > 0) {
            isCaseThere = true;
            cr.close();
        }
        db.closeDatabase();
        return isCaseThere;
    }

    /**
     * Uses the "update" mode so case_id is left out of the values and only the row's other columns
     * are rewritten.
     */
    private void updateCases(Cases cases, SuperVisorDataBase dataBase) {
        ContentValues contentValues = getCasesContentValues(cases,"update");
        String[] whereArgs = new String[]{String.valueOf(cases.getCaseId())};
        dataBase.updateData(contentValues, " cases " ,"case_id =?",whereArgs);
    }

    /**
     * Only the mode "insert", ignoring case, adds case_id; any other mode text yields the shared
     * columns alone.
     */
    @NonNull
    public ContentValues getCasesContentValues( Cases cases, String Check) {

        ContentValues contentValues = getCaseContentValues(cases);
        if(Check.equalsIgnoreCase("insert")) {

            contentValues.put("case_id", cases.getCaseId());

        }
        return contentValues;
    }

    /**
     * Columns shared by case inserts and updates; case_newly_add is always set to 1.
     */
    @NonNull
    private ContentValues getCaseContentValues(Cases cases) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("case_number", cases.getCaseNumber());
        contentValues.put("case_owner",  cases.getOwner());
        contentValues.put("case_status", cases.getStatus());
        contentValues.put("case_location", cases.getLocation());
        contentValues.put("case_description", cases.getDescription());

        contentValues.put("case_driver_name", cases.getDriver());
        contentValues.put("case_supervisor_name", cases.getSupervisor());
        contentValues.put("case_event_id", cases.getEventId());
        contentValues.put("case_job_id", cases.getJobId());
        contentValues.put("case_job_number", cases.getJobNumber());

        contentValues.put("case_address", cases.getAddress());
        contentValues.put("case_title", cases.getStromTitle());
        contentValues.put("case_type", cases.getType());
        contentValues.put("case_date", cases.getCaseDate());
        contentValues.put("case_event_name", cases.getEventName());

        contentValues.put("case_storm_name", cases.getStromName());
        contentValues.put("case_newly_add",  1);
        contentValues.put("case_summary", cases.getCaseSummary());
        contentValues.put("cases_Priority", cases.getPriority());

        return contentValues;
    }

    /**
     * Builds one comment row; comment_date and comment_case_id are the two columns messageExists
     * later matches on.
     */
    @NonNull
    public ContentValues getCommentsMeassegesContentValues( CommentMessage commentMessage) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("message_id", commentMessage.getMessageId());
        contentValues.put("comment_case_id", commentMessage.getCaseId());
        contentValues.put("text_msg", commentMessage.getText());
        contentValues.put("comment_date", commentMessage.getMDate());
        contentValues.put("emp_name", commentMessage.getEmpName());
        contentValues.put("comments_time", commentMessage.getType());

        return contentValues;
    }

    /**
     * Saves the server's synchronization timestamp; the next refreshAllData reads it through
     * getLastRefreshedTime and sends it with the request.
     */
    private void updateTimeStmp(SuperVisorDataBase dataBase, String synchronizationTimeStamp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sync_time",synchronizationTimeStamp);
        // Called without a where clause or arguments, unlike the other updateData calls in this
        // class.
        dataBase.updateData(contentValues," time_stmp ");
    }

}
