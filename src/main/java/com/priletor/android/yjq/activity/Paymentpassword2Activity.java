/*
 * Second step of the pay-password flow: it collects six digits on a custom keyboard and acts
 * according to the "title" and "bar" extras it was started with. It either compares the entry with
 * the "number" extra and posts its MD5 hash to TPMZ, or forwards the entry to
 * Paymentpassword3Activity for a second entry. Digits arrive through click, and the widget hands
 * the finished string back through passwordFullListener; click does nothing until both have
 * happened. The server reply is read as JSON: resCode "0000" shows a toast and closes the screen,
 * and other replies show the server's resDesc. A connectivity receiver stays registered while the
 * screen is resumed.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

//确认支付密码
public class Paymentpassword2Activity extends AppCompatActivity implements View.OnClickListener, CustomPwdWidget.PasswordFullListener, CustomKeyboard.CustomerKeyboardClickListener {
    private CustomPwdWidget pwdEdit;
    private CustomKeyboard keboard;
    /**
     * Full entry as reported by the password widget. cancel clears it, so a value left over from
     * before a deletion is not reused.
     */
    private String mNumber;
    private ImageView fanhui;
    /**
     * Top-bar text from the "bar" extra. When no title is given, it also picks the
     * first-time-setup branch in click if it equals "设置支付密码".
     */
    private String bar;
    private TextView text;       //顶部标题
    /**
     * Entry made on the previous screen, passed as the "number" extra. It is compared with mNumber
     * as a whole string.
     */
    private String nnumber;
    /**
     * Content heading from the "title" extra. Null or empty means plain confirmation, and "请输入新密码"
     * means this screen collects a new password to pass on.
     */
    private String title;
    private TextView tv_title;    //页面内容标题
    /**
     * Created once on first resume and reused for each later register/unregister pair.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentpassword2);
        Intent intent = getIntent();
        bar = intent.getStringExtra("bar");
        nnumber = intent.getStringExtra("number");
        title = intent.getStringExtra("title");
        text = (TextView) findViewById(R.id.text);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (bar != null) {
            text.setText(bar);
        }
        if (title != null) {
            tv_title.setText(title);
        }

        fanhui = (ImageView) findViewById(R.id.fanhui);
        text.setOnClickListener(this);
        fanhui.setOnClickListener(this);

        pwdEdit = (CustomPwdWidget) findViewById(R.id.pwdEdit);
        keboard = (CustomKeyboard) findViewById(R.id.keyboard);
        pwdEdit.setPasswordFullListener(this);
        keboard.setOnCustomerKeyboardClickListener(this);
    }

    //完成输入
    @Override
    public void passwordFullListener(String number) {
        mNumber = number;
    }

    /**
     * Appends the tapped digit, then acts only when the widget holds six characters and
     * passwordFullListener has supplied mNumber. Example: the previous screen sent "123456" with
     * no title; typing 1,2,3,4,5,6 matches and calls passwordjyhttp, while typing 123457 shows a
     * mismatch toast and empties the widget so entry starts over.
     */
    @Override
    public void click(String number) {
        pwdEdit.addPassword(number);
        if (pwdEdit.length() == 6 && !TextUtils.isEmpty(mNumber)) {
            // Keeps the first six characters of the reported entry, matching the length check
            // above.
            mNumber = mNumber.substring(0, 6);
            if (title == null || title.length() == 0) {
                if (nnumber.equals(mNumber)) {
                    Loger.e("1111111111111111111111");
                    passwordjyhttp();
                } else {
                    Toast.makeText(getApplicationContext(), "密码输入不一致", Toast.LENGTH_SHORT).show();
                    pwdEdit.setText("");
                }
            } else {
                Loger.e("222222222222222222222222222222");
                // Path after server verification. No comparison is made here; the new entry is
                // handed to Paymentpassword3Activity as its "number" so that screen confirms it.
                // This screen then closes, so going back skips it.
                if(title.equals("请输入新密码")) {
                    //进入确认密码
                    Intent it = new Intent();
                    it.setClass(this, Paymentpassword3Activity.class);
                    it.putExtra("bar", "设置新密码");
                    it.putExtra("number", mNumber);
                    it.putExtra("title", "请再次输入");
                    startActivity(it);
                    finish();
                }else if(bar.equals("设置支付密码")){
                    Loger.e("第一次设置密码");
                    if(nnumber.equals(mNumber)) {
                        passwordjyhttp();
                    }else {
                        Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                        pwdEdit.setText("");
                    }
                }


            }
        }
    }

    @Override
    public void confirm() {
    }

    /**
     * Delete key. It drops the stored full entry as well as the last digit, so click waits for the
     * widget to report a fresh six-digit value.
     */
    @Override
    public void cancel() {
        mNumber = null;
        pwdEdit.deleteLastPassword();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fanhui:             //返回
                finish();
                break;
        }
    }


    /**
     * Registers for connectivity broadcasts each time the screen resumes. onPause unregisters, so
     * registrations stay paired one to one.
     */
    @Override
    protected void onResume() {
        if (mNetWorkStateReceiver == null) {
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

        // The login token saved under "userinfo" (empty string if absent) and the MD5 hash of
        // mNumber are sent as query parameters of a POST to TPMZ; the raw digits are never added.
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
                    // optString yields "" when resCode is missing, so such a reply falls to the
                    // else branch instead of throwing.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Toast.makeText(getApplicationContext(), "密码设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        // optInt returns 0 for a missing "code", so the server message is shown
                        // unless code is exactly 4003, in which case the reply is dropped
                        // silently.
                        if (jsonObject.optInt("code") != 4003) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<PhoneData>() {
                            }.getType();
                            // Re-parses the whole reply into PhoneData just to read resDesc.
                            PhoneData qd = gson.fromJson(result, type);
                            Toast.makeText(getApplicationContext(), "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    // Unparseable replies end here; the screen stays open and the entry is not
                    // cleared.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failure empties the widget, so all six digits must be entered again.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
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
