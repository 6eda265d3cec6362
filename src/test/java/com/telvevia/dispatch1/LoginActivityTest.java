/*
 * Checks that signing in against the test server stores the auth token, stroms and jobs rows in
 * the local database, schedules an alarm and opens home on the storm list fragment.
 */
package com.telvevia.dispatch1;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.StromsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telvevia.dispatch1.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void signInStoresTokenAndSnowInfoAndOpensHome() {
        HomeActivity home = TestSupport.signIn();
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        // Exactly one AuthToken row, so sign-in keeps a single token rather than adding one per
        // login.
        assertEquals(1, count(db, "AuthToken"));
        assertTrue(count(db, "stroms") > 1);
        assertTrue(count(db, "jobs") > 1);
        db.closeDatabase();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        Fragment root = home.getSupportFragmentManager().findFragmentByTag("storm_fragment");
        assertTrue(root instanceof StromsFragment);
    }
}
