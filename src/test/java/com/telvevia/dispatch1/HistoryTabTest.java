/*
 * Drives the History tab under Robolectric against a test server started for each test, walking
 * the drill-down from past storms to events, routes, jobs, a job's read-only detail and its notes.
 * Each test signs in and taps the tab. It then reaches its screen through open, which taps one row
 * per level on whatever list the top screen shows once it has loaded. The helpers top, loaded and
 * refreshed all go through TestSupport.await, so each step waits for the server's reply before it
 * asserts. Some tests first change the server's data with post, or stop the server, and then pull
 * to refresh to see how a list reacts.
 */
package com.telvevia.dispatch1;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import com.telvevia.dispatch1.fragments.DriversFragmentHistory;
import com.telvevia.dispatch1.fragments.EditJobHistoryFragment;
import com.telvevia.dispatch1.fragments.EventHistoryFragment;
import com.telvevia.dispatch1.fragments.HistoryFragment;
import com.telvevia.dispatch1.fragments.JobsHistoryFragment;
import com.telvevia.dispatch1.fragments.NoteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Locale;

import static com.telvevia.dispatch1.TestSupport.backgroundRes;
import static com.telvevia.dispatch1.TestSupport.find;
import static com.telvevia.dispatch1.TestSupport.imageRes;
import static com.telvevia.dispatch1.TestSupport.post;
import static com.telvevia.dispatch1.TestSupport.pull;
import static com.telvevia.dispatch1.TestSupport.rebind;
import static com.telvevia.dispatch1.TestSupport.row;
import static com.telvevia.dispatch1.TestSupport.selected;
import static com.telvevia.dispatch1.TestSupport.shown;
import static com.telvevia.dispatch1.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The History tab, from the past storms down to a job's read-only detail and its notes. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    /**
     * Signed-in activity whose fragment stack every helper reads; it is set anew before each test.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Started before signIn and stopped in tearDown, so each test gets its own server.
        TestSupport.startServer();
        home = TestSupport.signIn();
        // Tapping the tab button puts the storm list on top, which is the root that open starts
        // from.
        home.findViewById(R.id.history).performClick();
    }

    @After
    public void tearDown() {
        // Pairs with startServer so that no server outlives its test.
        TestSupport.stopServer();
    }

    @Test
    public void pastStormsRefreshAndOpenTheirEvents() {
        assertTrue(top() instanceof HistoryFragment);
        // refreshed(3) pulls down and demands a new adapter holding exactly three storms, so the
        // rows checked below come from the refresh and not from the first load.
        RecyclerView storms = refreshed(3);
        View dana = row(storms, "Northeaster Dana");
        assertEquals("12/02/2023", text(dana, R.id.strom_date_textView));
        // The status light differs per storm: this one is green and the next one is yellow, as the
        // server's data gives them.
        assertEquals(R.mipmap.green_light, imageRes(dana, R.id.image_Status));
        assertEquals(R.mipmap.yellow_light, imageRes(row(storms, "Snow Squall Finn"), R.id.image_Status));
        dana.performClick();
        assertTrue(top() instanceof EventHistoryFragment);
        // The event screen's title joins the storm's date and name with one space.
        assertEquals("12/02/2023 Northeaster Dana", text(top().getView(), R.id.stromName));
    }

    @Test
    public void eventsRefreshAndOpenTheirRoutes() {
        open("Northeaster Dana");
        RecyclerView events = refreshed(2);
        View first = row(events, "First Push");
        assertEquals("12/02/2023", text(first, R.id.event_date));
        // Event times show seconds and AM/PM, as in 03:30:00 AM.
        assertEquals("03:30:00 AM", text(first, R.id.event_Time));
        first.performClick();
        assertTrue(top() instanceof DriversFragmentHistory);
        // The routes screen's title joins the event's date and its time exactly as the event row
        // showed them.
        assertEquals("12/02/2023 03:30:00 AM", text(top().getView(), R.id.event_timeTV));
    }

    @Test
    public void routesRefreshAndOpenTheirJobs() {
        open("Northeaster Dana", "First Push");
        // Maps is disabled on the history routes screen; this is checked before any refresh, so it
        // holds from the first draw.
        assertFalse(top().getView().findViewById(R.id.maps).isEnabled());
        RecyclerView routes = refreshed(2);
        View mike = row(routes, "Mike Turner");
        assertEquals("03:40 AM", text(mike, R.id.on_the_wayTV));
        assertEquals("03:25 AM", text(mike, R.id.site_timeTV));
        // Temperature and weight share one field, each with one decimal, as in 22.0°F/300.0Kg.
        assertEquals("22.0\u00B0F/300.0Kg", text(mike, R.id.tempTV));
        // A route without a site time shows this placeholder instead of a time.
        assertEquals("????", text(row(routes, "Sarah Lee"), R.id.site_timeTV));
        mike.performClick();
        assertTrue(top() instanceof JobsHistoryFragment);
    }

    @Test
    public void routesOfAnEventWithoutRoutesShowOnceARefreshBringsThem() throws IOException {
        open("Snow Squall Finn", "Late Cleanup");
        // This event starts with no routes, so the screen shows its empty notice instead of a
        // list; the wait holds until both that screen and the notice are up.
        TestSupport.await(() -> top() instanceof DriversFragmentHistory
                && top().getView().findViewById(R.id.no_routes_avaliable).getVisibility() == View.VISIBLE);
        // Adding a help driver on the server gives the event a route, which only a new fetch can
        // show.
        JsonObject help = new JsonObject();
        help.addProperty("RoutId", 40013);
        help.addProperty("HelpDriverId", 206);
        help.addProperty("EventId", 96);
        TestSupport.post("AddHelpDriver", help);

        // The screen is held so that the checks below read the same fragment the pull refreshed.
        Fragment screen = top();
        SwipeRefreshLayout layout = screen.getView().findViewById(R.id.swipeRefreshLayout);
        pull(screen);
        // Once the spinner stops, the notice must be gone and the list visible.
        TestSupport.await(() -> !layout.isRefreshing());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.no_routes_avaliable).getVisibility());
        RecyclerView routes = screen.getView().findViewById(R.id.routes_recycle);
        assertEquals(View.VISIBLE, routes.getVisibility());
        // Called only for its own lookup of a row with this text; its result is unused.
        row(routes, "Paul Novak");
    }

    @Test
    public void jobsRefreshAndOpenTheirDetail() {
        open("Northeaster Dana", "First Push", "Mike Turner");
        // Three jobs come back for this route after the refresh.
        RecyclerView jobs = refreshed(3);
        View plaza = row(jobs, "Maple Plaza");
        // The job number sits in brackets and is followed by two spaces before the name.
        assertEquals("[0871]  Maple Plaza", text(plaza, R.id.Job_Name));
        assertEquals("120 Maple Ave, Evanston, IL", text(plaza, R.id.Job_address));
        // Area values are joined with a comma and a space here, while the notes screen shows the
        // same values with no space.
        assertEquals("Gold, Retail", text(plaza, R.id.Job_Area));
        plaza.performClick();
        assertTrue(top() instanceof EditJobHistoryFragment);

        // A past event shows its name; a past job's detail draws as done, and as not offered, the
        // services its row draws so.
        home.findViewById(R.id.history).performClick();
        open("Ice Storm Elsa");
        RecyclerView events = loaded();
        View ice = row(events, "Ice Control");
        assertEquals(View.VISIBLE, ice.findViewById(R.id.event_Name).getVisibility());
        // The row's own position is kept so that the row can be bound back to it after the recycle
        // check.
        int iceAt = events.getChildAdapterPosition(ice);
        // rebind reuses this row view for the position of the row showing a date; the name field
        // must then be emptied, so a recycled row does not keep the event name it had.
        rebind(events, ice, events.getChildAdapterPosition(row(events, "12/17/2023")));
        assertEquals("", text(ice, R.id.event_Name));
        // Bound back to its own position so that the tap below opens this event and not the date
        // row's.
        rebind(events, ice, iceAt);
        ice.performClick();
        open("Anna Kowalski");
        View depot = row(loaded(), "Niles Depot");
        // In the job's row, salt draws the buttons drawable and the other three services draw
        // imagebutton; the detail below must draw each service the same way.
        assertEquals(R.drawable.buttons, backgroundRes(depot, R.id.salt_BT));
        for (int id : new int[]{R.id.plowing_BT, R.id.shoveling_BT, R.id.sw_salt_BT}) {
            assertEquals(R.drawable.imagebutton, backgroundRes(depot, id));
        }
        depot.performClick();
        View detail = top().getView();
        assertEquals(R.drawable.buttons, backgroundRes(detail, R.id.parking_salt));
        for (int id : new int[]{R.id.Plowing, R.id.Shoveling, R.id.sidewalk_salting}) {
            assertEquals(R.drawable.imagebutton, backgroundRes(detail, id));
        }
    }

    @Test
    public void everyListStopsItsSpinnerWhenARefreshCannotReachTheServer() {
        open("Northeaster Dana", "First Push", "Mike Turner");
        // Loading the jobs list first means all four screens are stacked before the server goes
        // away.
        loaded();
        TestSupport.stopServer();
        // Jobs, routes, events and storms in turn, each reached by going back.
        for (int screen = 0; screen < 4; screen++) {
            // The first pass refreshes the jobs screen in place; each later pass goes back one
            // level first.
            if (screen > 0) {
                home.onBackPressed();
            }
            Fragment list = top();
            SwipeRefreshLayout layout = list.getView().findViewById(R.id.swipeRefreshLayout);
            pull(list);
            // A failed refresh must still clear the spinner, or this wait never ends.
            TestSupport.await(() -> !layout.isRefreshing());
        }
        // Four passes end on the storm list.
        assertTrue(top() instanceof HistoryFragment);
    }

    @Test
    public void recycledJobRowShowsOnlyTheLabelsOfItsJob() throws Exception {
        JsonObject substitute = new JsonObject();
        substitute.addProperty("RoutId", 9111);
        substitute.addProperty("DriverId", 202);
        substitute.addProperty("TaskId", 40001);
        // A substitution and a help driver are added on the server before the lists load, so the
        // jobs list below has rows with both labels.
        post("SubstituteForSingleJob", substitute);
        JsonObject help = new JsonObject();
        help.addProperty("RoutId", 40002);
        help.addProperty("HelpDriverId", 202);
        help.addProperty("EventId", 91);
        post("AddHelpDriver", help);
        open("Northeaster Dana", "First Push", "Sarah Lee");
        RecyclerView jobs = loaded();
        View clinic = row(jobs, "Lakeview Clinic");
        // The help label gives the other driver's name after "Help Driver".
        assertEquals("Help Driver Mike Turner", text(clinic, R.id.helpDriver));
        // Rebinding this row to another job's position must show that job's substitution label and
        // hide the help label the row showed before, so a recycled row keeps no label from its
        // last job.
        rebind(jobs, clinic, jobs.getChildAdapterPosition(row(jobs, "Maple Plaza")));
        assertEquals("Substitution For Mike Turner", text(clinic, R.id.Substitution));
        assertEquals(View.GONE, clinic.findViewById(R.id.helpDriver).getVisibility());
    }

    @Test
    public void jobDetailIsReadOnlyButOpensItsNotesInHistoryMode() {
        open("Northeaster Dana", "First Push", "Mike Turner", "Maple Plaza");
        View detail = top().getView();
        assertEquals("Location: Maple Plaza", text(detail, R.id.job_location_TV));
        assertEquals("Driver: Mike Turner", text(detail, R.id.job_driver_name_TV));
        // The time labels put the 12-hour time on a second line under "Time In" or "Time Out".
        assertEquals("Time In\n03:50 AM", text(detail, R.id.start_job));
        assertEquals("Time Out\n05:00 AM", text(detail, R.id.end_Job));
        // The stored inches come back on the wheels with two decimals.
        assertEquals("3.00", selected(detail.findViewById(R.id.parking_inches)));
        assertEquals("0.50", selected(detail.findViewById(R.id.sidewalk_inches)));
        // Every service, wheel, time, visit and save control is disabled on a past job; only the
        // note button is expected to work.
        for (int id : new int[]{R.id.Plowing, R.id.Shoveling, R.id.parking_salt, R.id.sidewalk_salting,
                R.id.parking_inches, R.id.sidewalk_inches, R.id.check_for_iceBT, R.id.start_job, R.id.end_Job,
                R.id.supervisorVisit, R.id.SaveData}) {
            assertFalse(detail.findViewById(id).isEnabled());
        }
        detail.findViewById(R.id.note_BT).performClick();
        assertTrue(top() instanceof NoteFragment);
        View notes = top().getView();
        assertEquals("Gold,Retail", text(notes, R.id.location));
        assertEquals("Plow the front lot first.", text(notes, R.id.NoteDisp));
        // The notes screen opens in history mode, so adding notes and maps are disabled.
        assertFalse(notes.findViewById(R.id.addNotes).isEnabled());
        assertFalse(notes.findViewById(R.id.maps).isEnabled());
    }

    @Test
    public void jobDetailWheelsKeepTheStoredInchesOnACommaLocale() {
        open("Northeaster Dana", "First Push", "Mike Turner");
        Locale locale = Locale.getDefault();
        // Under the German locale a decimal comma could replace the point; the wheels must still
        // show the stored 3.00 and 0.50.
        Locale.setDefault(Locale.GERMANY);
        try {
            open("Maple Plaza");
            View detail = top().getView();
            assertEquals("3.00", selected(detail.findViewById(R.id.parking_inches)));
            assertEquals("0.50", selected(detail.findViewById(R.id.sidewalk_inches)));
        } finally {
            // Restored in finally so that a failing assert cannot leave the next test on the
            // German locale.
            Locale.setDefault(locale);
        }
    }

    // ---- helpers ----

    /** From the tab's root, taps the row showing each text in turn, each on the list it opens. */
    private void open(String... rows) {
        // Each step first waits for the current top list to have rows, since a tap can only land
        // on a row that has been bound.
        for (String text : rows) {
            row(loaded(), text).performClick();
        }
    }

    private Fragment top() {
        // Calls await with a condition that is already met, so that any work await runs before it
        // checks is done before the shown fragment is read.
        TestSupport.await(() -> true);
        return shown(home);
    }

    /** The shown screen's list, once the server's rows are in it. */
    private RecyclerView loaded() {
        // Waits until the shown screen has a list with an adapter and at least one row; a list
        // that stays empty keeps this waiting.
        TestSupport.await(() -> {
            RecyclerView list = find(top().getView(), RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Looked up again, since the lambda above cannot hand its list out.
        return find(top().getView(), RecyclerView.class);
    }

    /** Pulls the shown list down, as a swipe does, and returns it once the new rows have replaced the old. */
    private RecyclerView refreshed(int rows) {
        RecyclerView list = loaded();
        // The adapter from before the pull is kept, so a refresh that leaves the old adapter in
        // place fails assertNotSame.
        RecyclerView.Adapter before = list.getAdapter();
        Fragment screen = top();
        SwipeRefreshLayout layout = screen.getView().findViewById(R.id.swipeRefreshLayout);
        pull(screen);
        // The spinner stops whether the refresh worked or failed; the two asserts below tell which
        // one happened.
        TestSupport.await(() -> !layout.isRefreshing());
        assertNotSame(before, list.getAdapter());
        // rows must match the exact count the server returns for this list.
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }
}
