/*
 * Robolectric tests that drive LoginActivity and HomeActivity against the server replacement,
 * covering sign-in failures, the bottom-bar tabs, the Cases badge, logout and the forced logout
 * that follows error code 100. Each test gets a fresh server from setUp, and tearDown stops it.
 * The app's database is read through TestSupport's count and query. setToken overwrites the stored
 * token so the server rejects the next call. Work on real threads is waited for with
 * TestSupport.await, which also runs the main looper, so checks on dialogs and started activities
 * come after an await.
 */
package com.telvevia.dispatch1;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.roughike.bottombar.BottomBarBadge;
import com.telvevia.dispatch1.backgroundservice.BackgroundService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.DriversCaseListFragment;
import com.telvevia.dispatch1.fragments.EventsFragment;
import com.telvevia.dispatch1.fragments.HistoryFragment;
import com.telvevia.dispatch1.fragments.StromsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telvevia.dispatch1.TestSupport.casesBadge;
import static com.telvevia.dispatch1.TestSupport.count;
import static com.telvevia.dispatch1.TestSupport.message;
import static com.telvevia.dispatch1.TestSupport.query;
import static com.telvevia.dispatch1.TestSupport.shown;
import static com.telvevia.dispatch1.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in's other branches, the home tabs, logout and forced logout, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        // startServer first stops any server still running, so each test begins with a fresh
        // store, GPS on and location granted.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Each test's server starts on the same DispatchServer.DEFAULT_PORT, so this one is
        // stopped before the next startServer.
        TestSupport.stopServer();
    }

    // ---- sign in ----

    @Test
    public void signInPrefillsTheLastUserIdButNeverStoresThePassword() {
        // signIn returns only once HomeActivity is set up, so whatever the sign-in wrote to the
        // login table is already stored.
        TestSupport.signIn();
        assertEquals(TestSupport.USER, query("select user_id from login"));
        // The password column stays null after a successful sign-in.
        assertNull(query("select password from login"));
        // A LoginActivity built after sign-in must show the stored user id and leave the password
        // field empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.USER, text(login.getWindow().getDecorView(), R.id.driverUserId));
        assertEquals("", text(login.getWindow().getDecorView(), R.id.driverPassword));
    }

    @Test
    public void signInWithAnEmptyFieldShowsItsDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A user id of a single space counts as empty. No await is needed because the check runs
        // on the click itself, so message() can read the latest dialog at once.
        signInWith(login, " ", TestSupport.PASSWORD);
        assertEquals("Please enter your username", message());
        signInWith(login, TestSupport.USER, "");
        assertEquals("Please enter your password", message());
        signInWith(login, "", "");
        assertEquals("Please enter username and password", message());
        // None of the three taps started HomeActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInWithAWrongPairShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWith(login, TestSupport.USER, "wrong");
        // The server's reply arrives on a real thread, so the test waits until the latest dialog
        // is an AlertDialog before reading its message.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Invalid user id or password.", message());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected sign-in writes no AuthToken row.
        assertEquals(0, count("AuthToken"));
    }

    // ---- home ----

    @Test
    public void homeTabsKeepTheirOwnStacks() {
        // StromsFragment is the Dispatch tab's root. Opening its first row pushes EventsFragment
        // onto that tab's stack.
        HomeActivity home = TestSupport.signIn();
        assertTrue(shown(home) instanceof StromsFragment);
        openFirstRow(home, R.id.stroms_recycle);
        assertTrue(shown(home) instanceof EventsFragment);

        // Cases and History each show their own root, and returning to Dispatch shows
        // EventsFragment again, so each tab keeps what was pushed on it.
        home.findViewById(R.id.cases).performClick();
        assertTrue(shown(home) instanceof DriversCaseListFragment);
        home.findViewById(R.id.history).performClick();
        assertTrue(shown(home) instanceof HistoryFragment);
        home.findViewById(R.id.dispatch).performClick();
        assertTrue(shown(home) instanceof EventsFragment);

        // Tapping the current tab again clears its stack.
        home.findViewById(R.id.dispatch).performClick();
        assertTrue(shown(home) instanceof StromsFragment);

        // Back pops within the tab, and closes the app at the tab's root.
        openFirstRow(home, R.id.stroms_recycle);
        // The first back pops EventsFragment off the Dispatch stack.
        home.onBackPressed();
        assertTrue(shown(home) instanceof StromsFragment);
        assertFalse(home.isFinishing());
        // The second back, at the tab's root, finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void casesTabBadgeShowsTheNumberOfNewCases() {
        HomeActivity home = TestSupport.signIn();
        // casesBadge returns the BottomBarBadge child of the Cases tab, which stays GONE until new
        // cases arrive.
        BottomBarBadge badge = casesBadge(home);
        assertEquals(View.GONE, badge.getVisibility());

        // Cases the app has not stored yet come in as new with a full background refresh.
        int cases = count("cases");
        // The count taken before wiping is what the badge must show later: for example, 12 stored
        // cases must give the badge text "12".
        assertTrue(cases > 0);
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        // The table names are padded with spaces; SuperVisorDataBaseTest shows that padded names
        // work.
        db.deleteData(" cases ", null, null);
        db.deleteData(" time_stmp ", null, null);
        db.closeDatabase();
        // startCommand(0, 1) runs one service start with no intent. The badge changes from another
        // thread, hence the await.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        TestSupport.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(cases), badge.getText().toString());
    }

    // ---- logout ----

    @Test
    public void logoutAsksThenLogsOutWipesTheTablesAndOpensLogin() {
        HomeActivity home = TestSupport.signIn();
        home.findViewById(R.id.logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout from Supervisor App", message());
        // The positive button confirms the logout. The shared check then waits for the reply and
        // the switch to LoginActivity.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertReturnsToLoginWithTablesWiped(home);
    }

    @Test
    public void logoutReplyArrivingAfterTheScreenIsGoneIsSkipped() {
        // Signs in by hand instead of through TestSupport.signIn so that the test keeps the
        // ActivityController and can later pause, stop and destroy HomeActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWith(login, TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        // An unknown token makes the server answer the logout with error code 100.
        setToken("a-token-the-server-does-not-know");
        List<Runnable> requests = new ArrayList<>();
        // From here on, every AsyncTask is collected into requests instead of running, so the
        // logout request can be held until the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Dialog progress;
        try {
            home.get().findViewById(R.id.logout).performClick();
            // ok() confirms the logout. The dialog that is latest right after that is the progress
            // dialog the request shows.
            TestSupport.ok();
            progress = ShadowDialog.getLatestDialog();

            // The activity is destroyed before the request runs and its error code 100 comes back.
            home.pause().stop().destroy();
            // The held requests run only now, after destroy, so the reply lands on a destroyed
            // screen.
            requests.forEach(Runnable::run);
        } finally {
            // Clearing the override in finally keeps it from leaking into later tests, even when a
            // step above throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The progress dialog must still be dismissed, and the destroyed screen must start no
        // LoginActivity.
        TestSupport.await(() -> !progress.isShowing());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    // ---- forced logout ----

    @Test
    public void errorCode100FromACallWipesTheTablesAndOpensLogin() {
        HomeActivity home = TestSupport.signIn();
        setToken("a-token-the-server-does-not-know");
        // Opening History makes a server call with the rejected token, and that reply alone must
        // lead back to login.
        home.findViewById(R.id.history).performClick();

        assertReturnsToLoginWithTablesWiped(home);
    }

    @Test
    public void errorCode100FromTheBackgroundServiceShowsBaseActivitysDialogAndCancelsTheAlarm() {
        HomeActivity home = TestSupport.signIn();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Sign-in leaves at least one alarm scheduled, which the error reply must cancel.
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 0);
        setToken("a-token-the-server-does-not-know");

        // The service's own call with the unknown token gets error code 100. The wait needs an
        // AlertDialog that is both latest and showing, since the reply comes from another thread.
        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has ended. Please log in again.", message());
        // The alarms are already cancelled while the dialog is still waiting for Ok.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // Only the tap on Ok goes on to LoginActivity and the wiped tables.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertReturnsToLoginWithTablesWiped(home);
    }

    // ---- steps ----

    private static void signInWith(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.driverUserId)).setText(user);
        ((EditText) login.findViewById(R.id.driverPassword)).setText(password);
        // Only clicks. Callers await themselves when the server is involved, while the empty-field
        // dialogs appear on the click.
        login.findViewById(R.id.signIn).performClick();
    }

    private static void assertReturnsToLoginWithTablesWiped(HomeActivity home) {
        // peek leaves the intent queued while waiting, and getNextStartedActivity then takes it.
        TestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // AuthToken, login, stroms and jobs must all end empty, whichever path led here.
        assertEquals(0, count("AuthToken"));
        assertEquals(0, count("login"));
        assertEquals(0, count("stroms"));
        assertEquals(0, count("jobs"));
    }

    /** Taps the first row of a list of the shown screen. */
    private static void openFirstRow(HomeActivity home, int listId) {
        RecyclerView list = home.findViewById(listId);
        // Measuring and laying the list out on a 480 by 800 area makes it create and bind holders,
        // so that position 0 has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The always-true condition just runs the main looper, so the fragment change from the
        // click is committed before the caller checks shown().
        TestSupport.await(() -> true);
    }

    /**
     * updateData without a where clause rewrites auth_token in every AuthToken row, as
     * SuperVisorDataBaseTest checks.
     */
    private static void setToken(String token) {
        SuperVisorDataBase db = new SuperVisorDataBase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        ContentValues values = new ContentValues();
        values.put("auth_token", token);
        db.updateData(values, " AuthToken ");
        db.closeDatabase();
    }
}
