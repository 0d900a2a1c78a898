/*
 * Login with a phone number and an SMS code. The code button checks the number and asks the server
 * for a code, and on success it starts a countdown on the button. The login button checks the
 * number and the 6-character code, then requests a login and stores the returned token and the
 * number with PreferenceUtils. signSuccess runs last; here it just closes the screen, and
 * subclasses override it to go elsewhere. A resCode of "0000" marks success, and any other answer
 * shows resDesc.
 */
package com.priletor.android.yjq.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.http.CountDownButtonHelper;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.view.PreferenceUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 登录: 手机号 + 短信验证码
 */
public class SignActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView fanhui;
    private EditText et_phone;
    private EditText et_code;
    private Button bt_yzm;
    private Button bt_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.activity_sign);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_yzm = (Button) findViewById(R.id.bt_yzm);
        bt_sign = (Button) findViewById(R.id.bt_sign);
        fanhui.setOnClickListener(this);
        bt_yzm.setOnClickListener(this);
        bt_sign.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch not consumed by any view hides the keyboard while a view has focus. The event
        // then returns the hide call's result instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                onBackPressed();
                break;
            case R.id.bt_yzm:
                if (checkPhone()) {
                    yzmhttp();
                }
                break;
            case R.id.bt_sign:
                // checkPhone shows its own toast, so a bad number just stops here.
                if (!checkPhone()) {
                    break;
                }
                // Only the length of the trimmed code is checked here.
                if (et_code.getText().toString().trim().length() == 6) {
                    signhttp();
                } else {
                    Toast.makeText(this, "请填写正确验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean checkPhone() {
        String number = et_phone.getText().toString().trim();
        // A number needs exactly 11 characters and must also pass
        // PasswordretrievalActivity.isMobile.
        if (number.length() == 11 && PasswordretrievalActivity.isMobile(number)) {
            return true;
        }
        Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 发送验证码
     */
    private void yzmhttp() {
        RequestParams params = new RequestParams(Constants.YZM);
        params.addQueryStringParameter("mobile", et_phone.getText().toString().trim());
        // The callbacks run only on success. Network errors and cancellations below show nothing
        // to the user.
        xHttp.getInstance().xGet(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Toast.makeText(SignActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown runs on bt_yzm. Its finish listener below restores the
                        // white text and the "发送验证码" label.
                        CountDownButtonHelper helper = new CountDownButtonHelper(bt_yzm,
                                "已发送", 60, 1);
                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                bt_yzm.setTextColor(Color.parseColor("#ffffff"));
                                bt_yzm.setText("发送验证码");
                            }
                        });
                        helper.start();
                    } else {
                        Toast.makeText(SignActivity.this, "" + jsonObject.optString("resDesc"), Toast.LENGTH_SHORT).show();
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

    /**
     * 登录
     */
    private void signhttp() {
        // final lets the callback store the same number that was sent.
        final String mobile = et_phone.getText().toString().trim();
        RequestParams params = new RequestParams(Constants.SIGN);
        params.addQueryStringParameter("mobile", mobile);
        params.addQueryStringParameter("code", et_code.getText().toString().trim());
        xHttp.getInstance().xGet(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        JSONObject model = jsonObject.optJSONObject("model");
                        // A success without a model object stores an empty token.
                        String token = model == null ? "" : model.optString("token");
                        // The token and the number are stored under "userinfo", with the keys
                        // "token" and "signmobile".
                        PreferenceUtils.setPrefString(SignActivity.this, "userinfo", "token", token);
                        PreferenceUtils.setPrefString(SignActivity.this, "userinfo", "signmobile", mobile);
                        Toast.makeText(SignActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        // Runs after storage, so the next screen can already read the new token.
                        signSuccess();
                    } else {
                        Toast.makeText(SignActivity.this, "" + jsonObject.optString("resDesc"), Toast.LENGTH_SHORT).show();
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

    /**
     * 登录成功: 回到调用页(它在onResume里重新读取token)
     */
    protected void signSuccess() {
        // Override point. Sign1Activity opens the main screen instead.
        finish();
    }
}
