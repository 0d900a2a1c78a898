/*
 * Robolectric tests of MainActivity's home tab against the in-process server store: the merchant
 * list and its paging, the category icons and the NearbyActivity they open, the two business slots
 * and the headline that open web pages, the news icon and the update dialog. openHome builds the
 * activity into the home field, and nextStarted reads started intents from it, so each test calls
 * openHome before asking for a started intent. Tests that add rows to the store take them out
 * again in a finally block, so later tests see the seeded data unchanged.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.priletor.android.yjq.activity.CashbackrankingActivity;
import com.priletor.android.yjq.activity.HeadlinesActivity;
import com.priletor.android.yjq.activity.NearbyActivity;
import com.priletor.android.yjq.activity.NewsActivity;
import com.priletor.android.yjq.activity.RecommendationActivity;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.belnenix.lib.widge.recyclerview.SwipeRefRecyclerView;
import com.priletor.android.yjq.data.RecommendData;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** The home tab: its merchant list, categories, business slots, headlines, news and the update offer. */
public class HomeTest extends AppTest {

    /**
     * Set by openHome and read by nextStarted.
     */
    private MainActivity home;

    /** Starts the app on its home tab and waits until the merchants are listed. */
    private ListView openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.lv_sy);
        waitFor(() -> rows(list).size() > 0);
        return list;
    }

    /**
     * Answers the merchant names in list order, skipping the header views; every item past the
     * headers must be a RecommendData.ResultListBean or the cast fails.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            names.add(((RecommendData.ResultListBean) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Adds eight merchants of type "9" in city 1, at longitudes 116.5 to 116.57 in steps of 0.01
     * and latitude 40.1, then removes them again in the finally block.
     */
    @Test
    public void listsCityMerchantsByDistanceAndPagesOn() {
        List<Store.Merchant> added = new ArrayList<>();
        synchronized (server.store) {
            for (int i = 0; i < 8; i++) {
                Store.Merchant m = new Store.Merchant();
                m.id = "7" + i;
                m.name = "远郊小店" + i;
                m.type = "9";
                m.cityId = 1;
                m.xCoordinate = 116.5 + i * 0.01;
                m.yCoordinate = 40.1;
                added.add(m);
            }
            server.store.merchants.addAll(added);
        }
        try {
            login("13700007001");
            ListView list = openHome();
            // The first page holds ten merchants of city 1.
            assertEquals(10, rows(list).size());
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("新人优惠券"));
            // The first five rows must come in exactly this order.
            assertEquals(List.of("老北京炸酱面馆", "花漾美甲沙龙", "悦动健身会所", "京韵烤鸭店", "国贸精品酒店"),
                    rows(list).subList(0, 5));
            // Selecting the last row reaches the list's end and loads the next page; 13 rows means
            // page two added 3 to the first 10.
            list.setSelection(list.getCount() - 1);
            waitFor(() -> rows(list).size() == 13);
            assertFalse(rows(list).contains("外滩小笼包"));
        } finally {
            synchronized (server.store) {
                server.store.merchants.removeAll(added);
            }
        }
    }

    @Test
    public void tappingMerchantOpensItsShop() {
        ListView list = openHome();
        // The fourth merchant row after the headers; the tap must write that merchant's id, 1004,
        // to recommendid before starting ShopdetailsActivity.
        int pos = list.getHeaderViewsCount() + 3;
        // performItemClick needs the row's view, so the adapter builds it here for the chosen
        // position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertEquals("1004", pref("recommendid"));
        assertEquals(ShopdetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void categoryOpensItsMerchantsOrNoResult() {
        // A category with no merchants, so its icon reaches the empty-result state; the finally
        // block removes it.
        Store.Category empty = new Store.Category();
        empty.id = "5";
        empty.name = "KTV";
        empty.type = "5";
        synchronized (server.store) {
            server.store.categories.add(empty);
        }
        try {
            openHome();
            ViewGroup icons = (ViewGroup) home.findViewById(R.id.ll_fenlei);
            waitFor(() -> icons.getChildCount() > 0);
            ((ViewGroup) icons.getChildAt(0)).getChildAt(0).performClick();
            // The first icon is 美食, and its intent carries the name, type and id extras that
            // NearbyActivity reads.
            Intent food = nextStarted();
            assertEquals("美食", food.getStringExtra("name"));
            assertEquals("1", food.getStringExtra("type"));
            assertEquals("1", food.getStringExtra("id"));
            NearbyActivity nearby = start(NearbyActivity.class, food);
            waitFor(() -> screenText(nearby).contains("京韵烤鸭店"));
            String screen = screenText(nearby);
            assertTrue(screen.contains("美食") && screen.contains("老北京炸酱面馆") && !screen.contains("悦动健身会所"));
            // im_bj, the empty marker, stays hidden while there are results.
            assertEquals(View.GONE, nearby.findViewById(R.id.im_bj).getVisibility());
            ((SwipeRefRecyclerView) nearby.findViewById(R.id.srrv_dataslist)).getRecyclerView()
                    .findViewHolderForAdapterPosition(1).itemView.performClick();
            // Item 1 of the recycler is expected to be merchant 1001; the tap stores its id just
            // as the home list does.
            assertEquals("1001", pref("recommendid"));
            assertEquals(ShopdetailsActivity.class.getName(),
                    shadowOf(nearby).getNextStartedActivity().getComponent().getClassName());
            SwipeRefRecyclerView rows = (SwipeRefRecyclerView) nearby.findViewById(R.id.srrv_dataslist);
            rows.getRecyclerView().scrollBy(0, 5000); // page 2 is empty: the list says so and stops loading
            waitFor(() -> rows.getFooter().getVisibility() == View.VISIBLE && screenText(nearby).contains("没有更多了"));

            ((ViewGroup) icons.getChildAt(0)).getChildAt(4).performClick();
            // The fifth icon of the first icon row is expected to open a category with no
            // merchants, so im_bj becomes visible and no merchant is listed.
            NearbyActivity none = start(NearbyActivity.class, nextStarted());
            waitFor(() -> none.findViewById(R.id.im_bj).getVisibility() == View.VISIBLE);
            assertFalse(screenText(none).contains("老北京炸酱面馆"));
        } finally {
            synchronized (server.store) {
                server.store.categories.remove(empty);
            }
        }
    }

    /** The page shows its web page, its JS bridge opens a shop and its share icon shares the given link. */
    private static void checkWebPage(Activity page, int webId, String url, String shareUrl) throws Exception {
        WebView web = (WebView) page.findViewById(webId);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The object the WebView exposes to page script under the name "android"; back(String) is
        // called by reflection the way script would call it, and setAccessible lets the call
        // through even when the bridge class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method back = bridge.getClass().getMethod("back", String.class);
        back.setAccessible(true);
        back.invoke(bridge, "1002");
        assertEquals("1002", pref("recommendid"));
        assertEquals(ShopdetailsActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The share icon opens a popup window; ll_ly1 is one of its share targets, and
        // ShareAction.getLastUrl answers the link last handed to a share.
        page.findViewById(R.id.im_fx).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_ly1).performClick();
        assertEquals(shareUrl, ShareAction.getLastUrl());
    }

    /** The page's WebView opens links on the page's own site, and no other site (its script would get the JS bridge). */
    private static void opensOnlyItsOwnSite(Activity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.webView);
        // An off-site link must leave the last loaded url unchanged. A link on the page's own url
        // with an extra query parameter must load. The method's return value is ignored, and only
        // the loaded url is checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&page=2");
        assertEquals(url + "&page=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void businessSlotsOpenTheirWebPages() throws Exception {
        openHome();
        ViewGroup slots = (ViewGroup) home.findViewById(R.id.ll_yyw);
        // Two slots are expected: the first opens the recommendation page and the second the
        // cashback ranking.
        waitFor(() -> slots.getChildCount() == 2);
        slots.getChildAt(0).performClick();
        Intent picks = nextStarted();
        assertEquals(RecommendationActivity.class.getName(), picks.getComponent().getClassName());
        // The slot passes the current city, 1, which the page url then carries as cityId=1.
        assertEquals("1", picks.getStringExtra("cityid"));
        assertEquals("网红推荐", picks.getStringExtra("dataname"));
        RecommendationActivity recommend = start(RecommendationActivity.class, picks);
        checkWebPage(recommend, R.id.webView,
                "http://manage.app.example:86/recommend.html?cityId=1", "http://manage.app.example:86/shareRecommend.html?cityId=1");
        opensOnlyItsOwnSite(recommend, "http://manage.app.example:86/recommend.html?cityId=1");

        slots.getChildAt(1).performClick();
        Intent ranking = nextStarted();
        assertEquals(CashbackrankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("返现排行榜", ranking.getStringExtra("dataname"));
        CashbackrankingActivity top = start(CashbackrankingActivity.class, ranking);
        checkWebPage(top, R.id.webView,
                "http://portal.rankings.example:86/topList.html?cityId=1", "http://portal.rankings.example:86/shareTopList.html?cityId=1");
        opensOnlyItsOwnSite(top, "http://portal.rankings.example:86/topList.html?cityId=1");
    }

    @Test
    public void headlineOpensItsPage() throws Exception {
        openHome();
        ViewFlipper headlines = (ViewFlipper) home.findViewById(R.id.vf_toutiao);
        // Three headlines are expected; clicking the flipper opens the headline it shows, here the
        // first, with dataid 1.
        waitFor(() -> headlines.getChildCount() == 3);
        headlines.performClick();
        Intent article = nextStarted();
        assertEquals("新人注册即领35元优惠券", article.getStringExtra("dataname"));
        assertEquals("1", article.getStringExtra("dataid"));
        String url = article.getStringExtra("databean");
        assertTrue(url.endsWith("/page/headline/1"));
        HeadlinesActivity page = start(HeadlinesActivity.class, article);
        assertTrue(screenText(page).contains("新人注册即领35元优惠券"));
        // The headline page shares a fixed download page, not the article url it loaded.
        checkWebPage(page, R.id.web, url, "http://share.example:86/couponDownload.html");
    }

    @Test
    public void newsIconOpensNews() {
        openHome();
        home.findViewById(R.id.im_xx).performClick();
        assertEquals(NewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsOffered() {
        String url = "http://service.example:8080/download/yjq-1.1.apk";
        // Publishing version 1.1 is what makes the startup version check offer an update.
        server.store.publishVersion("1.1", url);
        try {
            openHome();
            // The download url reaching bbgxurl shows the check has finished, so the dialog is up
            // by the next line.
            waitFor(() -> url.equals(pref("bbgxurl")));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs anything the button posted, so the ACTION_VIEW intent for the download
            // url has been started before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        } finally {
            synchronized (server.store) {
                // Drops the last version entry, which is expected to be the one published above.
                server.store.versions.remove(server.store.versions.size() - 1);
            }
        }
    }
}
