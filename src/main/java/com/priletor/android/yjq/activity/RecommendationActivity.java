/*
 * Shows a city's recommendation page inside a WebView and lets the user share a related page
 * through the Umeng share SDK. onCreate reads the city id and title from the launching intent and
 * loads the page for that id. It keeps navigation on the page's own host and exposes JsInteration
 * to page scripts as "android"; its back call opens ShopdetailsActivity. The share button first
 * builds the UMWeb in initMedia, then shows a popup whose items share it to one of four platforms,
 * with results reported as toasts by shareListener.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.WhvideoAdapter;
import com.priletor.android.yjq.data.WhvideoData;
import com.priletor.android.yjq.poplog.SelectPicPopupWindow;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendationActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView fanhui;
    private ListView lv_whtj;
    private ImageView im_fx;
    private WebView webView;

    private List<WhvideoData.ResultListBean> WhvideoDatas=new ArrayList<>();
    private WhvideoAdapter myadapter;
    /**
     * Set once in onCreate from the "cityid" extra and reused by initMedia, so the shared link
     * names the same city as the loaded page; a missing extra is null, which string concatenation
     * turns into the text "null".
     */
    private String cityid;
    // 分享部分的代码
    SelectPicPopupWindow menuWindow;
    /**
     * Rebuilt by initMedia on every share-button tap and read by every popup item; it is null
     * until the first tap.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommendation);
        fanhui = (ImageView) this.findViewById(R.id.fanhui);
        im_fx = (ImageView) this.findViewById(R.id.im_fx);//分享
        TextView text=(TextView)findViewById(R.id.text);
        im_fx.setOnClickListener(this);
        fanhui.setOnClickListener(this);


        Intent intent = getIntent();
        cityid = intent.getStringExtra("cityid");//获取到得cityid
        String dataname = intent.getStringExtra("dataname");
        text.setText(dataname);


        webView = (WebView) findViewById(R.id.webView);
        // page also serves as the reference host that shouldOverrideUrlLoading compares each link
        // against.
        final String page = "http://manage.app.example:86/recommend.html?cityId="+cityid;
        webView.loadUrl(page);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只打开本站的页面: 别的网站拿不到 android 接口
                if (Uri.parse(page).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                }
                // Returning true in every case stops the WebView from navigating on its own: a
                // same-host link is loaded by the explicit loadUrl above, and a link to any other
                // host is dropped with nothing shown.
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//使js可用
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         //JS调用原生JAVA
        webView.addJavascriptInterface( new JsInteration(), "android");
    }
    //j2s方法的实现
    private class JsInteration {
        /**
         * Called from page script as android.back(id); the WebView runs such calls on a background
         * thread, not the UI thread. The id is passed to ShopdetailsActivity as the "recommendurl"
         * extra and also saved under "recommendid" in the "userinfo" preferences; the empty string
         * goes back to the script.
         */
        @JavascriptInterface
        public String back(String shopId){
            Loger.e("===="+shopId);
            Intent data = new Intent(ContextUtil.getContext(),ShopdetailsActivity.class);
            data.putExtra("recommendurl", shopId);
            PreferenceUtils.setPrefString(ContextUtil.getContext(), "userinfo", "recommendid", shopId);
            startActivity(data);
            return "";
        }
    }
    @Override
    protected void onResume() {
        // The receiver is created once and reused; each onResume registers it and the matching
        // onPause unregisters it, keeping the two calls paired over repeated pause/resume cycles.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.im_fx:
                //分享
                initMedia();
                // initMedia runs first so every popup item shares a UMWeb built with the current
                // cityid; a new popup is created on each tap.
                menuWindow = new SelectPicPopupWindow(RecommendationActivity.this,itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.activity_recommendation), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:


                break;
        }
    }

    //为弹出窗设置监听
    private View.OnClickListener itemsOnClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes before the switch, so it also closes for an unrecognized id, which
            // the default case ignores.
            menuWindow.dismiss();
            switch (v.getId()) {
                //微信
                case R.id.ll_ly1:
                    new ShareAction(RecommendationActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                    break;
                //微信朋友圈
                case R.id.ll_ly2:
                    new ShareAction(RecommendationActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                    break;
                //QQ
                case R.id.ll_ly3:
                    new ShareAction(RecommendationActivity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                    break;
                //QQ空间
                case R.id.ll_ly4:
                    new ShareAction(RecommendationActivity.this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                    break;
                default:
                    break;
            }

        }
    };


    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(RecommendationActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable has no message, concatenation appends the text "null".
            Toast.makeText(RecommendationActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RecommendationActivity.this,"取消",Toast.LENGTH_LONG).show();
        }
    };


    private void initMedia() {
        // Any exception is only printed; if it happens before web is assigned, web keeps its
        // previous value, which is null before the first successful call.
        try {
            String url="http://manage.app.example:86/shareRecommend.html?cityId="+cityid;
            UMImage thumb =  new UMImage(this, R.mipmap.logo_1024);
            web = new UMWeb(url);
            web.setTitle("网红推荐");//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription("人气网红给你提供最具颜值和品味的全城攻略");//描述


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is also handed to the share SDK so it can complete share flows that return
        // to this activity.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Loger.d("result", "onActivityResult");
    }

}
