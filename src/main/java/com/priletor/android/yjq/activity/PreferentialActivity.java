/*
 * Shows one shop's detail page, with its details, an image banner, video playback, favouriting,
 * calling, navigation and sharing. onCreate reads a stored id and starts two xHttp GET requests:
 * jjhttp fills the name, address, distance, phones, coordinates and collect state, and bannerhttp
 * fills the banner and can start a video from the "whtj" extra. The scroll listener is attached
 * only once the banner's first layout has given its height. It then fades the header and swaps
 * icon sets around that height, and shows a muted floating player once the video area has scrolled
 * away. Two VideoSuperPlayer views are kept in step through each other's play/pause callbacks.
 * Banner taps check the network type before playing.
 */
package com.priletor.android.yjq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The activity is its own listener for clicks, banner taps, AMap navigation callbacks, the
 * one-shot global layout pass and scroll changes, so `this` is passed straight to each of those
 * registrations.
 */
public class PreferentialActivity extends AppCompatActivity implements View.OnClickListener, OnBannerListener, View.OnTouchListener, INaviInfoCallback, ViewTreeObserver.OnGlobalLayoutListener, ObservableScrollView.ScrollViewListener {
    private RelativeLayout course_layout, course_layout1, im_phone, rl_fgx, rl_bofang, rl_map;
    private TextView bt_id;
    private RelativeLayout rl_video;
    private ImageView fanhui;
    private Button iv_xiaoxi;
    private Button iv_fenxiang;
    private View layoutHead, layoutHead1;
    /**
     * Last scroll y seen by onScrollChanged. jjhttp compares it with height so that a reload draws
     * the collect icon from the same set the header is showing at that moment.
     */
    private int scoll;
    private ScrollView soll;
    private TextView text;
    private TextView tv_name;
    private TextView tv_fanxian;
    private TextView tv_dizhi, tv_phone, tv_position;
    private TextView tv_juli;
    private TextView tv_smkt, tv_text;
    private ImageView ImageView;
    private LinearLayout ll_scollview, llybuttom;
    private ShopdetailsAdapter myadapter;
    private List<ShopdetailsphotoData.ResultListBean> ShopdetailsphotoDatas = new ArrayList<>();
    /**
     * Built as value + "", so a null phone from the model becomes the text "null". The im_phone
     * click tests for that text before choosing a number.
     */
    private String phone;
    private String phone1;
    private TextView tv_time, tv_xingjiabi, tv_xingjiabi1, tv_xingjiabi2;
    private String whtj;
    private TextView tv_rj;
    private TextView tv_yysj;
    private TextView im_paly;
    /**
     * Copied from the model's isCollect: 0 means not collected and 1 means collected. Both the
     * icon and the click branch read it, and any value other than 0 makes a click call deletehttp.
     */
    private int collect;
    private String id;
    private ObservableScrollView scrollView;
    /**
     * Set only when jjhttp succeeds. The share URL, the collect and delete requests, the
     * evaluation list and videohttp all read it, so it is null until that response arrives.
     */
    private String MerchantId;
    /**
     * Banner height in pixels, recorded once in onGlobalLayout. It is 0 before then, which is why
     * the scroll listener is attached only after it is written.
     */
    private int height;
    private String imgurl;
    /**
     * Created anew on every share click. itemsOnClick dismisses it before acting on the chosen
     * item.
     */
    SelectPicPopupWindow menuWindow;
    private String xyname;
    /**
     * rl_map builds LatLng(yCoordinate, xCoordinate), so yCoordinate is used as latitude and
     * xCoordinate as longitude. Both stay 0.0 until jjhttp succeeds.
     */
    private double xCoordinate;
    private double yCoordinate;
    private Activity mActivity;
    private CustomerDialog customDialog;
    /**
     * Banner item from the last tap. getNetWorkStatus and DialogClick read its video url, so
     * OnBannerClick must run before either of them.
     */
    private BannershopData.ResultListBean dataBean;
    /**
     * Cash-back rate with "%" appended, e.g. 5 becomes "5%". It is used only in the share
     * description.
     */
    private String BackRate;
    private AmapTTSController amapTTSController;
    private Runnable runnable;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Replaced by bannerhttp's list, and the banner images are built from it in the same order.
     * That shared order is what lets OnBannerClick use the banner position as an index here.
     */
    private List<BannershopData.ResultListBean> BannershopDatas = new ArrayList<>();
    private TextView mTvCancel1;
    private TextView mTvOK1;
    private TextView mTvOK2;
    /**
     * Main player, loaded with VideoApp's shared MediaPlayer. fl_videoPlayper is the floating
     * copy, which is given its own new MediaPlayer and kept muted.
     */
    private VideoSuperPlayer videoSuperPlayer;
    private String videourl;
    private ImageView im_delete;
    private Banner banner;
    private ImageView im_delete_videoPlayer;
    private VideoSuperPlayer fl_videoPlayper;
    /**
     * 分享
     **/
    private UMWeb web;
    /**
     * Each of the four share items runs the same teardown before sharing: hide the close button
     * and both players, show the banner, clear VideoApp's player and release the players. Only the
     * SHARE_MEDIA target differs: WEIXIN, WEIXIN_CIRCLE, QQ or QZONE.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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
                    // The floating player's release is nested inside this check, so it is released
                    // only when the main player also holds a MediaPlayer.
                    if (videoSuperPlayer.getMediaPlayer() != null) {
                        videoSuperPlayer.getMediaPlayer().release();
                        if (fl_videoPlayper.getMediaPlayer() != null) {
                            fl_videoPlayper.getMediaPlayer().release();
                        }
                    }
                    // Sends the UMWeb that initMedia built for this click, and reports the outcome
                    // through shareListener.
                    new ShareAction(PreferentialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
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
                    new ShareAction(PreferentialActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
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
                    new ShareAction(PreferentialActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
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
                    new ShareAction(PreferentialActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Turns each share outcome into a long toast; the error toast appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(PreferentialActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(PreferentialActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PreferentialActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds the page, then starts both data requests. initview runs first because the request
     * callbacks write into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preferential);
        //初始化导航语音
        amapTTSController = AmapTTSController.getInstance(getApplicationContext());
        amapTTSController.init();
        mActivity = this;
        initview();


        // Read from the "userinfo" preferences with an empty default. Both jjhttp and bannerhttp
        // send it as their "id" parameter.
        id = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "recommendid", "");
        Loger.e("id" + id);
        // The two requests are started back to back and do not depend on each other, so their
        // responses can arrive in either order.
        jjhttp();
        bannerhttp();


        // bannerhttp's success handler reads whtj, so this assignment has to be in place before
        // that handler runs.
        whtj = getIntent().getStringExtra("whtj");


    }

    //视频
    private void videohttp() {

        // Sends the current MerchantId to the video endpoint. It runs on each banner tap that
        // leads to playback, and on the mobile-data path both when the prompt opens and when it is
        // confirmed.
        RequestParams params = new RequestParams(Constants.VIDEO);
        params.addQueryStringParameter("merchantId", MerchantId);


        xHttp.getInstance().xGet(PreferentialActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optInt("code") == 0) {

                    } else if (jsonObject.optInt("code") == 403) {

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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Looks up the views and wires their listeners. It also draws the header as it should look at
     * scroll y = 0: a transparent background with white icons.
     */
    public void initview() {

        //商店名字
        tv_name = (TextView) findViewById(R.id.tv_name);
        //商店地址
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        //商店距离
        tv_juli = (TextView) findViewById(R.id.tv_juli);
        bt_id = (TextView) findViewById(R.id.bt_id);
        bt_id.setOnClickListener(this);
//        phone
        im_phone = (RelativeLayout) findViewById(R.id.im_phone);
        im_phone.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.banner);

        banner.setOnBannerListener(this);

       View view = findViewById(R.id.view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        //标题
        layoutHead = findViewById(R.id.view_headshop);
        //分享
        iv_fenxiang = (Button) layoutHead.findViewById(R.id.iv_fenxiang);
        iv_fenxiang.setOnClickListener(this);
        //收藏
        iv_xiaoxi = (Button) layoutHead.findViewById(R.id.iv_xiaoxi);
        iv_xiaoxi.setOnClickListener(this);

        text = (TextView) layoutHead.findViewById(R.id.text);
        //返回
        fanhui = (ImageView) layoutHead.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        scrollView = (ObservableScrollView) findViewById(R.id.soll);
        // Alpha 0 makes the header start fully transparent, matching what onScrollChanged draws at
        // y = 0.
        layoutHead.setBackgroundColor(Color.argb(0, 0, 0, 16777215));

        fanhui.setImageResource(R.drawable.back_white);
        iv_fenxiang.setBackgroundResource(R.drawable.share_white);
        // collect still holds its default 0 here because jjhttp has not answered yet, so this
        // always picks collect_white. The jjhttp callback redraws the icon later.
        if (collect == 0) {
            iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
            //未收藏
        } else if (collect == 1) {
            iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);
            //收藏
        }


        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        rl_fgx = (RelativeLayout) findViewById(R.id.rl_fgx);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        rl_map.setOnClickListener(this);
        im_delete = (ImageView) findViewById(R.id.im_delete1);
        // The close button returns to the banner. It stops and releases only the floating player,
        // and ignores exceptions because MediaPlayer.stop throws IllegalStateException when the
        // player is in a state that does not allow stopping.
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

        //视频播放
        videoSuperPlayer = (VideoSuperPlayer) findViewById(R.id.traindetail_surface_video1);

        // Each player's play/pause callback drives both players: play == false starts both and
        // play == true pauses both, so the main and floating views never drift apart.
        videoSuperPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
            }


            // Opens VideoFullActivity without extras. Each player's page-switch callback does the
            // same.
            @Override
            public void onSwitchPageType() {
                //竖屏(只支持竖屏)

                Intent intent = new Intent(mActivity, VideoFullActivity.class);
                startActivity(intent);

            }

            @Override
            public void onPlayFinish() {

            }

            @Override
            public void onPlayOrPause(boolean play) {

                //播放状态回调
                Loger.e("playStaus", play + "");
                if (!play) {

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


        //赠送星夹币
        course_layout = (RelativeLayout) findViewById(R.id.course_layout);
        course_layout.setOnClickListener(this);
        //4倍好礼
        course_layout1 = (RelativeLayout) findViewById(R.id.course_layout1);
        course_layout1.setOnClickListener(this);
        findViewById(R.id.im_paly).setOnClickListener(this);

        // The banner's height is 0 until it is laid out, so the height is read in onGlobalLayout
        // rather than here.
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);

        isNetworkConnected();


        //浮动小窗口
        fl_videoPlayper = (VideoSuperPlayer) findViewById(R.id.traindetail_surface_video);
        // Mirror of the main player's callback, so that the floating player's controls also act on
        // both players.
        fl_videoPlayper.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {


            @Override
            public void onCloseVideo() {
            }


            @Override
            public void onSwitchPageType() {
                //竖屏(只支持竖屏)

                Intent intent = new Intent(mActivity, VideoFullActivity.class);
                startActivity(intent);

            }

            @Override
            public void onPlayFinish() {

            }

            @Override
            public void onPlayOrPause(boolean play) {

                //播放状态回调
                Loger.e("playStaus", play + "");
                if (!play) {

                    fl_videoPlayper.playPlay();
                    videoSuperPlayer.playPlay();
                } else {

                    videoSuperPlayer.pausePlay();
                    fl_videoPlayper.pausePlay();
                }
            }
        });

        im_delete_videoPlayer = (ImageView) findViewById(R.id.im_delete);
        im_delete_videoPlayer.setVisibility(View.GONE);
        im_delete_videoPlayer.setOnClickListener(this);
        rl_bofang = (RelativeLayout) findViewById(R.id.rl_bofang);
    }

    /**
     * For y up to height, the alpha grows linearly. Example: height 600 and y 300 give scale 0.5
     * and alpha 127.5, cast to 127, for both the header background and the title text. Past
     * height, the dark icon set is shown.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        scoll = y;
        if (y <= height) {

            // The float cast avoids integer division: 300 / 600 as ints would give 0 and leave the
            // header transparent all the way up to the banner's bottom edge.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            layoutHead.setBackgroundColor(Color.argb((int) alpha, 0, 0, 16777215));
            //文字的颜色随着滑动渐变
            text.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            fanhui.setImageResource(R.drawable.back_white);
            iv_fenxiang.setBackgroundResource(R.drawable.share_white);
            if (collect == 0) {
                Loger.e("00000000000000000");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
                //未收藏
            } else if (collect == 1) {
                Loger.e("1111111111111111111");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);
                //收藏
            }

            // kuan and gao keep the video box's size from before the resize, and are used only for
            // logging.
            kuan = rl_video.getWidth();
            gao = rl_video.getHeight();

            // While the banner is still in view, the video box is stretched to the banner's
            // current width and height on every scroll event, and its close button is shown.
            ViewGroup.LayoutParams lp = rl_video.getLayoutParams();
            lp.width = banner.getWidth();
            lp.height = banner.getHeight();
            rl_video.setLayoutParams(lp);

            im_delete.setVisibility(View.VISIBLE);

            Loger.e("title" + kuan + "title" + gao);


            Loger.e("视频原宽高比");


        } else {
            fanhui.setImageResource(R.drawable.back_6);
            iv_fenxiang.setBackgroundResource(R.drawable.share);
            if (collect == 0) {
                Loger.e("00000000000000000");
                iv_xiaoxi.setBackgroundResource(R.drawable.collect_back);
                //未收藏
            } else if (collect == 1) {
                Loger.e("1111111111111111111");
                iv_xiaoxi.setBackgroundResource(R.drawable.collectred);
                //收藏
            }

        }


        //小视频框的隐藏和显示
        if (y > rl_bofang.getHeight()) {

            try {

                if (VideoApp.getMediaPlayer() != null && videoSuperPlayer.getMediaPlayer() != null) {
                    // The visibility test makes the show-and-seek happen once each time the
                    // threshold is crossed, not on every scroll event.
                    if (videoSuperPlayer.getMediaPlayer().isPlaying() && fl_videoPlayper.getVisibility() != View.VISIBLE) {
                        fl_videoPlayper.setVisibility(View.VISIBLE);
                        Loger.e("videoSuperPlayer.getMediaPlayer().getCurrentPosition()---" + videoSuperPlayer.getMediaPlayer().getCurrentPosition());
                        fl_videoPlayper.getMediaPlayer().seekTo(videoSuperPlayer.getMediaPlayer().getCurrentPosition());
                    }
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
                Loger.e("数据报错==" + e);
            }


        } else {
            // INVISIBLE, unlike GONE, keeps the floating player's space in the layout while it is
            // hidden.
            fl_videoPlayper.setVisibility(View.INVISIBLE);
        }



    }


    /**
     * Registers for connectivity broadcasts on every resume, and onPause unregisters them, so the
     * two calls must stay paired. The receiver object is created once and reused. The branch only
     * tells whether it was created earlier; it does not check the network.
     */
    @Override
    protected void onResume() {

        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            Loger.e("无网络---");
        } else {
            Loger.e("有网络---");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);

        super.onResume();


    }


    /**
     * On code 0, the body is parsed into BannershopData. The pictures are collected in list order,
     * the banner starts, and the first item's video url is kept. A non-empty whtj replaces the
     * banner with that video.
     */
    private void bannerhttp() {

        RequestParams params = new RequestParams(Constants.CAROUSEL);
        params.addQueryStringParameter("id", id);


        xHttp.getInstance().xGet(PreferentialActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optInt("code") == 0) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<BannershopData>() {
                        }.getType();
                        BannershopData qd = gson.fromJson(result, type);
                        // A null result list makes the size() call below throw. The catch at the
                        // end swallows it, so the banner is never started.
                        BannershopDatas = qd.getResultList();
                        // The size check keeps get(0) from failing on an empty list, in which case
                        // videourl is left unchanged.
                        if (qd.getResultList().size() > 0) {
                            videourl = qd.getResultList().get(0).getVedioUrl();
                        }
                        List<String> tupianlist = new ArrayList<>();

                        for (int i = 0; i < BannershopDatas.size(); i++) {
                            tupianlist.add(BannershopDatas.get(i).getPic());


                        }

                        // Uses Glide-based loading and pages every 3000 ms.
                        banner.setImages(tupianlist)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(3000).start();
                        boolean connected = isNetworkConnected();

                        if (whtj != null && whtj.length() != 0) {
                            if (whtj != null && whtj.length() != 0) {
                                banner.setVisibility(View.GONE);
                                videoSuperPlayer.setVisibility(View.VISIBLE);
                                im_delete.setVisibility(View.VISIBLE);
                                // Both players load the same url from position 0. The main player
                                // uses VideoApp's shared player and the floating one a fresh
                                // MediaPlayer. Muting the floating player means only one audio
                                // track is heard.
                                videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), whtj, 0, false);
                                fl_videoPlayper.loadAndPlay(new MediaPlayer(), whtj, 0, false);
                                closeVolume(fl_videoPlayper.getMediaPlayer());
                                fl_videoPlayper.setVisibility(View.INVISIBLE);

                            } else {
                                Toast.makeText(PreferentialActivity.this, "本店暂无视频", Toast.LENGTH_SHORT).show();

                            }
                        }
                        if (connected == true) {

                        } else {

                            Toast.makeText(PreferentialActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
                        }

                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optInt("code") == 403) {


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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Sends the stored longitude, latitude and token along with the id. On resCode "0000" it fills
     * fields, views and preferences, and redraws the collect icon. collectionhttp and deletehttp
     * call it again after success to refresh the collect state.
     */
    private void jjhttp() {
        String jingdu = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "jingdu1", "");
        String weidu = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "weidu1", "");
        String token = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", "");

        RequestParams params = new RequestParams(Constants.DPJJ);
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("token", token);
        // jingdu goes out as xCoordinate and weidu as yCoordinate, which fits the map click's use
        // of yCoordinate as latitude.
        params.addQueryStringParameter("xCoordinate", jingdu);
        params.addQueryStringParameter("yCoordinate", weidu);


        Loger.e("经纬度shop====" + jingdu + "--" + weidu);
        xHttp.getInstance().xGet(PreferentialActivity.this, true, params, new Callback.CommonCallback<String>() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(String result) {

                Log.e("接口aaaa数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optString("resCode").equals("0000")) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<ShopdetailsData>() {
                        }.getType();
                        ShopdetailsData qd = gson.fromJson(result, type);

                        // These fields feed later clicks: imgurl and xyname the share card, the
                        // coordinates and xyname the route page, and MerchantId the collect,
                        // delete, evaluation and share actions.
                        imgurl = qd.getModel().getFace();
                        xCoordinate = qd.getModel().getXCoordinate();
                        yCoordinate = qd.getModel().getYCoordinate();
                        xyname = qd.getModel().getName();
                        MerchantId = qd.getModel().getId();
                        PreferenceUtils.setPrefString(PreferentialActivity.this, "userinfo", "MerchantId", MerchantId);

                        tv_name.setText(qd.getModel().getName());
                        BackRate = qd.getModel().getCashBackRate() + "%";
                        // The same rate is stored under both "fanxian" and "fanxiannumber".
                        PreferenceUtils.setPrefString(PreferentialActivity.this, "userinfo", "fanxian", qd.getModel().getCashBackRate() + "");

                        tv_dizhi.setText(qd.getModel().getAddress());
                        tv_juli.setText("距您  " + qd.getModel().getDistance());

                        phone = qd.getModel().getPhone() + "";
                        phone1 = qd.getModel().getMobile() + "";

                        PreferenceUtils.setPrefString(PreferentialActivity.this, "userinfo", "dianpuname", qd.getModel().getName());
                        PreferenceUtils.setPrefString(PreferentialActivity.this, "userinfo", "fanxiannumber", qd.getModel().getCashBackRate() + "");

                        // The icon is redrawn right after this, so the button matches the server
                        // state without waiting for a scroll.
                        collect = qd.getModel().getIsCollect();


                        Loger.e("scoll" + scoll);

                        // Uses the same threshold as onScrollChanged: at or above the banner's
                        // bottom edge the white icons are shown, below it the dark ones.
                        if (scoll <= height) {

                            if (qd.getModel().getIsCollect() == 0) {
                                Loger.e("00000000000000000");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_white);
                                //未收藏
                            } else if (qd.getModel().getIsCollect() == 1) {
                                Loger.e("1111111111111111111");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_red);
                                //收藏
                            }

                        } else {
                            if (qd.getModel().getIsCollect() == 0) {
                                Loger.e("00000000000000000");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collect_back);
                                //未收藏
                            } else if (qd.getModel().getIsCollect() == 1) {
                                Loger.e("1111111111111111111");
                                iv_xiaoxi.setBackgroundResource(R.drawable.collectred);
                                //收藏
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
                // Only HttpException raises a toast here; other throwables reach this callback
                // silently.
                if (ex instanceof HttpException) {//网络未连接由 xHttp 提示
                    Toast.makeText(PreferentialActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Click dispatcher. The collect, payment and gift items first check the stored token, and an
     * empty token opens SignActivity instead of the action.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.fanhui:
                finish();
                break;
            //收藏
            case R.id.iv_xiaoxi:
                if ("".equals(PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(PreferentialActivity.this, SignActivity.class);
                    startActivity(it1);
                } else {
                    // collect 0 sends a collect request. Any other value sends a delete request.
                    // Either way, the jjhttp reload that follows success refreshes collect.
                    if (collect == 0) {
                        collectionhttp();


                        //未收藏
                    } else {
                        deletehttp();//收藏
                    }

                }
                break;


            //评价列表
            case R.id.im_paly:

                Intent it4 = new Intent();
                it4.putExtra("MerchantId", MerchantId);
                Loger.e("MerchantId--------" + MerchantId);
                it4.setClass(PreferentialActivity.this, EvaluationlistActivity.class);
                startActivity(it4);
                break;
            //返现支付
            case R.id.bt_id:


                if ("".equals(PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(PreferentialActivity.this, SignActivity.class);

                    startActivity(it1);
                } else {


                    Intent intent = new Intent();
                    intent.setClass(PreferentialActivity.this, CashbackpaymentActivity.class);
                    startActivity(intent);

                }
                break;

            case R.id.im_phone:
                if (phone == null) {//店铺详情还没拿到
                    break;
                }
                // Falls back to the mobile number when the landline is missing. Example: getPhone
                // returns null, phone becomes "null", and the dialer opens with phone1.
                // ACTION_DIAL only fills in the dialer and places no call.
                if (phone.equals("null") || phone.length() == 0) {
                    Intent intentphone1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1));
                    //系统默认的action，用来打开默认的电话界面
                    intentphone1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentphone1);

                } else {
                    Intent intentphone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    //系统默认的action，用来打开默认的电话界面
                    intentphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentphone);
                }


                break;

//赠送星夹币
            case R.id.course_layout:
                if ("".equals(PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(PreferentialActivity.this, SignActivity.class);
                    startActivity(it1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(PreferentialActivity.this, TheiractivitiesActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_map:
                // LatLng takes latitude first, hence yCoordinate before xCoordinate.
                LatLng p3 = new LatLng(yCoordinate, xCoordinate);
                // Opens AMap's route page for driving, with the shop as the destination Poi. This
                // activity receives the navigation callbacks, which is how TTS text reaches
                // amapTTSController.
                AmapNaviPage.getInstance().showRouteActivity(this.getApplicationContext(),
                        new AmapNaviParams(null, null, new Poi(xyname, p3, ""), AmapNaviType.DRIVER), this);
                break;
            //4倍好礼
            case R.id.course_layout1:
                Intent it44 = new Intent();
                it44.setClass(PreferentialActivity.this, CoupondetailsActivity.class);
                startActivity(it44);

                break;
//      分享
            case R.id.iv_fenxiang:

                // web must be built before the popup appears, because the popup's item handlers
                // send it as they find it.
                initMedia();

                menuWindow = new SelectPicPopupWindow(PreferentialActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(PreferentialActivity.this.findViewById(R.id.activity_shopdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }
    }


    //分享内容
    private void initMedia() {
        // Builds the share card from the merchant id, the face image, the shop name and the rate.
        // If anything throws, web keeps whatever value an earlier share click gave it.
        try {
            String url = "http://share.example:86/shop_Particulars_Share.html?shopId=" + MerchantId;
            URLEncoder.encode(url, "utf-8");


            UMImage image = new UMImage(this, imgurl);

            web = new UMWeb(url);
            web.setTitle(xyname);//标题
            web.setThumb(image);//缩略图
            web.setDescription("消费最高返利" + BackRate);//描述

        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * On "0000" it shows a toast and reloads the details with jjhttp so collect and the icon
     * update. On "403" it opens Sign1Activity and finishes this page.
     */
    private void collectionhttp() {
        String token = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.PUTCOLLECTION);
        params.addQueryStringParameter("merchantId", MerchantId);
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xGet(PreferentialActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optString("resCode").equals("0000")) {

                        Toast.makeText(PreferentialActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                        jjhttp();
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {

                        Intent it1 = new Intent();
                        it1.setClass(PreferentialActivity.this, Sign1Activity.class);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Mirror of collectionhttp against the delete endpoint. Success reloads jjhttp, which is
     * expected to bring back isCollect 0.
     */
    private void deletehttp() {
        String token = PreferenceUtils.getPrefString(PreferentialActivity.this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DELETE);
        params.addQueryStringParameter("merchantId", MerchantId);
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xGet(PreferentialActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optString("resCode").equals("0000")) {

                        Toast.makeText(PreferentialActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                        jjhttp();
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {

                        Intent it1 = new Intent();
                        it1.setClass(PreferentialActivity.this, Sign1Activity.class);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Hides the floating player and remembers the tapped item and its url, then lets
     * getNetWorkStatus decide between playing at once and asking first.
     */
    @Override
    public void OnBannerClick(int position) {
        fl_videoPlayper.setVisibility(View.GONE);
        // position is valid because the banner images came from this same list in the same order.
        dataBean = BannershopDatas.get(position);
        videourl = dataBean.getVedioUrl();
        getNetWorkStatus();

    }

    /**
     * Returns 1 only on Wi-Fi and 0 otherwise, including with no active network. Wi-Fi plays at
     * once if a url exists; mobile data shows the traffic prompt; other connected types show a
     * toast; with no network nothing happens.
     */
    public int getNetWorkStatus() {
        int netWorkState = 0;
        ConnectivityManager connManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {    // 有网络

            int nType = networkInfo.getType();

            if (nType == ConnectivityManager.TYPE_WIFI) {    // WIFI
                netWorkState = 1;
                videohttp();


                Loger.e("dataBean视频--" + dataBean.getVedioUrl());
                // Checks dataBean's url but plays videourl. The two hold the same value because
                // OnBannerClick copied one into the other just before.
                if (dataBean.getVedioUrl() != null && dataBean.getVedioUrl().length() != 0) {
                    banner.setVisibility(View.GONE);
                    videoSuperPlayer.setVisibility(View.VISIBLE);
                    im_delete.setVisibility(View.VISIBLE);

                    videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), videourl, 0, false);

                    fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                    closeVolume(fl_videoPlayper.getMediaPlayer());
                    fl_videoPlayper.setVisibility(View.INVISIBLE);

                } else {
                    Toast.makeText(PreferentialActivity.this, "本店暂无视频", Toast.LENGTH_SHORT).show();
                }

            } else if (nType == ConnectivityManager.TYPE_MOBILE) {    // 手机网络

                videohttp();
                showDialog1();

            } else {
                Toast.makeText(PreferentialActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        }

        return netWorkState;
    }

    /**
     * 判断是否有网络连接
     */
    public boolean isNetworkConnected() {
        // True when the active network reports CONNECTED, or when the telephony network type is
        // UMTS even without an active network.
        ConnectivityManager mgrConn = (ConnectivityManager) PreferentialActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) PreferentialActivity.this
                .getSystemService(Context.TELEPHONY_SERVICE);
        return ((mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || mgrTel
                .getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }

    /**
     * The prompt is shown before initDialogView because that method looks up views inside the
     * dialog's content.
     */
    public void showDialog1() {

        customDialog = new CustomerDialog(this, R.style.customDialog, R.layout.dialog8);
        customDialog.show();

        initDialogView();

    }


    /**
     * Wires the dialog's cancel and ok buttons to DialogClick, and sets the text warning that
     * playback will use mobile data.
     */
    private void initDialogView() {

        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);

        TextView edt_name = (TextView) customDialog.findViewById(R.id.edt_name);
        edt_name.setText("您正在使用非wifi网络,继续观看将产生流量");

        //设置监听器
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());

    }


    /**
     * 自定义点击事件监听器
     */
    class DialogClick implements View.OnClickListener {

        /**
         * Cancel only closes the prompt. Ok closes it and runs the same playback steps as the
         * Wi-Fi branch, using the dataBean that OnBannerClick stored.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    customDialog.dismiss();

                    videohttp();
                    if (dataBean.getVedioUrl() != null && dataBean.getVedioUrl().length() != 0) {
                        banner.setVisibility(View.GONE);
                        videoSuperPlayer.setVisibility(View.VISIBLE);
                        im_delete.setVisibility(View.VISIBLE);
                    videoSuperPlayer.loadAndPlay(VideoApp.getMediaPlayer(), videourl, 0, false);
                    fl_videoPlayper.loadAndPlay(new MediaPlayer(), videourl, 0, false);
                    closeVolume(fl_videoPlayper.getMediaPlayer());
                    fl_videoPlayper.setVisibility(View.INVISIBLE);

                } else {
                    Toast.makeText(PreferentialActivity.this, "本店暂无视频", Toast.LENGTH_SHORT).show();
                }
                    break;


            }
        }
    }


    /**
     * 当窗口失去焦点，也就是运行在后台时执行
     */
    @Override
    protected void onPause() {

        // Both players are paused only when the shared player is playing. The players are not
        // released here, so playback can resume after onResume.
        if (VideoApp.getMediaPlayer().isPlaying()) {
            videoSuperPlayer.pausePlay();
            fl_videoPlayper.pausePlay();
        }

        // Pairs with the registration in onResume. Android throws IllegalArgumentException when a
        // receiver that is not registered is unregistered.
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    /**
     * 记录banner高度并开始监听滚动
     */
    @Override
    public void onGlobalLayout() {
        // Removing the listener makes this run once, after the banner's first layout. The scroll
        // listener is attached only after height is stored, so onScrollChanged always has the
        // measured height.
        banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        height = banner.getHeight();
        banner.getWidth();


        scrollView.setScrollViewListener(this);
    }


    /**
     * Closes both players and restores the banner view. It then clears VideoApp's shared player
     * and releases the TTS controller before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        videoSuperPlayer.close();
        fl_videoPlayper.close();
        videoSuperPlayer.setVisibility(View.GONE);
        fl_videoPlayper.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);

        VideoApp.setMediaPlayerNull();
        amapTTSController.destroy();
        super.onDestroy();
    }


    /**
     * Logs when the scroll view is at its top or bottom. Example: content 2000 high, scrollY 1400
     * and view height 600 gives 2000 <= 2000, so the bottom is reported. Returning false leaves
     * the event to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int scrollY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                //判断是否到顶部
                if (soll.getScrollY() <= 0) {
                    System.out.println("已经滑动到屏幕顶部");
                }
                //获取控件实际高度
                int measuredHeight = soll.getChildAt(0).getMeasuredHeight();
                //判断是否到底部
                scrollY = soll.getScrollY();
                int height = soll.getHeight();
                if (measuredHeight <= scrollY + height) {

                    System.out.println("已经滑动到底部");
                    System.out.println("measuredHeight=" + measuredHeight + " scrollY= " + scrollY + " height= " + height);
                    Loger.e("滑动到底部");

                }
                break;

        }
        return false;
    }

    /**
     * 导航初始化失败回调
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * 导航到达目的地回调
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    /**
     * 导航启动回调
     */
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
     * Passes each navigation prompt to the TTS controller so it is spoken.
     */
    @Override
    public void onGetNavigationText(String s) {
        amapTTSController.onGetNavigationText(s);
    }

    /**
     * 导航停止回调
     */
    @Override
    public void onStopSpeaking() {
        // Stops the TTS controller's current speech.
        amapTTSController.stopSpeaking();
    }

    /**
     * Forwards results to the share SDK so it can finish a share that went through another app's
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");

    }

    /**
     * Static, so the values are shared by every instance of this page. They hold the video box's
     * size from before the last resize.
     */
    private static int kuan;
    private static int gao;

    //open the volume.
    public void openVolume(MediaPlayer videoPlayer) {
        AudioManager am;
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
        videoPlayer.setVolume(50, 50);
    }

    //close the volume.
    public void closeVolume(MediaPlayer videoPlayer) {
        // Zero left and right gain mutes only this player. It is applied to the floating player so
        // that only the main player is heard.
        videoPlayer.setVolume(0, 0);
    }
}
