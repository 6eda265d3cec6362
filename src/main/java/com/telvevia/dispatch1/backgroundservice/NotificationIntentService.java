/*
 * Handles push-message intents handed over by a wakeful broadcast receiver and turns each received
 * message into local database changes, service starts and in-app refresh broadcasts. A message is
 * acted on only while the stroms table holds at least one row. When it is, the "type" and "alert"
 * extras decide whether a system notification that opens HomeActivity is posted, and which branch
 * runs. Branches either start BackgroundService or GetEventStormsByRoutesService, or delete or
 * update rows for events, storms, driver routes, jobs and images, and most deleting branches then
 * broadcast a "REGISTER_MESSSAGE" intent carrying a refresh flag. Helpers that take no database
 * argument open and close their own SuperVisorDataBase, while the cascade helpers reuse the
 * instance their caller has already opened. The remaining builders map model objects onto column
 * names for inserts and updates.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.telvevia.dispatch1.HomeActivity;
import com.telvevia.dispatch1.R;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.pojomodels.Cases;
import com.telvevia.dispatch1.pojomodels.DriversRouteList;
import com.telvevia.dispatch1.pojomodels.Events;
import com.telvevia.dispatch1.pojomodels.Jobs;
import com.telvevia.dispatch1.pojomodels.Messages;
import com.telvevia.dispatch1.pojomodels.SaltlistPojo;
import com.telvevia.dispatch1.pojomodels.Storms;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * IntentService delivers intents one at a time on a single worker thread, so the per-message
 * fields below are rewritten and read within one handleMessage run rather than shared between
 * concurrent messages.
 */
public class NotificationIntentService extends IntentService {

    /**
     * Each id field is filled from the "id" extra by the branch that handles the matching type and
     * is read back only within that same branch.
     */
    private String payId;
    private String routId;
    private Resources resource;
    private String caseId;
    private String stormId;
    private String eventId;
    private String routeId;
    private String jobDeletedId;
    private String jobId;
    private String RouteId;
    private String messageId;
    private String type;
    private String message;
    /**
     * Created fresh at the start of each handled message and reused by broadCastResutl, so its
     * extras build up within one message; it stays null until a message first gets past the storm
     * check.
     */
    Intent intentBroadCast;

    /**
     * The system creates services through the no-argument constructor; the empty string becomes
     * the IntentService worker thread name.
     */
    public NotificationIntentService() {
        super("");
    }

    public NotificationIntentService(String name) {
        super(name);
    }

    int  notiID = 0;

    /**
     * Supplies a random int per message that serves as both the notification id and the
     * PendingIntent request code; a repeated value makes the new notification replace the older
     * one with that id.
     */
    Random random = new Random();
    /**
     * Only the RECEIVE action leads to handleMessage; REGISTRATION is just logged, and a null or
     * other action does nothing. The wakeful completion call follows either way, but an exception
     * thrown from handleMessage, such as NumberFormatException from a bad "id" extra, skips it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        resource = getResources();

        String messageType = intent.getAction();

        // The null check comes first because getAction() can return null, and equals on null would
        // throw.
        if (messageType != null && messageType.equals("com.google.android.c2dm.intent.REGISTRATION")) {
            Log.d("Notification", "in registeration");
        } else if (messageType != null && messageType.equals("com.google.android.c2dm.intent.RECEIVE")) {
            handleMessage(intent);
        }

        NotificationBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Synchronized on the service instance. The whole message is dropped when the stroms table is
     * empty: no notification, no service start and no broadcast. The full table is read even
     * though only its size is checked.
     */
    private synchronized void handleMessage(Intent intent) {

        List<Storms> mStromsList = getmStromsList();
        if(mStromsList.size() > 0) {
             type = intent.getStringExtra("type");
            message = intent.getStringExtra("alert");

           // The same id goes to the PendingIntent, the posted notification and, for Case and
           // message types, the extras passed to BackgroundService.
           int notificationId = random.nextInt();

            intentBroadCast = new Intent("REGISTER_MESSSAGE");

            Intent notificationIntent;
            notificationIntent = new Intent(this, HomeActivity.class);

            // MAIN plus LAUNCHER makes the tap open HomeActivity as the launcher would, and
            // NEW_TASK is set on the intent before it is wrapped. FLAG_UPDATE_CURRENT replaces the
            // extras of any existing PendingIntent that matches the same request code.
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Silent types update local data only; all other types (and a missing type) show a notification
            if (type == null || (!type.equalsIgnoreCase("Case") && !type.equalsIgnoreCase("Job Deleted") && !type.equalsIgnoreCase("EventDelete") && !type.equalsIgnoreCase("PayUnapproved") && !type.contains("SilentStormDeleted") && !type.contains("SilentStormClosed"))) {
                // The first four exclusions match with equalsIgnoreCase, but the silent ones use
                // case-sensitive contains. A type of "job deleted" is therefore silent, while
                // "silentstormclosed" still posts a notification. The title is always "Supervisor
                // App" and the text is the "alert" extra, which may be null.
                sendJobsNotification(message, "Supervisor App", notificationId, pendingIntent);
            }

            // Branch order matters because later checks use contains. A null type fails every test
            // and lands in the final else. A type such as "Message" fails the case-sensitive
            // "message" check and also falls through to the final else.
            if (type != null && type.equalsIgnoreCase("Job")) {
                startService(new Intent(this, BackgroundService.class));
            } else if (type != null && type.equalsIgnoreCase("Event")) {
                startService(new Intent(this, BackgroundService.class));
            } else if (type != null && type.equalsIgnoreCase("Storm")) {
                startService(new Intent(this, BackgroundService.class));
            } else if (type != null && type.equalsIgnoreCase("RouteAdded")) {
                // For RouteAdded the "id" extra is treated as an event id and sent on as the int
                // extra "EVENTID".
                eventId = intent.getStringExtra("id");
                int eventid = Integer.parseInt(eventId);
                Intent backgroundIntent = new Intent(this, GetEventStormsByRoutesService.class);
                backgroundIntent.putExtra("EVENTID", eventid);
                startService(backgroundIntent);

            } else if (type != null && type.equalsIgnoreCase("Case")) {
                // Case messages skip the notification above, so the alert text and notificationId
                // travel to BackgroundService in these extras together with the parsed case id.
                caseId = intent.getStringExtra("id");
                int id = Integer.parseInt(caseId);
                Intent backgrountIntent = new Intent(this, BackgroundService.class);
                backgrountIntent.putExtra("notificationType", "Case");
                backgrountIntent.putExtra("noti_message", message);
                backgrountIntent.putExtra("notificationId", notificationId);
                backgrountIntent.putExtra("case_id", id);
                startService(backgrountIntent);
            } else if (type != null && type.equalsIgnoreCase("Route")) {
                // Only the id is stored; no service is started and no broadcast is sent for this
                // type.
                routId = intent.getStringExtra("id");
            } else if (type != null && (type.contains("message") || type.contains("messageDriverfromApi"))) {
                // Message types send BackgroundService the same extras as Case, including
                // notificationType "Case". Unlike Case, they have already posted a notification
                // above.
                caseId = intent.getStringExtra("id");
                int id = Integer.parseInt(caseId);
                Intent backgrountIntent = new Intent(this, BackgroundService.class);
                backgrountIntent.putExtra("notificationType", "Case");
                backgrountIntent.putExtra("noti_message", message);
                backgrountIntent.putExtra("notificationId", notificationId);
                backgrountIntent.putExtra("case_id", id);
                startService(backgrountIntent);
            } else if (type != null && type.contains("HelpJob")) {
                startService(new Intent(this, BackgroundService.class));
            }else if(type != null && type.contains("EventClosed")) {
                // EventClosed removes only the events row. Driver routes, jobs and images tied to
                // the event stay in place, unlike the EventDelete branch.
                eventId = intent.getStringExtra("id");
                int EventId = Integer.parseInt(eventId);
                deleteEvents(EventId);
                broadCastResutl("refreshEvents");
            } else if (type != null && (type.contains("StormClosed") || type.contains("SilentStormClosed"))) {
                // Removes only the stroms row. Events that point to the storm through
                // event_stroms_id are kept.
                stormId = intent.getStringExtra("id");
                int StormId = Integer.parseInt(stormId);
                deleteStorm(StormId);
                broadCastResutl("refreshStorms");
            } else if (type != null && (type.contains("StormDeletedHasEvent") || type.contains("SilentStormDeleted"))) {
                // Cascades through every event of the storm: each event's first driver route, that
                // route's jobs and images, the event row, and finally the storm row.
                stormId = intent.getStringExtra("id");
                int StormId = Integer.parseInt(stormId);
                deleteStormEventsJobs(StormId);
                broadCastResutl("refreshStorms");
            } else if (type != null && (type.equalsIgnoreCase("PayUnapproved"))) {
                // The parsed id is used as a driver_route_id. updateApprovedPay already broadcasts
                // refreshJobs, so the call on the next line sends the same intent a second time.
                payId = intent.getStringExtra("id");
                int PayId = Integer.parseInt(payId);
                updateApprovedPay( PayId);
                broadCastResutl("refreshJobs");
            } else if (type != null && (type.equalsIgnoreCase("AddBreakdown"))) {
                // Both breakdown types only start BackgroundService and leave local rows alone.
                updateBreakDown();
            } else if (type != null && (type.equalsIgnoreCase("RemoveBreakdown"))) {
                updateBreakDown();
            } else if (type != null && (type.equalsIgnoreCase("Job Deleted"))) {
                jobDeletedId = intent.getStringExtra("id");
                int jobId = Integer.parseInt(jobDeletedId);
                // A single open database covers all three deletes. Images are matched here by
                // images_jobId, while the route cascade matches them by images_routeId.
                SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
                dataBase.openDatabase();
                String[] id = {String.valueOf(jobId)};
                dataBase.deleteData(" jobs ", "job_id =?", id);
                dataBase.deleteData(" images ", "images_jobId =?", id );
                dataBase.deleteData(" siteimages ", "location_job_id =?", id );
                dataBase.closeDatabase();
                broadCastResutl("refreshJobs");
            } else if (type != null && (type.equalsIgnoreCase("RouteDeleted"))) {
                routeId = intent.getStringExtra("id");
                int driverRouteId = Integer.parseInt(routeId);
                // Sends two broadcasts. Because the intent is reused, the second one carries both
                // refreshJobs and refreshDriver as true.
                deleteRouteList(driverRouteId);
                broadCastResutl("refreshJobs");
                broadCastResutl("refreshDriver");
            }else if(type != null && (type.equalsIgnoreCase("EventDelete"))) {
                eventId = intent.getStringExtra("id");
                int EventId = Integer.parseInt(eventId);
                // Full cascade through the event's driver route, the route's jobs and images, and
                // the event row; refreshEvents is then broadcast.
                deleteFullEvents(EventId);
                broadCastResutl("refreshEvents");
            } else if(type != null && (type.equalsIgnoreCase("DeleteSubstituteJob"))) {
                jobId = intent.getStringExtra("id");
                routeId = intent.getStringExtra("RouteId");
                // Nothing happens unless both "id" and "RouteId" are non-empty. Only the jobs row
                // matching both the job and route ids is deleted; images stay and no broadcast is
                // sent. The local int RouteId shadows the field of the same name.
                if(!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(routeId)) {
                    int JobId = Integer.parseInt(jobId);
                    int RouteId = Integer.parseInt(routeId);
                    SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
                    dataBase.openDatabase();
                    String[] id = {String.valueOf(JobId), String.valueOf(RouteId)};
                    dataBase.deleteData(" jobs ", "job_id =? and job_route_id =? ", id);
                    dataBase.closeDatabase();
                }
            } else {
                // Catches every unmatched type, including a null type, by re-running
                // BackgroundService and broadcasting refreshJobs.
                startService(new Intent(this, BackgroundService.class));
                broadCastResutl("refreshJobs");
            }
        }

    }

    /**
     * Posts the notification under notificationID, so a later call with the same id replaces it
     * rather than adding another. It plays the default sound, uses the primary color as its accent
     * and is dismissed when tapped.
     */
    void sendJobsNotification(String message, String app_name, int notificationID, PendingIntent pendingIntent) {
        int color = getResources().getColor(R.color.colorPrimary);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(app_name)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setColor(color)
                .build();
        // FLAG_AUTO_CANCEL is already set by setAutoCancel(true); OR-ing it into flags leaves any
        // other flags set by the builder as they are.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        manager.notify(notificationID, notification);
    }


    /**
     * API 21 (Lollipop) and later get notification_icon; earlier versions get notification_icon1.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.notification_icon : R.mipmap.notification_icon1;
    }


    /**
     * Opens the database just for one events delete by id; the deleted row's driver routes and
     * jobs are kept.
     */
    private void deleteEvents(int EventId) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        deleteEvent(EventId, dataBase);
        dataBase.closeDatabase();

    }

    /**
     * Wraps deleteDriverRoute with its own open and close, since the cascade helper expects an
     * already open database.
     */
    private void deleteRouteList(int driverRouteId) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        deleteDriverRoute(driverRouteId, dataBase);
        dataBase.closeDatabase();
    }

    private void deleteEvent(int EventId, SuperVisorDataBase dataBase) {
        String[] id = {String.valueOf(EventId)};
        dataBase.deleteData(" events ", "event_id =?", id);
    }

    /**
     * The order is images by route id, then the route's job ids, then those jobs and their site
     * images, then the route row. Job ids must be read before the jobs rows are deleted because
     * siteimages are matched by job id. For route 12 with jobs 4 and 9, images with route 12 go
     * first, then jobs 4 and 9 and their siteimages, then route 12. With driverRouteId 0 the
     * cascade is skipped and the last delete gets an array whose only element is null.
     */
    private void deleteDriverRoute(int driverRouteId, SuperVisorDataBase dataBase) {
        String[] id = new String[1];
        if (driverRouteId != 0) {
            id[0] = String.valueOf(driverRouteId);
            deleteJobImages(dataBase, id);
            String query = "Select job_id from  jobs  where job_route_id = " + driverRouteId;
            Cursor mCursor = dataBase.getData(query);
            List<Integer> jobIds = new ArrayList<>();
            if (mCursor != null && (mCursor.getCount() > 0) && (mCursor.moveToFirst())) {

                do {
                    jobIds.add(mCursor.getInt(0));
                } while (mCursor.moveToNext());
                mCursor.close();
            }
            if (jobIds.size() > 0) {
                deleteJobs(dataBase, jobIds);
                deleteSiteMapImages(dataBase, jobIds);
            }
        }
        dataBase.deleteData(" driver_route_list_table ", "driver_route_id =?", id);
    }

    private void deleteJobs(SuperVisorDataBase dataBase, List<Integer> ids) {
        dataBase.deleteMultipleData(" jobs ", "job_id =? ", ids);
    }
    /**
     * Matches images by route id, so it needs the route id array, not the job id list.
     */
    private void deleteJobImages(SuperVisorDataBase dataBase, String[] id) {
        dataBase.deleteData(" images ", "images_routeId =? ", id);

    }

    private void deleteSiteMapImages(SuperVisorDataBase dataBase, List<Integer> ids) {
        dataBase.deleteMultipleData(" siteimages ", "location_job_id =? ", ids);
    }

    /**
     * Deletes only the stroms row with the given id, with no cascade to events.
     */
    private void deleteStorm(int id) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String[] stormId = {String.valueOf(id)};
        dataBase.deleteData(" stroms ", "strom_id =?", stormId);
        dataBase.closeDatabase();
    }

    /**
     * Sets driver_route_approved_pay to 0 on the route whose driver_route_id equals the given id,
     * then broadcasts refreshJobs itself.
     */
    private void updateApprovedPay(int routId) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("driver_route_approved_pay", 0);
        String[] id = {String.valueOf(routId)};
        dataBase.updateData( cv, " driver_route_list_table ", "driver_route_id =?", id);
        dataBase.closeDatabase();
        broadCastResutl("refreshJobs");
    }

    /**
     * Walks every row of AuthToken and keeps overwriting the token, so the last row's value is
     * returned. The result is null when the table is empty or the cursor is null.
     */
    protected String getAuthTokenFromDatabase() {
        String authtoken = null;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor cr = database.getData("Select  auth_token  from  AuthToken ");
        if (cr != null && (cr.getCount() > 0) && (cr.moveToFirst())) {
            do {
                authtoken = cr.getString(0);
            } while (cr.moveToNext());
            cr.close();
        }
        database.close();
        return authtoken;
    }

    /**
     * Returns true when at least one cases row has this id. The int is put straight into the SQL
     * text.
     */
    protected boolean checkCaseThere(int caseId) {
        boolean isCaseThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor =  database.getData("Select case_id from  cases  where case_id = " + caseId );
        if (mCursor != null && mCursor.getCount() > 0) {
            isCaseThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isCaseThere;
    }

    /**
     * The UPDATE value set has no case_id, so the row's key is matched by the where clause and
     * never rewritten.
     */
    private void updateCases(Cases cases) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        ContentValues cv = getCasesContentValues(cases, "UPDATE");
        String[] id = {String.valueOf(cases.getCaseId())};
        dataBase.updateData( cv, " cases ", "case_id =?", id);
        dataBase.closeDatabase();
    }

    public void saveCases(Cases cases) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        // "INSERET" must match the check in getCasesContentValues, ignoring case; any other string
        // yields the update set without case_id.
        dataBase.insertData(getCasesContentValues(cases, "INSERET"), " cases ");
        dataBase.closeDatabase();
    }

    @NonNull
    public ContentValues getCasesContentValues(Cases cases, String Check) {
        ContentValues contentValues = new ContentValues();
        if (Check.equalsIgnoreCase("INSERET")) {
            contentValues.put("case_id", cases.getCaseId());
            contentValues.put("case_number", cases.getCaseNumber());
            contentValues.put("case_owner", cases.getOwner());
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
            contentValues.put("case_newly_add", 1);
            contentValues.put("case_summary", cases.getCaseSummary());
        } else {
            contentValues.put("case_number", cases.getCaseNumber());
            contentValues.put("case_owner", cases.getOwner());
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
            contentValues.put("case_newly_add", 1);
            contentValues.put("case_summary", cases.getCaseSummary());
        }
        return contentValues;
    }

    public void saveCommentsMessage(Messages commentMessage) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        // Inserts one row into comments_table, with the columns named in
        // getCommentsMeassegesContentValues.
        dataBase.insertData(getCommentsMeassegesContentValues(commentMessage), "comments_table");
        dataBase.closeDatabase();
    }

    @NonNull
    public ContentValues getCommentsMeassegesContentValues(Messages commentMessage) {
        ContentValues contentMessage = new ContentValues();
        contentMessage.put("message_id", commentMessage.getMessageId());
        contentMessage.put("comment_case_id", commentMessage.getCaseId());
        contentMessage.put("text_msg", commentMessage.getText());
        contentMessage.put("comment_date", commentMessage.getMDate());
        contentMessage.put("emp_name", commentMessage.getEmpName());
        contentMessage.put("comments_time", commentMessage.getType());
        return contentMessage;
    }

    /**
     * Leaves local data untouched and relies only on BackgroundService being started.
     */
    private void updateBreakDown() {
        startService(new Intent(this, BackgroundService.class));
    }


    /**
     * Same existence check as checkCaseThere, against jobs.job_id.
     */
    protected boolean checkJobThere(int jobId) {
        boolean isJobThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
       Cursor mCursor =  database.getData("Select job_id from  jobs  where job_id = " + jobId );
        if (mCursor != null && mCursor.getCount() > 0) {
            isJobThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isJobThere;
    }

    /**
     * Any string other than "JOB_INSERT" picks the short update set: status, address, the new flag
     * and the three driver name columns.
     */
    private void updateJobs(Jobs jobs, SuperVisorDataBase dataBase) {
        ContentValues cv = getJobContentValues(jobs, "JOB_UPDATE");
        String[] id = {String.valueOf(jobs.getId())};
        dataBase.updateData( cv, " jobs ", "job_id =?", id);
    }

    /**
     * Changes only the status and sets the newly-added flag to 1. Other event columns keep their
     * stored values.
     */
    private void updateEvent(Events events, SuperVisorDataBase dataBase) {
        ContentValues cv = new ContentValues();
        cv.put("event_status", events.getStatus());
        cv.put("event_newly_added", 1);
        String[] id = {String.valueOf(events.getId())};
        dataBase.updateData( cv, " events ", "event_id =?", id);
    }

    @NonNull
    public ContentValues getJobContentValues(Jobs jobs, String jobInsert) {
        ContentValues contentValues = new ContentValues();

        if (jobInsert.equalsIgnoreCase("JOB_INSERT")) {
            contentValues.put("job_status", jobs.getStatus());
            // The insert path always sets job_status_id to 1, whatever the job's status.
            contentValues.put("job_status_id", 1);
            contentValues.put("job_address", jobs.getAddress());
            contentValues.put("job_driver_name", jobs.getDriverName());
            contentValues.put("job_route_id", jobs.getRouteListId());
            contentValues.put("job_help_driver_id", jobs.getHelpForDriverId());
            contentValues.put("job_help_for", jobs.getHelpForDriverName());
            contentValues.put("job_substitution_for_driver_id", jobs.getSubstitutionForDriverId());
            contentValues.put("job_substitution_for_driver_name", jobs.getSubstitutionForDriverName());
            contentValues.put("job_substitution_by_driver_id", jobs.getSubstitutedByDriverId());
            contentValues.put("job_substitution_by_driver_name", jobs.getSubstitutedByDriverName());

            int plow = 0;
            if (jobs.isPlow()) {
                plow = 1;
            }
            int shovel = 0;
            if (jobs.isShovel()) {
                shovel = 1;
            }
            int salt = 0;
            if (jobs.isSalt()) {
                salt = 1;
            }
            int sidewalkSalt = 0;
            if (jobs.isSideWalkSalt()) {
                sidewalkSalt = 1;
            }
            int check = 0;
            if (jobs.isCheck()) {
                check = 1;
            }
            int supervisorVisited = 0;
            if (jobs.isSupervisorVisited()) {
                supervisorVisited = 1;
            }

            int showLiquidSalt = 1;
            if (jobs.isShowLqdSalt()) {
                showLiquidSalt = 0;
            }
            int showLiquidSideWalkSalt = 1;
            if (jobs.isShowLqdSwSalt()) {
                showLiquidSideWalkSalt = 0;
            }
            int liquidSalt = 0;
            if (jobs.isLqdSalt()) {
                liquidSalt = 1;
            }
            int liquidSideWalkSalt = 0;
            if (jobs.isLqdSwSalt()) {
                liquidSideWalkSalt = 1;
            }

            contentValues.put("job_show_liquid_salt", showLiquidSalt);
            contentValues.put("job_show_liquid_sidewalk_salt", showLiquidSideWalkSalt);
            contentValues.put("job_liquid_salt", liquidSalt);
            contentValues.put("job_liquid_sidewalk_salt", liquidSideWalkSalt);
            contentValues.put("job_liquid_salt_perc", jobs.getLqdSaltPercent());
            contentValues.put("Job_liquid_sidewalk_salt_perc", jobs.getLqdSWSaltPercent());
            contentValues.put("job_event_type", jobs.getEventType());
            contentValues.put("job_liquid_estimated_salt", jobs.getEstLqdSalt());

            contentValues.put("job_plow", plow);
            contentValues.put("job_shovel", shovel);
            contentValues.put("job_salt", salt);
            contentValues.put("job_sidewalk_salting", sidewalkSalt);
            contentValues.put("job_check", check);
            contentValues.put("job_supervisor_visited", supervisorVisited);
            contentValues.put("job_parking_inches", jobs.getParkingInches());
            contentValues.put("job_sidewalk_inches", jobs.getSidewalkInches());
            contentValues.put("job_time_in", jobs.getTimeIn());
            contentValues.put("job_time_out", jobs.getTimeOut());
            contentValues.put("job_version", jobs.getVersion());
            contentValues.put("job_driver_id", jobs.getDriverId());
            contentValues.put("job_latitude", jobs.getLatitude());
            contentValues.put("job_longitude", jobs.getLongitude());
            contentValues.put("job_estimated_plow_time", jobs.getEstPlow());
            contentValues.put("job_estimated_shovel_time", jobs.getEstShovel());
            contentValues.put("job_estimated_salt_time", jobs.getEstSalt());
            contentValues.put("job_description", jobs.getJobDescription());
            contentValues.put("job_location_type", jobs.getLocationType());
            contentValues.put("job_service_level", jobs.getServiceLevel());
            contentValues.put("job_plow_perc", jobs.getPlowPercent());
            contentValues.put("job_shovel_perc", jobs.getShovelPercent());
            contentValues.put("job_salt_perc", jobs.getSaltPercent());
            contentValues.put("job_swsalt_perc", jobs.getSWSaltPercent());
            contentValues.put("job_driver_note", jobs.getDriverNote());
            contentValues.put("job_supervisor_note", jobs.getSupervisorNote());
            contentValues.put("job_approve_for_pay_status", jobs.getPayApproved());
            contentValues.put("job_site_map", jobs.getSiteMap());
            contentValues.put("job_id", jobs.getId());
            contentValues.put("job_new_added", 1);

            contentValues.put("job_name", jobs.getName());

            // job_internal_id comes from the characters between index 5 and the first ']'. For
            // "ABCDE17]x" that is "17", stored as 17. A null name, no ']' or a ']' before index 5,
            // or non-digits in that span throws and stops the build.
            String jobName = jobs.getName();
            String jobInternalId = jobName.substring(5, jobName.indexOf("]"));
            contentValues.put("job_internal_id", Integer.parseInt(jobInternalId));

            String description = jobs.getJobDescription();
            if (description != null) {
                description = jobs.getJobDescription().trim();
            }
            contentValues.put("job_description", description);

            // job_driver_note_status gets the driver note text itself, the same value as
            // job_driver_note.
            contentValues.put("job_driver_note_status", jobs.getDriverNote());

        } else {
            contentValues.put("job_status", jobs.getStatus());
            contentValues.put("job_address", jobs.getAddress());
            contentValues.put("job_new_added", 1);

            contentValues.put("job_substitution_for_driver_name", jobs.getSubstitutionForDriverName());
            contentValues.put("job_substitution_by_driver_name", jobs.getSubstitutedByDriverName());
            contentValues.put("job_help_for", jobs.getHelpForDriverName());
        }

        return contentValues;
    }

    @NonNull
    public ContentValues getSaltContentValues(SaltlistPojo saltList, int routeId) {
        ContentValues saltContentValues = new ContentValues();
        saltContentValues.put("saltlist_id", saltList.getId());
        saltContentValues.put("saltlist_job_id", saltList.getJobId());
        saltContentValues.put("saltlist_name", saltList.getName());
        saltContentValues.put("saltlist_nullable_id", saltList.getNullableId());
        saltContentValues.put("saltlist_quantity", saltList.getQuantity());
        saltContentValues.put("saltlist_route_id", routeId);
        return saltContentValues;
    }


    /**
     * Only builds the event values and returns them; nothing is written to the database here.
     */
    public ContentValues saveEventsList( Events events) {
        ContentValues eventValues = new ContentValues();
        eventValues.put("event_id", events.getId());
        eventValues.put("event_name", events.getEventName());
        eventValues.put("event_mobile_name", events.getMobEventName());
        eventValues.put("event_status", events.getStatus());
        eventValues.put("event_date", events.getDate());
        eventValues.put("event_stroms_id", events.getStormId());
        eventValues.put("event_invoice_status", events.getInvStatus());
        eventValues.put("event_newly_added", 1);
        return eventValues;
    }

    /**
     * Same existence check as checkCaseThere, against events.event_id.
     */
    protected boolean checkEventThere(int evntId) {
        boolean isEventThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor =  database.getData("Select event_id from  events  where event_id = " + evntId );
        if (mCursor != null && mCursor.getCount() > 0) {
            isEventThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isEventThere;

    }

    /**
     * Same existence check, against driver_route_list_table.driver_route_id.
     */
    protected boolean checkRoutThere(int routId) {
        boolean isRouteThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor =  database.getData("Select driver_route_id from  driver_route_list_table  where driver_route_id = " + routId );
        if (mCursor != null && mCursor.getCount() > 0) {
            isRouteThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isRouteThere;

    }


    /**
     * Same existence check, against stroms.strom_id.
     */
    protected boolean checkStormThere(int stromId) {
        boolean isStormThere = false;
        SuperVisorDataBase database = new SuperVisorDataBase(this);
        database.openDatabase();
        Cursor mCursor =  database.getData("Select strom_id from  stroms  where strom_id = " + stromId );
        if (mCursor != null && mCursor.getCount() > 0) {
            isStormThere = true;
            mCursor.close();
        }
        database.closeDatabase();
        return isStormThere;

    }

    @NonNull
    public ContentValues getStormsContentValues(Storms storms) {
        ContentValues stormsContentvalues = new ContentValues();
        stormsContentvalues.put("strom_id", storms.getId());
        stormsContentvalues.put("strom_name", storms.getStormName());
        stormsContentvalues.put("strom_status", storms.getStatus());
        stormsContentvalues.put("strom_date", storms.getMobileDate());
        stormsContentvalues.put("strom_newly_added", 1);
        return stormsContentvalues;
    }

    @NonNull
    public ContentValues getDriverRouteContentValues(DriversRouteList driversRouteList) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("driver_route_id", driversRouteList.getId());
        contentValues.put("driver_route_status", driversRouteList.getStatus());
        int shoveleractived = 0;
        if (driversRouteList.isShovelersActivated()) {
            shoveleractived = 1;
        }
        int approvedPay = 0;
        if (driversRouteList.isApprovedPay()) {
            approvedPay = 1;
        }
        contentValues.put("driver_route_shovelers_activited", shoveleractived);
        contentValues.put("driver_route_omw_date", driversRouteList.getOMW_Date());
        contentValues.put("driver_route_event_id", driversRouteList.getEventId());
        contentValues.put("driver_route_sp_date", driversRouteList.getSP_Date());
        contentValues.put("driver_route_temp", driversRouteList.getTemp());
        contentValues.put("driver_route_salt", driversRouteList.getSalt());
        contentValues.put("driver_route_contact", driversRouteList.getContact());
        contentValues.put("driver_route_clock_in", driversRouteList.getClockIn());
        contentValues.put("driver_route_clock_out", driversRouteList.getClockOut());
        contentValues.put("driver_route_approved_pay", approvedPay);

        return contentValues;
    }


    /**
     * Adds the flag to the shared intent and sends it, so every earlier flag from the same message
     * goes along too. handleMessage must have created intentBroadCast before this runs.
     */
    private void broadCastResutl(String broadCastType) {
        intentBroadCast.putExtra(broadCastType, true);
        sendBroadcast(intentBroadCast);
    }

    /**
     * A new cursor sits before the first row, so the first moveToNext lands on row one. Columns
     * are looked up by name, and the Storms constructor takes id, date, status, name in that
     * order. The list is empty when the table has no rows or the cursor is null.
     */
    protected ArrayList<Storms> getmStromsList() {

        ArrayList<Storms> mStromsList = new ArrayList<>();

        SuperVisorDataBase driverDataBase = new SuperVisorDataBase(this);

        driverDataBase.openDatabase();

        Cursor cursor = driverDataBase.getData("Select * from  stroms ");
        Storms stroms;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    int stromId = cursor.getInt(cursor.getColumnIndex("strom_id"));
                    String stromName = cursor.getString(cursor.getColumnIndex("strom_name"));
                    String stromStatus = cursor.getString(cursor.getColumnIndex("strom_status"));
                    String stromsDate = cursor.getString(cursor.getColumnIndex("strom_date"));
                    stroms = new Storms(stromId, stromsDate, stromStatus, stromName);
                    mStromsList.add(stroms);
                } while (cursor.moveToNext());
                cursor.close();
            }

        }
        driverDataBase.closeDatabase();
        return mStromsList;

    }

    /**
     * deleteFullEvent already removes the events row, so the deleteEvent call that follows finds
     * no row left to delete.
     */
    private void deleteFullEvents(int EventId) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        deleteFullEvent(EventId, dataBase);
        deleteEvent(EventId, dataBase);
        dataBase.closeDatabase();
    }

    /**
     * Only the first driver route linked to the event is found and cascaded. If two routes share
     * the event, the second keeps its jobs and images. The id array is reused to hold the route
     * id, and the event delete at the end builds a fresh array with the event id.
     */
    private void deleteFullEvent(int EventId, SuperVisorDataBase dataBase) {
        String[] id = {String.valueOf(EventId)};
        String query = "Select driver_route_id from  driver_route_list_table  where driver_route_event_id = " + EventId;
        Cursor mCursor = dataBase.getData(query);
        int driverRouteId = 0;
        if (mCursor != null && (mCursor.getCount() > 0) && (mCursor.moveToFirst())) {
            driverRouteId = mCursor.getInt(0);
            mCursor.close();
        }
        if (driverRouteId != 0) {
            id[0] = String.valueOf(driverRouteId);
            deleteJobImages(dataBase, id);
            query = "Select job_id from  jobs  where job_route_id = " + driverRouteId;
            mCursor = dataBase.getData(query);
            List<Integer> jobIds = new ArrayList<>();
            if (mCursor != null && (mCursor.getCount() > 0) && (mCursor.moveToFirst())) {

                do {
                    jobIds.add(mCursor.getInt(0));
                } while (mCursor.moveToNext());
                mCursor.close();
            }
            if (jobIds.size() > 0) {
                deleteJobs(dataBase, jobIds);
                deleteSiteMapImages(dataBase, jobIds);
            }
            dataBase.deleteData(" driver_route_list_table ", "driver_route_id =?", id);

        }
        dataBase.deleteData(" events ", "event_id =?", new String[]{String.valueOf(EventId)});

    }

    /**
     * Event ids are all collected before any delete, because deleteFullEvent reuses the open
     * database and deletes events rows. For storm 3 with events 10 and 11, both are cascaded and
     * then the stroms row for 3 is deleted.
     */
    private void deleteStormEventsJobs(int id) {
        SuperVisorDataBase dataBase = new SuperVisorDataBase(this);
        dataBase.openDatabase();
        String[] stormId = {String.valueOf(id)};
        String query = "select event_id from  events  where event_stroms_id = " + id;
        Cursor mCursor = dataBase.getData(query);
        List<Integer> eventIds = new ArrayList<>();
        if (mCursor != null && (mCursor.getCount() > 0) && (mCursor.moveToFirst())) {

            do {
                eventIds.add(mCursor.getInt(0));
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        if (eventIds.size() > 0) {
            for (Integer eventId : eventIds) {
                deleteFullEvent(eventId, dataBase);
            }
        }
        dataBase.deleteData(" stroms ", "strom_id =?", stormId);
        dataBase.closeDatabase();
    }

}
