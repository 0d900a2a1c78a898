/*
 * Robolectric tests that seed coupons straight into the shared in-process server store, then drive
 * the coupon screens and check what their lists and text show. Each test logs in its own mobile
 * number, so the coupons it seeds stay apart from other tests' rows in the same store. Later
 * screens are built from the intent the earlier screen started, which keeps the extras the app
 * sent. waitFor polls until the background loads have filled a list before anything is asserted.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.priletor.android.yjq.activity.CardcouponsActivity;
import com.priletor.android.yjq.activity.CardticketActivity;
import com.priletor.android.yjq.activity.CoupondetailsActivity;
import com.priletor.android.yjq.activity.MycardActivity;
import com.priletor.android.yjq.activity.PreferentialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import server.Store;

/** My coupons (from the mine tab), their history, the rules page and the offers' coupon details. */
public class CouponTest extends AppTest {

    /**
     * Appends count identical coupons for one mobile, each with a fresh "CT" id from the store;
     * status and endTime decide which list shows a coupon. The whole loop holds the store's
     * monitor, so code that also synchronizes on the store sees either all the new rows or none of
     * them.
     */
    private static void give(String mobile, int status, String endTime, int count) {
        synchronized (server.store) {
            for (int i = 0; i < count; i++) {
                Store.Coupon c = new Store.Coupon();
                c.id = server.store.nextId("CT");
                c.mobile = mobile;
                c.type = "抵用券";
                c.faceValue = 5;
                c.fullValue = 50;
                c.endTime = endTime;
                c.status = status;
                server.store.coupons.add(c);
            }
        }
    }

    /**
     * Fails unless the intent started by the earlier screen targets exactly this class, then
     * builds the screen from that intent so it gets the same extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The usable coupons, 5 a page; pulling up at the end loads the next page, refresh reloads. */
    @Test
    public void myCouponsLoadMoreAndRefresh() {
        login("13700005101");
        // Six usable coupons is one more than the page size of five, so the first load shows 5
        // rows and the next page brings exactly 1.
        give("13700005101", 1, "2099-12-31", 6);
        CardcouponsActivity act = Robolectric.buildActivity(CardcouponsActivity.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.lv_hisyouhq);
        waitFor(() -> list.getCount() == 5);
        String screen = screenText(act);
        // Each row is built from the seeded fields: the 50 threshold, the last four digits of the
        // logged-in mobile and a days-left text from the far-future end date.
        assertTrue(screen, screen.contains("满50元使用") && screen.contains("限尾号5101的手机使用") && screen.contains("天过期"));
        // Selecting row 4, the last of the five, and idling puts the list at its end, which the
        // pull-up needs before it loads more.
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = act.findViewById(R.id.swipecontainer);
        long t = SystemClock.uptimeMillis();
        // Down at y 300, move to y 150 and up at y 100 on the swipe container make a 200-pixel
        // upward drag, the pull that loads page two.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> list.getCount() == 6);
        // Refresh goes back to page one, so the count drops from 6 to 5; the two-second idle runs
        // any delayed refresh work queued on the main looper.
        act.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getCount() == 5);
    }

    /** The history (used and expired) from 历史, and the rules page from its 说明. */
    @Test
    public void historyAndRulesPage() {
        login("13700005102");
        // One coupon with status 2 and one with status 1 but a past end date; the history list is
        // expected to show both, one as 已使用 and one as 已过期.
        give("13700005102", 2, "2099-12-31", 1);
        give("13700005102", 1, "2020-01-01", 1);
        CardcouponsActivity coupons = Robolectric.buildActivity(CardcouponsActivity.class).setup().get();
        coupons.findViewById(R.id.tv_kqls).performClick();
        MycardActivity history = open(MycardActivity.class, shadowOf(coupons).getNextStartedActivity());
        ListView list = (ListView) history.findViewById(R.id.lv_hisyouhq);
        waitFor(() -> list.getCount() == 2);
        String screen = screenText(history);
        assertTrue(screen, screen.contains("已使用") && screen.contains("已过期"));
        history.findViewById(R.id.tv_kqsm).performClick();
        CardticketActivity rules = open(CardticketActivity.class, shadowOf(history).getNextStartedActivity());
        assertTrue(screenText(rules).contains("每笔订单限用一张"));
        // The back control only finishes the rules page and starts nothing.
        rules.findViewById(R.id.fanhui).performClick();
        assertTrue(rules.isFinishing());
    }

    /** The offers screen's 4倍好礼 row opens the static coupon details page. */
    @Test
    public void offersOpenCouponDetails() {
        login("13700005103");
        // recommendid is the preference a merchant tap writes (see the home tests); setting it
        // here stands for arriving from merchant 1001.
        setPref("recommendid", "1001");
        PreferentialActivity offers = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
        offers.findViewById(R.id.course_layout1).performClick();
        CoupondetailsActivity details = open(CoupondetailsActivity.class, shadowOf(offers).getNextStartedActivity());
        assertTrue(screenText(details).contains("优惠券详情"));
    }
}
