/*
 * Shows one shop's detail screen. On creation it requests the shop record and the banner list,
 * then fills the text views, tags and an embedded WebView from the record and fills a carousel
 * whose items can carry a video URL. Video plays in videoSuperPlayer in place of the banner, while
 * fl_videoPlayper plays a muted copy of the same URL that is revealed and seeked to the main
 * player's position once the page scrolls past rl_bofang. onScrollChanged fades the header across
 * the banner height measured in onGlobalLayout and swaps the header icons by region and by the
 * collect flag from the record. Clicks lead to dialing, navigation, payment, reviews, collect
 * requests that reload the record, and a share popup, while onResume/onPause pair the network
 * receiver and onDestroy tears down the players, voice controller and WebView.
 */
package com.priletor.android.yjq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.ShopdetailsAdapter;
import com.priletor.android.yjq.data.BannershopData;
import com.priletor.android.yjq.data.ShopdetailsData;
import com.priletor.android.yjq.data.ShopdetailsphotoData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.map.AmapTTSController;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.poplog.SelectPicPopupWindow;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.GlideImageLoader;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.toolkit.SystemUtil;
import com.priletor.android.yjq.video.VideoApp;
import com.priletor.android.yjq.video.VideoFullActivity;
import com.priletor.android.yjq.video.widget.VideoSuperPlayer;
import com.priletor.android.yjq.view.ObservableScrollView;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Implements the click, banner, touch, navigation, layout and scroll listener interfaces itself,
 * so `this` is the listener handed to the clicked views, the banner, the view tree observer, the
 * scroll view and the navigation page.
 */
public class ShopdetailsActivity extends AppCompatActivity implements View.OnClickListener, OnBannerListener, View.OnTouchListener, INaviInfoCallback, ViewTreeObserver.OnGlobalLayoutListener, ObservableScrollView.ScrollViewListener {
    private ObservableScrollView scrollView;
    private TextView tv_name;
    private TextView tv_rj;
    private TextView tv_fanxian;
    private TextView tv_dizhi;
    private TextView tv_juli;
    private TextView tv_xingjiabi;
    private TextView tv_xingjiabi1;
    private TextView tv_xingjiabi2;
    /**
     * kuan and gao are static, so every instance of this screen shares them; onScrollChanged
     * stores rl_video's size in them just before resizing rl_video.
     */
    private static int kuan;
    private static int gao;
    private ListView lv_tupian;
    private RelativeLayout im_phone;
    private TextView tv_smkt;
    private TextView tv_time;
    private TextView tv_phone;
    private ShopdetailsAdapter myadapter;
    private TextView tv_position;
    private TextView bt_id;
    private View layoutHead;
    private TextView tv_yysj;
    private TextView tv_text;
    private TextView tv_sq;
    private TextView text;
    private TextView im_paly;
    private ImageView ImageView;
    private Button iv_fenxiang, iv_xiaoxi;
    private ImageView fanhui;
    private List<ShopdetailsphotoData.ResultListBean> ShopdetailsphotoDatas = new ArrayList<>();
    /**
     * Replaced by bannerhttp with the parsed list; OnBannerClick indexes it by the clicked
     * carousel position, so a click before the response arrives finds it empty.
     */
    private List<BannershopData.ResultListBean> BannershopDatas = new ArrayList<>();
    /**
     * phone and phone1 are built with + "" from the record, so a null number is stored as the text
     * "null"; the im_phone click tests for that text as well as for null and empty.
     */
    private String id, phone, phone1, recommendurl;
    private Banner banner;//轮播图
    /**
     * dataBean holds the carousel item clicked last; getNetWorkStatus and DialogClick read its
     * video URL, so it must be set by OnBannerClick before either runs.
     */
    private BannershopData.ResultListBean dataBean, dataBean1;
    private RelativeLayout rl_fgx, rl_video;
    private RelativeLayout rl_map;
    private String xyname;
    /**
     * Shop coordinates copied from the record by jjhttp; the rl_map click passes yCoordinate as
     * the latitude and xCoordinate as the longitude of the destination.
     */
    private double xCoordinate, yCoordinate;
    /**
     * Shop id from the record; it stays null until jjhttp succeeds, and the video, collect,
     * uncollect, review and share paths all send or embed it.
     */
    private String MerchantId;
    /**
     * Main player that is shown in the banner's place; it plays through the player held by
     * VideoApp.
     */
    private VideoSuperPlayer videoSuperPlayer;
    private String videourl;
    private RelativeLayout rl_bofang;
    private ImageView im_delete;
    private Runnable runnable;
    private LinearLayout ll_scollview;
    private ScrollView soll;
    /**
     * Banner height in pixels, set once in onGlobalLayout; onScrollChanged divides by it for the
     * header fade and uses it as the boundary between the two icon sets.
     */
    private int height;
    /**
     * Last vertical scroll offset from onScrollChanged; jjhttp compares it with height so the
     * collect icon it sets matches the region the page is scrolled to.
     */
    private int scoll;
    /**
     * Share content built by initMedia just before the share popup opens and passed to ShareAction
     * by every popup item.
     */
    private UMWeb web;
    SelectPicPopupWindow menuWindow;
    private String imgurl;
    private String BackRate;
    /**
     * 0 or 1 from the record's collect flag; it starts at 0 before the record arrives, picks the
     * collect icon, and decides whether a click on iv_xiaoxi collects or uncollects.
     */
    private int collect;
    private Activity mActivity;
    private TextView mTvOK1;
    private TextView mTvCancel1;
    private ImageView im_delete_videoPlayer;
    private RelativeLayout rl_yhxx;
    private LinearLayout llybuttom;
    private RelativeLayout course_layout;
    /**
     * Second player loaded with the same URL and muted; it stays invisible until the page is
     * scrolled past rl_bofang while the main player is playing.
     */
    private VideoSuperPlayer fl_videoPlayper;// 视频1
    private AmapTTSController amapTTSController;
    private CustomerDialog customDialog;
    /**
     * Created once on the first onResume and reused; it is registered in every onResume and
     * unregistered in every onPause.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private TextView mTvOK2;
    private View layoutHead1;
    private WebView web1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_shopdetails);
        amapTTSController = AmapTTSController.getInstance(getApplicationContext());//单例类
        // The controller is initialised here and destroyed in onDestroy; navigation text arriving
        // through onGetNavigationText is passed on to it.
        amapTTSController.init();
        mActivity = this;
        // Views are bound before the two requests start because both success callbacks write to
        // these views.
        initview();
        // The stored id is the shop id that jjhttp and bannerhttp send as their "id" parameter; an
        // empty default is sent as is.
        id = PreferenceUtils.getPrefString(this, "userinfo", "recommendid", "");
        Loger.e("id" + id);
        jjhttp();
        bannerhttp();
        // The success callbacks read recommendurl and web1, which are assigned here after the
        // requests are issued, so those callbacks rely on running after onCreate returns.
        recommendurl = getIntent().getStringExtra("recommendurl");
        web1 = (WebView) findViewById(R.id.web);

    }

    /**
     * 返回键优先让WebView回到上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when it has no earlier page does the
        // default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web1.canGoBack()) {
            web1.goBack();///goback()表示返回网页的上一页
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends MerchantId to the video endpoint; the response is only parsed and logged, so this call
     * changes no fields or views, and MerchantId is null until jjhttp has succeeded.
     */
    private void videohttp() {
        RequestParams params = new RequestParams(Constants.VIDEO);
        params.addQueryStringParameter("merchantId", MerchantId);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 0) {


                    } else if (0 != jsonObject.optInt("code")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @SuppressLint("Range")
    public void initview() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_rj = (TextView) findViewById(R.id.tv_rj);
        tv_fanxian = (TextView) findViewById(R.id.tv_fanxian);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_juli = (TextView) findViewById(R.id.tv_juli);
        bt_id = (TextView) findViewById(R.id.bt_id);
        bt_id.setOnClickListener(this);
        tv_xingjiabi = (TextView) findViewById(R.id.tv_xingjiabi);
        tv_xingjiabi1 = (TextView) findViewById(R.id.tv_xingjiabi1);
        tv_xingjiabi2 = (TextView) findViewById(R.id.tv_xingjiabi2);

        im_phone = (RelativeLayout) findViewById(R.id.im_phone);
        im_phone.setOnClickListener(this);
        tv_smkt = (TextView) findViewById(R.id.tv_smkt);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_position = (TextView) findViewById(R.id.tv_position);
        lv_tupian = (ListView) findViewById(R.id.lv_tupian);
        banner = (Banner) findViewById(R.id.banner);

        banner.setOnBannerListener(this);
        View view = findViewById(R.id.view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        tv_yysj = (TextView) findViewById(R.id.tv_yysj);

        layoutHead = findViewById(R.id.view_headshop);
        iv_fenxiang = (Button) layoutHead.findViewById(R.id.iv_fenxiang);
        iv_fenxiang.setOnClickListener(this);
        iv_xiaoxi = (Button) layoutHead.findViewById(R.id.iv_xiaoxi);
        iv_xiaoxi.setOnClickListener(this);
        text = (TextView) layoutHead.findViewById(R.id.text);
        fanhui = (ImageView) layoutHead.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        scrollView = (ObservableScrollView) findViewById(R.id.soll);
        // Alpha 0 makes the header fully transparent, which is the same state onScrollChanged
        // produces at scroll offset 0.
        layoutHead.setBackgroundColor(Color.argb(0, 0, 0, 16777215));
        fanhui.setImageResource(R.drawable.back_white);
        iv_fenxiang.setBackgroundResource(R.drawable.share_white);

        // collect is still its default 0 here because the record has not arrived, so the white
        // outline icon is normally chosen; jjhttp sets the real icon later.
        if (collect == 0) {
            Loger.e("00000000000000000");
            iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
        } else if (collect == 1) {
            Loger.e("1111111111111111111");
            iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);

        }

        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_sq = (TextView) findViewById(R.id.tv_sq);
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        rl_fgx = (RelativeLayout) findViewById(R.id.rl_fgx);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        // 点击跳转地图
        rl_map.setOnClickListener(this);

        im_delete = (ImageView) findViewById(R.id.im_delete1);
        // Closing the video hides the main player and its close button, brings the banner back,
        // clears the shared player in VideoApp, and stops and releases the muted duplicate;
        // exceptions from stop or release are ignored.
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_delete.setVisibility(View.GONE);
                videoSuperPlayer.setVisibility(View.GONE);
                banner.setVisibility(View.VISIBLE);
                VideoApp.setMediaPlayerNull();

                if (fl_videoPlayper.getMediaPlayer() != null) {
                    try {
                        fl_videoPlayper.getMediaPlayer().stop();
                        fl_videoPlayper.getMediaPlayer().release();
                    } catch (Exception e) {

                    }
                }
            }
        });

        videoSuperPlayer = (VideoSuperPlayer) findViewById(R.id.traindetail_surface_video1);

        // Both players receive the same callbacks, so switching to full screen opens
        // VideoFullActivity from either one.
        videoSuperPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                Intent intent = new Intent(mActivity, VideoFullActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPlayFinish() {
            }

            @Override
            public void onCloseVideo() {
            }

            @Override
            public void onPlayOrPause(boolean play) {
                Loger.e("playStaus", play + "");
                // A false flag starts both players and a true flag pauses both, keeping the
                // visible player and the hidden duplicate in the same state whichever one was
                // tapped.
                if (play == false) {
                    fl_videoPlayper.playPlay();
                    videoSuperPlayer.playPlay();


                } else {
                    fl_videoPlayper.pausePlay();
                    videoSuperPlayer.pausePlay();

                }
            }
        });

        llybuttom = (LinearLayout) findViewById(R.id.llybuttom);
        llybuttom.setOnClickListener(this);
        course_layout = (RelativeLayout) findViewById(R.id.course_layout);
        course_layout.setOnClickListener(this);
        // The banner has no height until it is laid out, so height is read in onGlobalLayout,
        // which also registers the scroll listener.
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        isNetworkConnected();
        fl_videoPlayper = (VideoSuperPlayer) findViewById(R.id.traindetail_surface_video);
        // Same callbacks as the main player, so play and pause from the duplicate are mirrored on
        // videoSuperPlayer.
        fl_videoPlayper.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                Intent intent = new Intent(mActivity, VideoFullActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPlayFinish() {
            }

            @Override
            public void onCloseVideo() {
            }

            @Override
            public void onPlayOrPause(boolean play) {
                Loger.e("playStaus", play + "");
                if (play == false) {
                    fl_videoPlayper.playPlay();
                    videoSuperPlayer.playPlay();

                } else {
                    videoSuperPlayer.pausePlay();
                    fl_videoPlayper.pausePlay();
                }
            }
        });
        rl_bofang = (RelativeLayout) findViewById(R.id.rl_bofang);

        rl_yhxx = (RelativeLayout) findViewById(R.id.rl_yhxx);
        rl_yhxx.setOnClickListener(this);
        findViewById(R.id.im_paly).setOnClickListener(this);
    }

    @Override
    @SuppressLint("Range")
    //ScrollView 滑动监听
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Saved so jjhttp can choose the collect icon for the current region when the record
        // arrives after scrolling.
        scoll = y;

        if (y <= height) {   //设置标题的背景颜色
            // Fade ratio across the banner height: with height 600 and y 300, scale is 0.5 and
            // alpha is int(127.5) = 127; at y equal to height, alpha reaches 255.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            layoutHead.setBackgroundColor(Color.argb((int) alpha, 0, 0, 16777215));
            text.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            fanhui.setImageResource(R.drawable.back_white);
            iv_fenxiang.setBackgroundResource(R.drawable.share_white);

            if (collect == 0) {
                Loger.e("00000000000000000");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
            } else if (collect == 1) {
                Loger.e("1111111111111111111");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);
            }


            // While the page is within the banner region, rl_video is resized to the banner's
            // current width and height on every scroll event, so the video area covers exactly the
            // banner.
            kuan = rl_video.getWidth();//Activity中获得View的宽度
            gao = rl_video.getHeight();
            ViewGroup.LayoutParams lp = rl_video.getLayoutParams(); //取rl_video当前的布局参数
            lp.width = banner.getWidth();// 视频区域宽高与banner一致
            lp.height = banner.getHeight();
            rl_video.setLayoutParams(lp); //使设置好的布局参数应用到rl_video
            // The close button only comes back if the main player is still visible, so a video
            // closed earlier stays closed.
            if (videoSuperPlayer.getVisibility() == View.VISIBLE) {//正在放视频时才显示关闭按钮
                im_delete.setVisibility(View.VISIBLE);
            }
            Loger.e("title" + kuan + "title" + gao);
            Loger.e("视频原宽高比");
        } else {
            // Past the banner the header icons switch to the dark set; the collect icon still
            // follows collect, 0 giving the outline and 1 the red icon.
            fanhui.setImageResource(R.drawable.back_6);
            iv_fenxiang.setBackgroundResource(R.drawable.share);

            if (collect == 0) {
                Loger.e("00000000000000000");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_back);
            } else if (collect == 1) {
                Loger.e("1111111111111111111");
                iv_xiaoxi.setBackgroundResource(R.drawable.collectred);
            }
            //滑动到banner下面换成普通图标
        }
        // Once the offset exceeds rl_bofang's height and the main player is playing, the muted
        // duplicate is shown and seeked to the main player's current position so playback appears
        // to continue at the same time point.
        if (y > rl_bofang.getHeight()) {
            try {
                if (VideoApp.getMediaPlayer() != null) {

                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        if (videoSuperPlayer.getMediaPlayer().isPlaying()) {

                            // Only the transition from hidden to visible seeks, so later scroll
                            // events do not seek the duplicate again while it is shown.
                            if (fl_videoPlayper.getVisibility() != View.VISIBLE) {

                                // On this brand with system version 8.0.0 the duplicate is never
                                // loaded in bannerhttp or getNetWorkStatus, and here it is
                                // likewise never shown.
                                if (SystemUtil.getDeviceBrand().equals("HUAWEI")) {
                                    if (!SystemUtil.getSystemVersion().equals("8.0.0")) {
                                        fl_videoPlayper.setVisibility(View.VISIBLE);
                                        Loger.e("videoSuperPlayer.getMediaPlayer().getCurrentPosition()---" + videoSuperPlayer.getMediaPlayer().getCurrentPosition());
                                        fl_videoPlayper.getMediaPlayer().seekTo(videoSuperPlayer.getMediaPlayer().getCurrentPosition());

                                    }
                                } else {
                                    fl_videoPlayper.setVisibility(View.VISIBLE);
                                    Loger.e("videoSuperPlayer.getMediaPlayer().getCurrentPosition()---" + videoSuperPlayer.getMediaPlayer().getCurrentPosition());
                                    fl_videoPlayper.getMediaPlayer().seekTo(videoSuperPlayer.getMediaPlayer().getCurrentPosition());

                                }

                            }

                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Loger.e("数据报错==" + e);
            }

        } else {
            // Scrolling back up to rl_bofang's height or less hides the duplicate again, leaving
            // only the main player visible.
            fl_videoPlayper.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // The receiver object is kept across resumes; only the first resume creates it.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            Loger.e("无网络---");
        } else {
            Loger.e("有网络---");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each register here is matched by the unregister in onPause; unregistering a receiver
        // that was never registered throws, so the two calls must stay paired.
        registerReceiver(mNetWorkStateReceiver, filter);

        super.onResume();
    }


    /**
     * Fetches the carousel list for the stored shop id, fills the banner with each item's picture,
     * and may start the first item's video automatically.
     */
    private void bannerhttp() {
        RequestParams params = new RequestParams(Constants.CAROUSEL);
        params.addQueryStringParameter("id", id);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint signals success with an integer "code" of 0, while the
                    // shop-record and collect endpoints use the string resCode "0000".
                    if (jsonObject.optInt("code") == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BannershopData>() {
                        }.getType();
                        BannershopData qd = gson.fromJson(result, type);

                        BannershopDatas = qd.getResultList();
                        // The first banner item's video URL is the one considered for autoplay; an
                        // empty list leaves videourl unchanged.
                        if (qd.getResultList().size() > 0) {
                            videourl = qd.getResultList().get(0).getVedioUrl();
                        }
                        List<String> tupianlist = new ArrayList<>();
                        for (int i = 0; i < BannershopDatas.size(); i++) {
                            tupianlist.add(BannershopDatas.get(i).getPic());
                        }
                        // Pictures are loaded through GlideImageLoader and the carousel advances
                        // every 3000 ms.
                        banner.setImages(tupianlist).setImageLoader(new GlideImageLoader()).setDelayTime(3000).start();
                        boolean connected = isNetworkConnected();

                        // Autoplay needs both a non-empty video URL from the first item and a
                        // non-empty recommendurl extra in the starting intent; otherwise only the
                        // pictures are shown.
                        if (videourl != null && videourl.length() != 0) {
                            if (recommendurl != null && recommendurl.length() != 0) {
                                banner.setVisibility(View.GONE);
                                videoSuperPlayer.setVisibility(View.VISIBLE);
                                im_delete.setVisibility(View.VISIBLE);
                                // The main player uses the shared player from VideoApp, while the
                                // duplicate below gets a new MediaPlayer, is muted, and stays
                                // invisible until onScrollChanged reveals it.
                                videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), videourl, 0, false);
                                if (SystemUtil.getDeviceBrand().equals("HUAWEI")) {
                                    if (!SystemUtil.getSystemVersion().equals("8.0.0")) {

                                        fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                                        closeVolume(fl_videoPlayper.getMediaPlayer());
                                        fl_videoPlayper.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                                    closeVolume(fl_videoPlayper.getMediaPlayer());
                                    fl_videoPlayper.setVisibility(View.INVISIBLE);
                                }


                            }
                        }
                        // The connectivity check runs after the banner is filled, so a toast about
                        // no network can appear even though this response arrived.
                        if (connected == false) {
                            Toast.makeText(ShopdetailsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
                        }


                        Log.e("=================接口数据", result);
                    } else if (0 != jsonObject.optInt("code")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Loads the shop record, sending the stored shop id, token and the two stored coordinates;
     * collectionhttp and deletehttp call it again after success to refresh the collect flag and
     * icon.
     */
    private void jjhttp() {
        String jingdu = PreferenceUtils.getPrefString(this, "userinfo", "jingdu1", "");
        String weidu = PreferenceUtils.getPrefString(this, "userinfo", "weidu1", "");
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DPJJ);
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("xCoordinate", jingdu);
        params.addQueryStringParameter("yCoordinate", weidu);
        Loger.e("经纬度shop====" + jingdu + "--" + weidu);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onSuccess(String result) {
                Log.e("接口aaaa数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the string resCode "0000"; any other code, 403 included, changes
                    // nothing on screen.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ShopdetailsData>() {
                        }.getType();
                        Loger.e("名字==========" + type);
                        ShopdetailsData qd = gson.fromJson(result, type);
                        Loger.e("qd==" + qd.getModel().getDetailUrl());
                        Loger.e("----------------" + qd.getModel().getTagList().size());
                        imgurl = qd.getModel().getFace();
                        // A null circle name shows as empty text instead of the text "null".
                        if (qd.getModel().getCircleName() == null) {
                            tv_sq.setText("");
                        } else {
                            tv_sq.setText(qd.getModel().getCircleName());
                        }


                        // Up to three tags are shown: none shows a fixed default label, one or two
                        // show that many, and three or more show the first three, so a list of 5
                        // tags displays tags 0, 1 and 2.
                        if (qd.getModel().getTagList().size() == 0) {
                            //没有标签的
                            tv_xingjiabi.setText("性价比高");
                            tv_xingjiabi1.setVisibility(View.GONE);
                            tv_xingjiabi2.setVisibility(View.GONE);
                            tv_xingjiabi.setVisibility(View.VISIBLE);
                        } else if (qd.getModel().getTagList().size() == 1) {
                            //显示一个的
                            tv_xingjiabi.setText(qd.getModel().getTagList().get(0).getName());
                            tv_xingjiabi1.setVisibility(View.GONE);
                            tv_xingjiabi2.setVisibility(View.GONE);
                            tv_xingjiabi.setVisibility(View.VISIBLE);
                        } else if (qd.getModel().getTagList().size() == 2) {
                            //显示两个的
                            tv_xingjiabi.setText(qd.getModel().getTagList().get(0).getName());
                            tv_xingjiabi1.setText(qd.getModel().getTagList().get(1).getName());
                            tv_xingjiabi.setVisibility(View.VISIBLE);
                            tv_xingjiabi1.setVisibility(View.VISIBLE);
                            tv_xingjiabi2.setVisibility(View.GONE);
                        } else if (qd.getModel().getTagList().size() == 3) {
                            //显示三个的
                            tv_xingjiabi.setText(qd.getModel().getTagList().get(0).getName());
                            tv_xingjiabi1.setText(qd.getModel().getTagList().get(1).getName());
                            tv_xingjiabi2.setText(qd.getModel().getTagList().get(2).getName());
                            tv_xingjiabi.setVisibility(View.VISIBLE);
                            tv_xingjiabi1.setVisibility(View.VISIBLE);
                            tv_xingjiabi2.setVisibility(View.VISIBLE);
                        } else {
                            tv_xingjiabi.setText(qd.getModel().getTagList().get(0).getName());
                            tv_xingjiabi1.setText(qd.getModel().getTagList().get(1).getName());
                            tv_xingjiabi2.setText(qd.getModel().getTagList().get(2).getName());
                            tv_xingjiabi1.setVisibility(View.VISIBLE);
                            tv_xingjiabi.setVisibility(View.VISIBLE);
                            tv_xingjiabi2.setVisibility(View.VISIBLE);
                        }
                        xCoordinate = qd.getModel().getXCoordinate();
                        yCoordinate = qd.getModel().getYCoordinate();
                        xyname = qd.getModel().getName();
                        MerchantId = qd.getModel().getId();

                        // The per-capita line is cleared when the value is null or empty instead
                        // of showing the prefix alone.
                        if (qd.getModel().getPerCapita() != null && qd.getModel().getPerCapita().length() != 0) {
                            tv_rj.setText("人均: ¥" + qd.getModel().getPerCapita());

                        } else {
                            tv_rj.setText("");
                        }

                        web1.getSettings().setJavaScriptEnabled(true);
                        // A non-empty detail URL from the record is loaded; otherwise a fixed page
                        // address is loaded with MerchantId as its shopId query value.
                        if (qd.getModel().getDetailUrl()!=null&&qd.getModel().getDetailUrl().length()!=0){
                            web1.loadUrl(qd.getModel().getDetailUrl());
                        }else {
                            web1.loadUrl("http://manage.shop.example:86/shop_Particulars.html?shopId="+MerchantId);

                        }

                        //覆盖WebView默认通过第三方或者是系统浏览器打开网页的行为，使得网页可以在WebView中打开
                        web1.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                view.loadUrl(url);
                                return true;
                            }
                        });

                        web1.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onReceivedTitle(WebView view, String s) {

                                System.out.println("标题在这里");

                            }

                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {

                                if (newProgress < 100) {
                                    String progress = newProgress + "%";

                                } else if (newProgress == 100) {
                                    String progress = newProgress + "%";

                                }
                            }
                        });
                        web1.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {

                            }
                        });
                        // The shop id, shop name and rate are saved to the userinfo preferences;
                        // the payment screen started from bt_id and course_layout receives no
                        // intent extras.
                        PreferenceUtils.setPrefString(ShopdetailsActivity.this, "userinfo", "MerchantId", MerchantId);
                        tv_name.setText(qd.getModel().getName());
                        // Rates above 10 get yellow text and all others white, so a rate of 12 is
                        // yellow while exactly 10 stays white.
                        if (qd.getModel().getCashBackRate() > 10) {
                            tv_fanxian.setText("立省 " + qd.getModel().getCashBackRate() + "%");
                            tv_fanxian.setTextColor(Color.parseColor("#f6ff00"));
                        } else {
                            tv_fanxian.setText("立省 " + qd.getModel().getCashBackRate() + "%");
                            tv_fanxian.setTextColor(Color.parseColor("#ffffff"));
                        }

                        // BackRate is the rate followed by a percent sign; initMedia puts it into
                        // the share description.
                        BackRate = qd.getModel().getCashBackRate() + "%";
                        tv_yysj.setText(qd.getModel().getBusinessHours() + "");
                        PreferenceUtils.setPrefString(ShopdetailsActivity.this, "userinfo", "fanxian", qd.getModel().getCashBackRate() + "");
                        tv_text.setText("每满100返现" + qd.getModel().getCashBackRate() + "元");
                        tv_dizhi.setText(qd.getModel().getAddress());
                        tv_juli.setText("距您最近  " + qd.getModel().getDistance());
                        phone = qd.getModel().getPhone() + "";
                        phone1 = qd.getModel().getMobile() + "";
                        tv_smkt.setText("店铺名称:  " + qd.getModel().getName());
                        tv_time.setText("营业时间:  " + qd.getModel().getBusinessHours());
                        // With no landline only the mobile is shown, with no mobile only the
                        // landline, and with both they are joined by one space.
                        if (qd.getModel().getPhone() == null || qd.getModel().getPhone().length() == 0) {
                            tv_phone.setText("联系电话:  " + qd.getModel().getMobile());
                        } else {
                            if (qd.getModel().getMobile() == null || qd.getModel().getMobile().length() == 0) {
                                tv_phone.setText("联系电话:  " + qd.getModel().getPhone());
                            } else {
                                tv_phone.setText("联系电话:  " + qd.getModel().getPhone() + " " + qd.getModel().getMobile());
                            }
                        }
                        tv_position.setText("店铺位置:  " + qd.getModel().getAddress());

                        PreferenceUtils.setPrefString(ShopdetailsActivity.this, "userinfo", "dianpuname", qd.getModel().getName());
                        PreferenceUtils.setPrefString(ShopdetailsActivity.this, "userinfo", "fanxiannumber", qd.getModel().getCashBackRate() + "");
                        // collect is refreshed before the icon is chosen, so the next click on
                        // iv_xiaoxi sends the request that matches the new state.
                        collect = qd.getModel().getIsCollect();
                        Loger.e("scoll" + scoll);
                        // The icon set depends on where the page is scrolled: up to height uses
                        // the banner-region icons and below it the dark ones, matching what
                        // onScrollChanged sets.
                        if (scoll <= height) {
                            if (qd.getModel().getIsCollect() == 0) {
                                Loger.e("00000000000000000");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
                            } else if (qd.getModel().getIsCollect() == 1) {
                                Loger.e("1111111111111111111");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);
                            }
                        } else {
                            if (qd.getModel().getIsCollect() == 0) {
                                Loger.e("00000000000000000");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_back);
                            } else if (qd.getModel().getIsCollect() == 1) {
                                Loger.e("1111111111111111111");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collectred);
                            }
                        }


                        Log.e("========接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HttpException produces a toast here; other errors are left to xHttp.
                if (ex instanceof HttpException) {//网络未连接由 xHttp 提示
                    Toast.makeText(ShopdetailsActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; the collect, payment and course actions first check for a stored
        // token and open SignActivity when it is empty.
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;

            case R.id.iv_xiaoxi:

                if ("".equals(PreferenceUtils.getPrefString(this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(this, SignActivity.class);
                    this.startActivity(it1);
                } else {
                    // collect 0 sends the collect request and any other value the uncollect
                    // request; both reload the record on success, which flips collect and the
                    // icon.
                    if (collect == 0) {
                        collectionhttp();
                    } else {
                        deletehttp();
                    }
                }

                break;
            case R.id.im_paly:
                // MerchantId is passed to the review list as an extra and is null if the record
                // has not loaded yet.
                Intent it4 = new Intent();
                it4.putExtra("MerchantId", MerchantId);
                Loger.e("MerchantId--------" + MerchantId);
                it4.setClass(this, EvaluationlistActivity.class);
                this.startActivity(it4);

                break;
            case R.id.bt_id:
                if ("".equals(PreferenceUtils.getPrefString(this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(this, SignActivity.class);
                    this.startActivity(it1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, CashbackpaymentActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.im_phone:
                // phone stays null until the record has loaded, so a tap before then does nothing.
                if (phone == null) {//店铺详情还没拿到
                    break;
                }
                // A landline that is neither the text "null" nor empty is dialed; otherwise the
                // mobile is used. ACTION_DIAL only opens the dialer with the number filled in.
                if (!phone.equals("null") && phone.length() != 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.course_layout:
                if ("".equals(PreferenceUtils.getPrefString(this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(this, SignActivity.class);
                    this.startActivity(it1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, CashbackpaymentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_map:
                // LatLng takes latitude first, so yCoordinate is the latitude here; both are 0.0
                // until the record arrives.
                LatLng p3 = new LatLng(yCoordinate, xCoordinate);
                // Start and waypoints are passed as null, the shop is the end point, and driving
                // mode is used; `this` receives the navigation callbacks, which forward spoken
                // text to amapTTSController.
                AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(null, null, new Poi(xyname, p3, ""), AmapNaviType.DRIVER), this);
                break;
            case R.id.rl_yhxx:
                Intent it6 = new Intent();

                it6.setClass(this, PreferentialActivity.class);
                startActivity(it6);

                break;
            case R.id.iv_fenxiang:
                // The share content is built before the popup opens so that web is ready whichever
                // popup item is chosen.
                initMedia();

                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(findViewById(R.id.activity_shopdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            default:
                break;

        }

    }

    /**
     * Builds the share page for MerchantId with the shop name as title, the shop face image as
     * thumbnail and BackRate in the description; all of these come from the jjhttp response.
     */
    private void initMedia() {
        try {
            String url = "http://manage.shop.example:86/shop_Particulars_Share.html?shopId=" + MerchantId;
            URLEncoder.encode(url, "utf-8");

            UMImage image = new UMImage(this, imgurl);//网络图片
            web = new UMWeb(url);
            web.setTitle(xyname);//标题
            web.setThumb(image);
            web.setDescription("消费最高立省" + BackRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收藏商铺
    private void collectionhttp() {
        // Marks the shop as collected for the stored token; on success it reloads the record, and
        // on resCode 403 it opens Sign1Activity and closes this screen.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.PUTCOLLECTION);
        params.addQueryStringParameter("merchantId", MerchantId);
        params.addQueryStringParameter("token", token);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {//成功
                        Toast.makeText(ShopdetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                        jjhttp();
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(ShopdetailsActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 取消收藏
    private void deletehttp() {
        // Removes the shop from the collection for the stored token, with the same success reload
        // and 403 handling as collectionhttp.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DELETE);
        params.addQueryStringParameter("merchantId", MerchantId);
        params.addQueryStringParameter("token", token);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Toast.makeText(ShopdetailsActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                        jjhttp();
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(ShopdetailsActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // The duplicate is hidden first so a video started from this click begins with only the
        // main player visible.
        fl_videoPlayper.setVisibility(View.GONE);
        Loger.e("测试2.56");
        // Position indexes BannershopDatas, so the carousel positions must match that list, which
        // bannerhttp builds in the same order as the pictures.
        dataBean = BannershopDatas.get(position);
        videourl = dataBean.getVedioUrl();
        getNetWorkStatus();
    }

    /**
     * Returns 1 on Wi-Fi and 0 otherwise. Wi-Fi plays the clicked item's video at once, mobile
     * data only asks first through showDialog1, any other connected type shows a toast, and no
     * active network does nothing and returns 0.
     */
    public int getNetWorkStatus() {
        int netWorkType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netWorkType = 1;
                videohttp();

                // An item without a video URL shows a toast instead of replacing the banner.
                if (dataBean.getVedioUrl()!=null&&dataBean.getVedioUrl().length()!=0){
                    banner.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.VISIBLE);
                    im_delete.setVisibility(View.VISIBLE);
                    videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), videourl, 0, false);

                    if (SystemUtil.getDeviceBrand().equals("HUAWEI")) {
                        if (!SystemUtil.getSystemVersion().equals("8.0.0")) {
                            fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                            closeVolume(fl_videoPlayper.getMediaPlayer());
                            fl_videoPlayper.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                        closeVolume(fl_videoPlayper.getMediaPlayer());
                        fl_videoPlayper.setVisibility(View.INVISIBLE);
                    }
                }else{
                    Toast.makeText(ShopdetailsActivity.this,"本店暂无视频",Toast.LENGTH_SHORT).show();
                }



            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                videohttp();
                showDialog1();
            } else {
                Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        }
        return netWorkType;
    }

    // 判断网络是否已连接
    public boolean isNetworkConnected() {
        ConnectivityManager mgrConn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // True when the active network reports CONNECTED, or when the telephony network type is
        // UMTS even without an active network.
        return ((mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }
    // 非wifi状态下   弹出提示框
    public void showDialog1() {
        // The dialog must be shown before initDialogView, which looks up its text views.
        customDialog = new CustomerDialog(this, R.style.customDialog, R.layout.dialog8);
        customDialog.show();
        initDialogView();
    }

    private void initDialogView() {

        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        TextView edt_name = (TextView) customDialog.findViewById(R.id.edt_name);
        edt_name.setText("您正在使用非wifi网络,继续观看将产生流量");
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }
    /**
     * 点击dialog触发的监听事件
     */
    class DialogClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    customDialog.dismiss();
                    videohttp();
                    if (dataBean.getVedioUrl()!=null&&dataBean.getVedioUrl().length()!=0){
                        banner.setVisibility(View.GONE);
                        videoSuperPlayer.setVisibility(View.VISIBLE);
                        im_delete.setVisibility(View.VISIBLE);
                        videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), videourl, 0, false);
                        // In this path the duplicate is loaded with a new MediaPlayer and muted,
                        // then kept invisible until scrolling reveals it.
                        fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                        closeVolume(fl_videoPlayper.getMediaPlayer());
                        fl_videoPlayper.setVisibility(View.INVISIBLE);
                    }else{
                        Toast.makeText(ShopdetailsActivity.this,"本店暂无视频",Toast.LENGTH_SHORT).show();
                    }

                    break;
             default:
                 break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Both players are paused only when the shared player reports it is playing; the duplicate
        // is skipped on the same brand and version that never load it.
        if (VideoApp.getMediaPlayer().isPlaying()) {
            videoSuperPlayer.pausePlay();
            if (SystemUtil.getDeviceBrand().equals("HUAWEI")) {
                if (!SystemUtil.getSystemVersion().equals("8.0.0")) {
                    fl_videoPlayper.pausePlay();
                }
            } else {
                fl_videoPlayper.pausePlay();
            }

        }
        // Matches the registration in onResume.
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    //分享弹窗的点击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup closes first. Each share item then stops video the same way: players hidden,
        // banner shown, the shared player cleared, and the main and duplicate players released,
        // before sharing web to its own platform.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.ll_ly1:
                    im_delete.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    fl_videoPlayper.setVisibility(View.GONE);
                    VideoApp.setMediaPlayerNull();
                    Loger.e("----------333--------" + videoSuperPlayer.getMediaPlayer());
                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        videoSuperPlayer.getMediaPlayer().release();
                        if (fl_videoPlayper.getMediaPlayer() != null) {
                            fl_videoPlayper.getMediaPlayer().release();
                        }
                    }
                    new ShareAction(ShopdetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
                    break;
                case R.id.ll_ly2:
                    im_delete.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    fl_videoPlayper.setVisibility(View.GONE);
                    VideoApp.setMediaPlayerNull();
                    Loger.e("----------333--------" + videoSuperPlayer.getMediaPlayer());
                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        videoSuperPlayer.getMediaPlayer().release();
                        if (fl_videoPlayper.getMediaPlayer() != null) {
                            fl_videoPlayper.getMediaPlayer().release();
                        }
                    }
                    new ShareAction(ShopdetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                    break;
                case R.id.ll_ly3:
                    im_delete.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    fl_videoPlayper.setVisibility(View.GONE);
                    VideoApp.setMediaPlayerNull();
                    Loger.e("----------333--------" + videoSuperPlayer.getMediaPlayer());
                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        videoSuperPlayer.getMediaPlayer().release();
                        if (fl_videoPlayper.getMediaPlayer() != null) {
                            fl_videoPlayper.getMediaPlayer().release();
                        }
                    }
                    new ShareAction(ShopdetailsActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();

                    break;
                case R.id.ll_ly4:
                    im_delete.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    fl_videoPlayper.setVisibility(View.GONE);
                    VideoApp.setMediaPlayerNull();
                    Loger.e("----------333--------" + videoSuperPlayer.getMediaPlayer());
                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        videoSuperPlayer.getMediaPlayer().release();
                        if (fl_videoPlayper.getMediaPlayer() != null) {
                            fl_videoPlayper.getMediaPlayer().release();
                        }
                    }
                    new ShareAction(ShopdetailsActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs after layout, when the banner has a real size; removing itself keeps it to one run.
     */
    @Override
    public void onGlobalLayout() {
        //remove这个listener非常关键，否则onGlobalLayout会被反复调用
        banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        height = banner.getHeight(); //获取顶部图片的高度
        banner.getWidth();

        // The scroll listener is added only here, so onScrollChanged never runs before height
        // holds the measured banner height.
        scrollView.setScrollViewListener(this);
    }

    @Override
    protected void onDestroy() {
        // Both players are closed and hidden and the shared player in VideoApp is cleared, so the
        // next screen that uses VideoApp starts without this one's player.
        videoSuperPlayer.close();
        fl_videoPlayper.close();
        videoSuperPlayer.setVisibility(View.GONE);
        fl_videoPlayper.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);
        VideoApp.setMediaPlayerNull();
        // Pairs with the init in onCreate.
        amapTTSController.destroy();
        if (web1 != null) {
            // The WebView's content and history are cleared and it is detached from its parent
            // before destroy, and the field is nulled so nothing uses it afterwards.
            web1.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web1.clearHistory();

            ((ViewGroup) web1.getParent()).removeView(web1);
            web1.destroy();
            web1 = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //当屏幕监听到有滑动发生时调用

                // 如果滑动的y坐标为0表示已经滑动到顶部
                if (soll.getScrollY() <= 0) {
                    System.out.println("已经滑动到屏幕顶部");
                }
                int measuredHeight = soll.getChildAt(0).getMeasuredHeight();
                int scrollY = soll.getScrollY();
                int height = soll.getHeight();
                if (soll.getChildAt(0).getMeasuredHeight() <= soll.getScrollY() + soll.getHeight()) {
                    //已经滑动到底部了
                    System.out.println("已经滑动到底部");
                    System.out.println("measuredHeight=" + measuredHeight + " scrollY= " + scrollY + " height= " + height);
                    Loger.e("滑动到底部");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onArriveDestination(boolean b) {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    /**
     * Spoken navigation text from the route page is handed to the shared voice controller.
     */
    @Override
    public void onGetNavigationText(String s) {
        amapTTSController.onGetNavigationText(s);
    }

    @Override
    public void onStopSpeaking() {
        amapTTSController.stopSpeaking();
    }

    /**
     * Reports the outcome of a share started from the popup; success, failure with its message,
     * and cancel each show a long toast, while the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShopdetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopdetailsActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopdetailsActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**回调获取三方分享结果**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     *  开启音量
     *  videoPlayer详情视频
     */
    public void openVolume(MediaPlayer videoPlayer) {
        // 获取系统音频服务
        AudioManager mAudoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 设置音频流类型,这里是系统音
        videoPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
        // 设置左右音量
        videoPlayer.setVolume(50, 50);
    }

    /**
     * 关闭音量
     * videoPlayer详情视频
     */
    public void closeVolume(MediaPlayer videoPlayer) {
        // 设置左右音量
        videoPlayer.setVolume(0, 0);
    }

}
