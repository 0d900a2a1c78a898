/*
 * Lets a user request an SMS code for the signed-in account, type the six-digit code and, once the
 * server accepts it, opens the payment-password screen. onCreate prefills the phone from the
 * "userinfo" preferences and routes all clicks to onClick: the send button checks the number with
 * isMobile and then calls yzmhttp, and the next button checks the code length and then calls
 * dxyzhttp. Both requests post the stored token through xHttp and treat a resCode of "0000" as
 * success. A connectivity receiver is registered in onResume and unregistered in onPause, so those
 * two calls must stay paired.
 */
package com.priletor.android.yjq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.CountDownButtonHelper;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PasswordretrievalActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_phone;
    private EditText tv_yanzhengma;
    private Button button;
    private Button btn_xyb;
    private String Model;
    private String strUTF8;
    /**
     * Created on the first onResume and reused across later pause and resume cycles, so the same
     * instance is always the one unregistered.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private ImageView fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.activity_passwordretrieval);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        tv_yanzhengma = (EditText) findViewById(R.id.tv_yanzhengma);
        button = (Button) findViewById(R.id.button);
        btn_xyb = (Button) findViewById(R.id.btn_xyb);
        tv_yanzhengma.setOnClickListener(this);

        // An empty default means that with no stored number the text view keeps its layout content
        // and the send button keeps its default background.
        String signmobile = PreferenceUtils.getPrefString(this, "userinfo", "signmobile", "");
        if (!TextUtils.isEmpty(signmobile)) {
            tv_phone.setText(signmobile);
            tv_phone.setTextColor(Color.parseColor("#929292"));
            button.setBackgroundResource(R.drawable.shape2);
        }
        fanhui.setOnClickListener(this);
        button.setOnClickListener(this);
        btn_xyb.setOnClickListener(this);
        tv_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length is checked, so " 123456 " counts as six and gets the
                // shape2 background, while any other length reverts to shape4; this is visual
                // only, and onClick repeats the check before sending.
                if (s.toString().trim().length() == 6) {
                    btn_xyb.setBackgroundResource(R.drawable.shape2);
                } else {
                    btn_xyb.setBackgroundResource(R.drawable.shape4);
                }

            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, a touch that reaches the activity hides the keyboard and
        // returns the hide result without passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens on every resume because onPause unregisters it; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match, so
     * "13812345678" passes, "12812345678" fails on its second digit, and a ten-digit number fails
     * on length.
     */
    public static boolean isMobile(String number) {
        // 第一位为1，第二位为3、4、5、7或8，其后为9位数字
        String num = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            //matches():字符串是否在给定的正则表达式匹配
            return number.matches(num);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.btn_xyb:
                if (tv_yanzhengma.getText().toString().trim().length() == 6) {
                    dxyzhttp();
                } else {
                    Toast.makeText(this, "请填写正确验证码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button:
                // length() counts the displayed characters, so an 11-character number still has to
                // pass isMobile; both failures show the same toast.
                if (tv_phone.length() == 11) {
                    String number = tv_phone.getText().toString();
                    boolean judge = isMobile(number);
                    if (judge == true) {
                        yzmhttp();
                    } else if (judge == false) {
                        Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 短信验证
     */
    private void dxyzhttp() {
        // Falls back to an empty token when none is stored, and the request is still sent.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DXYZ);
        params.addQueryStringParameter("token", token);
        // Sends the same trimmed text whose length onClick checked.
        params.addQueryStringParameter("code", tv_yanzhengma.getText().toString().trim());//code
        xHttp.getInstance().xPost(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the new screen gets its title texts through the "bar" and
                    // "bartitle" extras, and finish() removes this screen so Back does not return
                    // to it.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Intent it = new Intent();
                        it.setClass(PasswordretrievalActivity.this, PaymentpasswordActivity.class);
                        it.putExtra("bar", "找回支付密码");
                        it.putExtra("bartitle", "请输入新密码");

                        startActivity(it);
                        finish();
                    } else {
                        // optInt gives 0 when "code" is missing, so that case also reaches the
                        // message; only 4003 skips it. The whole body is parsed again as
                        // SettingData to read resDesc.
                        int code = jsonObject.optInt("code");
                        if (code != 4003) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<SettingData>() {
                            }.getType();
                            SettingData qd = gson.fromJson(result, type);
                            Toast.makeText(PasswordretrievalActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON is printed to the log, and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion need no handling here, so these
            // callbacks are empty.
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
     * Requests a new SMS code. The only parameter is the stored token, so the number shown in
     * tv_phone is not sent.
     */
    private void yzmhttp() {
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.ZHYZM);
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xPost(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        // Passes the send button to CountDownButtonHelper with the arguments 60
                        // and 1; the listener below runs when the helper finishes.
                        CountDownButtonHelper helper = new CountDownButtonHelper(button,
                                "已发送", 60, 1);
                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                button.setTextColor(Color.parseColor("#ffffff"));
                                button.setBackgroundColor(Color.parseColor("#cccccc"));
                                // setBackgroundResource replaces the background color set just
                                // before it, so the visible result is the shape4 drawable, and the
                                // label returns to its send text.
                                button.setBackgroundResource(R.drawable.shape4);
                                button.setText("发送验证码");
                            }
                        });
                        helper.start();
                        // These styles are applied after start(), and here too shape2 replaces the
                        // color background set on the line above.
                        button.setTextColor(Color.parseColor("#ffffff"));
                        button.setBackgroundColor(Color.parseColor("#e62129"));
                        button.setBackgroundResource(R.drawable.shape2);
                    } else {
                        // Any failure other than code 4003 shows the fixed one-minute-interval
                        // message, whatever the server's actual reason.
                        int code = jsonObject.optInt("code");
                        if (code != 4003) {
                            Toast.makeText(PasswordretrievalActivity.this, "短信发送间隔一分钟,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
}
