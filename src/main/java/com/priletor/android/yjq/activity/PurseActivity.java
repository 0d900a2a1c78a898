/*
 * Runs the wallet screen: it shows the balance and bound bank card and takes a withdrawal amount.
 * Each onResume, and each MyEvent1 posted on EventBus, refetches the user's settings; the card
 * number, pay password and balance are stored in fields that onClick checks. The amount field
 * accepts only digits and one dot, with at most 7 integer digits and 2 decimals. The text watcher
 * and judgeNumber enforce this after each edit. Withdrawing needs, in order: a bound card, a pay
 * password (otherwise a dialog offers to set one), a non-zero amount of at least 100 and no more
 * than the balance. The amount and card are then saved to preferences and PayDetailFragment is
 * shown.
 */
package com.priletor.android.yjq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.MyEvent1;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.poplog.PayDetailFragment;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 钱包页面
 */

public class PurseActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private TextView tv_mx;
    private TextView rl_tixian;
    private RelativeLayout rl_yhk;
    private ImageView im_yh;
    private TextView tv_qian;
    private Button btn_tixian;
    /**
     * Balance formatted with "########.00" and US symbols, e.g. 1234.5 gives "1234.50". It is
     * displayed for balances over 1,000,000 and parsed back as the balance in the withdrawal
     * check.
     */
    private String qian;
    private String kahao;
    private CheckBox cb_mima;
    /**
     * Raw balance. Filling the whole balance uses its plain string form for values up to 1,000,000
     * and the formatted qian above that.
     */
    private double qian1;
    private String payPassword;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private EditText et_input;
    private static int money = 0;
    private TextView mTvCancel1;
    private TextView mTvOK1;
    private CustomerDialog customDialog;
    private TextView tv_yueqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_purse);
        EventBus.getDefault().register(this);
        btn_tixian = (Button) findViewById(R.id.btn_tixian);
        rl_yhk = (RelativeLayout) findViewById(R.id.rl_yhk);
        rl_tixian = (TextView) findViewById(R.id.rl_tixian);
        tv_mx = (TextView) findViewById(R.id.tv_mx);
        tv_mx.setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_input);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A second dot is refused by removing the last character. For example, "1.2."
                // finds a dot after index 1 at index 3 and becomes "1.2".
                if (et_input.getText().toString().indexOf(".") >= 0) {
                    if (et_input.getText().toString().indexOf(".", et_input.getText().toString().indexOf(".") + 1) > 0) {
                        Toast.makeText(PurseActivity.this, "已经输入小数点,不能重复输入", Toast.LENGTH_SHORT).show();
                        et_input.setText(et_input.getText().toString().substring(0, et_input.getText().toString().length() - 1));
                        et_input.setSelection(et_input.getText().toString().length());
                    }
                }
                // More than two decimals are cut to two. For "3.456" the dot is at 1 and
                // 5-1-1=3>2, so the text becomes subSequence(0,4) = "3.45".
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    et_input.setText(s);
                    et_input.setSelection(s.length());
                }
                //判段输入是否只有小数点
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_input.setText(s);
                    et_input.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length limits are enforced after every change. Each deletion judgeNumber makes
                // edits the Editable and fires this watcher again, so the checks repeat until the
                // text passes.
                judgeNumber(s, et_input);

            }
        });
        et_input.setFocusable(true);
        // Only the ten digits and the dot are accepted from key input, reported as a numeric input
        // class.
        this.et_input.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

        });
        et_input.setOnClickListener(this);
        rl_tixian.setOnClickListener(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        im_yh = (ImageView) findViewById(R.id.im_yh);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        tv_yueqian = (TextView) findViewById(R.id.tv_yueqian);
        tv_qian.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);
        cb_mima = (CheckBox) findViewById(R.id.cb_mima);
        // Checking the box fills the field with the whole balance, so the cursor is moved to the
        // end; unchecking clears the field.
        cb_mima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (qian1 > 1000000) {
                        et_input.setText(qian);
                    } else {
                        et_input.setText(qian1 + "");
                    }
                    et_input.setSelection(et_input.getText().length());
                } else {
                    et_input.setText("");
                }


            }
        });


    }

    /**
     * Deletes the character just before the cursor when one of three limits is broken. The limits
     * are: no dot and more than 7 characters ("12345678" loses one to get back to 7); a dot at an
     * index above 7 (more than 7 integer digits); or more than 2 digits after the dot. It assumes
     * the cursor sits right after the character just typed.
     */
    public static void judgeNumber(Editable edt, EditText editText) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        int index = editText.getSelectionStart();
        if (posDot < 0) {
            if (temp.length() <= 7) {
                return;
            } else {
                edt.delete(index - 1, index);
                return;
            }
        }
        if (posDot > 7) {
            edt.delete(index - 1, index);
            return;
        }
        if (temp.length() - posDot - 1 > 2) {
            edt.delete(index - 1, index);
            return;
        }
    }

    @Override
    protected void onResume() {
        if (mNetWorkStateReceiver == null)
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
        settinghttp();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);

        super.onPause();
    }

    /**
     * 点击空白处软键盘消失
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that no child view consumed. If a view has focus, the soft keyboard is
        // hidden and the result of that call is returned; otherwise default handling applies.
        boolean flag = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * 事件接收, 重新请求数据
     *
     * @param MyEvent
     */
    public void onEvent(MyEvent1 MyEvent) {
        // Any posted MyEvent1 triggers a fresh settings fetch. This handler runs on the posting
        // thread; onEventMainThread receives the same event on the main thread and does nothing.
        settinghttp();
    }

    public void onEventMainThread(MyEvent1 MyEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so events still arrive, and
        // refetch, while the screen is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 数据请求
     */
    private void settinghttp() {
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.SETTING);
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", Constants.SETTING);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        // On resCode "0000", the card, password and balance are stored for onClick
                        // to check against.
                        kahao = qd.getModel().getCard();
                        payPassword = qd.getModel().getPayPassword();
                        DecimalFormat df = new DecimalFormat("########.00", DecimalFormatSymbols.getInstance(Locale.US));
                        qian = df.format(qd.getModel().getWallet());
                        qian1 = qd.getModel().getWallet();
                        // Large balances show the fixed two-decimal string. Others show the raw
                        // double, e.g. 250.5 becomes "¥250.5" and 100.0 becomes "¥100.0".
                        if (qd.getModel().getWallet() > 1000000) {
                            tv_yueqian.setText("¥" + qian);
                        } else {
                            tv_yueqian.setText("¥" + qd.getModel().getWallet());
                        }
                        // Clears any typed amount so it can't be checked against the newly loaded
                        // balance.
                        et_input.setText("");
                        if (kahao != null && kahao.length() != 0) {
                            im_yh.setImageResource(R.drawable.bank_card);
                            StringBuilder sb = new StringBuilder();
                            // Every character except the last four becomes '*', e.g. "12345678"
                            // shows as "****5678". Numbers of four characters or fewer are left
                            // unmasked because length-5 is negative.
                            for (int i = 0; i < kahao.length(); i++) {
                                char c = kahao.charAt(i);
                                if (i >= 0 && i <= kahao.length() - 5) {
                                    sb.append('*');
                                } else {
                                    sb.append(c);
                                }
                            }
                            tv_qian.setText("银行卡: " + sb.toString());
                        } else {
                            // With no card, the row shows the add icon and opens BankcardActivity.
                            // This listener is only ever set here and is not removed by later
                            // refreshes.
                            im_yh.setImageResource(R.drawable.add);
                            rl_yhk.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent();
                                    it.setClass(PurseActivity.this, BankcardActivity.class);
                                    startActivity(it);
                                }
                            });
                        }

                        Log.e("=================接口数据", jsonObject.optString("resCode"));
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(PurseActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", Constants.SETTING);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.tv_mx:
                Intent it3 = new Intent();
                it3.setClass(this, DetailedActivity.class);
                startActivity(it3);
                break;
            case R.id.rl_tixian:
                Intent it = new Intent();
                it.setClass(this, CashregisterhistoryActivity.class);
                startActivity(it);
                break;
            case R.id.btn_tixian:
                Loger.e("kahao---------" + kahao);
                if (kahao == null || kahao.length() == 0) {
                    Toast.makeText(this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    if (payPassword == null || payPassword.length() == 0) {
                        showDialog1(v);
                    } else {
                        // Rejects an empty field or exactly "0". Values such as "0.0" pass here
                        // and are refused by the 100 minimum below.
                        if (et_input.getText().toString().trim().equals("0") || et_input.getText().toString().trim().length() == 0) {
                            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Double.parseDouble(et_input.getText().toString().trim()) >= 100) {
                                // The amount, card and id "2" are saved under "userinfo" before
                                // the balance comparison, so they are written even when the
                                // balance turns out to be too low.
                                PreferenceUtils.setPrefString(this, "userinfo", "txje", et_input.getText().toString().trim());
                                PreferenceUtils.setPrefString(this, "userinfo", "yhkahao", kahao);
                                PreferenceUtils.setPrefString(this, "userinfo", "txjeid", "2");

                                double zhifu = Double.parseDouble(et_input.getText().toString().trim());
                                // The balance comes from the formatted qian, so it is rounded to
                                // two decimals, e.g. 150.456 is compared as 150.46.
                                double yue = Double.parseDouble(qian);
                                if (zhifu > yue) {
                                    Toast.makeText(this, "钱包余额不足", Toast.LENGTH_SHORT).show();
                                } else {
                                    FragmentManager fm = getSupportFragmentManager();
                                    PayDetailFragment alertDialog = new PayDetailFragment();
                                    // The withdrawal details dialog is shown with the tag
                                    // "payDetail".
                                    alertDialog.show(fm, "payDetail");
                                }


                            } else {
                                Toast.makeText(this, "提现金额不能小于100元", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * 设置支付密码弹框
     *
     * @param view
     */
    public void showDialog1(View view) {
        // Creates the prompt with the customDialog style and the dialog7 layout; initDialogView
        // wires its buttons after show.
        customDialog = new CustomerDialog(this, R.style.customDialog, R.layout.dialog7);
        customDialog.show();
        initDialogView();
    }

    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }

    /**
     * Handles both dialog buttons by id. Cancel only dismisses; OK opens PaymentpasswordActivity
     * to set a password and then dismisses.
     */
    class DialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    Intent it = new Intent();
                    it.setClass(PurseActivity.this, PaymentpasswordActivity.class);
                    startActivity(it);
                    customDialog.dismiss();
                    break;
            }
        }
    }
}
