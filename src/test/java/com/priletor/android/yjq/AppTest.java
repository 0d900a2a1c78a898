/*
 * Shared base for the app's Robolectric tests. Before each test it resets Pingpp's test answer and
 * restarts its own StubServer on port 8080, or starts one if the port is free. It grants location
 * and camera permissions and seeds a GPS fix. The Geocoder shadow turns any position into CITY, so
 * MainActivity's locate path stores the same coordinates and city on every run. Subclasses use
 * waitFor to run the main looper until a condition holds, pref, setPref and login for the
 * "userinfo" preferences, and screenText to read what is on screen.
 */
package com.priletor.android.yjq;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.pingplusplus.android.Pingpp;

import server.StubServer;

/** Base of the app's tests: the stand-in server on 127.0.0.1:8080 and the device placed in 北京市. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.CityGeocoder.class)
public abstract class AppTest {
    /**
     * fix() places the device here; the geocoder shadow answers CITY for this and any other
     * position.
     */
    public static final double LAT = 39.9087, LNG = 116.3975;
    public static final String CITY = "北京市";
    protected static StubServer server;
    /**
     * True once this JVM has started the server; from then on every test stops and restarts it.
     */
    private static boolean ownServer;

    /** Stands in for the device's geocoder: the seeded city for any position. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(CITY);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void placeDevice() throws Exception {
        Pingpp.answerForTest(null); // the payment stand-in answers unpaid unless this test asks
        if (ownServer) {
            server.stop(); // each test starts from the seed data
        }
        // The port is probed only until this JVM owns the server; after that the server is always
        // restarted.
        if (ownServer || portFree(8080)) {
            server = StubServer.start(8080);
            ownServer = true;
        }
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, locate goes straight to the last known location instead
        // of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // A last GPS fix makes locate use it at once instead of requesting an update.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
    }

    /** A GPS fix at the seeded position. */
    protected static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        return location;
    }

    private static boolean portFree(int port) {
        // The bind address comes from the stub.bind property, defaulting to 127.0.0.1. A
        // successful bind means the port is free, and try-with-resources closes the socket before
        // StubServer binds it.
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1")))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (xUtils calls back on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles the looper before testing the condition and sleeps 20 ms between rounds
        // so other threads can post; after 10 s the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * A missing key reads as the empty string.
     */
    protected static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    protected static void setPref(String key, String value) {
        // commit writes synchronously, so the value is in place before the code under test reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Logs the user in on the stand-in server and stores what the login screen stores. */
    protected static String login(String mobile) {
        // The token comes from the server's store and is saved under "token", with the mobile
        // number under "signmobile".
        String token = server.store.login(mobile);
        setPref("token", token);
        setPref("signmobile", mobile);
        return token;
    }

    /** The texts of the visible views, as a person would read the screen. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept, one per line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
