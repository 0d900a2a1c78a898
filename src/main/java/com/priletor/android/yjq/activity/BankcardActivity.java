/*
 * Shows either a form for binding a bank card or a masked view of the card already bound, chosen
 * in onCreate by whether the "card" extra is empty. Each onResume registers a connectivity
 * receiver, which onPause unregisters, and calls the settings endpoint to refresh payPassword. The
 * payPassword value decides what the unbind button does: it opens the payment-password screen when
 * a password is set, and otherwise shows a dialog that leads to setting one. On the bind form, the
 * next button validates the four fields and shows a confirmation dialog that echoes them. That
 * dialog's OK button sends the bind request through schttp, which closes the screen on success or
 * sends the user to sign-in on result code "403".
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//我的银行卡
public class BankcardActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_jiebang, btn_xyb;
    private ImageView fanhui;
    /**
     * These inputs are only looked up in the bind-form branch of onCreate, so they stay null when
     * a card is already bound.
     */
    private EditText tv_ckr, tv_kh, edt_khh, et_sfzh;
    private LinearLayout ll_yhk;
    private TextView tv_ckr1, tv_kh1, tv_klx1;
    /**
     * card, holder and bank come from the launching intent and are only read afterwards;
     * payPassword also starts from the intent but settinghttp can overwrite it.
     */
    private String card, holder, bank, payPassword;
    private RelativeLayout rl_jiebang;
    /**
     * Both dialogs reuse the same OK and cancel fields, and customDialog holds whichever dialog
     * was shown last, which is the one every dismiss call closes.
     */
    private TextView mTvOK1, mTvCancel1;
    private CustomerDialog customDialog;
    //网络
    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bankcard);
        Intent intent = getIntent();
        card = intent.getStringExtra("card");
        holder = intent.getStringExtra("holder");
        bank = intent.getStringExtra("bank");
        payPassword = intent.getStringExtra("payPassword"); // known to the caller, kept when the settings request fails
        ll_yhk = (LinearLayout) findViewById(R.id.ll_yhk);
        rl_jiebang = (RelativeLayout) findViewById(R.id.rl_jiebang);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        // A missing or empty card extra means no card is bound, so the input form is shown and the
        // bound-card panel is hidden.
        if (card == null || card.length() == 0) {
            ll_yhk.setVisibility(View.VISIBLE);
            rl_jiebang.setVisibility(View.GONE);
            tv_ckr = (EditText) findViewById(R.id.tv_ckr);
            tv_kh = (EditText) findViewById(R.id.tv_kh);
            edt_khh = (EditText) findViewById(R.id.edt_khh);
            et_sfzh = (EditText) findViewById(R.id.et_sfzh);
            et_sfzh.setOnClickListener(this);
            btn_xyb = (Button) findViewById(R.id.btn_xyb);
            tv_ckr.setOnClickListener(this);
            tv_kh.setOnClickListener(this);
            edt_khh.setOnClickListener(this);
            btn_xyb.setOnClickListener(this);
            tv_kh.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String sString = s.toString().trim().replace(" ", ""); // strip the existing spaces before regrouping
                    String rString = "";
                    // Input shorter than four characters has no group to split yet, so it is left
                    // exactly as typed.
                    if (sString.length() >= 4) {
                        // The watcher is detached around setText so its own edit does not fire
                        // afterTextChanged again and regroup endlessly.
                        tv_kh.removeTextChangedListener(this);
                        // Every fourth character is followed by a space, e.g. "123456789" becomes
                        // "1234 5678 9", while "12345678" becomes "1234 5678 " and the trailing
                        // space is dropped below.
                        for (int i = 0; i < sString.length(); i++) {
                            rString += sString.charAt(i);
                            if ((i + 1) % 4 == 0) {
                                rString = rString + " ";
                            }
                        }
                        if (rString.endsWith(" ")) {
                            rString = rString.substring(0, rString.length() - 1);
                        }
                        tv_kh.setText(rString);
                        tv_kh.addTextChangedListener(this);
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // keep typing in place.
                        tv_kh.setSelection(tv_kh.getText().toString().length());

                    }
                }
            });
        } else {
            ll_yhk.setVisibility(View.GONE);
            rl_jiebang.setVisibility(View.VISIBLE);
            TextView bank1 = (TextView) findViewById(R.id.bank);
            TextView card1 = (TextView) findViewById(R.id.card);
            TextView hoder1 = (TextView) findViewById(R.id.hoder);
            // In this branch the shared header label is relabelled for viewing an existing card.
            TextView text = (TextView) findViewById(R.id.text);
            btn_jiebang = (Button) findViewById(R.id.btn_jiebang);
            btn_jiebang.setOnClickListener(this);
            text.setText("查看信息");
            bank1.setText(bank);
            hoder1.setText("持卡人:" + holder);
            String mcard = "";
            char str;
            for (int i = 0; i < card.length(); i++) { //遍历字符串
                str = card.charAt(i); //将字符赋值给str
                // Every character except the last four becomes '*', e.g. a 16-digit card ending in
                // 7890 shows twelve stars followed by "7890". A card of four characters or fewer
                // is shown unmasked.
                if (i >= 0 && i <= card.length() - 5) {
                    mcard = mcard + '*';
                } else {
                    mcard = mcard + str;
                }
            }
            card1.setText(mcard);
        }
    }

    @Override
    protected void onResume() {
        //监听网络的变化
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here is paired with the unregister in onPause, so the receiver is only
        // active while the screen is in the foreground.
        registerReceiver(mNetWorkStateReceiver, filter);
        // Settings are fetched on every resume, so a password set in PaymentpasswordActivity is
        // picked up when the user returns here.
        settinghttp();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    private void settinghttp() {

        // The session token is read from the "userinfo" preferences, with an empty string when
        // none is stored.
        String token = PreferenceUtils.getPrefString(BankcardActivity.this, "userinfo", "token", "");
        //实列化请求参数类
        RequestParams params = new RequestParams(Constants.SETTING);
        //添加请求参数
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //注意需要导入 org.json.JSONObject
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only result code "0000" updates payPassword; other codes and JSON or Gson
                    // exceptions leave the earlier value in place.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        //匿名类方式生成Type，同时传入T的参数类型
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        //最后通过上面生成的type解析
                        SettingData qd = gson.fromJson(result, type);
                        payPassword = qd.getModel().getPayPassword();
                    } else if (jsonObject.optString("resCode").equals("403")) {

                    } else{

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored here, so the unbind button keeps using the last known
            // payPassword.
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

    //控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.btn_jiebang:
                Intent it = new Intent();

                // A non-empty payPassword means a password exists, so unbinding goes straight to
                // the password entry screen; otherwise the user is first offered to create one.
                if (payPassword != null && payPassword.length() != 0) {
                    it.setClass(BankcardActivity.this, Paymentpassword3Activity.class);
                    it.putExtra("bar", "解除绑定");
                    it.putExtra("title", "请输入支付密码");
                    it.putExtra("titlewjmm", "忘记密码");
                    startActivity(it);
                    // This screen is closed once the password screen has been started.
                    finish();
                } else {
                    showDialog2(v);
                }
                break;
            case R.id.btn_xyb:
                if (tv_ckr.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();

                } else if (tv_kh.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();

                } else if (edt_khh.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请输入开户行", Toast.LENGTH_SHORT).show();

                } else if (tv_kh.getText().toString().trim().length() < 19) {
                    Toast.makeText(this, "账号错误", Toast.LENGTH_SHORT).show();

                } else {
                    showDialog1(v);
                }
                break;
        }

    }

    //弹框银行卡
    public void showDialog1(View view) {
        //更改dialog内容
        customDialog = new CustomerDialog(this, R.style.customDialog, R.layout.dialog4);
        customDialog.show();
        // The dialog's views are looked up only after show, once its layout is displayed.
        initDialogView();
    }

    //初始化弹框
    private void initDialogView() {
        //找到弹框的控件
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        tv_ckr1 = (TextView) customDialog.findViewById(R.id.tv_ckr1);
        tv_kh1 = (TextView) customDialog.findViewById(R.id.tv_kh1);
        tv_klx1 = (TextView) customDialog.findViewById(R.id.tv_klx1);
        // The summary shows the trimmed field values, with the card number still in its spaced
        // groups.
        tv_ckr1.setText("持卡人:  " + tv_ckr.getText().toString().trim());
        tv_kh1.setText("卡号:  " + tv_kh.getText().toString().trim());
        tv_klx1.setText("开户行:  " + edt_khh.getText().toString().trim());

        //相应点击事件
        DialogClick dialogClick = new DialogClick();
        mTvCancel1.setOnClickListener(dialogClick);
        mTvOK1.setOnClickListener(dialogClick);
    }

    //弹框设置密码
    public void showDialog2(View view) {
        //更改dialog内容
        customDialog = new CustomerDialog(this, R.style.customDialog, R.layout.dialog7);
        customDialog.show();
        initDialogView1();
    }

    //初始化弹框
    private void initDialogView1() {
        //找到弹框的控件
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);

        //相应点击事件
        DialogClick1 dialogClick = new DialogClick1();
        mTvCancel1.setOnClickListener(dialogClick);
        mTvOK1.setOnClickListener(dialogClick);
    }

    //弹框事件去绑定银行卡
    class DialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    // OK does not dismiss the dialog itself; schttp closes it on success or on
                    // code "403" and leaves it open otherwise.
                    schttp();
                    break;
            }
        }
    }

    //弹框事件去设置密码
    class DialogClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    Intent it = new Intent();
                    it.setClass(BankcardActivity.this, PaymentpasswordActivity.class);
                    startActivity(it);
                    // The dialog is closed after the set-password screen is launched, and this
                    // screen stays open underneath.
                    customDialog.dismiss();
                    break;
            }
        }
    }

    private void schttp() {

        String token = PreferenceUtils.getPrefString(BankcardActivity.this, "userinfo", "token", "");
        //实列化请求参数类
        RequestParams params = new RequestParams(Constants.TPMZ);
        //添加请求参数
        params.addQueryStringParameter("token", token);//	需要登录获取的token
        params.addQueryStringParameter("holder", tv_ckr.getText().toString().trim());//	持卡人姓名
        // The display spaces are removed so the request carries only the digits, e.g. "1234 5678"
        // is sent as "12345678".
        params.addQueryStringParameter("card", tv_kh.getText().toString().trim().replace(" ", ""));//	银行卡卡号
        params.addQueryStringParameter("bank", edt_khh.getText().toString().trim());//	开户行

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);

                //注意需要导入 org.json.JSONObject
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        //匿名类方式生成Type，同时传入T的参数类型
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        //最后通过上面生成的type解析
                        SettingData qd = gson.fromJson(result, type);
                        // On success the screen finishes, the dialog is closed and the server's
                        // resDesc message is shown.
                        finish();
                        customDialog.dismiss();
                        Toast.makeText(BankcardActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        // Code "403" sends the user to the sign-in screen and closes both the
                        // dialog and this screen.
                        Intent it = new Intent();
                        it.setClass(BankcardActivity.this, Sign1Activity.class);
                        startActivity(it);
                        customDialog.dismiss();
                        finish();
                    } else {
                        Gson gson = new Gson();
                        //匿名类方式生成Type，同时传入T的参数类型
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        //最后通过上面生成的type解析
                        SettingData qd = gson.fromJson(result, type);
                        // Any other code keeps the dialog open and shows the server's resDesc so
                        // the user can correct the details and press OK again.
                        Toast.makeText(BankcardActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only a toast is shown, and the dialog stays open so the
                // request can be retried.
                Toast.makeText(BankcardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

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
