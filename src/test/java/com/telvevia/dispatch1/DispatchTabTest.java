package com.telvevia.dispatch1;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevia.dispatch1.database.SuperVisorDataBase;
import com.telvevia.dispatch1.fragments.EventsFragment;
import com.telvevia.dispatch1.fragments.StromsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DispatchTabTest {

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
    public void stormListRefreshesAndOpensEvents() {
        sql("delete from stroms where strom_id = 12");
        Fragment storms = fragment("storm_fragment");
        pull(storms);
        TestSupport.await(() -> count("select * from stroms where strom_id = 12") == 1);
        RecyclerView list = storms.getView().findViewById(R.id.stroms_recycle);
        assertEquals(3, list.getAdapter().getItemCount());
        View ava = row(list, "Winter Storm Ava");
        assertEquals("01/12/2024", text(ava, R.id.strom_date_textView));
        assertEquals(R.mipmap.yellow_light, shadowOf(((ImageView) ava.findViewById(R.id.image_Status)).getDrawable()).getCreatedFromResId());
        ava.performClick();
        Fragment events = fragment("event_fragment");
        assertTrue(events instanceof EventsFragment);
        assertEquals("01/12/2024 Winter Storm Ava", text(events.getView(), R.id.stromName));
    }

    // ---- helpers ----

    private Fragment fragment(String tag) {
        TestSupport.await(() -> true);
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Pulls the fragment's list down, as a swipe does. */
    private void pull(Fragment fragment) {
        SwipeRefreshLayout layout = fragment.getView().findViewById(R.id.swipeRefreshLayout);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown row whose text views include the given text. */
    private static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (contains(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void sql(String statement) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        db.getData(statement).moveToFirst();
        db.closeDatabase();
    }

    private int count(String query) {
        SuperVisorDataBase db = new SuperVisorDataBase(home);
        db.openDatabase();
        Cursor cursor = db.getData(query);
        int n = cursor == null ? 0 : cursor.getCount();
        db.closeDatabase();
        return n;
    }
}
