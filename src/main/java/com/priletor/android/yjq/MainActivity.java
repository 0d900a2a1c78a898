/*
 * Hosts three tab fragments in main_content and reads the device position once at start. Tab
 * clicks go to showTab, which adds a fragment under the tag "tab"+index the first time it is shown
 * and only hides or shows it afterwards. The current index is saved in the bundle, and together
 * with the tag lookup in onCreate it restores the same tab after recreation. locate stores
 * longitude and latitude in the "userinfo" preferences. A background thread then reverse-geocodes
 * the city, which is stored and handed to the first tab on the UI thread.
 */
package com.priletor.android.yjq;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.priletor.android.yjq.fragment.Fragment1;
import com.priletor.android.yjq.fragment.Fragment2;
import com.priletor.android.yjq.fragment.Fragment3;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.util.List;
import java.util.Locale;

/**
 * 主界面：首页、订单、我的 三个标签
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {
    /**
     * Set on each onCreate to the newest activity; the shown code never clears it.
     */
    public static MainActivity instance;
    private TextView[] tabs;
    /**
     * Indexed like tabs (0 home, 1 order, 2 mine); an entry is null until that tab is first shown
     * or its fragment is found by tag after recreation.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * -1 means nothing is shown yet, so the first showTab call neither returns early nor hides
     * anything.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_order), (TextView) findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        for (int i = 0; i < fragments.length; i++) { // 重建时取回管理器恢复的碎片，不再重复添加
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // After recreation current is -1 again, so showTab runs with the saved index, and a
        // fragment found by tag is shown rather than added a second time.
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
        locate();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // The tabs are distinct views, so at most one index matches.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /** 切换标签：第一次显示时才添加碎片，之后 show/hide */
    private void showTab(int index) {
        // Re-selecting the shown tab does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            if (fragments[index] != null) {
                ft.add(R.id.main_content, fragments[index], "tab" + index);
            }
        } else {
            ft.show(fragments[index]);
        }
        // Unlike commit(), this does not throw when called after onSaveInstanceState, but such a
        // change may then be absent from the saved state.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab, the one at index, ends up selected.
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back as the tab to show after recreation.
        outState.putInt("tab", current);
    }

    private Fragment newTab(int index) {
        if (index == 0) {
            return new Fragment1();
        }
        // Any index other than 0 and 1 yields Fragment3, so callers keep to 0..2, the size of
        // fragments.
        return index == 1 ? new Fragment2() : new Fragment3();
    }

    /** 定位：写入经纬度和城市 */
    private void locate() {
        // Without the permission it asks for it (request code 1) and returns; a grant reaches
        // onRequestPermissionsResult, which calls locate again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The last GPS fix is tried first and the network fix second. Only when both are null and
        // GPS is on is one fresh GPS update requested, delivered on this thread's looper because
        // the looper argument is null. With no fix and GPS off, nothing is stored.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            onLocationChanged(location);
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any result whose first permission was granted reruns
        // locate; a denial leaves the position unset.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Stored as decimal strings, for example 116.3975 becomes "116.3975".
        PreferenceUtils.setPrefString(this, "userinfo", "jingdu1", String.valueOf(location.getLongitude()));
        PreferenceUtils.setPrefString(this, "userinfo", "weidu1", String.valueOf(location.getLatitude()));
        new Thread(new Runnable() { // 反向地理编码要联网，不在主线程做
            @Override
            public void run() {
                try {
                    // At most one address is asked for, with Locale.CHINA. An IOException from the
                    // geocoder lands in the catch below and is only logged.
                    List<Address> addresses = new Geocoder(MainActivity.this, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // The city is null when no address came back or the address has no locality;
                    // then nothing is stored or passed on.
                    final String city = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
                    if (city != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceUtils.setPrefString(MainActivity.this, "userinfo", "sccity", city);
                                // The city reaches the first tab only once its view exists;
                                // otherwise it stays only in preferences. The cast holds because
                                // newTab(0) always returns Fragment1.
                                if (fragments[0] != null && fragments[0].getView() != null) {
                                    ((Fragment1) fragments[0]).setCity(city);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Loger.e("定位城市失败:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Unregisters this listener, so a single update still pending no longer calls into the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * These three callbacks are empty only because LocationListener requires them.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
