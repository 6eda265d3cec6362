package com.telvevia.dispatch1;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.roughike.bottombar.BottomBarBadge;
import com.telvevia.dispatch1.backgroundservice.NetworkService;
import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.AddCommentFragment;
import com.telvevia.dispatch1.fragments.CasesFragment;
import com.telvevia.dispatch1.fragments.DriversCaseListFragment;
import com.telvevia.dispatch1.fragments.SingleCaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CasesTabTest {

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
    public void driverListShowsDriversWithCountsRefreshesAndOpensADriversCases() {
        delete("cases");
        delete("comments_table");
        home.findViewById(R.id.cases).performClick();
        DriversCaseListFragment drivers = (DriversCaseListFragment) top();
        assertEquals(View.VISIBLE, drivers.getView().findViewById(R.id.no_case).getVisibility());

        refresh(drivers.swipeRefreshLayout);
        RecyclerView list = drivers.getView().findViewById(R.id.drivers_Cases_recycle);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(View.GONE, drivers.getView().findViewById(R.id.no_case).getVisibility());
        List<String> rows = new ArrayList<>();
        for (View row : rows(list)) {
            rows.add(text(row, R.id.driver_name) + "=" + text(row, R.id.DriverNo));
        }
        assertTrue(rows.toString(), rows.containsAll(List.of("Mike Turner=2", "Sarah Lee=2", "Anna Kowalski=1", "Luis Ramirez=1")));
        assertEquals(8, count("select count(*) from comments_table"));

        rowOf(list, R.id.driver_name, "Sarah Lee").performClick();
        CasesFragment cases = (CasesFragment) top();
        assertEquals(cases, home.getSupportFragmentManager().findFragmentByTag("case_fragment"));
        assertEquals(2, ((RecyclerView) cases.getView().findViewById(R.id.cases_recycle)).getChildCount());
    }

    // ---- steps ----

    private Fragment top() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /** Pulls down the list: the listener SwipeRefreshLayout calls on a swipe. */
    private static void refresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View rowOf(RecyclerView list, int id, String value) {
        for (View row : rows(list)) {
            if (value.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row with " + value);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void delete(String table) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        db.deleteData(table, null, null);
        db.closeDatabase();
    }

    private int count(String query) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        Cursor cursor = db.getData(query);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        db.closeDatabase();
        return n;
    }
}
