/*
 * Final pay-password screen; it runs one of two jobs depending on whether a "number" extra was
 * supplied. With a number, the six-digit entry must equal it, and its MD5 hash is posted to TPMZ.
 * Without one, the entry is first checked with the server through MMJY; if that returns resCode
 * "0000", the same hash is posted to JBYHK. mNumber is filled by passwordFullListener and cleared
 * by cancel, and click acts only when the widget length and that value both show a complete entry.
 * An optional forgot-password link opens PasswordretrievalActivity, and a connectivity receiver is
 * registered while the screen is resumed.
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
import com.priletor.android.yjq.data.PhoneData;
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

public class Paymentpassword3Activity extends AppCompatActivity implements View.OnClickListener, CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener{
    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keboard;
    /**
     * Full entry from the widget; reset to null by cancel.
     */
    private String mNumber;
    private ImageView fanhui;
    private TextView tv_wjmm;
    private String bar;
    private TextView text;
    /**
     * Entry from the previous screen. When it is null, click checks with the server instead of
     * comparing locally.
     */
    private String nnumber;
    private TextView tv_title;
    private String title;
    /**
     * Only whether it is null matters: non-null shows the forgot-password link, and its text is
     * not read.
     */
    private String titlewjmm;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentpassword3);
        Intent intent = getIntent();
        bar = intent.getStringExtra("bar");
        nnumber = intent.getStringExtra("number");
        title = intent.getStringExtra("title");
        titlewjmm = intent.getStringExtra("titlewjmm");
        text = (TextView) findViewById(R.id.text);
        tv_wjmm = (TextView)findViewById(R.id.tv_wjmm);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (  bar !=  null){
            text.setText(bar);
        }
        if (  title !=  null){
           tv_title.setText(title);
        }
        // Link visibility depends on the titlewjmm extra alone; GONE also removes the link from
        // the layout.
        if (  titlewjmm ==  null){
            tv_wjmm.setVisibility(View.GONE);
        }else {
            tv_wjmm.setVisibility(View.VISIBLE);
        }

        fanhui = (ImageView)findViewById(R.id.fanhui);
        text.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        tv_wjmm.setOnClickListener(this);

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
     * Dispatch once six digits are present: null nnumber leads to verification and then JBYHK, an
     * equal entry leads to TPMZ, and anything else shows a mismatch toast and clears. Example:
     * launched with number "654321" and title "请再次输入", typing 654321 posts the hash, while 654320
     * restarts entry.
     */
    @Override
    public void click(String number) {
        pwdEdit.addPassword(number);
        if (pwdEdit.length() == 6 && !TextUtils.isEmpty(mNumber))
        {
            // Keeps the first six characters of the reported entry, matching the length check.
            mNumber = mNumber.substring(0, 6);
            if (nnumber == null){
                jiaoyanhttp();
            }else if(nnumber.equals(mNumber)) {

                passwordjyhttp();
            }else {
                Toast.makeText(getApplicationContext(),"密码输入不一致", Toast.LENGTH_SHORT).show();
                pwdEdit.setText("");
            }
        }
    }
    @Override
    public void confirm() {  }
    /**
     * Delete key: clears mNumber along with the last digit, so a shortened entry cannot pass the
     * check in click.
     */
    @Override
    public void cancel() {
        mNumber = null;
        pwdEdit.deleteLastPassword();  }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:             //返回
                finish();
                break;
            // Opens the retrieval screen on top without finishing, so back returns here.
            case R.id.tv_wjmm:            //忘记密码
                Intent it = new Intent();
                it.setClass(Paymentpassword3Activity.this,PasswordretrievalActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * Registers the lazily created receiver on every resume; the matching unregister is in
     * onPause.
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

//设置支付密码
    private void passwordjyhttp() {

        // Same request shape as jiaoyanhttp and jbyhkhttp: the saved token (empty if absent) and
        // the MD5 of mNumber as query parameters.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.TPMZ);
        String paypassword = MD5.md5(mNumber);
        //请求参数
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("payPassword",paypassword);
        xHttp.getInstance().xPost(this, false, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Shows resDesc from the reply, parsed into SettingData, and closes the
                    // screen. The else branch shows the same field but keeps the screen and the
                    // entry.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Loger.e("---------------------------------------------");
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        Toast.makeText(Paymentpassword3Activity.this, ""+qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A missing "code" reads as 0, so only an explicit 4003 suppresses the
                        // message.
                        if (jsonObject.optInt("code") != 4003) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<SettingData>() {
                            }.getType();
                            SettingData qd = gson.fromJson(result, type);
                            Toast.makeText(Paymentpassword3Activity.this, ""+qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(Paymentpassword3Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // On transport failure the widget is emptied, and a new six-digit entry sends the
                // request again.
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

    //校验支付密码
    private void jiaoyanhttp() {
        // Checks the entry with the server by a GET to MMJY before any change request. The reply
        // decides whether jbyhkhttp runs.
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
                    // jbyhkhttp runs only on "0000". It reuses mNumber, so the same hash goes to
                    // JBYHK.
                    if (jsonObject.optString("resCode").equals("0000")) {

                        jbyhkhttp();
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")){
                        Intent it = new Intent();
                        it.setClass(Paymentpassword3Activity.this, Sign1Activity.class);
                        startActivity(it);
                        finish();
                    }else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        Toast.makeText(Paymentpassword3Activity.this, ""+qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        // Any other reply shows resDesc and empties the widget so the user can try
                        // again.
                        pwdEdit.setText("");
                    }
                } catch (Exception e) {

                    // Unparseable reply: the stack trace is printed and nothing on screen changes.
                    e.printStackTrace();
                }
                // Logs the raw reply whether or not parsing succeeded.
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(Paymentpassword3Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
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

    /**
     * Second request of the no-number path, called only after MMJY answers "0000". It posts the
     * same token and hash to JBYHK; on "0000" it shows resDesc from PhoneData and closes the
     * screen.
     */
    private void jbyhkhttp() {


        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.JBYHK);
        String paypassword = MD5.md5(mNumber);
        //请求参数
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("payPassword",paypassword);
        xHttp.getInstance().xPost(this, false, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {


                        Gson gson = new Gson();
                        Type type = new TypeToken<PhoneData>() {
                        }.getType();
                        PhoneData qd = gson.fromJson(result, type);
                        Toast.makeText(getApplicationContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        // Same rule as the other replies: with "code" missing or anything other
                        // than 4003, the server's resDesc is shown.
                        if (jsonObject.optInt("code") != 4003) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<PhoneData>() {
                            }.getType();
                            PhoneData qd = gson.fromJson(result, type);
                            Toast.makeText(getApplicationContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Clearing here means the next full entry starts again from jiaoyanhttp, so both
                // requests are repeated.
                Toast.makeText(Paymentpassword3Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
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
