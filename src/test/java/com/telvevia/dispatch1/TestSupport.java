/*
 * Shared helpers for the Robolectric tests. They start and stop the server replacement, grant
 * location and camera permissions with GPS on, wait for work the app does on real threads, sign
 * in, find fragments, rows and views, run recorded services, and read or write the app's database
 * through SuperVisorDataBase. The only shared state is the static server, so startServer must run
 * before each test and stopServer after it. Many helpers call await(() -> true) only to flush
 * pending main-thread work. Each database helper opens and closes its own instance, except the
 * count overload that takes one already open.
 */
package com.telvevia.dispatch1;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBarBadge;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.EditJobFragment;
import com.telvevia.dispatch1.fragments.JobsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import dispatchserver.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the job tests share: the server replacement (a fresh store for each test), a device with
 * its GPS on and location granted, waiting for the app's work on real threads, signing in, and
 * reading the screens, the app's database and the server.
 */
public final class TestSupport {

    /**
     * The pair signIn types in, which the server replacement accepts; SessionTest shows that a
     * wrong password is rejected.
     */
    public static final String USER = "jsmith";
    public static final String PASSWORD = "snow123";

    /**
     * The running server between startServer and stopServer, or null when none runs.
     */
    private static DispatchServer server;

    /**
     * The class has only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /** Starts the server replacement with a fresh store, and a device with GPS on. */
    public static void startServer() {
        // Stopping any leftover server first means a missed tearDown cannot carry an old store or
        // a bound port into the next test.
        stopServer();
        server = DispatchServer.start(DispatchServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that the app's permission checks pass without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds: HTTP calls and AsyncTasks run on real threads. */
    public static void await(BooleanSupplier condition) {
        // The 20 second deadline is wall-clock time, because the work being waited for runs on
        // real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Each pass runs everything queued on the main looper, which delivers results that
            // worker threads posted, and then the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            try {
                // The 20 ms sleep between passes gives the worker threads time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last pass after the condition holds runs work posted along with the change. With ()
        // -> true this is the only pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through LoginActivity and opens the HomeActivity it starts. */
    public static HomeActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.driverUserId)).setText(USER);
        ((EditText) login.findViewById(R.id.driverPassword)).setText(PASSWORD);
        login.findViewById(R.id.signIn).performClick();
        // peek keeps the intent queued while waiting, and getNextStartedActivity then takes it off
        // the queue.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // HomeActivity is built with LoginActivity's own intent, so it receives whatever extras
        // sign-in put on it.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    // ---- screens ----

    /** The fragment in HomeActivity's container (the one pushed last). */
    public static Fragment shown(HomeActivity home) {
        // findFragmentById gives the fragment most recently added to R.id.container, which is why
        // this one is the shown one.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The first visible fragment, once the main looper has run. */
    public static Fragment visibleFragment(HomeActivity home) {
        // Flushes pending fragment transactions before the list is read.
        await(() -> true);
        // The fragments are checked in the manager's order, and the first visible one wins.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /** The fragment with the tag HomeActivity.pushFragment gave it, once the main looper has run. */
    public static Fragment fragment(HomeActivity home, String tag) {
        await(() -> true);
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the driver's job list (event 101's routes or others) through the app and taps the job's row. */
    public static Fragment openJob(HomeActivity home, int routeId, String driver, String place) {
        // The row click is expected to push an EditJobFragment tagged "editfragment". fragment()
        // runs the looper before each lookup, so both pushes are committed by then.
        home.pushFragment(JobsFragment.newInstance(1, routeId, driver, 101));
        RecyclerView list = fragment(home, "jobs_fragment").getView().findViewById(R.id.jobs_recycle);
        row(list, place).performClick();
        Fragment edit = fragment(home, "editfragment");
        assertTrue(edit instanceof EditJobFragment);
        return edit;
    }

    /** Pulls the fragment's list down (its R.id.swipeRefreshLayout), as a swipe does. */
    public static void pull(Fragment fragment) {
        SwipeRefreshLayout layout = fragment.getView().findViewById(R.id.swipeRefreshLayout);
        // The listener is read from the private field mListener through reflection, and calling it
        // with refreshing set mirrors what a real pull does.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
    }

    /** The badge of the bottom bar's Cases tab. */
    public static BottomBarBadge casesBadge(HomeActivity home) {
        // The badge is a direct child of the Cases tab's ViewGroup, so only one level is searched.
        ViewGroup tab = home.findViewById(R.id.cases);
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof BottomBarBadge) {
                return (BottomBarBadge) tab.getChildAt(i);
            }
        }
        throw new AssertionError("no badge on the cases tab");
    }

    /** Lays the list out on a tall screen, so that its rows are bound and shown. */
    public static RecyclerView layout(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED with size 0. The layout at 1080 by 5000 px then gives
        // room for many rows to be created and bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The shown row whose text views include the given text. */
    public static View row(RecyclerView list, String text) {
        // Only rows laid out as children are searched, so an item that falls past the 5000 px
        // height is not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Binds the shown row's holder to the item at the position, as the list does when it recycles the row. */
    @SuppressWarnings("unchecked")
    public static void rebind(RecyclerView list, View row, int position) {
        // Calls onBindViewHolder directly, with no notify, so only this row's views change. The
        // raw adapter type is why the unchecked warning is suppressed.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), position);
    }

    private static boolean contains(View view, String text) {
        // Depth-first, with a substring match on the text: "Main St" matches a view showing "12
        // Main St".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view itself or its first descendant of the given type, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is tested before its children, and children are searched in
        // index order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the TextView with the given id. */
    public static String text(View parent, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id in the fragment's view. */
    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** The drawable resource the ImageView with the given id shows. */
    public static int imageRes(View parent, int id) {
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // the tests can compare against R.drawable values.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The drawable resource the background of the view with the given id was made from. */
    public static int backgroundRes(View parent, int id) {
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The label a WheelView shows as chosen (the one drawn black). */
    public static String selected(View wheel) {
        // Expects the wheel's first child to be the ViewGroup of labels. The chosen label is the
        // one whose text color is exactly Color.BLACK, and null comes back when no label has that
        // color.
        ViewGroup labels = (ViewGroup) ((ViewGroup) wheel).getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            if (label.getCurrentTextColor() == Color.BLACK) {
                return label.getText().toString();
            }
        }
        return null;
    }

    /** The message of the latest dialog. */
    public static String message() {
        // android.R.id.message is the view that holds an alert dialog's message, so this works for
        // the AlertDialogs the app shows.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps Ok in the latest alert dialog and runs the main looper. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so the button's handler and whatever it posts have run before the caller
        // goes on.
        await(() -> true);
    }

    // ---- services ----

    /** Builds and starts the service the app asked for next, which must be of the given class. */
    public static Service runStarted(Class<? extends Service> expected) {
        // getNextStartedService takes the oldest recorded start, so calls must follow the order in
        // which the app started its services.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // onStartCommand runs synchronously here, with flags 0 and start id 1.
        return Robolectric.buildService(expected, intent).create().startCommand(0, 1).get();
    }

    /** Runs the NetworkService the app asked for last (started services are only recorded). */
    public static void upload() {
        Intent intent;
        Intent last = null;
        // Drains every recorded start and keeps the last NetworkService intent. If NetworkService
        // was started three times, only the third intent runs, and the other recorded starts are
        // dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (NetworkService.class.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        assertNotNull("NetworkService was not started", last);
        Robolectric.buildService(NetworkService.class, last).create().startCommand(0, 1);
    }

    // ---- the app's database ----

    /** The number of rows of "table [where ...]" in the app's database. */
    public static int count(String tableAndWhere) {
        SuperVisorDataBase db = new SuperVisorDataBase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Each call opens and closes its own instance around the read.
        int count = count(db, tableAndWhere);
        db.closeDatabase();
        return count;
    }

    /** The number of rows of "table [where ...]", read through the given open database. */
    public static int count(SuperVisorDataBase db, String tableAndWhere) {
        // tableAndWhere is pasted right after "from", so "jobs where job_id = 2" works. count(*)
        // always yields exactly one row, so the result of moveToFirst is not checked.
        Cursor cursor = db.getData("select count(*) from " + tableAndWhere);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** The first column of the query's first row in the app's database, or null when it has none. */
    public static String query(String sql) {
        SuperVisorDataBase db = new SuperVisorDataBase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Cursor cursor = db.getData(sql);
        // moveToFirst is false on an empty result, which gives null instead of an exception.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.closeDatabase();
        return value;
    }

    /** Deletes the rows of the table that match where (all rows when null). */
    public static void delete(String table, String where) {
        SuperVisorDataBase db = new SuperVisorDataBase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // The where clause is passed without arguments, so any values must be written into the
        // clause itself.
        db.deleteData(table, where, null);
        db.closeDatabase();
    }

    /** Writes the values into the rows of the table that match where (all rows when null). */
    public static void update(String table, ContentValues values, String where) {
        SuperVisorDataBase db = new SuperVisorDataBase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // A null where reaches updateData, which rewrites every row of the table.
        db.updateData(values, table, where, null);
        db.closeDatabase();
    }

    // ---- the server replacement ----

    /** Posts to the server replacement with the app's token, as another client would; returns its Data. */
    public static JsonObject post(String endpoint, JsonObject body) throws IOException {
        // The token comes from the AuthToken table, so the call runs as the signed-in session.
        body.addProperty("Token", query("select auth_token from AuthToken"));
        // Uses DEFAULT_PORT, the same port startServer starts the server on.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + DispatchServer.DEFAULT_PORT
                + "/api/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is written and the stream closed before getInputStream, which sends the request
        // and reads the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Parses the whole reply and returns only its "Data" object.
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("Data");
        }
    }

    /** The job as the server replacement now holds it on the route. */
    public static JsonObject serverJob(int routeId, int jobId) throws IOException {
        JsonObject request = new JsonObject();
        // RouteId is sent as a string.
        request.addProperty("RouteId", String.valueOf(routeId));
        // Compares each job's Id as an int with jobId. An AssertionError follows when the route
        // has no such job.
        for (JsonElement job : post("PullSnowingInfo", request).getAsJsonArray("Jobs")) {
            if (job.getAsJsonObject().get("Id").getAsInt() == jobId) {
                return job.getAsJsonObject();
            }
        }
        throw new AssertionError("no job " + jobId);
    }
}
