/*
 * Runs the dispatch screens hosted by HomeActivity under Robolectric against a local server
 * started before every test and stopped after it. Each test first seeds or removes rows in the app
 * database through sql. It then reaches a screen by tapping list rows with open or openRoute,
 * pulls to refresh, and checks adapter counts, row fields, database counts and the activities the
 * app starts. Services the app asks for never run by themselves: a test that needs a sync or
 * refresh to finish must call runService for that class at the point where the app has queued it.
 */
package com.telvevia.dispatch1;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.telvevia.dispatch1.backgroundservice.BackgroundService;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.DriverRouteMapFragment;
import com.telvevia.dispatch1.fragments.DriversFragment;
import com.telvevia.dispatch1.fragments.EditJobFragment;
import com.telvevia.dispatch1.fragments.EventsFragment;
import com.telvevia.dispatch1.fragments.JobsFragment;
import com.telvevia.dispatch1.fragments.MapFragment;
import com.telvevia.dispatch1.pojomodels.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.telvevia.dispatch1.TestSupport.backgroundRes;
import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.fragment;
import static com.telvevia.dispatch1.TestSupport.imageRes;
import static com.telvevia.dispatch1.TestSupport.layout;
import static com.telvevia.dispatch1.TestSupport.message;
import static com.telvevia.dispatch1.TestSupport.ok;
import static com.telvevia.dispatch1.TestSupport.pull;
import static com.telvevia.dispatch1.TestSupport.rebind;
import static com.telvevia.dispatch1.TestSupport.row;
import static com.telvevia.dispatch1.TestSupport.text;
import static com.telvevia.dispatch1.TestSupport.visibleFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dispatch tab end to end against the server replacement: storms, events, routes and
 * jobs as HomeActivity hosts them, breakdowns, driver substitution, help drivers, and the status
 * and merge rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTabTest {

    /**
     * Signed-in activity shared by every test and helper; fragments are always looked up on it by
     * tag, so it has to be the activity currently showing them.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // The server is started before sign-in so that it is already running when signIn is
        // called.
        TestSupport.startServer();
        home = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Stopped after every test so that the next setUp begins against a freshly started server.
        TestSupport.stopServer();
    }

    @Test
    public void stormListRefreshesAndOpensEvents() {
        // Removing storm 12 locally starts the list at 2 rows, so the count reaching 3 after the
        // pull shows that the pull inserted the server's row.
        sql("delete from stroms where strom_id = 12");
        open("storm_fragment", R.id.stroms_recycle, "Winter Storm Ava");
        Fragment events = fragment(home, "event_fragment");
        assertTrue(events instanceof EventsFragment);
        assertEquals("01/12/2024 Winter Storm Ava", text(events.getView(), R.id.stromName));
        // Used as the back step here: afterwards the storm fragment is found again by its tag and
        // its list is read.
        home.checkBackStack();
        Fragment storms = fragment(home, "storm_fragment");
        RecyclerView list = storms.getView().findViewById(R.id.stroms_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        pull(storms);
        // The adapter count reaching 3 marks the end of the refresh, so the row checks below read
        // the refreshed data.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        View ava = row(list, "Winter Storm Ava");
        assertEquals("01/12/2024", text(ava, R.id.strom_date_textView));
        assertEquals(R.mipmap.yellow_light, imageRes(ava, R.id.image_Status));
        assertEquals(R.mipmap.grey_light, imageRes(row(list, "Clipper Bella"), R.id.image_Status));
    }

    @Test
    public void eventsOfStormShowRefreshAndOpenRoutes() {
        // With storm 11's events deleted, Ava's event list opens empty and shows the empty-state
        // view until the pull restores the events and hides it.
        sql("delete from events where event_stroms_id = 11");
        open("storm_fragment", R.id.stroms_recycle, "Winter Storm Ava");
        Fragment events = fragment(home, "event_fragment");
        assertEquals("01/12/2024 Winter Storm Ava", text(events.getView(), R.id.stromName));
        assertEquals(View.VISIBLE, events.getView().findViewById(R.id.no_events_avaliable).getVisibility());
        pull(events);
        TestSupport.await(() -> events.getView().findViewById(R.id.no_events_avaliable).getVisibility() == View.GONE);
        View overnight = row(events.getView().findViewById(R.id.events_recycle), "Overnight Plow");
        assertEquals("01/12/2024", text(overnight, R.id.event_date));
        assertEquals("05:30:00 AM", text(overnight, R.id.event_Time));
        assertEquals(R.mipmap.yellow_light, imageRes(overnight, R.id.status_image));
        // An event row opens the route list, which carries the tag "driverList".
        overnight.performClick();
        assertTrue(fragment(home, "driverList") instanceof DriversFragment);
    }

    @Test
    public void routesOfEventShowCallRefreshMapAndOpenJobs() {
        // Deleting route 1015 starts the list at 4 rows, so reaching 5 proves the pull added it
        // back.
        sql("delete from driver_route_list_table where driver_route_id = 1015");
        open("storm_fragment", R.id.stroms_recycle, "Winter Storm Ava");
        open("event_fragment", R.id.events_recycle, "Overnight Plow");
        Fragment routes = fragment(home, "driverList");
        // The label joins the event date and time with a fixed run of spaces.
        assertEquals("01/12/2024        05:30:00 AM", text(routes.getView(), R.id.event_timeTV));
        RecyclerView list = routes.getView().findViewById(R.id.routes_recycle);
        assertEquals(4, list.getAdapter().getItemCount());
        pull(routes);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 5);
        View mike = row(list, "Mike Turner");
        assertEquals("05:20 AM", text(mike, R.id.on_the_wayTV));
        assertEquals("05:05 AM", text(mike, R.id.site_timeTV));
        // A route with readings shows temperature and weight as shown here; Chris Young's route
        // without them shows dashes, and its call button takes the grey background.
        assertEquals("24.0\u00B0F/350.0kg", text(mike, R.id.tempTV));
        assertEquals(R.drawable.button_call, backgroundRes(mike, R.id.callBT));
        View chris = row(list, "Chris Young");
        assertEquals("----", text(chris, R.id.site_timeTV));
        assertEquals("--\u00B0F/----kg", text(chris, R.id.tempTV));
        assertEquals(R.drawable.button_call_grey, backgroundRes(chris, R.id.callBT));
        View tom = row(list, "Tom Becker");
        // Tom Becker's row starts red; rebinding the same holder to Mike Turner's position must
        // reset it to white, so a recycled row never keeps the red of its earlier item.
        assertEquals(home.getResources().getColor(R.color.RedBg), ((ColorDrawable) tom.getBackground()).getColor());
        rebind(list, tom, list.getChildAdapterPosition(mike));
        assertEquals(home.getResources().getColor(R.color.Text_White), ((ColorDrawable) tom.getBackground()).getColor());
        // Permission is granted before the tap so that the click leads to a started ACTION_CALL
        // intent, whose URI keeps the space after "tel:".
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        mike.findViewById(R.id.callBT).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: (847) 555-0101", call.getData().toString());
        routes.getView().findViewById(R.id.maps).performClick();
        assertTrue(fragment(home, "map_fragment") instanceof DriverRouteMapFragment);
        // Returns from the map to the route list before opening Mike Turner's jobs.
        home.checkBackStack();
        open("driverList", R.id.routes_recycle, "Mike Turner");
        assertTrue(fragment(home, "jobs_fragment") instanceof JobsFragment);
    }

    @Test
    public void emptyRouteListPullStoresTheEventsRoutesAndJobs() {
        // Event 103's routes and its routes' jobs are both removed, so one pull on the empty list
        // must store the 2 routes and the 3 jobs, not only the routes.
        sql("delete from driver_route_list_table where driver_route_event_id = 103");
        sql("delete from jobs where job_route_id in (1031, 1032)");
        open("storm_fragment", R.id.stroms_recycle, "Clipper Bella");
        // The event row is matched by its time text.
        open("event_fragment", R.id.events_recycle, "11:00:00 PM");
        Fragment routes = fragment(home, "driverList");
        assertEquals(View.VISIBLE, routes.getView().findViewById(R.id.no_routes_avaliable).getVisibility());
        pull(routes);
        TestSupport.await(() -> count("driver_route_list_table where driver_route_event_id = 103") == 2);
        TestSupport.await(() -> count("jobs where job_route_id in (1031, 1032)") == 3);
        RecyclerView list = routes.getView().findViewById(R.id.routes_recycle);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, routes.getView().findViewById(R.id.no_routes_avaliable).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void emptyRouteListPullStopsWhenTheServerIsDownAndSignsOutWhenTheSessionEnded() {
        sql("delete from driver_route_list_table where driver_route_event_id = 103");
        open("storm_fragment", R.id.stroms_recycle, "Clipper Bella");
        open("event_fragment", R.id.events_recycle, "11:00:00 PM");
        Fragment routes = fragment(home, "driverList");
        SwipeRefreshLayout layout = routes.getView().findViewById(R.id.swipeRefreshLayout);
        // With the server down, the pull must still end: the spinner clearing is the only
        // condition checked.
        TestSupport.stopServer();
        pull(routes);
        TestSupport.await(() -> !layout.isRefreshing());

        // A fresh server knows no session of the app's.
        TestSupport.startServer();
        // The second pull goes to the restarted server, which rejects the stored session; the app
        // must start LoginActivity and leave the AuthToken table empty.
        pull(routes);
        TestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, count("AuthToken"));
    }

    @Test
    public void jobsOfRouteShowRefreshMapAndOpenEditor() {
        // These two changes start the list at 2 jobs, so the pull must bring it to 3.
        sql("update jobs set job_new_added = 0 where job_id = 50002");
        sql("delete from jobs where job_id = 50005");
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        Fragment jobs = fragment(home, "jobs_fragment");
        assertEquals("Mike Turner", text(jobs.getView(), R.id.driver_nameTV));
        RecyclerView list = jobs.getView().findViewById(R.id.jobs_recycle);
        assertEquals(2, list.getAdapter().getItemCount());
        pull(jobs);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        View maple = row(list, "Maple Plaza");
        // The job title is the bracketed number, two spaces, then the name.
        assertEquals("[1001]  Maple Plaza", text(maple, R.id.Job_Name));
        assertEquals("120 Maple Ave, Evanston, IL", text(maple, R.id.Job_address));
        assertEquals("Gold, Retail", text(maple, R.id.Job_Area));
        assertEquals("Plow the front lot first; keep fire lane clear.", text(maple, R.id.Job_Work));
        assertEquals(R.mipmap.green_light, imageRes(maple, R.id.image_Status));
        assertEquals(R.drawable.buttons, backgroundRes(maple, R.id.plowing_BT));
        View clinic = row(list, "Lakeview Clinic");
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.bell).getVisibility());
        // The Lakeview Clinic row shows both the bell and the jobDeleted background colour.
        assertEquals(home.getResources().getColor(R.color.jobDeleted), ((ColorDrawable) clinic.getBackground()).getColor());
        jobs.getView().findViewById(R.id.maps).performClick();
        assertTrue(visibleFragment(home) instanceof MapFragment);
        home.checkBackStack();
        open("jobs_fragment", R.id.jobs_recycle, "Maple Plaza");
        Fragment editor = fragment(home, "editfragment");
        assertTrue(editor instanceof EditJobFragment);
        // The editor gets the job as a Serializable argument under "JOB_DATA"; the estimates and
        // salt percentages are read from that object, not from the editor's views.
        Jobs job = (Jobs) editor.getArguments().getSerializable("JOB_DATA");
        assertEquals(0.75, job.getEstPlow(), 0);
        assertEquals(0.25, job.getEstSalt(), 0);
        assertEquals(0.5, job.getEstShovel(), 0);
        assertEquals("100", job.getSaltPercent());
        assertEquals("0", job.getSWSaltPercent());
    }

    @Test
    public void recycledRowOfADeletedJobCanBeTappedForANewJob() {
        // The two flag changes leave the Birch Court Condos row disabled while Maple Plaza's row
        // is enabled.
        sql("update jobs set job_new_added = 0 where job_id = 50005");
        sql("update jobs set job_new_added = 1 where job_id = 50001");
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        RecyclerView list = fragment(home, "jobs_fragment").getView().findViewById(R.id.jobs_recycle);
        View birch = row(list, "Birch Court Condos");
        assertFalse(birch.isEnabled());
        // Rebinding Birch's holder to Maple Plaza's position must enable it, so a recycled row
        // does not stay disabled.
        rebind(list, birch, list.getChildAdapterPosition(row(list, "Maple Plaza")));
        assertTrue(birch.isEnabled());
    }

    @Test
    public void breakdownIsAddedViewedAndResetOnTheRoute() {
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        TextView label = fragment(home, "jobs_fragment").getView().findViewById(R.id.driver_breakdown);
        assertEquals("Driver Breakdown", label.getText().toString());
        // The first tap brings up a prompt that ok() accepts; the notes dialog is the latest
        // dialog after that.
        label.performClick();
        ok();
        Dialog notes = ShadowDialog.getLatestDialog();
        // Reset stays hidden while the route has no breakdown.
        assertEquals(View.GONE, notes.findViewById(R.id.reset).getVisibility());
        notes.findViewById(R.id.Add_comment).performClick();
        // An empty note is refused with a toast and the label does not change.
        assertEquals("Please fill note", ShadowToast.getTextOfLatestToast());
        ((EditText) notes.findViewById(R.id.noteEditText)).setText("Flat tire");
        notes.findViewById(R.id.Add_comment).performClick();
        assertEquals("View Breakdown", label.getText().toString());
        // The note is saved locally straight away, but breakdown_status becomes 1 only after
        // NetworkService has run.
        assertEquals(1, count("driver_route_list_table where driver_route_id = 1011 and breakdown_is = 1 and breakdown_notes = 'Flat tire'"));
        runService(NetworkService.class);
        TestSupport.await(() -> count("driver_route_list_table where driver_route_id = 1011 and breakdown_status = 1") == 1);

        label.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Flat tire", ((EditText) edit.findViewById(R.id.noteEditText)).getText().toString());
        // Reset clears the flag and the note locally and needs another NetworkService run before
        // the status check passes.
        edit.findViewById(R.id.reset).performClick();
        assertEquals("Driver Breakdown", label.getText().toString());
        assertEquals(1, count("driver_route_list_table where driver_route_id = 1011 and breakdown_is = 0 and breakdown_notes = ''"));
        runService(NetworkService.class);
        TestSupport.await(() -> count("driver_route_list_table where driver_route_id = 1011 and breakdown_status = 1") == 1);
    }

    @Test
    public void routeDriverIsSubstitutedFromTheDriverList() {
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        fragment(home, "jobs_fragment").getView().findViewById(R.id.changeDriver).performClick();
        // The driver list is built from the intent the jobs fragment started, because the test
        // host does not launch activities.
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals("Mike Turner", text(drivers.getWindow().getDecorView(), R.id.currentSupervisorTV));
        // The list shows 7 drivers while the contacts table holds 8 rows.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(8, count("contacts"));
        EditText search = drivers.findViewById(R.id.search_edit_text);
        // "sa" narrows the list to one driver; the cross button clears the text, and the same
        // filter is typed again to check that it still works after clearing.
        search.setText("sa");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, drivers.findViewById(R.id.search_cross_button).getVisibility());
        drivers.findViewById(R.id.search_cross_button).performClick();
        assertEquals("", search.getText().toString());
        search.setText("sa");
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        row(list, "Sarah Lee").performClick();
        assertEquals("Are you sure you want to Change Driver for Entire Route", message());
        ok();
        runService(BackgroundService.class);
        // The driver list finishes only after BackgroundService has run, and it finishes with
        // result code 2.
        TestSupport.await(drivers::isFinishing);
        assertEquals(2, shadowOf(drivers).getResultCode());
        // Substitution marks three jobs left on route 1011 as done by Sarah Lee and three jobs now
        // on route 1012 as done for Mike Turner.
        assertEquals(3, count("jobs where job_route_id = 1011 and job_substitution_by_driver_name = 'Sarah Lee'"));
        assertEquals(3, count("jobs where job_route_id = 1012 and job_substitution_for_driver_name = 'Mike Turner'"));
        View maple = row(fragment(home, "jobs_fragment").getView().findViewById(R.id.jobs_recycle), "Maple Plaza");
        assertEquals("Substituted By Sarah Lee", text(maple, R.id.Substitution));
    }

    @Test
    public void routeDriverChangeTheServerRejectsHidesTheProgressAndShowsItsMessage() throws IOException {
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        fragment(home, "jobs_fragment").getView().findViewById(R.id.changeDriver).performClick();
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        // Another supervisor hands the route to Tom Becker first.
        JsonObject other = new JsonObject();
        other.addProperty("RoutId", 1011);
        other.addProperty("DriverId", 203);
        TestSupport.post("SubstituteForRoute", other);
        row(list, "Sarah Lee").performClick();
        ok();
        // The progress dialog must close, the server's message must be shown, and the driver list
        // must stay open.
        TestSupport.await(() -> !progressShowing());
        assertEquals("No job to substitute on route 1011.", message());
        assertFalse(drivers.isFinishing());
    }

    @Test
    public void singleJobDriverIsSubstitutedFromTheJobEditor() {
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        open("jobs_fragment", R.id.jobs_recycle, "Lakeview Clinic");
        fragment(home, "editfragment").getView().findViewById(R.id.changeDriver).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The change started from the job editor uses request code 1001; the help-driver add below
        // uses 1010.
        assertEquals(1001, started.requestCode);
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, started.intent).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        row(list, "Tom Becker").performClick();
        assertEquals("Are you sure you want to Change Driver for This Job", message());
        ok();
        runService(BackgroundService.class);
        TestSupport.await(drivers::isFinishing);
        assertEquals(1, count("jobs where job_route_id = 1011 and job_substitution_by_driver_name = 'Tom Becker'"));
        // Job 50002 is moved to route 1013, and only this one job on route 1011 is marked as taken
        // by Tom Becker.
        assertEquals(1, count("jobs where job_id = 50002 and job_route_id = 1013"));
        // Result code 2 is delivered and the activity resumed, which returns the screen to the job
        // list.
        shadowOf(home).receiveResult(started.intent, 2, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(visibleFragment(home) instanceof JobsFragment);
        // Leaving the app and coming back pops nothing more.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(visibleFragment(home) instanceof JobsFragment);
    }

    @Test
    public void helpDriverIsAddedToTheJob() {
        openRoute("Winter Storm Ava", "Overnight Plow", "Sarah Lee");
        open("jobs_fragment", R.id.jobs_recycle, "Oak Street Offices");
        fragment(home, "editfragment").getView().findViewById(R.id.add_help_driver).performClick();
        AddHelpDriver helpers = Robolectric.buildActivity(AddHelpDriver.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Sarah Lee", text(helpers.getWindow().getDecorView(), R.id.currentDriverTV));
        RecyclerView helperList = helpers.findViewById(R.id.help_driver_recycle);
        assertEquals(1, helperList.getAdapter().getItemCount());
        // Looked up only so that the test needs Chris Young to already be listed as a helper; the
        // returned row is unused.
        row(helperList, "Chris Young");

        helpers.findViewById(R.id.add_driver).performClick();
        ShadowActivity.IntentForResult started = shadowOf(helpers).getNextStartedActivityForResult();
        assertEquals(1010, started.requestCode);
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, started.intent).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        row(list, "Tom Becker").performClick();
        assertEquals("Are you sure you want to Add Help Driver for This Job", message());
        ok();
        runService(BackgroundService.class);
        TestSupport.await(drivers::isFinishing);
        assertEquals(2, shadowOf(drivers).getResultCode());
        // The driver list's result intent is passed back with code 2, after which the helper list
        // shows both helpers.
        shadowOf(helpers).receiveResult(started.intent, 2, shadowOf(drivers).getResultIntent());
        assertEquals(2, helperList.getAdapter().getItemCount());
        row(helperList, "Tom Becker");
        home.checkBackStack();
        View offices = row(fragment(home, "jobs_fragment").getView().findViewById(R.id.jobs_recycle), "Oak Street Offices");
        // Help drivers are joined with a comma and no space.
        assertEquals("Helped By: Chris Young,Tom Becker", text(offices, R.id.helpDriver));
    }

    @Test
    public void helpDriverAddFailingOfflineUnmarksTheRowAndShowsTheError() {
        openRoute("Winter Storm Ava", "Overnight Plow", "Sarah Lee");
        open("jobs_fragment", R.id.jobs_recycle, "Oak Street Offices");
        fragment(home, "editfragment").getView().findViewById(R.id.add_help_driver).performClick();
        AddHelpDriver helpers = Robolectric.buildActivity(AddHelpDriver.class, shadowOf(home).getNextStartedActivity()).setup().get();
        helpers.findViewById(R.id.add_driver).performClick();
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, shadowOf(helpers).getNextStartedActivity()).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        // The server is stopped after the list loads, so the add request fails.
        TestSupport.stopServer();
        row(list, "Tom Becker").performClick();
        ok();
        TestSupport.await(() -> !progressShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", text(error.getWindow().getDecorView(), R.id.alertTitle));
        // The failed add must leave Tom Becker unchecked and the driver list open behind the error
        // dialog.
        assertFalse(((CheckBox) row(list, "Tom Becker").findViewById(R.id.checkbox)).isChecked());
        assertFalse(drivers.isFinishing());
    }

    @Test
    public void helpDriverListEmptiesWhenAnotherSupervisorTakesTheHelpersOff() throws IOException {
        openRoute("Winter Storm Ava", "Overnight Plow", "Sarah Lee");
        open("jobs_fragment", R.id.jobs_recycle, "Oak Street Offices");
        fragment(home, "editfragment").getView().findViewById(R.id.add_help_driver).performClick();
        AddHelpDriver helpers = Robolectric.buildActivity(AddHelpDriver.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView helperList = helpers.findViewById(R.id.help_driver_recycle);
        row(helperList, "Chris Young");
        helpers.findViewById(R.id.add_driver).performClick();
        ShadowActivity.IntentForResult started = shadowOf(helpers).getNextStartedActivityForResult();
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, started.intent).setup().get();
        RecyclerView list = drivers.findViewById(R.id.contacts_recycle);
        TestSupport.await(() -> list.getAdapter() != null);
        // Emptying the queue first lets the peek below see only services started after the add.
        while (shadowOf(home.getApplication()).getNextStartedService() != null) {
            // drops the services asked for so far
        }
        row(list, "Tom Becker").performClick();
        ok();
        // The add has been answered once it asks for the background refresh.
        TestSupport.await(() -> shadowOf(home.getApplication()).peekNextStartedService() != null);
        // Meanwhile another supervisor takes both helpers off the job.
        for (int helper : new int[] {207, 203}) {
            JsonObject other = new JsonObject();
            other.addProperty("RoutId", 50003);
            other.addProperty("DriverId", helper);
            TestSupport.post("DeleteHelpDriver", other);
        }
        runService(BackgroundService.class);
        TestSupport.await(drivers::isFinishing);
        shadowOf(helpers).receiveResult(started.intent, 2, shadowOf(drivers).getResultIntent());
        // Counts the rows laid out in the view rather than the adapter, so no stale helper row may
        // remain on screen.
        assertEquals(0, layout(helperList).getChildCount());
    }

    @Test
    public void statusesFollowTheirChildren() {
        // Every job on Ava's routes is complete and event 102 is complete, so each parent going up
        // the chain must turn complete too.
        sql("update jobs set job_status = 'ST_COMPLETE' where job_route_id in (1011, 1012, 1013, 1014, 1015)");
        sql("update events set event_status = 'ST_COMPLETE' where event_id = 102");
        openRoute("Winter Storm Ava", "Overnight Plow", "Mike Turner");
        // Route 1011's status is already updated once its jobs are open.
        assertEquals(1, count("driver_route_list_table where driver_route_id = 1011 and driver_route_status = 'ST_COMPLETE'"));
        home.checkBackStack();
        // Going back to the route list updates event 101, and the route row then shows the green
        // light.
        assertEquals(1, count("events where event_id = 101 and event_status = 'ST_COMPLETE'"));
        assertEquals(R.mipmap.green_light, imageRes(row(fragment(home, "driverList").getView().findViewById(R.id.routes_recycle), "Mike Turner"), R.id.status_image));
        home.checkBackStack();
        // Two back steps are needed to go from the route list through the event list to the storm
        // list, where storm 11 is then complete.
        home.checkBackStack();
        assertEquals(1, count("stroms where strom_id = 11 and strom_status = 'ST_COMPLETE'"));
        assertEquals(R.mipmap.green_light, imageRes(row(fragment(home, "storm_fragment").getView().findViewById(R.id.stroms_recycle), "Winter Storm Ava"), R.id.image_Status));
    }

    @Test
    public void mixedChildrenLeaveTheParentInProgress() {
        // Route 1012 is marked complete although its jobs are not, and the storm has one complete
        // and one not-started event.
        sql("update driver_route_list_table set driver_route_status = 'ST_COMPLETE' where driver_route_id = 1012");
        sql("update events set event_status = 'ST_COMPLETE' where event_id = 101");
        sql("update events set event_status = 'ST_NOT_STARTED' where event_id = 102");
        openRoute("Winter Storm Ava", "Overnight Plow", "Sarah Lee");
        // Opening the route sets route 1012 back to in progress, and the mixed events leave storm
        // 11 in progress.
        assertEquals(1, count("driver_route_list_table where driver_route_id = 1012 and driver_route_status = 'ST_IN_PROGRESS'"));
        assertEquals(1, count("stroms where strom_id = 11 and strom_status = 'ST_IN_PROGRESS'"));
    }

    @Test
    public void pullsInsertNewRowsAndUpdateChangedOnes() {
        // The pull must overwrite the changed name and set strom_newly_added back to 1, so an
        // updated row is flagged as new again.
        sql("update stroms set strom_name = 'Old name', strom_newly_added = 0 where strom_id = 13");
        pull(fragment(home, "storm_fragment"));
        TestSupport.await(() -> count("stroms where strom_id = 13 and strom_name = 'Lake Effect Cora' and strom_newly_added = 1") == 1);

        // Stale values are planted in events, routes, jobs, cases and comments, and one pull on
        // the event list must restore all of them.
        sql("update events set event_status = 'ST_NOT_STARTED' where event_id = 101");
        sql("update driver_route_list_table set driver_route_temp = 0 where driver_route_id = 1011");
        sql("update jobs set job_status = 'ST_NOT_STARTED' where job_id = 50001");
        sql("delete from cases where case_id = 401");
        sql("delete from comments_table");
        open("storm_fragment", R.id.stroms_recycle, "Winter Storm Ava");
        pull(fragment(home, "event_fragment"));
        // Comments appearing marks the end of the pull, so the other counts are checked only after
        // it.
        TestSupport.await(() -> count("comments_table") > 0);
        assertEquals(1, count("events where event_id = 101 and event_status = 'ST_IN_PROGRESS'"));
        assertEquals(1, count("driver_route_list_table where driver_route_id = 1011 and driver_route_temp = 24"));
        assertEquals(1, count("jobs where job_id = 50001 and job_status = 'ST_COMPLETE'"));
        assertEquals(1, count("cases where case_id = 401"));
    }

    // ---- helpers ----

    private void openRoute(String storm, String event, String driver) {
        open("storm_fragment", R.id.stroms_recycle, storm);
        open("event_fragment", R.id.events_recycle, event);
        open("driverList", R.id.routes_recycle, driver);
    }

    /** Runs the next started service of the given class, as the system would. */
    private void runService(Class<? extends Service> type) {
        // An array holds the intent so that the condition passed to await can assign it.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> {
            next[0] = shadowOf(home.getApplication()).getNextStartedService();
            // Each poll takes the next started service off the queue, so services of other classes
            // are thrown away while waiting.
            return next[0] != null && next[0].getComponent().getClassName().equals(type.getName());
        });
        // Creates the service from that intent and runs its start command with flags 0 and start
        // id 1.
        Robolectric.buildService(type, next[0]).create().startCommand(0, 1);
    }

    /** Taps the row with the given text in the list of the fragment with the given tag. */
    private void open(String tag, int listId, String text) {
        // The fragment is looked up by tag on every call, so it has to be the one currently
        // attached under that tag.
        row(fragment(home, tag).getView().findViewById(listId), text).performClick();
    }

    /** True while a progress dialog (customControl.ProgressBar, a plain Dialog) is shown. */
    private static boolean progressShowing() {
        // Only dialogs whose class is exactly Dialog count, so alert dialogs on screen never make
        // this return true.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == Dialog.class && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private void sql(String statement) {
        // A new database helper is opened and closed for each statement.
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        // The statement is handed to getData, and the result is moved to its first row before the
        // database is closed.
        db.getData(statement).moveToFirst();
        db.closeDatabase();
    }
}
