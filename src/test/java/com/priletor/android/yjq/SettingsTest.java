/*
 * Covers the settings screen and the screens it opens: about, feedback, version check and log out,
 * plus the favourites and my-reviews lists. Small helpers read the next started intent, wait for a
 * toast, pull a list up to ask for its next page, and join the row names so their order can be
 * compared. The favourites tests seed seven shop ids and expect a first page of five, with the
 * rest arriving on pull-up. The offline tests stop the server and then check that the list draws
 * no rows. The version test publishes a version and removes it again in a finally block.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priletor.android.yjq.activity.AboutActivity;
import com.priletor.android.yjq.activity.CollectionActivity;
import com.priletor.android.yjq.activity.FeedbackActivity;
import com.priletor.android.yjq.activity.ImagePreviewActivity;
import com.priletor.android.yjq.activity.MyassessmentActivity;
import com.priletor.android.yjq.activity.SettingActivity;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.toolkit.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Settings, feedback, log out, favourites and my reviews. */
public class SettingsTest extends AppTest {

    private static Intent next(Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call takes
        // the next one and returns null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so the wait ends only while the awaited text is the
        // newest toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to its end and pulls up, as a user asks for the next page. */
    private static void pullUp(RefreshLayout layout, ListView list) {
        list.setSelection(list.getCount() - 1);
        // Selecting the last row moves the list to its end. Idling 100 ms lets the layout settle,
        // so the refresh layout sees the list at its bottom before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // Three synthetic events make an upward drag from y 400 through 250 to 100 (300 px over
        // 100 ms), which reads as a pull-up at the list's end.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static String names(ListAdapter adapter, ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView. A comma follows every name, so two
            // rows give "a,b,", and expected strings end with a comma.
            sb.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void aboutOpensAboutPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_gywm).performClick();
        Intent about = next(settings);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Running setup on the started intent checks that the about screen builds from it without
        // error.
        Robolectric.buildActivity(AboutActivity.class, about).setup();
    }

    @Test
    public void feedbackIsStored() {
        login("13700009201");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_feed).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(settings)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed)).setText("希望多些店铺");
        feedback.findViewById(R.id.btn_feed).performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // The newest feedback is the last entry, and its mobile must be the number that logged in.
        Store.Feedback stored = server.store.feedback.get(server.store.feedback.size() - 1);
        assertEquals("13700009201", stored.mobile);
        assertEquals("希望多些店铺", stored.content);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        login("13700009202");
        // The count is taken first so the test can show that a refused send adds nothing.
        int before = server.store.feedback.size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_feed).performClick();
        assertEquals("内容不为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.feedback.size());
    }

    @Test
    public void versionCheckSaysLatest() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_bbh).performClick();
        // With no newer version published, the check answers that the app is up to date.
        waitForToast("这是最新版本");
    }

    @Test
    public void versionCheckOffersNewVersion() {
        server.store.publishVersion("9.9", "/download/yjq-9.9.apk");
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The red dot appears from the check made when the screen opens, before any tap.
            waitFor(() -> settings.findViewById(R.id.im_hd).getVisibility() == View.VISIBLE);
            settings.findViewById(R.id.rl_bbh).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the button's click work, so its started view intent is recorded before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = next(settings);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/download/yjq-9.9.apk"));
        } finally {
            // Removes the entry published at the start of the test, so the extra version does not
            // outlive the test.
            server.store.versions.remove(server.store.versions.size() - 1);
        }
    }

    @Test
    public void logoutClearsLoginKeepsLocationAndRestartsMain() {
        // The returned token is kept to check afterwards that the server no longer accepts it.
        String token = login("13700009203");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until main has stored the city, so the test can show that logging out keeps it.
        waitFor(() -> CITY.equals(pref("sccity")));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_tuichu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForToast("退出成功");
        // The login prefs become empty strings rather than being removed, while the location prefs
        // sccity and jingdu1 keep their values.
        assertEquals("", pref("token"));
        assertEquals("", pref("signmobile"));
        assertEquals(CITY, pref("sccity"));
        assertEquals(String.valueOf(LNG), pref("jingdu1"));
        assertNull(server.store.userByToken(token));
        // Logging out finishes both main and settings and starts a fresh MainActivity.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void logoutWithoutLoginIsRefused() {
        // An empty token counts as logged out, so log out is refused and the screen stays open.
        setPref("token", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_tuichu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void favouritesListLoadsMoreAndOpensShop() {
        login("13700009204");
        // Seven favourites: the first page holds five, and pulling up brings the other two, for
        // seven rows in all.
        server.store.favouritesOf("13700009204").addAll(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007"));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = (ListView) collection.findViewById(R.id.lv_dianpuxiangqing);
        waitFor(() -> list.getAdapter().getCount() == 5);
        pullUp((RefreshLayout) collection.findViewById(R.id.swipecontainer), list);
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("京韵烤鸭店", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_name)).getText());
        // Tapping a row opens the shop details and stores the shop's id under recommendid, the
        // pref the shop page reads.
        list.getAdapter().getView(3, null, list).findViewById(R.id.ll_content).performClick();
        assertEquals(ShopdetailsActivity.class.getName(), next(collection).getComponent().getClassName());
        assertEquals("1004", pref("recommendid"));
    }

    @Test
    public void removingFavouriteShowsPageOneAgain() {
        login("13700009205");
        List<String> favs = server.store.favouritesOf("13700009205");
        favs.addAll(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007"));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = (ListView) collection.findViewById(R.id.lv_dianpuxiangqing);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Tapping the row's action removes its shop from the server's favourites.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_action).performClick();
        waitFor(() -> !favs.contains("1001"));
        waitFor(() -> list.getAdapter().getCount() >= 5);
        // Waits a further second, so any late reply for a second page would show up as extra or
        // doubled rows before the names are compared.
        long end = System.currentTimeMillis() + 1000; // let any further reply arrive
        waitFor(() -> System.currentTimeMillis() > end);
        // Five names after removing 1001: the list is page one reloaded, not the old rows with
        // more appended.
        assertEquals("悦动健身会所,花漾美甲沙龙,京韵烤鸭店,国贸精品酒店,外滩小笼包,", names(list.getAdapter(), list));
    }

    /** Waits until the favourites list is drawn with its rows. */
    private static ListView shownFavourites(CollectionActivity collection, int rows) {
        ListView list = (ListView) collection.findViewById(R.id.lv_dianpuxiangqing);
        // The adapter count and the drawn row count can differ. Idling 100 ms lets layout run, so
        // getChildCount reflects the adapter.
        waitFor(() -> list.getAdapter().getCount() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(rows, list.getChildCount());
        return list;
    }

    /** The backend has become unreachable: once "no network" shows, the list draws no rows it no longer holds. */
    private static void assertOfflineAndEmpty(CollectionActivity collection, ListView list) {
        // The no-network image marks the failed reload. A child count of 0 afterwards shows that
        // the adapter was emptied and the list redrawn.
        waitFor(() -> collection.findViewById(R.id.im_bj).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void favouritesReopenedOfflineDropTheOldRows() {
        login("13700009207");
        server.store.favouritesOf("13700009207").addAll(Arrays.asList("1001", "1002"));
        // The controller is kept so the screen can be paused and resumed, which reloads the list
        // after the server has stopped.
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        ListView list = shownFavourites(controller.get(), 2);
        server.stop();
        controller.pause().resume();
        assertOfflineAndEmpty(controller.get(), list);
    }

    @Test
    public void favouriteRemovedThenOfflineDropsTheOldRows() throws Exception {
        login("13700009208");
        List<String> favs = server.store.favouritesOf("13700009208");
        favs.addAll(Arrays.asList("1001", "1002"));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = shownFavourites(collection, 2);
        list.getChildAt(0).findViewById(R.id.ll_action).performClick();
        // Polls for up to 500 × 10 ms = 5 s for the removal, so the server stops only after the
        // backend has dropped the shop.
        for (int i = 0; i < 500 && favs.contains("1001"); i++) { // the backend removes it, then goes away before the app reloads
            Thread.sleep(10);
        }
        server.stop();
        assertOfflineAndEmpty(collection, list);
    }

    @Test
    public void myReviewsShowSeededReviewsAndPreviewPicture() {
        login("13900000000");
        MyassessmentActivity reviews = Robolectric.buildActivity(MyassessmentActivity.class).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.lv_1);
        // This account's seeded reviews number three, and the one at index 2 has a picture.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("老北京炸酱面馆", ((TextView) row.findViewById(R.id.tv_dpname)).getText());
        GridView pictures = row.findViewById(R.id.gv);
        ((ViewGroup) pictures.getAdapter().getView(0, null, pictures)).getChildAt(0).performClick();
        Intent preview = next(reviews);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // "1/1" is position over total, so the preview holds exactly one picture.
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.tv_info)).getText().toString());
        assertTrue(((ViewPager) shown.findViewById(R.id.vp_pager)).getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void myReviewRowOpensItsShopAfterLoadingMore() {
        login("13700009206");
        // Twelve reviews with equal times: ten come on the first page and two on pull-up. Row 0
        // being 1002 shows that the last one added is listed first.
        for (int i = 0; i < 12; i++) { // the newest (last) review is on 1002, the others on 1001
            Store.Comment c = new Store.Comment();
            c.id = "R9206-" + i;
            c.mobile = "13700009206";
            c.orderId = "";
            c.merchantId = i == 11 ? "1002" : "1001";
            c.content = "评价" + i;
            c.createTime = "2024-07-01 12:00:00";
            c.score = 4;
            server.store.comments.add(c);
        }
        MyassessmentActivity reviews = Robolectric.buildActivity(MyassessmentActivity.class).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.lv_1);
        waitFor(() -> list.getAdapter().getCount() == 10);
        pullUp((RefreshLayout) reviews.findViewById(R.id.swipecontainer), list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.getAdapter().getView(0, null, list).findViewById(R.id.im_mdtx).performClick();
        assertEquals(ShopdetailsActivity.class.getName(), next(reviews).getComponent().getClassName());
        assertEquals("1002", pref("recommendid"));
    }
}
