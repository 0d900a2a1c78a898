/*
 * Shows a web page whose address comes from the "databean" intent extra, with "dataname" as the
 * title. A share icon appears unless "dataid" is "2". Tapping the icon builds a share card in
 * initMedia and opens SelectPicPopupWindow. Each of the four popup items dismisses it and shares
 * the card to one platform, with results reported through shareListener. onActivityResult hands
 * results to UMShareAPI, and page scripts can call back into the app to open a shop's details.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.poplog.SelectPicPopupWindow;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

public class HeadlinesActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView web1;
    private ImageView fanhui;
    private TextView text;
    private ImageView im_fx;
    private String detail;
    /**
     * A new popup is created on every share-icon tap, and itemsOnClick dismisses it, so it must
     * exist before any item is clicked.
     */
    SelectPicPopupWindow menuWindow;
    /**
     * The share card is filled by initMedia, which runs before the popup opens, so every item
     * shares the same card.
     */
    private UMWeb web;

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();

            // The four ids map to SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, QQ and QZONE in that order.
            // Any other id only closes the popup.
            switch (v.getId()) {
                case R.id.ll_ly1:
                    new ShareAction(HeadlinesActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
                    break;
                case R.id.ll_ly2:
                    new ShareAction(HeadlinesActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                    break;
                case R.id.ll_ly3:
                    new ShareAction(HeadlinesActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
                    break;
                case R.id.ll_ly4:
                    new ShareAction(HeadlinesActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();
                    break;
                default:
                    break;
            }
        }

    };


    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HeadlinesActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable has no message, string concatenation appends the text "null".
            Toast.makeText(HeadlinesActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HeadlinesActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_headlines);
        web1= (WebView) findViewById(R.id.web);
        Intent intent=getIntent();
        // The extra holds the URL that is loaded unchanged into the WebView below.
        detail=intent.getStringExtra("databean");
        String dataname=intent.getStringExtra("dataname");
        String dataid=intent.getStringExtra("dataid");
        fanhui= (ImageView) findViewById(R.id.fanhui);
        im_fx= (ImageView) findViewById(R.id.im_fx);
        im_fx.setOnClickListener(this);
        text= (TextView) findViewById(R.id.text);
        text.setText(dataname);
        fanhui.setOnClickListener(new View.OnClickListener() {//点击页面上的返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSetting = web1.getSettings();
        // JavaScript must be on for the page to call the "android" bridge object registered below.
        webSetting.setJavaScriptEnabled(true);	// 设置是否启用JavaScript
        Loger.e("dataBean.232323232()1111"+detail);
        web1.loadUrl(detail);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);	// 不加载缓存内容
        // 便于JavaScript 与 Android 间互相调用
        web1.addJavascriptInterface(new JsInteration(), "android");

        // The dataid extra must be present, because equals is called on it directly. Only the
        // exact value "2" hides the share icon.
        if(dataid.equals("2")){
            im_fx.setVisibility(View.GONE);
        }else {
            im_fx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.im_fx:
                // The share card is built before the popup is shown. If initMedia catches an
                // exception, web may be left unset or partly filled when an item is clicked.
                initMedia();

                //点击分享图标弹出框
                //实例化PopupWindow
                menuWindow = new SelectPicPopupWindow(HeadlinesActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation(findViewById(R.id.activity_headlines), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

                break;
        }
    }
    private void initMedia() {
        //1.创建分享使用的Uri、标题、内容、缩略图
        try {
            // The shared link and text are fixed and do not depend on the page being shown.
            String share_url_merchantId = "http://share.example:86/couponDownload.html";
            UMImage thumb = new UMImage(HeadlinesActivity.this, R.mipmap.logo_1024);
            web = new UMWeb(share_url_merchantId);
            web.setTitle("新人大礼");//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription("朋友，钱不算多，但爽一天应该够了，不信试试？");//描述
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so it can complete platform logins and shares
        // that returned to this activity.
        UMShareAPI.get(HeadlinesActivity.this).onActivityResult(requestCode, resultCode, data);
        Loger.d("result", "onActivityResult");
    }

    private class JsInteration {

        /**
         * 该方法会被J-s执行调用来调用原生端
         * 跳转到商户详情页面
         */
        @JavascriptInterface
        public String back(final String shopId){
            // WebView calls bridge methods on a background thread, not the UI thread. This method
            // only builds an intent, saves a preference and starts an activity.
            Loger.e("===="+shopId);
            Intent intent = new Intent(ContextUtil.getContext(), ShopdetailsActivity.class);
            intent.putExtra("recommendurl",shopId);
            // The shop id is passed both as the "recommendurl" extra and stored under
            // "recommendid" in the "userinfo" preferences before ShopdetailsActivity starts.
            PreferenceUtils.setPrefString(ContextUtil.getContext(),"userinfo","recommendid",shopId);//存储id
            startActivity(intent);
            // The script always receives an empty string as the return value.
            return "";
        }
    }
}
