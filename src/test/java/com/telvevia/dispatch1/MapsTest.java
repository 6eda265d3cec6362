package com.telvevia.dispatch1;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapLayer;
import com.google.android.gms.maps.model.Marker;
import com.telvevia.dispatch1.fragments.JobsFragment;
import com.telvevia.dispatch1.fragments.MapDetialFragment;
import com.telvevia.dispatch1.fragments.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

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
    public void routeMapPinsJobsByStatusAndOpensDetail() {
        home.pushFragment(JobsFragment.newInstance(2, 1011, "Mike Turner", 101));
        settle();
        top().getView().findViewById(R.id.maps).performClick();
        settle();
        assertTrue(top() instanceof MapFragment);
        MapLayer map = map();
        List<ImageView> pins = pins(map);
        assertEquals(3, pins.size());
        assertEquals(R.mipmap.map_pin_green, icon(pin(map, 42.0481, -87.6842)));
        assertEquals(R.mipmap.map_pin_yellow, icon(pin(map, 42.0455, -87.6797)));
        assertEquals(R.mipmap.map_pin_grey, icon(pin(map, 42.0503, -87.6901)));
        for (ImageView pin : pins) {
            assertTrue(pin.getLeft() >= 0 && pin.getTop() >= 0 && pin.getRight() <= map.getWidth() && pin.getBottom() <= map.getHeight());
        }

        tap(pin(map, 42.0481, -87.6842));
        assertEquals(" Maple Plaza", text(map, R.id.marker_label));
        assertEquals("120 Maple Ave, Evanston, IL", text(map, R.id.marker_address));
        tap(map.findViewById(R.id.marker_layout));
        assertTrue(top() instanceof MapDetialFragment);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.editScreen).getVisibility());
    }

    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private MapLayer map() {
        return find(top().getView(), MapLayer.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    /** The stand-in map's marker views, tagged with their Marker. */
    private static List<ImageView> pins(MapLayer map) {
        List<ImageView> pins = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                pins.add((ImageView) map.getChildAt(i));
            }
        }
        return pins;
    }

    private static ImageView pin(MapLayer map, double latitude, double longitude) {
        for (ImageView pin : pins(map)) {
            Marker marker = (Marker) pin.getTag();
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                return pin;
            }
        }
        throw new AssertionError("no pin at " + latitude + "," + longitude);
    }

    private static int icon(ImageView pin) {
        return shadowOf(pin.getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A finger tap at the middle of the view where it is drawn, given to the screen's map wrapper
     * (R.id.map_relative_layout), which hands it to the map and to a shown info window.
     */
    private void tap(View target) {
        View wrapper = top().getView().findViewById(R.id.map_relative_layout);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        wrapper.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        wrapper.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        wrapper.dispatchTouchEvent(up);
        settle();
    }

    /** Lets layout, map callbacks and the info window's delayed click run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
