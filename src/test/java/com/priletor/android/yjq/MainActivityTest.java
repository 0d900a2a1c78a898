package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher comes up with its tab bar, writes the location preferences and hands the city to the home tab. */
public class MainActivityTest extends AppTest {

    @Test
    public void startsWithTabBarAndLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long until = System.currentTimeMillis() + 2000; // lets the home tab's first answers arrive
        waitFor(() -> System.currentTimeMillis() > until);
        String screen = screenText(activity);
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
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shops = (ListView) activity.findViewById(R.id.lv_sy);
        TextView city = (TextView) activity.findViewById(R.id.tv_city);
        assertEquals("", city.getText().toString());
        shadowOf(manager).simulateLocation(fix());
        waitFor(() -> shops.getCount() > shops.getHeaderViewsCount());
        assertEquals(CITY, city.getText().toString());
    }
}
