/*
 * Shows a city's savings ranking as a web page and lets the user share a link to it. onCreate
 * reads cityid and dataname from the launching intent, sets the title, and loads the ranking page
 * into a WebView with JavaScript on and a JsInteration object exposed to scripts as android. A
 * script calling android.back(shopId) stores the id under recommendid in the userinfo preferences
 * and opens ShopdetailsActivity. Tapping im_fx rebuilds the share content in initMedia and opens a
 * popup whose four items each share it to a different target, with the outcome reported by a
 * toast. The network-state receiver is paired between onResume and onPause.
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
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.android.yjq.R;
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

public class CashbackrankingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView fanhui;
    private TextView text;
    /**
     * Comes from the launching intent and is appended to both the page URL and the share URL; a
     * missing extra puts the text null into both.
     */
    private String cityid;
    private WebView webView;
    /**
     * Recreated on each share tap; the item listener dismisses it before sharing.
     */
    SelectPicPopupWindow menuWindow; // 弹出框
    private ImageView im_fx;
    /**
     * Share content rebuilt by initMedia on each share tap; null until the first tap.
     */
    private UMWeb web;
    private NetWorkStateReceiver mNetWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cashbackranking);
        Intent intent = getIntent();
        cityid = intent.getStringExtra("cityid");
        String dataname = intent.getStringExtra("dataname");
        fanhui = (ImageView) findViewById(R.id.fanhui);
        im_fx = (ImageView) findViewById(R.id.im_fx);
        TextView text = (TextView) findViewById(R.id.text);
        text.setText(dataname);
        im_fx.setOnClickListener(this);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashbackrankingActivity.this.finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // Final so the WebViewClient below can compare each requested host against this page's
        // host.
        final String page = "http://portal.rankings.example:86/topList.html?cityId=" + cityid;
        webView.loadUrl(page);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只打开本站的页面: 别的网站拿不到 android 接口
                if (Uri.parse(page).getHost().equals(Uri.parse(url).getHost())) {
                    // Same host as the ranking page: the link loads inside this WebView.
                    view.loadUrl(url);
                }
                // Returning true for every URL keeps the WebView from navigating by itself: other
                // hosts are ignored, and same-host links load only through the loadUrl above.
                return true;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsInteration under the name android and can call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new JsInteration(), "android");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fx:
                // Rebuilds the share content first, so web carries the current city before any
                // popup item uses it.
                initMedia();
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation(this.findViewById(R.id.ll_acsh),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /*
     * 为弹出窗口实现监听类
     */

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before sharing, whichever item was tapped.
            menuWindow.dismiss();
            // Each of the four items shares the same web content with shareListener, differing
            // only in the SHARE_MEDIA target.
            switch (v.getId()) {
                case R.id.ll_ly1:
                    new ShareAction(CashbackrankingActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    break;
                case R.id.ll_ly2:
                    new ShareAction(CashbackrankingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    break;
                case R.id.ll_ly3:
                    new ShareAction(CashbackrankingActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    break;
                case R.id.ll_ly4:
                    new ShareAction(CashbackrankingActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reports each share outcome with a long toast; onStart does nothing, and the error toast
     * appends the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CashbackrankingActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CashbackrankingActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CashbackrankingActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Its methods are called from page JavaScript on a thread owned by the WebView, not on the
     * main thread.
     */
    private class JsInteration {

        @JavascriptInterface
        public String back(String shopId) {
            Intent data = new Intent(ContextUtil.getContext(), ShopdetailsActivity.class);
            PreferenceUtils.setPrefString(ContextUtil.getContext(), "userinfo", "recommendid", shopId);
            startActivity(data);
            return "";
        }
    }
    /*
       *  动态注册监听:注册广播
       * @see android.app.Activity#onResume()
       */
    @Override
    protected void onResume() {
        // 注册广播
        if (mNetWorkStateReceiver == null)
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes are received only between this registration and the unregister in
        // onPause.
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    /*
     * 动态注册监听:注销广播
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // 注销广播
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }


    /**
     * Any exception while building the share content is printed and swallowed, which can leave web
     * null or only partly filled.
     */
    private void initMedia() {
        try {
            String path = "http://portal.rankings.example:86/shareTopList.html?cityId=" + cityid;
            // The thumbnail comes from a bundled image resource rather than a download.
            UMImage thumb = new UMImage(this, R.mipmap.logo_1024);
            web = new UMWeb(path);
            web.setTitle("全城省钱排行榜");
            web.setThumb(thumb);
            web.setDescription("这是一场老板之间的战争");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        // 将分享结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Loger.d("result", "onActivityResult");
    }


}
