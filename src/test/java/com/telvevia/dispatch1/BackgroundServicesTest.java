/*
 * Drives the app's background services under Robolectric against a local test server that is
 * started for each test. Each test seeds server or local rows, triggers a service by an alarm
 * broadcast, a push intent or a direct start, then waits with TestSupport.await until the
 * database, the broadcasts or the server show the result. setUp leaves one open SuperVisorDataBase
 * handle that the helpers write through, and tearDown closes it before the server stops. The
 * update helper marks rows pending (status 0) so a sync has something to send. The push helper
 * plays the push sender end to end, so each push test sees its database changes already done.
 */
package com.telvevia.dispatch1;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvevia.dispatch1.backgroundservice.AlarmBackgroundService;
import com.telvevia.dispatch1.backgroundservice.BackgroundService;
import com.telvevia.dispatch1.backgroundservice.GetEventStormsByRoutesService;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.backgroundservice.NotificationIntentService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.delete;
import static com.telvevia.dispatch1.TestSupport.message;
import static com.telvevia.dispatch1.TestSupport.ok;
import static com.telvevia.dispatch1.TestSupport.post;
import static com.telvevia.dispatch1.TestSupport.query;
import static com.telvevia.dispatch1.TestSupport.runStarted;
import static com.telvevia.dispatch1.TestSupport.serverJob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm sync, the upload queue, push messages (the test plays the GCM host and
 * delivers the push intent), the RouteAdded fetch and the ended session.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private Application app;
    private HomeActivity home;
    /**
     * Opened in setUp and closed in tearDown; update, insertImage and insertSiteMap write through
     * it so seeded rows exist before any service runs.
     */
    private SuperVisorDataBase db;

    @Before
    public void setUp() {
        TestSupport.startServer();
        home = TestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        // Sign-in may already have started services or sent broadcasts; clearing both makes
        // runStarted, peekNextStartedService and lastBroadcast see only what the test itself
        // triggers.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
        db = new SuperVisorDataBase(app);
        db.openDatabase();
    }

    @After
    public void tearDown() {
        // Closed before the server stops, the reverse of the order in setUp.
        db.closeDatabase();
        TestSupport.stopServer();
    }

    // ---- jobs ----

    @Test
    public void alarmPullsServerChangesAndSendsPendingRows() throws IOException {
        // Read before the sync so the wait below can tell that the pull stored a new sync time.
        String syncTime = query("select sync_time from time_stmp");
        // Server-side change: job 50005 gets a time-in on the server, and the pull must turn it
        // into ST_IN_PROGRESS locally.
        JsonObject jobInfo = new JsonObject();
        jobInfo.addProperty("Id", 50005);
        jobInfo.addProperty("TimeIn", "2024-01-12T07:00:00");
        post("SaveJobInfo", jobInfo);
        // A driver message saved on the server, which the pull must copy into comments_table.
        JsonObject message = new JsonObject();
        message.addProperty("CaseId", 401);
        message.addProperty("Text", "Lot is clear now.");
        message.addProperty("MDate", "2024-01-12T07:05:00");
        message.addProperty("Type", "DRIVER");
        post("SaveCaseMessage", message);
        // Local change: status 0 marks job 50008 pending, so the same tick must upload its time-in
        // and then set the status back to 1.
        update("jobs", "job_id = 50008", "job_status_id", 0, "job_time_in", "2024-01-12T07:30:00");

        // The next scheduled alarm's PendingIntent holds the broadcast the alarm would fire; the
        // test checks that it targets AlarmBackgroundService and sends it by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBackgroundService.class.getName(), tick.getComponent().getClassName());
        app.sendBroadcast(tick);
        // Idling the main looper delivers the broadcast; runStarted then runs the started
        // BackgroundService (pull) and NetworkService (upload) in that order.
        shadowOf(Looper.getMainLooper()).idle();
        runStarted(BackgroundService.class);
        runStarted(NetworkService.class);

        // Both halves must finish: the pending job is marked sent, and the stored sync time has
        // moved on.
        TestSupport.await(() -> count("jobs where job_status_id = 1 and job_id = 50008") == 1
                && !syncTime.equals(query("select sync_time from time_stmp")));
        assertEquals("ST_IN_PROGRESS", query("select job_status from jobs where job_id = 50005"));
        assertEquals(1, count("comments_table where text_msg = 'Lot is clear now.'"));
        // The last refresh broadcast must ask the screens to reload both jobs and messages.
        Intent refresh = lastBroadcast("REGISTER_MESSSAGE");
        assertTrue(refresh.getBooleanExtra("refreshJobs", false));
        assertTrue(refresh.getBooleanExtra("refreshMessages", false));
        // The server copy of job 50008 on route 1015 now holds the local time-in, which shows the
        // upload half ran.
        assertEquals("2024-01-12T07:30:00", serverJob(1015, 50008).get("TimeIn").getAsString());
    }

    @Test
    public void syncStoresACommentWhoseDateACommentOfAnotherCaseHas() throws IOException {
        // Seed data already has a case 401 comment at this exact date. The new case 402 message
        // shares that date, so the sync must not treat the date alone as marking a comment already
        // stored.
        assertEquals(1, count("comments_table where comment_case_id = 401 and comment_date = '2024-01-12T06:05:30'"));
        JsonObject message = new JsonObject();
        message.addProperty("CaseId", 402);
        message.addProperty("Text", "Doors are salted.");
        message.addProperty("MDate", "2024-01-12T06:05:30");
        message.addProperty("Type", "DRIVER");
        post("SaveCaseMessage", message);

        // Started directly, with no alarm, to run one sync pass.
        Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create().startCommand(0, 1);

        TestSupport.await(() -> count("comments_table where comment_case_id = 402 and text_msg = 'Doors are salted.'") == 1);
    }

    @Test
    public void casePushShowsANotificationThatOpensTheCase() {
        // push sets the alert text to the type plus " alert", so the notification text reads "Case
        // alert".
        push("Case", "401");
        runStarted(BackgroundService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> shadowOf(manager).getAllNotifications().size() == 1);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Case alert", shadowOf(notification).getContentText().toString());
        // HomeActivity is singleTop and open, so the tap reaches it through onNewIntent.
        home.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        // Runs the work that onNewIntent posts to the main looper, such as the fragment
        // transaction, before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The case id carried by the notification's intent must reach the opened
        // singlecasefragment as its CASE_ID argument.
        assertEquals(401, home.getSupportFragmentManager().findFragmentByTag("singlecasefragment")
                .getArguments().getInt("CASE_ID"));
    }

    @Test
    public void routeAddedPushFetchesThatEventsStormEventAndRoutes() {
        // Storm 12, event 103 and that event's routes are removed locally so that only the fetch
        // can bring them back.
        delete("stroms", "strom_id = 12");
        delete("events", "event_id = 103");
        delete("driver_route_list_table", "driver_route_event_id = 103");

        push("RouteAdded", "103");
        // The push must start a service whose EVENTID extra is the pushed id; peek leaves it
        // queued so runStarted can run it.
        assertEquals(103, shadowOf(app).peekNextStartedService().getIntExtra("EVENTID", 0));
        runStarted(GetEventStormsByRoutesService.class);

        // The server returns two routes for event 103, and the storm and event rows come back with
        // them.
        TestSupport.await(() -> count("driver_route_list_table where driver_route_event_id = 103") == 2);
        assertEquals(1, count("stroms where strom_id = 12"));
        assertEquals(1, count("events where event_id = 103"));
        assertTrue(lastBroadcast("REGISTER_MESSSAGE").getBooleanExtra("refreshDriver", false));
    }

    @Test
    public void endedSessionMetByAnyServiceLogsTheUserOut() {
        // Storing "ended" as the auth token makes each service below meet an ended session.
        update("AuthToken", null, "auth_token", "ended");
        // Job 50001 is made pending so NetworkService has an upload to attempt.
        update("jobs", "job_id = 50001", "job_status_id", 0);

        // Each service is run on its own and must report the ended session itself.
        for (Class<? extends Service> service : new Class[]{BackgroundService.class, NetworkService.class,
                GetEventStormsByRoutesService.class}) {
            // Cleared for each service so that the wait and get(0) see only the broadcast this
            // service sent.
            shadowOf(app).clearBroadcastIntents();
            // EVENTID 101 is what GetEventStormsByRoutesService reads; the other two services get
            // the extra as well.
            Robolectric.buildService(service, new Intent(app, service).putExtra("EVENTID", 101)).create().startCommand(0, 1);
            // The error broadcast uses the app's package name as its action and carries the text
            // in error_msg.
            TestSupport.await(() -> broadcasts("com.telvevia.dispatch1").size() > 0);
            assertEquals("Your session has ended. Please log in again.",
                    broadcasts("com.telvevia.dispatch1").get(0).getStringExtra("error_msg"));
        }

        // After all three services, the home screen shows the same text as a message. Confirming
        // it with ok() signs out: the token row is deleted and LoginActivity starts.
        assertEquals("Your session has ended. Please log in again.", message());
        ok();
        assertEquals(0, count("AuthToken"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules: the upload queue ----

    @Test
    public void uploadSendsOnlyPendingRowsAndMarksEachSent() throws IOException {
        // Read first so the end can check that exactly one photo reached the server.
        int photos = serverPhotoCount(50001);
        // Job 50001 is pending with a new time-in. Job 50004 is already sent (status 1), so its
        // local time-in must not reach the server.
        update("jobs", "job_id = 50001", "job_status_id", 0, "job_time_in", "2024-01-12T05:00:00");
        update("jobs", "job_id = 50004", "job_status_id", 1, "job_time_in", "2024-01-12T09:00:00");
        // Images 900 and 902 are pending and 901 is already sent; 902 is a case photo with job 0
        // and must still be sent.
        insertImage(900, 50001, "jobsdata", 0);
        insertImage(901, 50001, "jobsdata", 1);
        insertImage(902, 0, "singleCasedata", 0);
        // Plow percent, driver note and breakdown each have their own pending flag, and each is
        // set to 0 here.
        update("jobs", "job_id = 50002", "job_pec_upload_status", 0, "job_plow_perc", "75");
        update("jobs", "job_id = 50003 and job_route_id = 1012", "job_driver_note_status", 0);
        update("driver_route_list_table", "driver_route_id = 1011", "breakdown_status", 0, "breakdown_notes", "Flat tyre");
        // A supervisor comment with uploadstatus 0 joins the same queue.
        ContentValues comment = new ContentValues();
        comment.put("message_id", 9001);
        comment.put("comment_case_id", 401);
        comment.put("text_msg", "Salt the ramp too.");
        comment.put("comment_date", "2024-01-12T07:10:00");
        comment.put("comments_time", "SUPERVISOR");
        comment.put("uploadstatus", 0);
        db.insertData(comment, "comments_table");

        Robolectric.buildService(NetworkService.class, new Intent(app, NetworkService.class).putExtra("IsAdd", true))
                .create().startCommand(0, 1);

        // Every pending kind of row must end at status 1 after the single pass.
        TestSupport.await(() -> count("jobs where job_id = 50001 and job_status_id = 1") == 1
                && count("images where images_id in (900, 902) and images_status = 1") == 2
                && count("jobs where job_id = 50002 and job_pec_upload_status = 1") == 1
                && count("jobs where job_id = 50003 and job_route_id = 1012 and job_driver_note_status = 1") == 1
                && count("comments_table where message_id = 9001 and uploadstatus = 1") == 1
                && count("driver_route_list_table where driver_route_id = 1011 and breakdown_status = 1") == 1);
        // Of job 50001's photos only 900 was pending, so the server count grows by one; 901 is not
        // sent again.
        assertEquals(photos + 1, serverPhotoCount(50001));
        assertEquals("2024-01-12T05:00:00", serverJob(1011, 50001).get("TimeIn").getAsString());
        // Job 50004 was not pending, so the server keeps its own time-in rather than the local
        // one.
        assertEquals("2024-01-12T06:30:00", serverJob(1012, 50004).get("TimeIn").getAsString());
        // The breakdown note set locally on route 1011 now shows on the server's copy of the
        // route.
        assertEquals("Flat tyre", serverRoute(1011).get("BreakdownNote").getAsString());
    }

    @Test
    public void twoJobSavesInOnePassSendAPendingPhotoOnce() throws IOException {
        int photos = serverPhotoCount(50001);
        // Two pending jobs are sent in one pass while job 50001's single photo is pending; the
        // photo must still be sent only once.
        update("jobs", "job_id in (50001, 50002)", "job_status_id", 0);
        insertImage(900, 50001, "jobsdata", 0);

        Robolectric.buildService(NetworkService.class, new Intent(app, NetworkService.class)).create().startCommand(0, 1);

        TestSupport.await(() -> count("jobs where job_id in (50001, 50002) and job_status_id = 1") == 2
                && count("images where images_id = 900 and images_status = 1") == 1);
        // Uploads run one after another; once this runs, every upload of the pass has been sent.
        boolean[] allSent = new boolean[1];
        // Queued on the serial executor behind the uploads, this task runs only after they finish,
        // so the count read below is final.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> allSent[0] = true);
        TestSupport.await(() -> allSent[0]);
        assertEquals(photos + 1, serverPhotoCount(50001));
    }

    // ---- rules: what each push type removes ----

    @Test
    public void closedPushesRemoveOnlyTheClosedRow() {
        // EventClosed removes event 102 but keeps its route's jobs; SilentStormClosed removes
        // storm 12 but keeps event 103.
        push("EventClosed", "102");
        push("SilentStormClosed", "12");

        assertEquals(0, count("events where event_id = 102"));
        assertEquals(2, count("jobs where job_route_id = 1021"));
        assertEquals(0, count("stroms where strom_id = 12"));
        assertEquals(1, count("events where event_id = 103"));
    }

    @Test
    public void jobDeletedRemovesTheJobOnEveryRouteWithItsPhotosAndSiteMaps() {
        // A photo and a site map of job 50007, so the delete has both kinds of rows to remove.
        insertImage(900, 50007, "jobsdata", 1);
        insertSiteMap(50007);

        push("Job Deleted", "50007");

        assertEquals(0, count("jobs where job_id = 50007"));
        // The only image and site map belonged to job 50007, so both tables end up empty while job
        // 50006 stays.
        assertEquals(0, count("images"));
        assertEquals(0, count("siteimages"));
        assertEquals(1, count("jobs where job_id = 50006"));
    }

    @Test
    public void routeDeletedRemovesTheRouteItsJobsAndTheirPhotos() {
        // A photo and a site map of a job on route 1011, which the route delete must take with it.
        insertImage(900, 50001, "jobsdata", 1);
        insertSiteMap(50001);

        push("RouteDeleted", "1011");

        assertEquals(0, count("driver_route_list_table where driver_route_id = 1011"));
        assertEquals(0, count("jobs where job_route_id = 1011"));
        assertEquals(0, count("images"));
        assertEquals(0, count("siteimages"));
        // Route 1012's two jobs are untouched.
        assertEquals(2, count("jobs where job_route_id = 1012"));
    }

    @Test
    public void eventAndStormDeletesCascadeToTheEventsRouteAndJobs() {
        // Deleting event 102 also removes its route 1021 and that route's jobs.
        push("EventDelete", "102");
        assertEquals(0, count("events where event_id = 102"));
        assertEquals(0, count("driver_route_list_table where driver_route_id = 1021"));
        assertEquals(0, count("jobs where job_route_id = 1021"));

        // Deleting storm 13 removes its events, their routes 1041 and 1051 and those routes' jobs,
        // while event 101 of another storm stays.
        push("StormDeletedHasEvent", "13");
        assertEquals(0, count("stroms where strom_id = 13"));
        assertEquals(0, count("events where event_stroms_id = 13"));
        assertEquals(0, count("driver_route_list_table where driver_route_id in (1041, 1051)"));
        assertEquals(0, count("jobs where job_route_id in (1041, 1051)"));
        assertEquals(1, count("events where event_id = 101"));
    }

    @Test
    public void deleteSubstituteJobRemovesOnlyThatRoutesCopy() {
        // Job 50007 sits on routes 1013 and 1014; the RouteId extra picks which copy is deleted.
        push("DeleteSubstituteJob", "50007", "1014");

        assertEquals(0, count("jobs where job_id = 50007 and job_route_id = 1014"));
        assertEquals(1, count("jobs where job_id = 50007 and job_route_id = 1013"));
    }

    // ---- helpers ----

    /** Plays the GCM host: delivers the push intent to the app's receiver, then runs the service it starts. */
    private void push(String type, String id, String... routeId) {
        // The action the app's push receiver listens for.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtra("type", type);
        gcm.putExtra("alert", type + " alert");
        gcm.putExtra("id", id);
        // RouteId is added only when the caller passes one, as the DeleteSubstituteJob test does.
        if (routeId.length > 0) {
            gcm.putExtra("RouteId", routeId[0]);
        }
        app.sendBroadcast(gcm);
        // Delivers the broadcast; the receiver starts NotificationIntentService, which runStarted
        // then runs.
        shadowOf(Looper.getMainLooper()).idle();
        Service service = runStarted(NotificationIntentService.class);
        // Waits until the service stops itself, so the push's database changes are done by the
        // time push returns.
        TestSupport.await(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Keeps every recorded broadcast with this action, in the order the shadow recorded them.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * Fails the test when no broadcast with the action was sent; otherwise returns the latest one.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> found = broadcasts(action);
        assertTrue(found.size() > 0);
        return found.get(found.size() - 1);
    }

    /** Sets columns (name, value pairs) of the rows that match where (all rows when null). */
    private void update(String table, String where, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        db.updateData(values, table, where, null);
    }

    /** A photo of job jobId on route 1011, or of case 401. */
    private void insertImage(int id, int jobId, String checkType, int status) {
        ContentValues image = new ContentValues();
        image.put("images_id", id);
        image.put("images_jobId", jobId);
        image.put("images_routeId", 1011);
        image.put("images_case_Id", 401);
        image.put("images_photo", new byte[]{1, 2, 3});
        image.put("images_time", "2024-01-12T07:20:00");
        image.put("images_type", "V");
        image.put("images_check_type", checkType);
        image.put("images_status", status);
        db.insertData(image, "images");
    }

    private void insertSiteMap(int jobId) {
        ContentValues siteMap = new ContentValues();
        siteMap.put("location_job_id", jobId);
        siteMap.put("location_map_images", new byte[]{1});
        db.insertData(siteMap, "siteimages");
    }

    /**
     * Asks the server for route routeId and returns the first entry of its DriversRouteList.
     */
    private JsonObject serverRoute(int routeId) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("RouteId", String.valueOf(routeId));
        JsonArray routes = post("PullSnowingInfo", request).getAsJsonArray("DriversRouteList");
        return routes.get(0).getAsJsonObject();
    }

    /**
     * The server's current photo total for the job, read before and after an upload to compare.
     */
    private int serverPhotoCount(int jobId) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("TaskId", jobId);
        return post("GetImageCount", request).get("TotalImages").getAsInt();
    }
}
