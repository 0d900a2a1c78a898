package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.priletor.android.yjq.fragment.Fragment3;

import java.util.ArrayList;
import java.util.List;

/** The start: the launcher comes up with its tab bar, writes the location preferences and hands the city to the home tab. */
public class MainActivityTest extends AppTest {

    /** The seeded city, noting the thread that asked (a real geocoder asks the network). */
    @Implements(Geocoder.class)
    public static class ThreadGeocoder extends CityGeocoder {
        /**
         * Static, so the test can read which thread the activity's lookup ran on.
         */
        static Thread askedOn;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            askedOn = Thread.currentThread();
            return super.getFromLocation(latitude, longitude, max);
        }
    }

    @Test
    @Config(shadows = ThreadGeocoder.class)
    public void cityLookupKeepsOffTheMainThread() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> CITY.equals(pref("sccity")));
        // The lookup must not run on the main looper's thread, where a network geocoder would
        // block the UI.
        assertNotSame(Looper.getMainLooper().getThread(), ThreadGeocoder.askedOn);
    }

    /** Turning the device rebuilds the screen: the mine tab stays the one shown, with no second home tab over it. */
    @Test
    public void rotationKeepsTheShownTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_tab_mine).performClick();
        // Lets the tab switch commit before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : rotated.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        // Two visible fragments would mean a second home tab was added over the restored one.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof Fragment3 && rotated.findViewById(R.id.tv_tab_mine).isSelected());
    }

    @Test
    public void startsWithTabBarAndLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long until = System.currentTimeMillis() + 2000; // lets the home tab's first answers arrive
        waitFor(() -> System.currentTimeMillis() > until);
        String screen = screenText(activity);
        // Prints the screen text so a failing run shows what was on screen.
        System.out.println("---- screen ----\n" + screen + "----------------");
        assertTrue(screen.contains("首页") && screen.contains("订单") && screen.contains("我的"));
        assertEquals(String.valueOf(LNG), pref("jingdu1"));
        assertEquals(String.valueOf(LAT), pref("weidu1"));
        assertEquals(CITY, pref("sccity"));
    }

    /** No saved position: the home waits with no city, and a later fix fills it without a restart. */
    @Test
    public void laterFixReachesHomeTab() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // No last known position, so the city starts empty.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shops = (ListView) activity.findViewById(R.id.lv_sy);
        TextView city = (TextView) activity.findViewById(R.id.tv_city);
        assertEquals("", city.getText().toString());
        // A fix arriving later must fill the city and load the home list without a restart.
        shadowOf(manager).simulateLocation(fix());
        waitFor(() -> shops.getCount() > shops.getHeaderViewsCount());
        assertEquals(CITY, city.getText().toString());
    }
}
