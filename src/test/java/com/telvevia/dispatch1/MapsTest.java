/*
 * Drives the map screens against the test server, reading pins as ImageView children of a MapLayer
 * whose tags are their Marker objects. setUp puts a GPS last-known fix in place before sign-in,
 * and that fix is the point the my-location pin and the directions start use. Tests reach the
 * route map, the single-job map, the event map and the job detail map through the app's fragments,
 * then tap pins and info windows through the screen's map wrapper and let the main looper run with
 * settle. Pins are found by exact latitude and longitude and their icons compared by the resource
 * they were created from.
 */
package com.telvevia.dispatch1;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.MapLayer;
import com.google.android.gms.maps.model.Marker;
import com.telvevia.dispatch1.fragments.BaseFragment;
import com.telvevia.dispatch1.fragments.DriverRouteMapFragment;
import com.telvevia.dispatch1.fragments.DriversFragment;
import com.telvevia.dispatch1.fragments.EditJobFragment;
import com.telvevia.dispatch1.fragments.JobsFragment;
import com.telvevia.dispatch1.fragments.MapDetialFragment;
import com.telvevia.dispatch1.fragments.MapFragment;
import com.telvevia.dispatch1.fragments.NoteFragment;
import com.telvevia.dispatch1.pojomodels.CrewTypesData;
import com.telvevia.dispatch1.pojomodels.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.telvevia.dispatch1.TestSupport.backgroundRes;
import static com.telvevia.dispatch1.TestSupport.find;
import static com.telvevia.dispatch1.TestSupport.shown;
import static com.telvevia.dispatch1.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * Home screen returned by sign-in; each test pushes its fragments onto it and reads the shown
     * fragment back.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.06);
        fix.setLongitude(-87.7);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Set before signIn so the app can read the fix once the home screen starts; its latitude
        // and longitude reappear in the my-location and directions checks.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void routeMapPinsJobsByStatusAndOpensDetail() {
        // Opens the jobs list for route 1011 of event 101 and its map button.
        home.pushFragment(JobsFragment.newInstance(2, 1011, "Mike Turner", 101));
        shown(home).getView().findViewById(R.id.maps).performClick();
        settle();
        assertTrue(shown(home) instanceof MapFragment);
        MapLayer map = map();
        List<ImageView> pins = pins(map);
        assertEquals(3, pins.size());
        // Pin colour follows job status: one job of the route is green, one yellow and one grey.
        assertEquals(R.mipmap.map_pin_green, icon(pin(map, 42.0481, -87.6842)));
        assertEquals(R.mipmap.map_pin_yellow, icon(pin(map, 42.0455, -87.6797)));
        assertEquals(R.mipmap.map_pin_grey, icon(pin(map, 42.0503, -87.6901)));
        // Every pin must be laid out wholly inside the map's bounds.
        for (ImageView pin : pins) {
            assertTrue(pin.getLeft() >= 0 && pin.getTop() >= 0 && pin.getRight() <= map.getWidth() && pin.getBottom() <= map.getHeight());
        }

        tap(pin(map, 42.0481, -87.6842));
        // The info window label keeps a leading space before the job name.
        assertEquals(" Maple Plaza", text(map, R.id.marker_label));
        assertEquals("120 Maple Ave, Evanston, IL", text(map, R.id.marker_address));
        tap(map.findViewById(R.id.marker_layout));
        assertTrue(shown(home) instanceof MapDetialFragment);
        // From the route map the detail screen shows its edit link.
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.editScreen).getVisibility());
    }

    @Test
    public void routeMapOfARouteWithoutJobsOpensWithoutPins() {
        // Removes all jobs of the route so the map opens with nothing to pin.
        TestSupport.delete("jobs", "job_route_id = 1011");
        home.pushFragment(JobsFragment.newInstance(2, 1011, "Mike Turner", 101));
        shown(home).getView().findViewById(R.id.maps).performClick();
        settle();
        assertTrue(shown(home) instanceof MapFragment);
        assertEquals(0, pins(map()).size());
    }

    @Test
    public void singleJobMapPinsTheJobAndOpensDetailWithoutEditLink() {
        // Builds the job object for id 50002 the way the app does, so a notes screen can be pushed
        // for it directly.
        Jobs job = ((BaseFragment) shown(home)).getJobEstTime(50002);
        home.pushFragment(NoteFragment.newInstance(3, "Gold, Medical", null, 50002, job, "EDIT_FRAGMENT"));
        shown(home).getView().findViewById(R.id.maps).performClick();
        settle();
        MapLayer map = map();
        assertEquals(1, pins(map).size());
        tap(pin(map, 42.0455, -87.6797));
        assertEquals(" Lakeview Clinic", text(map, R.id.marker_label));
        tap(map.findViewById(R.id.marker_layout));
        assertTrue(shown(home) instanceof MapDetialFragment);
        // Opened from a notes screen, the detail screen hides its edit link.
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.editScreen).getVisibility());
    }

    @Test
    public void eventMapStatusTabPinsEventJobsByStatusAndOpensDetail() {
        openEventMap(101);
        MapLayer map = map();
        // Event 101 has five routes with 3, 2, 2, 1 and 2 jobs.
        assertEquals(10, pins(map).size());
        assertEquals(R.mipmap.map_pin_green, icon(pin(map, 42.0263, -87.754)));
        assertEquals(R.mipmap.map_pin_yellow, icon(pin(map, 42.075, -87.7205)));
        assertEquals(R.mipmap.map_pin_grey, icon(pin(map, 42.0503, -87.6901)));
        for (ImageView pin : pins(map)) {
            assertTrue(pin.getLeft() >= 0 && pin.getTop() >= 0 && pin.getRight() <= map.getWidth() && pin.getBottom() <= map.getHeight());
        }

        tap(pin(map, 42.0263, -87.754));
        assertEquals(" Skokie Library Lot", text(map, R.id.marker_label));
        tap(map.findViewById(R.id.marker_layout));
        assertTrue(shown(home) instanceof MapDetialFragment);
        // Detail opened from the event map also hides its edit link.
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.editScreen).getVisibility());
    }

    @Test
    public void routesTabColoursPinsPerRouteAndCallsTheRoutesDriver() {
        // Granted so tapping the phone button can start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View screen = openEventMap(101).getView();
        screen.findViewById(R.id.routes).performClick();
        settle();
        MapLayer map = map();
        // Routes 1011 to 1015 in turn: red, blue, brown, coral, dark blue.
        assertEquals(R.mipmap.red, icon(pin(map, 42.0503, -87.6901)));
        assertEquals(R.mipmap.blue, icon(pin(map, 42.0263, -87.754)));
        assertEquals(R.mipmap.dark_blue, icon(pin(map, 42.057, -87.696)));

        // A pin on the routes tab shows the route's driver in its info window, and the phone
        // button calls that driver's number.
        tap(pin(map, 42.0455, -87.6797));
        assertEquals("Mike Turner", text(map, R.id.marker_label_routes));
        tap(map.findViewById(R.id.phoneButton));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: (847) 555-0101", call.getDataString());

        // A driver with no number gets a toast and no activity is started.
        tap(pin(map, 42.057, -87.696));
        assertEquals("Chris Young", text(map, R.id.marker_label_routes));
        tap(map.findViewById(R.id.phoneButton));
        assertEquals("Driver does not have contact number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void showDriversPinsTheEventsDriversByCrewAndTappingAgainRemovesThem() {
        View screen = openEventMap(101).getView();
        Spinner crews = showDrivers(screen);
        // The crew spinner lists nine entries, counting the All entry used by the filter test.
        assertEquals(9, crews.getAdapter().getCount());
        MapLayer map = map();
        // Driver pins use an icon per crew type.
        assertEquals(R.mipmap.everest_salt_pile_manager, icon(pin(map, 42.0451, -87.6877)));
        assertEquals(R.mipmap.sub_backup, icon(pin(map, 42.0722, -87.7229)));
        assertEquals(R.mipmap.sub_special_forces, icon(pin(map, 42.0698, -87.7878)));
        assertEquals(R.mipmap.sub_sidewalk_crew, icon(pin(map, 42.0565, -87.6953)));
        tap(pin(map, 42.0698, -87.7878));
        assertEquals("Luis Ramirez (Special Forces)", text(map, R.id.marker_label));
        // A driver's info window gives name with crew, and the time of the location in place of an
        // address.
        assertEquals("12 Jan 2024 07:40 AM", text(map, R.id.marker_address));

        // Tapping show drivers again hides the spinner and removes the driver pins, leaving the
        // ten job pins.
        screen.findViewById(R.id.show_drivers).performClick();
        settle();
        assertEquals(View.GONE, crews.getVisibility());
        assertFalse(hasPin(map, 42.0698, -87.7878));
        assertEquals(10, pins(map).size());
    }

    @Test
    public void showDriversWithoutDriverLocationsSaysSo() {
        // Event 999 has no driver locations, so only a toast follows and no pins are drawn.
        View screen = openEventMap(999).getView();
        screen.findViewById(R.id.show_drivers).performClick();
        TestSupport.await(() -> "No Driver Location Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.show_drivers_spinner).getVisibility());
        assertEquals(0, pins(map()).size());
    }

    @Test
    public void routesTabDrawsItsPinsWhenShowDriversGotNoReply() {
        View screen = openEventMap(101).getView();
        // With the server stopped, the drivers request never gets a reply; the test waits for its
        // progress dialog to close before switching tabs.
        TestSupport.stopServer();
        screen.findViewById(R.id.show_drivers).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !progress.isShowing());
        screen.findViewById(R.id.routes).performClick();
        settle();
        // The routes tab must still colour its pins after the failed drivers request.
        assertEquals(R.mipmap.red, icon(pin(map(), 42.0503, -87.6901)));
    }

    @Test
    public void myLocationPinsTheLastFixOrAsksToTurnOnLocation() {
        View screen = openEventMap(101).getView();
        screen.findViewById(R.id.current_location).performClick();
        settle();
        MapLayer map = map();
        ImageView now = pin(map, 42.06, -87.7);
        // The my-location pin is centred horizontally on the map, and its bottom edge sits on the
        // map's vertical centre, within one pixel.
        assertEquals(map.getWidth() / 2, now.getLeft() + now.getWidth() / 2, 1);
        assertEquals(map.getHeight() / 2, now.getBottom(), 1);

        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // With GPS switched off, the same button opens the location settings screen instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.findViewById(R.id.current_location).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void jobDetailMapShowsTheJobAndOpensDirectionsAndEditor() {
        Jobs job = ((BaseFragment) shown(home)).getJobEstTime(50001);
        home.pushFragment(MapDetialFragment.newInstance(3, job, "Mike Turner", "JOBS_FRAGMENT"));
        settle();
        View screen = shown(home).getView();
        assertEquals(" Maple Plaza", text(screen, R.id.name));
        assertEquals("120 Maple Ave, Evanston, IL", text(screen, R.id.address));
        assertEquals("Gold, Retail", text(screen, R.id.location));
        assertEquals("Mike Turner", text(screen, R.id.driverName));
        // The detail screen shows the job's stored figures and times, and ticks for the steps
        // done, with a disabled tick for shoveling.
        assertEquals("2.5", text(screen, R.id.parking_inches_TV));
        assertEquals("0.75", text(screen, R.id.sidewalk_inches_TV));
        assertEquals("05:45 AM", text(screen, R.id.Time_In_TV));
        assertEquals("06:40 AM", text(screen, R.id.Time_Out_TV));
        assertEquals(R.mipmap.client_app_tick, backgroundRes(screen, R.id.supervisor_visited_Image));
        assertEquals(R.mipmap.client_app_tick, backgroundRes(screen, R.id.plowing_time_image));
        assertEquals(R.mipmap.client_app_tick_disabled, backgroundRes(screen, R.id.shoveling_time_Image));
        assertEquals(R.mipmap.map_pin_green, icon(pin(map(), 42.0481, -87.6842)));

        screen.findViewById(R.id.DirectionMap).performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Directions start from the last GPS fix set up in setUp and end at the job's address.
        assertTrue(directions.getDataString().endsWith("saddr=42.06,-87.7&daddr=120 Maple Ave, Evanston, IL"));
        screen.findViewById(R.id.editScreen).performClick();
        assertTrue(shown(home) instanceof EditJobFragment);
    }

    @Test
    public void jobDetailShowsWithoutLocationPermissionAndForANameWithoutBrackets() {
        // Without location permission the detail screen must still open with its job and pin.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Stores the job name plainly so the detail screen shows it without the leading space seen
        // above.
        ContentValues name = new ContentValues();
        name.put("job_name", "Maple Plaza");
        TestSupport.update("jobs", name, "job_id = 50001");
        Jobs job = ((BaseFragment) shown(home)).getJobEstTime(50001);
        home.pushFragment(MapDetialFragment.newInstance(3, job, "Mike Turner", "JOBS_FRAGMENT"));
        settle();
        View screen = shown(home).getView();
        assertEquals("Maple Plaza", text(screen, R.id.name));
        assertEquals("120 Maple Ave, Evanston, IL", text(screen, R.id.address));
        assertEquals(R.mipmap.map_pin_green, icon(pin(map(), 42.0481, -87.6842)));
        screen.findViewById(R.id.editScreen).performClick();
        // The editor opened from this detail screen shows the same name after its location prefix.
        assertEquals("Location: Maple Plaza", text(shown(home).getView(), R.id.job_location_TV));
    }

    @Test
    public void crewFilterShowsOnlyTheChosenCrewsDrivers() {
        View screen = openEventMap(101).getView();
        Spinner crews = showDrivers(screen);
        MapLayer map = map();
        // Choosing a crew leaves only that crew's driver pins; All brings every crew back.
        choose(crews, "CREW_REGULAR");
        assertTrue(hasPin(map, 42.0451, -87.6877));
        assertTrue(hasPin(map, 42.0334, -87.7334));
        assertFalse(hasPin(map, 42.0722, -87.7229));
        assertFalse(hasPin(map, 42.0698, -87.7878));

        choose(crews, "CREW_BACKUP");
        assertFalse(hasPin(map, 42.0451, -87.6877));
        assertTrue(hasPin(map, 42.0722, -87.7229));

        choose(crews, "All");
        assertTrue(hasPin(map, 42.0451, -87.6877));
        assertTrue(hasPin(map, 42.0722, -87.7229));
    }

    /** Opens the event's routes list and its map button, as from the events list. */
    private DriverRouteMapFragment openEventMap(int eventId) {
        // Pushes the event's routes list, then taps its map button and returns the map fragment by
        // its tag.
        home.pushFragment(DriversFragment.newInstance(2, eventId, "01/12/2024 05:30:00 AM"));
        settle();
        shown(home).getView().findViewById(R.id.maps).performClick();
        settle();
        return (DriverRouteMapFragment) home.getSupportFragmentManager().findFragmentByTag("map_fragment");
    }

    private Spinner showDrivers(View screen) {
        screen.findViewById(R.id.show_drivers).performClick();
        Spinner crews = screen.findViewById(R.id.show_drivers_spinner);
        // The spinner becomes visible only once driver locations arrive; settle then lets their
        // pins be drawn.
        TestSupport.await(() -> crews.getVisibility() == View.VISIBLE);
        settle();
        return crews;
    }

    private static void choose(Spinner crews, String code) {
        // Picks the spinner entry by crew code, not by position, then lets the selection listener
        // redraw the pins.
        for (int i = 0; i < crews.getAdapter().getCount(); i++) {
            if (((CrewTypesData) crews.getAdapter().getItem(i)).getCode().equals(code)) {
                crews.setSelection(i);
                settle();
                return;
            }
        }
        // Fails the test when no entry has that code.
        throw new AssertionError("no crew " + code);
    }

    private MapLayer map() {
        // The map view is searched for inside whichever fragment is shown.
        return find(shown(home).getView(), MapLayer.class);
    }

    /** The stand-in map's marker views, tagged with their Marker. */
    private static List<ImageView> pins(MapLayer map) {
        // Only children tagged with a Marker count as pins; other children of the map, such as an
        // info window, are skipped.
        List<ImageView> pins = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                pins.add((ImageView) map.getChildAt(i));
            }
        }
        return pins;
    }

    private static boolean hasPin(MapLayer map, double latitude, double longitude) {
        for (ImageView pin : pins(map)) {
            Marker marker = (Marker) pin.getTag();
            // Positions are compared with exact double equality, so callers must pass the same
            // literal values the pins were placed at.
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                return true;
            }
        }
        return false;
    }

    private static ImageView pin(MapLayer map, double latitude, double longitude) {
        for (ImageView pin : pins(map)) {
            Marker marker = (Marker) pin.getTag();
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                return pin;
            }
        }
        // Fails the test at once, naming the position looked for, rather than returning null.
        throw new AssertionError("no pin at " + latitude + "," + longitude);
    }

    private static int icon(ImageView pin) {
        // Compares icons by the resource id the pin's drawable was created from.
        return shadowOf(pin.getDrawable()).getCreatedFromResId();
    }

    /**
     * A finger tap at the middle of the view where it is drawn, given to the screen's map wrapper
     * (R.id.map_relative_layout), which hands it to the map and to a shown info window.
     */
    private void tap(View target) {
        View wrapper = shown(home).getView().findViewById(R.id.map_relative_layout);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        wrapper.getLocationInWindow(origin);
        // Centre of the target, in the wrapper's own coordinates: both window positions are read
        // and subtracted, then half the target's size is added.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        wrapper.dispatchTouchEvent(down);
        // The up event follows 50 ms after the down at the same point, so the pair reads as a tap
        // rather than a drag.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        wrapper.dispatchTouchEvent(up);
        settle();
    }

    /** Lets layout, map callbacks and the info window's delayed click run. */
    private static void settle() {
        // Runs the main looper 500 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
