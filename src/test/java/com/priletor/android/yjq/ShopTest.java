/*
 * Opens the shop details and offers screens for shop 1001 from a fixed location. It waits for the
 * shop's name and three banner pictures before each test goes on. click taps a view, runs the main
 * looper and returns the next started intent, or null if none was started. network fakes the
 * active connection type, and wifiWithVideos registers the three banner videos with the media
 * player shadow and sets Wi-Fi. playing maps the shared player's source back to the video URL. The
 * tests cover the page text, video play, favourites, calling, navigation, sharing, the reviews
 * list with its paging and the offline case.
 */
package com.priletor.android.yjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviPage;
import com.priletor.android.yjq.activity.CashbackpaymentActivity;
import com.priletor.android.yjq.activity.CoupondetailsActivity;
import com.priletor.android.yjq.activity.EvaluationlistActivity;
import com.priletor.android.yjq.activity.PreferentialActivity;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.activity.Sign1Activity;
import com.priletor.android.yjq.activity.TheiractivitiesActivity;
import com.priletor.android.yjq.video.VideoApp;
import com.priletor.android.yjq.video.VideoFullActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The shop page, its offers page and its reviews, against the stand-in server. */
public class ShopTest extends AppTest {
    /**
     * Prefix of the three shop video URLs; the index 1 to 3 and ".mp4" are added, one per banner
     * picture.
     */
    private static final String VIDEO = "http://service.example:8080/video/shop-1001-";

    private static <T extends Activity> T open(Class<T> screen) {
        // recommendid picks the shop, and the saved longitude and latitude are what the shown
        // distance to the shop is worked out from.
        setPref("recommendid", "1001");
        setPref("jingdu1", String.valueOf(LNG));
        setPref("weidu1", String.valueOf(LAT));
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Both must hold: the name shows the details have arrived, and three banner children show
        // the pictures are in.
        waitFor(() -> screenText(activity).contains("老北京炸酱面馆")
                && ((Banner) activity.findViewById(R.id.banner)).getChildCount() == 3);
        return activity;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work the tap posted, so an activity it starts is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the network of the given type as connected and available; the shop asks before
        // playing on mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void wifiWithVideos() {
        for (int i = 1; i <= 3; i++) {
            // MediaInfo(10000, 0) gives each video a 10000 ms duration and no preparation delay,
            // so it plays straight away.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO + i + ".mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The shop video the shared player holds. */
    private static String playing() {
        DataSource source = shadowOf(VideoApp.getMediaPlayer()).getDataSource();
        for (int i = 1; i <= 3; i++) {
            if (DataSource.toDataSource(VIDEO + i + ".mp4").equals(source)) {
                return VIDEO + i + ".mp4";
            }
        }
        // If no banner video matches, the source's text is returned, so a failed assertion shows
        // what is actually playing.
        return String.valueOf(source);
    }

    @Test
    public void showsTheShop() {
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        String screen = screenText(shop);
        for (String s : new String[]{"北京市东城区前门大街12号", "距您最近  907m", "10:00-22:00", "人均: ¥35", "立省 8",
                "老字号", "环境好", "前门", "010-65550101", "每满100返现8"}) {
            assertTrue(s + " in\n" + screen, screen.contains(s));
        }
        // The page's web part must load the shop page path for shop 1001.
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/page/shop/1001"));
    }

    @Test
    public void bannerPlaysTheTappedPicturesVideo() {
        wifiWithVideos();
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        Banner banner = (Banner) shop.findViewById(R.id.banner);
        // The click count is taken first, so the tap must add exactly one.
        int clicks = server.store.videoClicks.getOrDefault("1001", 0);
        // Idling 3 s lets the banner turn by itself, which makes child 1 the visible picture to
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the banner turns to the second picture
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        banner.getChildAt(1).performClick();
        waitFor(() -> server.store.videoClicks.getOrDefault("1001", 0) == clicks + 1);
        assertEquals(VIDEO + "2.mp4", playing());
        // Once a video plays, the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());
        Intent full = click(shop, R.id.video_full);
        assertEquals(VideoFullActivity.class.getName(), full.getComponent().getClassName());

        // On mobile data, tapping a picture shows a confirmation dialog first, and the video plays
        // only after ok.
        network(ConnectivityManager.TYPE_MOBILE); // on mobile data the shop asks first (dialog8)
        banner.getChildAt(2).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您正在使用非wifi网络,继续观看将产生流量", ((TextView) dialog.findViewById(R.id.edt_name)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // Idling runs the play started by ok before the player is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIDEO + "3.mp4", playing());
    }

    @Test
    public void favouriteAndUnfavourite() {
        String mobile = "13700006001";
        login(mobile);
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        click(shop, R.id.iv_xiaoxi);
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.favouritesOf(mobile).contains("1001"));
        // After a change the page reloads, and the icon's drawable shows the new state.
        waitFor(() -> icon(shop) == R.drawable.collect_red); // the page reloads: the icon turns red
        click(shop, R.id.iv_xiaoxi);
        waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.favouritesOf(mobile).contains("1001"));
        waitFor(() -> icon(shop) == R.drawable.collect_white);
    }

    private static int icon(Activity activity) {
        // getCreatedFromResId names the drawable resource the background was made from.
        return shadowOf(activity.findViewById(R.id.iv_xiaoxi).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouriteWithStaleTokenOpensSign1() {
        // A token the server does not know makes favouriting finish the page and open Sign1.
        setPref("token", "stale");
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        click(shop, R.id.iv_xiaoxi);
        waitFor(shop::isFinishing);
        assertEquals(Sign1Activity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callsAndNavigatesToTheShop() {
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        Intent dial = click(shop, R.id.im_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550101", dial.getDataString());
        click(shop, R.id.rl_map);
        AmapNaviParams route = AmapNaviPage.getInstance().getLastRoute();
        assertEquals("老北京炸酱面馆", route.getEnd().getName());
        // The route ends at the shop's name and coordinates, checked to within 1e-9.
        assertEquals(39.901, route.getEnd().getCoordinate().latitude, 1e-9);
        assertEquals(116.401, route.getEnd().getCoordinate().longitude, 1e-9);
    }

    @Test
    public void sharesTheShop() {
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        share(shop, R.id.ll_ly2);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastPlatform());
        assertTrue(ShareAction.getLastUrl().endsWith("shop_Particulars_Share.html?shopId=1001"));
        assertEquals("老北京炸酱面馆", ShareAction.getLastTitle());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static void share(Activity activity, int platform) {
        // Clearing the recorded share means the assertions read only this test's share.
        ShareAction.clearLast();
        click(activity, R.id.iv_fenxiang);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(platform).performClick();
        // Picking a platform shares and dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void opensTheShopsReviews() {
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        Intent reviews = click(shop, R.id.im_paly);
        assertEquals(EvaluationlistActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1001", reviews.getStringExtra("MerchantId"));
        EvaluationlistActivity list = Robolectric.buildActivity(EvaluationlistActivity.class, reviews).setup().get();
        waitFor(() -> screenText(list).contains("面很筋道"));
        assertTrue(screenText(list).contains("服务热情, 上菜快。"));
        ListView lv = (ListView) list.findViewById(R.id.lv_pj);
        // The star value is read from the private mStar field. Child 0 is the header, so children
        // 1 and 2 are the two reviews.
        assertEquals(5.0f, (float) ReflectionHelpers.getField(lv.getChildAt(1).findViewById(R.id.starBar), "mStar"), 0);
        assertEquals(4.5f, (float) ReflectionHelpers.getField(lv.getChildAt(2).findViewById(R.id.starBar), "mStar"), 0);
        // After refreshing, the count must be 4: two reviews plus the header and footer rows, not
        // the reviews doubled.
        list.onRefresh(); // pull to refresh: page 1 again, not doubled
        waitFor(() -> lv.getAdapter().getCount() == 2 + 2); // with the header and footer rows
        // The footer is the last child, and its first child is the "查看更多" text.
        TextView more = (TextView) ((ViewGroup) lv.getChildAt(lv.getChildCount() - 1)).getChildAt(0);
        more.performClick(); // 查看更多: page 2 is empty
        // While the page loads, the footer shows the loading text. It returns to "查看更多" with the
        // count unchanged because page 2 is empty.
        assertEquals("正在加载...", more.getText().toString());
        waitFor(() -> "查看更多".equals(more.getText().toString()));
        assertEquals(2 + 2, lv.getAdapter().getCount());
        list.onRefresh();
        waitFor(() -> more.isShown());
        server.stop(); // 查看更多 with the backend unreachable: the footer stops loading
        more.performClick();
        // With the server stopped, the failed load must still reset the footer text.
        waitFor(() -> "查看更多".equals(more.getText().toString()));
    }

    @Test
    public void phoneTapBeforeTheShopsDetailsDoesNothing() {
        setPref("recommendid", "1001");
        server.stop(); // the details never arrive
        // Without details there is no phone number, so a phone tap starts nothing and click
        // returns null on both screens.
        assertNull(click(Robolectric.buildActivity(ShopdetailsActivity.class).setup().get(), R.id.im_phone));
        assertNull(click(Robolectric.buildActivity(PreferentialActivity.class).setup().get(), R.id.im_phone));
    }

    @Test
    public void paysAndOpensTheOffersPage() {
        wifiWithVideos();
        login("13700006002");
        ShopdetailsActivity shop = open(ShopdetailsActivity.class);
        assertEquals(CashbackpaymentActivity.class.getName(), click(shop, R.id.bt_id).getComponent().getClassName());
        // Paying also saves the shop's name under dianpuname.
        assertEquals("老北京炸酱面馆", pref("dianpuname"));
        assertEquals(PreferentialActivity.class.getName(), click(shop, R.id.rl_yhxx).getComponent().getClassName());

        PreferentialActivity offers = open(PreferentialActivity.class);
        assertTrue(screenText(offers).contains("北京市东城区前门大街12号"));
        assertEquals(CoupondetailsActivity.class.getName(), click(offers, R.id.course_layout1).getComponent().getClassName());
        assertEquals(TheiractivitiesActivity.class.getName(), click(offers, R.id.course_layout).getComponent().getClassName());
        assertEquals(CashbackpaymentActivity.class.getName(), click(offers, R.id.bt_id).getComponent().getClassName());
        assertEquals("1001", click(offers, R.id.im_paly).getStringExtra("MerchantId"));
        ((Banner) offers.findViewById(R.id.banner)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VIDEO + "2.mp4", playing());
        share(offers, R.id.ll_ly3);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastPlatform());
        // The activities screen, built with no extras, shows the offer text.
        assertTrue(screenText(Robolectric.buildActivity(TheiractivitiesActivity.class).setup().get()).contains("赠送星夹币"));
    }
}
