package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher comes up with its tab bar and writes the location preferences. */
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
}
