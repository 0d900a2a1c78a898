/*
 * First pay-password screen: it takes six digits on the custom keyboard and routes them by the
 * "bar" extra. With no bar it starts first-time setup. With bar "身份验证" it first checks the entry
 * with the server through MMJY. With any other bar it passes the entry straight on. Routes that
 * proceed open Paymentpassword2Activity with the entry as its "number" extra, while a "403" check
 * reply opens Sign1Activity instead. mNumber is filled by passwordFullListener and cleared by
 * cancel, and a connectivity receiver is registered while the screen is resumed.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.customkeyboard.CustomKeyboard;
import com.priletor.android.yjq.customkeyboard.CustomPwdWidget;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.MD5;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//设置支付密码
public class PaymentpasswordActivity extends AppCompatActivity implements CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener, View.OnClickListener {
    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keboard;
    private String mNumber;
    private ImageView fanhui;
    private String bar;
    private TextView text;
    private TextView tv_title;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentpassword);
        Intent intent = getIntent();
        bar = intent.getStringExtra("bar");
        // Optional content heading; it is only read here and not kept in a field.
        String bartitle = intent.getStringExtra("bartitle");
        text = (TextView) findViewById(R.id.text);
        tv_title = (TextView)findViewById(R.id.tv_title);
        Loger.e("bar---"+bar);
        // If either extra exists, both views are set together, so an absent one replaces the
        // layout's text with empty text.
        if(bar != null || bartitle != null ) {
            text.setText(bar);
            tv_title.setText(bartitle);
        }
        fanhui = (ImageView)findViewById(R.id.fanhui);
        text.setOnClickListener(this);
        fanhui.setOnClickListener(this);

        pwdEdit = (CustomPwdWidget)findViewById(R.id.pwdEdit);
        keboard = (CustomKeyboard)findViewById(R.id.keyboard);
        pwdEdit.setPasswordFullListener(this);
        keboard.setOnCustomerKeyboardClickListener(this);
    }
    //完成输入
    @Override
    public void passwordFullListener(String number) {
        mNumber = number;
    }

    /**
     * Routes by bar once six digits are present and mNumber is set. Example: started with no
     * extras, typing 123456 opens Paymentpassword2Activity with bar "设置支付密码", title "请再次输入" and
     * number "123456", where the same digits must be typed again.
     */
    @Override
    public void click(String number) {
        pwdEdit.addPassword(number);
        if (pwdEdit.length() == 6 && !TextUtils.isEmpty(mNumber))
        {
            mNumber = mNumber.substring(0, 6);
        if(bar != null && bar.length() != 0){
            // Verification path: nothing is passed on until the server accepts the entry in
            // jiaoyanhttp.
            if (bar.equals("身份验证")){
                Loger.e("修改密码");
              jiaoyanhttp();
            }else {
                Loger.e("找回密码");
                // Any other non-empty bar is passed on unchanged and without a title, so
                // Paymentpassword2Activity takes its plain compare-and-post branch.
                Intent it = new Intent();
                it.setClass(this,Paymentpassword2Activity.class);
                it.putExtra("bar",bar);
                it.putExtra("number",mNumber);
                startActivity(it);
                Loger.e("找回密码----");
                finish();

                }
        }else {
            Loger.e("第一次设置密码");
            // Empty or missing bar: first-time setup. The bar and title set here select the setup
            // branch on the next screen.
            Intent it = new Intent();
            it.setClass(this,Paymentpassword2Activity.class);
            it.putExtra("bar","设置支付密码");
            it.putExtra("title","请再次输入");
            it.putExtra("number",mNumber);
            startActivity(it);
            Loger.e("找回密码----");
            finish();

            }
        }
    }

    @Override
    public void confirm() {
    }

    /**
     * Delete key: clears mNumber along with the last digit, so click waits for a fresh complete
     * entry.
     */
    @Override
    public void cancel() {
        mNumber = null;
        pwdEdit.deleteLastPassword();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.fanhui:             //返回
               finish();
                break;
        }
    }

    /**
     * Receiver is created once and registered on every resume; onPause unregisters it.
     */
    @Override
    protected void onResume() {
        if(mNetWorkStateReceiver == null){
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }
    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);  // 取消监听
        super.onPause();
    }

    //校验支付密码
    private void jiaoyanhttp() {
        // The token from "userinfo" preferences (empty if absent) and the MD5 of the entry go as
        // query parameters of a GET to MMJY.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.MMJY);
        String paypassword = MD5.md5(mNumber);
        //请求参数
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("payPassword",paypassword);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("接口数据",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "0000" the next screen gets the checked entry as "number" and the title
                    // "请输入新密码". That title makes it skip comparison and collect the new password
                    // instead.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        Intent it = new Intent();
                        it.setClass(PaymentpasswordActivity.this,Paymentpassword2Activity.class);
                        it.putExtra("bar","设置新密码");
                        it.putExtra("number",mNumber);
                        it.putExtra("title","请输入新密码");
                        startActivity(it);
                        finish();
                        Toast.makeText(PaymentpasswordActivity.this,""+qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")){
                        Intent it = new Intent();
                        it.setClass(PaymentpasswordActivity.this, Sign1Activity.class);
                        startActivity(it);
                        finish();
                    }else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        // Other replies empty the widget and show resDesc, leaving the user on
                        // this screen to retry.
                        pwdEdit.setText("");
                        Toast.makeText(PaymentpasswordActivity.this,""+qd.getResDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failure empties the widget; the next full entry sends the check again.
                Toast.makeText(PaymentpasswordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                pwdEdit.setText("");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



}
