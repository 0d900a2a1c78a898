/*
 * Drives the orders tab of the main screen end to end against the test server's HTTP API and its
 * in-memory store. Each test first creates an order of 88 元 at shop 1001 for a fresh mobile
 * number, sometimes marking it paid directly in the store. It then opens the tab and waits for
 * rows to appear on the three pages. Rows are found by their "订单号: " text through the list
 * adapter, and their action label (R.id.wancehng) is compared before and after a confirmed dialog.
 * The server-side status is checked last.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.fragment.Fragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The orders tab (Fragment2): 全部 (-9) / 待付款 (0) / 待评价 (1); rows 0 取消订单, 1 去评价, 2 已完成, 9 已取消. */
public class OrdersTest extends AppTest {

    /** A new user's order of 88 元 at shop 1001, made through api/order/create (unpaid), then paid if asked. */
    static String order(String mobile, boolean paid) throws Exception {
        // Logs the number in first, because the create call needs its token.
        String token = login(mobile);
        String body;
        // Calls the create endpoint directly, outside the app, so the order already exists when
        // the orders screen first loads.
        try (InputStream in = new URL("http://service.example:8080/api/order/create?merchantId=1001&type=1&pay=88&token="
                + token).openStream()) {
            // try-with-resources closes the stream even when reading fails; the body is decoded as
            // UTF-8.
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Expects a body like {"order":{"id":...}}; a body without "order" fails here with a
        // NullPointerException.
        String id = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("order").get("id").getAsString();
        // Paying goes straight to the store rather than through a pay screen, so tests of paid
        // orders skip the payment flow.
        if (paid) {
            server.store.markPaid(id);
        }
        return id;
    }

    /** Opens the "订单" tab of the main screen and answers its three pages. */
    static Fragment[] ordersTab(MainActivity main) {
        // The tab's fragment is attached after the click, so its view is only waited for.
        main.findViewById(R.id.tv_tab_order).performClick();
        // Both checks are needed: tab() is null before the fragment is added, and getView() is
        // null before it is created.
        waitFor(() -> tab(main) != null && tab(main).getView() != null);
        // The pager adapter's tabFrames are in tab order, so index 0 is 全部, 1 is 待付款 and 2 is 待评价.
        return ((Fragment2.TabFragmetPagerAdapter) ((android.support.v4.view.ViewPager) tab(main).getView()
                .findViewById(R.id.container)).getAdapter()).tabFrames;
    }

    /**
     * Returns the first Fragment2 among the activity's fragments, or null while none has been
     * added yet.
     */
    static Fragment2 tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment2) {
                return (Fragment2) f;
            }
        }
        return null;
    }

    /**
     * page is a TabLayout index (0 to 2); this throws if the tab's view is not yet created.
     */
    static void select(MainActivity main, int page) {
        ((TabLayout) tab(main).getView().findViewById(R.id.tabLayout)).getTabAt(page).select();
    }

    /** The row of the page's list showing the order, as the list draws it, or null. */
    static View row(Fragment page, String id) {
        // A page that has not been created yet has no list, so there is no row to find.
        if (page.getView() == null) {
            return null;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.lv_dingdan);
        ListAdapter adapter = list.getAdapter();
        // Goes through the adapter instead of the list's children, so rows that are off screen or
        // not yet laid out are still found.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row from its current
            // data.
            View row = adapter.getView(i, null, list);
            // Matches on the row's visible text, so an id that is a prefix of another id could
            // also match.
            if (text(row).contains("订单号: " + id)) {
                return row;
            }
        }
        return null;
    }

    static String text(View view) {
        // Hidden views and everything under them count as empty, so assertions on text() see only
        // what the user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Collects text depth-first, with one newline after each TextView; for example, a row with
        // visible "a" and "b" labels gives "a\nb\n".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns the text of the row's action label (取消订单, 去评价, 已完成 or 已取消), or null when the order
     * has no row on that page.
     */
    static String state(Fragment page, String id) {
        View row = row(page, id);
        return row == null ? null : ((TextView) row.findViewById(R.id.wancehng)).getText().toString();
    }

    @Test
    public void paidOrderShowsOnAllAndToReviewPages() throws Exception {
        // A paid order starts in 去评价 state, so it belongs on 全部 and 待评价 but not on 待付款.
        String id = order("13700008101", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = ordersTab(main);
        waitFor(() -> row(pages[0], id) != null);
        // ¥80.96 and ¥7.04 come from the 88 元 order at shop 1001's 8% rate: 88 × 0.08 = 7.04, and
        // 88 − 7.04 = 80.96.
        String row = text(row(pages[0], id));
        assertTrue(row, row.contains("老北京炸酱面馆") && row.contains("下单时间:") && row.contains("¥80.96")
                && row.contains("¥7.04") && row.contains("去评价") && row.contains("放弃评价"));
        // Waits for im_bj on the 待付款 page to become visible; only then is that page's list taken
        // as loaded and checked for the missing row.
        waitFor(() -> pages[1].getView().findViewById(R.id.im_bj).getVisibility() == View.VISIBLE);
        assertEquals(null, row(pages[1], id));
        // The 待评价 page is selected before its row is awaited.
        select(main, 2);
        waitFor(() -> row(pages[2], id) != null);
    }

    @Test
    public void cancelAfterConfirmCancelsOnServerAndListsFollow() throws Exception {
        String id = order("13700008102", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = ordersTab(main);
        // An unpaid order shows 取消订单 on 全部 and also appears on 待付款.
        waitFor(() -> "取消订单".equals(state(pages[0], id)) && row(pages[1], id) != null);
        row(pages[0], id).findViewById(R.id.wancehng).performClick();
        // Clicking the label opens a confirmation dialog; nothing is cancelled until 确定 (R.id.ok)
        // is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消订单吗?", ((TextView) dialog.findViewById(R.id.edt_name)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // After confirming, both pages must follow: the 全部 row reads 已取消 and the 待付款 row is gone.
        waitFor(() -> "已取消".equals(state(pages[0], id)) && row(pages[1], id) == null);
        // 9 is the cancelled status, matching the row label 已取消.
        assertEquals(9, server.store.order(id).status);
    }

    @Test
    public void giveUpReviewAfterConfirmCompletesOnServerAndListsFollow() throws Exception {
        String id = order("13700008103", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = ordersTab(main);
        // 放弃评价 (R.id.wancehng_1) is used on the 待评价 page, so that page is selected first.
        select(main, 2);
        waitFor(() -> row(pages[2], id) != null);
        row(pages[2], id).findViewById(R.id.wancehng_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃评价吗?", ((TextView) dialog.findViewById(R.id.edt_name)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // After confirming, the order leaves 待评价 and its 全部 row reads 已完成.
        waitFor(() -> row(pages[2], id) == null && "已完成".equals(state(pages[0], id)));
        // 2 is the completed status, matching the row label 已完成.
        assertEquals(2, server.store.order(id).status);
    }

    @Test
    public void callsHotlineAndOpensTheOrdersShop() throws Exception {
        String id = order("13700008104", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = ordersTab(main);
        waitFor(() -> row(pages[0], id) != null);
        // The hotline button belongs to the tab itself, not to a row.
        tab(main).getView().findViewById(R.id.im_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("客服电话: 400-555-0100", ((TextView) dialog.findViewById(R.id.edt_name)).getText().toString());
        // 确定 starts a dial intent and closes the dialog; the number is only offered, never called.
        dialog.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4005-550-100", dial.getDataString());
        assertFalse(dialog.isShowing());
        // The row's picture opens the order's shop and stores its id under the "recommendid"
        // preference.
        row(pages[0], id).findViewById(R.id.im_yuantu).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopdetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1001", pref("recommendid"));
        // Building the shop screen from the captured intent checks that it loads shop 1001's name.
        ShopdetailsActivity page = Robolectric.buildActivity(ShopdetailsActivity.class, shop).setup().get();
        waitFor(() -> screenText(page).contains("老北京炸酱面馆"));
    }

    /**
     * Counts the adapter's rows rather than the list's children; this throws if the page view or
     * its adapter is still missing.
     */
    static int count(Fragment page) {
        return ((ListView) page.getView().findViewById(R.id.lv_dingdan)).getAdapter().getCount();
    }

    @Test
    public void resumeListsEachOrderOnceAndDropsOldRowsWhenOffline() throws Exception {
        // An unpaid order is used so that it shows on both 全部 and 待付款.
        String id = order("13700008105", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment[] pages = ordersTab(controller.get());
        waitFor(() -> row(pages[0], id) != null && row(pages[1], id) != null);
        controller.pause().resume().pause().resume(); // the second reload starts before the first one's answer
        // Gives both overlapping reloads time to answer before counting.
        Thread.sleep(1000);
        waitFor(() -> count(pages[0]) > 0 && count(pages[1]) > 0);
        // Exactly one row per page proves that the two reloads did not append the same order
        // twice.
        assertEquals(1, count(pages[0]));
        assertEquals(1, count(pages[1]));

        // With the server stopped, the next reload fails.
        server.stop();
        controller.pause().resume();
        for (Fragment page : new Fragment[]{pages[0], pages[1]}) {
            ListView list = (ListView) page.getView().findViewById(R.id.lv_dingdan);
            // A failed reload must clear the rows left from before and show im_bj; the check uses
            // the list's drawn children, not its adapter.
            waitFor(() -> page.getView().findViewById(R.id.im_bj).getVisibility() == View.VISIBLE && list.getChildCount() == 0);
        }
    }
}
