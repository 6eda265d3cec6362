/*
 * Drives the job editor under Robolectric against a server started for each test. Each test opens
 * one job through openJob and checks what the editor shows, which controls are locked, and what
 * its buttons write to the local jobs, cases and saltlist tables and then, after upload, to the
 * server. Local rows are read with query and changed with update before the editor opens, so a
 * test can set the state the editor starts from. Wheels and time pickers are driven by pick,
 * setTime and none, which act as a user would and then let the main thread run. After upload the
 * tests wait for the local job_status_id to reach 1 before they read the server's copy with
 * serverJob.
 */
package com.telvevia.dispatch1;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvevia.dispatch1.fragments.EditTimeOutFragment;
import com.telvevia.dispatch1.fragments.SingleCaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static com.telvevia.dispatch1.TestSupport.backgroundRes;
import static com.telvevia.dispatch1.TestSupport.fragment;
import static com.telvevia.dispatch1.TestSupport.imageRes;
import static com.telvevia.dispatch1.TestSupport.message;
import static com.telvevia.dispatch1.TestSupport.ok;
import static com.telvevia.dispatch1.TestSupport.openJob;
import static com.telvevia.dispatch1.TestSupport.query;
import static com.telvevia.dispatch1.TestSupport.row;
import static com.telvevia.dispatch1.TestSupport.selected;
import static com.telvevia.dispatch1.TestSupport.serverJob;
import static com.telvevia.dispatch1.TestSupport.text;
import static com.telvevia.dispatch1.TestSupport.update;
import static com.telvevia.dispatch1.TestSupport.upload;
import static com.telvevia.dispatch1.TestSupport.visibleFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobEditorTest {

    /**
     * Signed in fresh for each test; every editor is opened on it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        home = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void openShowsTheJobAndTheCaseButtonOpensItsCase() {
        // openJob takes a number plus the driver and job names shown in the lists, and returns the
        // editor fragment.
        Fragment edit = openJob(home, 1011, "Mike Turner", "Lakeview Clinic");
        assertEquals("Location: Lakeview Clinic", text(edit, R.id.job_location_TV));
        assertEquals("Driver: Mike Turner", text(edit, R.id.job_driver_name_TV));
        // This job has no help driver, so the help label is hidden.
        assertEquals(View.GONE, view(edit, R.id.job_help_TV).getVisibility());
        assertEquals("Time In\n06:50 AM", text(edit, R.id.start_job));
        assertEquals("yellow_light", resName(imageRes(edit.getView(), R.id.status)));
        // Plowing draws as button_orange, while shoveling is grey and cannot be tapped.
        assertEquals("button_orange", background(edit, R.id.Plowing));
        assertEquals("image_grey_button", background(edit, R.id.Shoveling));
        assertFalse(view(edit, R.id.Shoveling).isEnabled());
        // The wheels show the stored inches with two decimals.
        assertEquals("1.50", selected(view(edit, R.id.parking_inches)));
        assertEquals("0.00", selected(view(edit, R.id.sidewalk_inches)));
        view(edit, R.id.caseButton).performClick();
        // The case screen opens as the fragment tagged singlecasefragment.
        assertTrue(fragment(home, "singlecasefragment") instanceof SingleCaseFragment);
    }

    @Test
    public void substitutedApprovedAndHelpForJobsAreLocked() {
        // A substituted job locks the scroll area, the services, save and the driver change.
        Fragment substituted = openJob(home, 1013, "Tom Becker", "Wilmette Bank");
        assertFalse(view(substituted, R.id.scrollView).isEnabled());
        assertFalse(view(substituted, R.id.Plowing).isEnabled());
        assertFalse(view(substituted, R.id.SaveData).isEnabled());
        assertFalse(view(substituted, R.id.changeDriver).isEnabled());

        // An approved job is locked the same way, except that its driver can still be changed.
        Fragment approved = openJob(home, 1041, "Sarah Lee", "Skokie Village Hall");
        assertFalse(view(approved, R.id.scrollView).isEnabled());
        assertFalse(view(approved, R.id.Plowing).isEnabled());
        assertFalse(view(approved, R.id.SaveData).isEnabled());
        assertTrue(view(approved, R.id.changeDriver).isEnabled());

        // A job worked as help for another driver names that driver after "Help:" and locks the
        // services, save and adding a help driver, but its times can still be set.
        Fragment helpFor = openJob(home, 1015, "Chris Young", "Oak Street Offices");
        assertEquals("Help: Sarah Lee", text(helpFor, R.id.job_help_TV));
        assertFalse(view(helpFor, R.id.Shoveling).isEnabled());
        assertFalse(view(helpFor, R.id.SaveData).isEnabled());
        assertFalse(view(helpFor, R.id.add_help_driver).isEnabled());
        assertTrue(view(helpFor, R.id.start_job).isEnabled());
        assertTrue(view(helpFor, R.id.end_Job).isEnabled());
    }

    @Test
    public void saveWritesTheJobSendsItAndGoesBackToTheList() throws Exception {
        Fragment edit = openJob(home, 1013, "Tom Becker", "Central Mall East");
        view(edit, R.id.Shoveling).performClick();
        view(edit, R.id.sidewalk_salting).performClick();
        assertEquals("button_orange", background(edit, R.id.sidewalk_salting));
        // Sidewalk inches are picked because a save with shoveling selected is refused without
        // them.
        pick(edit, R.id.sidewalk_inches, "1.50");
        view(edit, R.id.SaveData).performClick();
        // A save returns to the list tagged jobs_fragment.
        assertTrue(fragment(home, "jobs_fragment").isVisible());
        assertEquals("1", query("select job_shovel from jobs where job_id = 50006"));
        // The wheel's 1.50 is stored as the number 1.5.
        assertEquals("1.5", query("select job_sidewalk_inches from jobs where job_id = 50006"));
        upload();
        // upload only starts sending, so this waits until both the job's status id and its upload
        // status read 1 before the server's copy is checked.
        TestSupport.await(() -> "1".equals(query("select job_status_id from jobs where job_id = 50006"))
                && "1".equals(query("select job_pec_upload_status from jobs where job_id = 50006")));
        JsonObject job = serverJob(1013, 50006);
        assertTrue(job.get("Shovel").getAsBoolean());
        assertTrue(job.get("SideWalkSalt").getAsBoolean());
        assertEquals(1.5, job.get("SidewalkInches").getAsDouble(), 0);
        // Each selected service reaches the server with a percent of 100, sent as text.
        assertEquals("100", job.get("ShovelPercent").getAsString());
        assertEquals("100", job.get("SWSaltPercent").getAsString());
    }

    @Test
    public void saveKeepsALockedServiceThatIsDone() {
        // Plowing is marked done in the local row before the editor opens; on this job plowing
        // cannot be tapped, and saving must not reset it to 0.
        ContentValues done = new ContentValues();
        done.put("job_plow", 1);
        update("jobs", done, "job_id = 50008");
        Fragment edit = openJob(home, 1015, "Chris Young", "Willow Park Walks");
        // A locked service that is done draws image_orange_button, not the button_orange of a
        // tappable service that is selected.
        assertEquals("image_orange_button", background(edit, R.id.Plowing));
        view(edit, R.id.SaveData).performClick();
        assertTrue(fragment(home, "jobs_fragment").isVisible());
        assertEquals("1", query("select job_plow from jobs where job_id = 50008"));

        // The same check for shoveling, which is grey and disabled on this job.
        done = new ContentValues();
        done.put("job_shovel", 1);
        update("jobs", done, "job_id = 50002");
        edit = openJob(home, 1011, "Mike Turner", "Lakeview Clinic");
        assertEquals("image_orange_button", background(edit, R.id.Shoveling));
        view(edit, R.id.SaveData).performClick();
        assertTrue(fragment(home, "jobs_fragment").isVisible());
        assertEquals("1", query("select job_shovel from jobs where job_id = 50002"));
    }

    @Test
    public void timeInAndTimeOutThroughThePickerAndNoneClearsThem() throws Exception {
        Fragment edit = openJob(home, 1011, "Mike Turner", "Birch Court Condos");
        view(edit, R.id.end_Job).performClick();
        // Tapping time out before any time in only shows a toast.
        assertEquals("Job is not started yet!", ShadowToast.getTextOfLatestToast());
        view(edit, R.id.start_job).performClick();
        setTime(7, 5);
        // The picker sets only the hour and minute, so the stored time in is today's date in this
        // pattern plus T07:05:00.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + "T07:05:00", query("select job_time_in from jobs where job_id = 50005"));
        // 07:05 shows on a 12-hour clock as 07:05 AM, on a line below the label.
        assertEquals("Time In\n07:05 AM", text(edit, R.id.start_job));
        // A time in alone leaves the job's light yellow.
        assertEquals("yellow_light", resName(imageRes(edit.getView(), R.id.status)));
        upload();
        TestSupport.await(() -> "1".equals(query("select job_status_id from jobs where job_id = 50005")));
        assertEquals(today + "T07:05:00", serverJob(1011, 50005).get("TimeIn").getAsString());

        view(edit, R.id.end_Job).performClick();
        setTime(20, 30);
        assertEquals(today + "T20:30:00", query("select job_time_out from jobs where job_id = 50005"));
        // 20:30 shows as 08:30 PM.
        assertEquals("Time Out\n08:30 PM", text(edit, R.id.end_Job));
        view(edit, R.id.end_Job).performClick();
        // None on time out clears only the time out.
        none();
        assertEquals(null, query("select job_time_out from jobs where job_id = 50005"));
        view(edit, R.id.start_job).performClick();
        // None on time in clears the time in, sets the status back to ST_NOT_STARTED and leaves
        // the bare label.
        none();
        assertEquals(null, query("select job_time_in from jobs where job_id = 50005"));
        assertEquals("ST_NOT_STARTED", query("select job_status from jobs where job_id = 50005"));
        assertEquals("Time In", text(edit, R.id.start_job));
    }

    @Test
    public void noneOnTheTimeInAlsoClearsATimeOutPickedJustBefore() {
        Fragment edit = openJob(home, 1011, "Mike Turner", "Birch Court Condos");
        view(edit, R.id.start_job).performClick();
        setTime(7, 5);
        view(edit, R.id.end_Job).performClick();
        setTime(8, 0);
        // Time in is 07:05 and time out 08:00 here; None on time in must clear the time out as
        // well, both in the table and on its button.
        view(edit, R.id.start_job).performClick();
        none();
        assertEquals(null, query("select job_time_out from jobs where job_id = 50005"));
        assertEquals("Time Out", text(edit, R.id.end_Job));
    }

    @Test
    public void wheelsAndTimePickersKeepTheirStoredShapeUnderOtherDeviceLocales() {
        Locale before = Locale.getDefault();
        try {
            // The wheel is set under the German locale and the times under the Japanese one; the
            // stored values must stay 1.5 and the yyyy-MM-dd'T'HH:mm:ss shape.
            Locale.setDefault(Locale.GERMANY);
            Fragment edit = openJob(home, 1011, "Mike Turner", "Birch Court Condos");
            pick(edit, R.id.parking_inches, "1.50");
            Locale.setDefault(Locale.JAPAN);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            view(edit, R.id.start_job).performClick();
            setTime(7, 5);
            assertEquals(today + "T07:05:00", query("select job_time_in from jobs where job_id = 50005"));
            assertEquals("1.5", query("select job_parking_inches from jobs where job_id = 50005"));
            view(edit, R.id.end_Job).performClick();
            setTime(20, 30);
            assertEquals(today + "T20:30:00", query("select job_time_out from jobs where job_id = 50005"));
        } finally {
            // Restored in finally so that later tests run on the locale they started with.
            Locale.setDefault(before);
        }
    }

    @Test
    public void finishAsksThenStampsTheTimeOutStoresBagsAndOpensTheCamera() throws Exception {
        // Case 401 is tied to job number 1008 before the editor opens, so the later check can see
        // finishing this job move that case to CA_ST_FINISH.
        ContentValues eta = new ContentValues();
        eta.put("case_job_number", 1008);
        update("cases", eta, "case_id = 401");
        Fragment edit = openJob(home, 1015, "Chris Young", "Willow Park Walks");
        // Sidewalk salting is picked so that a service is done; tapping time out then asks for
        // confirmation.
        view(edit, R.id.sidewalk_salting).performClick();
        view(edit, R.id.end_Job).performClick();
        assertEquals("Are you sure you want to finish the job?", message());
        ok();
        // The time out is stamped from the clock rather than picked, so it is parsed back and must
        // lie within 60000 ms of now; the raw string is the failure message.
        String timeOut = query("select job_time_out from jobs where job_id = 50008");
        long stamped = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(timeOut).getTime();
        assertTrue(timeOut, Math.abs(System.currentTimeMillis() - stamped) < 60000);
        assertEquals("ST_COMPLETE", query("select job_status from jobs where job_id = 50008"));
        assertEquals("CA_ST_FINISH", query("select case_status from cases where case_id = 401"));
        // The salt bag screen comes up on top after the finish.
        Fragment salt = visibleFragment(home);
        assertTrue(salt instanceof EditTimeOutFragment);
        RecyclerView bags = salt.getView().findViewById(R.id.recycleTimeOut);
        View rock = row(bags, "Rock Salt");
        View calcium = row(bags, "Calcium Chloride");
        // Save stays disabled until a bag is selected; tapping the inactive view swaps it for the
        // selected view.
        assertFalse(view(salt, R.id.Save_BT).isEnabled());
        rock.findViewById(R.id.rock_bag_inactive).performClick();
        assertEquals(View.GONE, rock.findViewById(R.id.rock_bag_inactive).getVisibility());
        assertEquals(View.VISIBLE, rock.findViewById(R.id.rock_bag_selected).getVisibility());
        assertTrue(view(salt, R.id.Save_BT).isEnabled());
        // Three plus taps and one minus tap leave 2.0, so a bag starts at 0 when selected and
        // moves by 1 per tap.
        rock.findViewById(R.id.plus_selected).performClick();
        rock.findViewById(R.id.plus_selected).performClick();
        rock.findViewById(R.id.plus_selected).performClick();
        rock.findViewById(R.id.mins_selected).performClick();
        assertEquals("2.0", text(rock, R.id.quantity_selected));
        // Calcium is selected, raised, and then deselected by tapping its selected view, which
        // brings back the inactive view.
        calcium.findViewById(R.id.rock_bag_inactive).performClick();
        calcium.findViewById(R.id.plus_selected).performClick();
        calcium.findViewById(R.id.rock_bag_selected).performClick();
        assertEquals(View.VISIBLE, calcium.findViewById(R.id.rock_bag_inactive).getVisibility());
        assertEquals(View.GONE, calcium.findViewById(R.id.rock_bag_selected).getVisibility());
        view(salt, R.id.Save_BT).performClick();
        // cast drops the decimal, so 2.0 reads as 2; the deselected bag is still stored, with
        // quantity 0.
        assertEquals("2", query("select cast(saltlist_quantity as int) from saltlist where saltlist_job_id = 50008 and saltlist_name like 'Rock%'"));
        assertEquals("0", query("select cast(saltlist_quantity as int) from saltlist where saltlist_job_id = 50008 and saltlist_name like 'Calcium%'"));
        // After the bags are saved the camera starts for a result with image_type F, while a
        // supervisor visit uses V.
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("F", camera.getStringExtra("image_type"));
        upload();
        TestSupport.await(() -> "1".equals(query("select job_status_id from jobs where job_id = 50008")));
        JsonObject job = serverJob(1015, 50008);
        // The server keeps the exact stamped string.
        assertEquals(timeOut, job.get("TimeOut").getAsString());
        assertEquals("ST_COMPLETE", job.get("Status").getAsString());
        // Two back presses return to the jobs list, where the finished job now shows green.
        home.onBackPressed();
        home.onBackPressed();
        RecyclerView jobs = fragment(home, "jobs_fragment").getView().findViewById(R.id.jobs_recycle);
        assertEquals("green_light", resName(imageRes(row(jobs, "Willow Park Walks"), R.id.image_Status)));
    }

    @Test
    public void supervisorVisitOpensTheCameraAndUncheckingAsksFirst() {
        Fragment edit = openJob(home, 1011, "Mike Turner", "Lakeview Clinic");
        // Checking supervisor visit shows a toast, starts the camera without asking for a result,
        // and stores 1 at once.
        view(edit, R.id.supervisorVisit).performClick();
        assertEquals("Starting Camera Please wait..", ShadowToast.getTextOfLatestToast());
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("V", camera.getStringExtra("image_type"));
        assertEquals("1", query("select job_supervisor_visited from jobs where job_id = 50002"));
        // Unchecking asks first; OK stores 0 and redraws the button as not selected.
        view(edit, R.id.supervisorVisit).performClick();
        assertEquals("Are you sure you want to Uncheck Supervisor Visit", message());
        ok();
        assertEquals("0", query("select job_supervisor_visited from jobs where job_id = 50002"));
        assertEquals("buttond_not_selected", background(edit, R.id.supervisorVisit));
    }

    @Test
    public void saveAndTimeInNeedTheInchesOfSelectedPlowAndShovel() {
        Fragment edit = openJob(home, 1031, "Luis Ramirez", "Glenview Commons");
        // With plowing selected and no parking inches, save is refused.
        view(edit, R.id.Plowing).performClick();
        view(edit, R.id.SaveData).performClick();
        assertEquals("Please fill Parking Inches", ShadowToast.getTextOfLatestToast());
        // With shoveling also selected, the message names both kinds of inches.
        view(edit, R.id.Shoveling).performClick();
        view(edit, R.id.SaveData).performClick();
        assertEquals("Please fill Parking and Side Walk Inches", ShadowToast.getTextOfLatestToast());
        // Once parking inches are set, time in is refused for the missing sidewalk inches alone.
        pick(edit, R.id.parking_inches, "2.00");
        view(edit, R.id.start_job).performClick();
        assertEquals("Please fill Side Walk Inches", ShadowToast.getTextOfLatestToast());
        // Unselecting plowing does not lift the shoveling check, and a refused save leaves
        // job_shovel at 0.
        view(edit, R.id.Plowing).performClick();
        view(edit, R.id.SaveData).performClick();
        assertEquals("Please fill Side Walk Inches", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("select job_shovel from jobs where job_id = 50021"));
        pick(edit, R.id.sidewalk_inches, "0.75");
        view(edit, R.id.SaveData).performClick();
        assertEquals("1", query("select job_shovel from jobs where job_id = 50021"));
        assertEquals("0.75", query("select job_sidewalk_inches from jobs where job_id = 50021"));
    }

    @Test
    public void timeOutCompletesTheJobOnlyWithAServiceDone() {
        Fragment edit = openJob(home, 1031, "Luis Ramirez", "Pine Road Church");
        // A time in makes the job in progress, and a time out with no service done leaves it in
        // progress.
        view(edit, R.id.start_job).performClick();
        setTime(6, 0);
        assertEquals("ST_IN_PROGRESS", query("select job_status from jobs where job_id = 50022"));
        view(edit, R.id.end_Job).performClick();
        setTime(7, 0);
        assertEquals("ST_IN_PROGRESS", query("select job_status from jobs where job_id = 50022"));
        // After parking salt is tapped, a time out completes the job and turns its light green.
        view(edit, R.id.parking_salt).performClick();
        view(edit, R.id.end_Job).performClick();
        setTime(7, 30);
        assertEquals("ST_COMPLETE", query("select job_status from jobs where job_id = 50022"));
        assertEquals("green_light", resName(imageRes(edit.getView(), R.id.status)));
        // Changing the time in afterwards keeps the job complete.
        view(edit, R.id.start_job).performClick();
        setTime(6, 15);
        assertEquals("ST_COMPLETE", query("select job_status from jobs where job_id = 50022"));
    }

    // ---- helpers ----

    /** Scrolls the wheel to the label and lets go, as a finger does. */
    private static void pick(Fragment fragment, int wheelId, String label) {
        // The wheel's first child holds one TextView per label.
        ViewGroup wheel = (ViewGroup) view(fragment, wheelId);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        int index = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(label)) {
                // index is one less than the label's child, so the scroll leaves the row above the
                // label at the top; a label at child 4 scrolls by 3 row heights, and if two labels
                // match, the last one wins.
                index = i - 1;
            }
        }
        // If the label is missing, index stays -1 and the scroll goes negative, so the assert
        // below fails.
        wheel.scrollTo(0, index * rows.getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, with no move between them, end the scroll the way a
        // lifted finger does.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper for 500 ms lets work the wheel posted with a delay run before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(label, selected(view(fragment, wheelId)));
    }

    /** Sets the open time picker and presses its OK button. */
    private static void setTime(int hour, int minute) {
        // The latest dialog is taken to be the picker that the last tap opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button runs the picker's OK handling with the time set just before.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
    }

    /** Presses the open time picker's "None" button. */
    private static void none() {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The neutral button is the one the editor uses for None.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.await(() -> true);
    }

    private static View view(Fragment fragment, int id) {
        // Looks up a view on the fragment's current root view.
        return fragment.getView().findViewById(id);
    }

    /** The name of the drawable the view's background was made from. */
    private static String background(Fragment fragment, int id) {
        // Compared by entry name, so the tests can name drawables instead of ids.
        return resName(backgroundRes(fragment.getView(), id));
    }

    private static String resName(int id) {
        // getResourceEntryName turns an id into its bare name, such as green_light.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
