/*
 * Lets the user enter a spend amount for one merchant, plus an optional amount exempt from the
 * merchant's percentage cut and an optional coupon, and shows the cut and the amount left to pay.
 * onCreate reads the merchant name, percentage and id from the "userinfo" preferences. jinehttp
 * reloads the wallet balance and pay-password state on every resume. The two text watchers, jisuan
 * and onEvent recompute the labels; the watchers and jisuan also pick a payment option in zhifuid,
 * and disable female1 when the amount to pay exceeds the balance. On pay, option 3 saves the
 * amounts to preferences and opens PayDetailFragment; the other options call zhifuhttp, hand the
 * returned charge to Pingpp, and onActivityResult then moves to PayActivity or resets the form.
 */
package com.priletor.android.yjq.activity;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.MyEventpay;
import com.priletor.android.yjq.data.PayData;
import com.priletor.android.yjq.data.PaywxData;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.poplog.PayDetailFragment;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Three listener interfaces are implemented. Only the RadioGroup callback does any work: the
 * CompoundButton callback is empty, and cb_mima uses its own anonymous listener.
 */
public class CashbackpaymentActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private EditText ed_content, ed_content_1;
    private ImageView fanhui;
    private TextView mTvOK1, tv_lilu, tv_yueqian, tv_fxje, tv_xfze, mTvCancel1, tv_name, tv_name1, text, tv_qian_1, tv_qian_2, tv_qian_3, tv_shijizhifu_1, tv_qianbao1;
    private RelativeLayout rl_kq, rl_js;
    private Button btn_zhifu;
    private CustomerDialog customDialog;
    /**
     * Static reference set in onCreate and set back to null in onDestroy, so it is non-null only
     * between those two calls.
     */
    public static CashbackpaymentActivity instance = null;
    /**
     * ss keeps the last computed cut as display text; sted_1 keeps the trimmed text of the
     * exempt-amount field.
     */
    private String ss, sted_1;
    /**
     * Loaded from preferences in onCreate. fanxiannumber is parsed as the percentage in every
     * calculation, while fanxian is only shown next to a "%" sign.
     */
    private String fanxian, dianpuname, fanxiannumber, MerchantId;
    /**
     * Wallet balance formatted to two decimals by jinehttp. Every calculation parses it, so before
     * the SETTING response arrives, Double.parseDouble(null) throws and the surrounding catch
     * leaves the labels as they were.
     */
    private String moneynumber;
    /**
     * Face value of the coupon last delivered to onEvent.
     */
    private double jianmian;
    private RadioButton female1, female2, female;
    private RadioGroup sex1, sex;
    private CheckBox cb_mima;
    /**
     * qd and qdwx hold the parsed pay response so that runnable and runnablewx can read its model
     * from their worker threads.
     */
    private PayData qd;
    private PaywxData qdwx;
    private List<PayData> PayDatas = new ArrayList<PayData>();
    /**
     * Chosen payment option: 3, 2 or 1 from the radio group, and 0 until something sets it. It
     * decides the pay-button flow and the "type" sent by zhifuhttp.
     */
    private int zhifuid;
    /**
     * Set from the SETTING response. A null or empty value sends option 3 to the dialog that leads
     * to PaymentpasswordActivity.
     */
    private String payPassword;
    private CheckBox checkBox2;
    /**
     * Total-amount text that jisuan reads; the watchers set it before calling jisuan.
     */
    private String xiaofei;
    private String strzhifu, json;
    /**
     * Order details copied from the pay response and forwarded to PayActivity after a successful
     * payment.
     */
    private String payType,DiscountAmount,createTime,orderid,reducedAmount;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Request code used when opening the coupon list.
     */
    private final int CLASS_REQ = 10000;
    private Runnable runnable,runnablewx;
    /**
     * Id of the applied coupon, "" when none. jisuan, the exempt-field watcher and the
     * payment-failure paths reset it.
     */
    private String couponId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cashbackpayment);
        // Registration lets EventBus deliver MyEventpay to onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        instance = this;

        dianpuname = PreferenceUtils.getPrefString(this, "userinfo", "dianpuname", "");
        fanxiannumber = PreferenceUtils.getPrefString(this, "userinfo", "fanxiannumber", "");
        fanxian = PreferenceUtils.getPrefString(this, "userinfo", "fanxian", "");
        MerchantId = PreferenceUtils.getPrefString(this, "userinfo", "MerchantId", "");

        rl_kq = (RelativeLayout) findViewById(R.id.rl_kq);
        rl_kq.setOnClickListener(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);

        btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
        btn_zhifu.setOnClickListener(this);

        tv_lilu = (TextView) findViewById(R.id.tv_lilu);
        tv_lilu.setText(fanxian + "%");


        tv_xfze = (TextView) findViewById(R.id.tv_xfze);


        rl_js = (RelativeLayout) findViewById(R.id.rl_js);

        ed_content_1 = (EditText) findViewById(R.id.ed_content_1);

        cb_mima = (CheckBox) findViewById(R.id.cb_mima);
        // The checkbox shows or hides the exempt-amount row. Unchecking clears that field, which
        // already runs its watcher, and then jisuan recomputes from the total alone.
        cb_mima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    rl_js.setVisibility(View.GONE);
                    ed_content_1.getText().clear();
                    xiaofei = ed_content.getText().toString().trim();

                    jisuan();
                } else {
                    rl_js.setVisibility(View.VISIBLE);
                }
            }
        });


        tv_qianbao1 = (TextView) findViewById(R.id.tv_qianbao1);
        tv_yueqian = (TextView) findViewById(R.id.tv_yueqian);

        tv_fxje = (TextView) findViewById(R.id.tv_fxje);

        text = (TextView) findViewById(R.id.text);
        text.setText(dianpuname);

        ed_content = (EditText) findViewById(R.id.ed_content);


        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detects a second '.' anywhere after the first one. It then toasts and drops the
                // last character, so "1.2." becomes "1.2". setText runs this watcher again with
                // the shorter text.
                if (ed_content.getText().toString().indexOf(".") >= 0) {
                    if (ed_content.getText().toString().indexOf(".", ed_content.getText().toString().indexOf(".") + 1) > 0) {
                        Toast.makeText(CashbackpaymentActivity.this, "已经输入小数点,不能重复输入", Toast.LENGTH_SHORT).show();
                        ed_content.setText(ed_content.getText().toString().substring(0, (ed_content.getText().toString().length() - 1)));
                        ed_content.setSelection(ed_content.getText().toString().length());
                    }
                }

                // Keeps at most two digits after the point. For "3.456": indexOf is 1, 5-1-1=3 >
                // 2, so the text becomes subSequence(0,4) = "3.45".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_content.setText(s);
                        ed_content.setSelection(s.length());
                    }

                }

                // substring(0) is the whole string, so only a lone "." matches. It becomes "0."
                // with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_content.setText(s);
                    ed_content.setSelection(2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // judgeNumber edits s in place, so the checks below see the already trimmed text.
                judgeNumber(s, ed_content);

                Loger.e("33333333333333" + s.toString().trim());

                // An empty field clears both labels. parseDouble("") then throws, and the empty
                // catch ends the handler.
                if (s.toString().trim().equals("")) {
                    tv_fxje.setText("");
                    tv_xfze.setText("");

                }
                try {
                    // Above 1,000,000 the total, the cut label, the exempt field and the coupon
                    // are all reset. ed_content.setText("") re-enters this watcher with empty
                    // text.
                    if (Double.parseDouble(s.toString().trim()) > 1000000) {


                        xiaofei = "";
                        ed_content.setText("");


                        Loger.e("444444444444444444");

                        tv_fxje.setText("");

                        ed_content_1.setText("");
                        tv_qianbao1.setText("请选择");
                        couponId="";

                        Toast.makeText(CashbackpaymentActivity.this, "消费金额不能大于100万", Toast.LENGTH_SHORT).show();
                    } else {
                        // A valid amount of 1,000,000 or less becomes xiaofei, and jisuan
                        // recomputes the labels from it.
                        xiaofei = s.toString().trim();
                        jisuan();
                    }
                } catch (Exception e) {
                }

            }


        });
        ed_content.setFocusable(true);


        // Only digits and '.' are accepted as keys. getInputType picks the number keyboard class.
        ed_content.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', '.'};
            }

            @Override
            public int getInputType() {

                return InputType.TYPE_CLASS_NUMBER;
            }
        });//监听EditText 只能输入数字和小数点


        ed_content_1.setFocusable(true);

        // The exempt-amount field gets the same two-decimal and lone-point handling as the total,
        // but no duplicate-point check.
        ed_content_1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_content_1.setText(s);
                        ed_content_1.setSelection(s.length());
                    }

                }

                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_content_1.setText(s);
                    ed_content_1.setSelection(2);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the exempt amount drops the applied coupon and resets the coupon
                // label, because the coupon was sized for the old amounts.
                tv_qianbao1.setText("请选择");
                couponId="";
                sted_1 = s.toString().trim();

                Loger.e("s----===" + sted_1);

                Loger.e("ed_contented_content" + ed_content.getText().toString());
                // Calculation happens only when the total holds something other than empty text or
                // a lone ".". Otherwise the else branch at the bottom clears the labels.
                if (ed_content.getText().toString().trim().length() != 0 && !ed_content.getText().toString().trim().equals(".")) {
                    try {

                        double ed = Double.parseDouble(ed_content.getText().toString().trim());


                        double ed_1 = Double.parseDouble(sted_1);

                        Loger.e("s---dou-===" + ed_1);

                        Loger.e("ed=" + ed + "ed_1=" + ed_1);


                        // The exempt amount may not exceed the total. Clearing it re-runs this
                        // watcher with empty text, which takes the full-total branch further down.
                        if (ed_1 > ed) {
                            Toast.makeText(CashbackpaymentActivity.this, "优惠金额不能大于消费总额", Toast.LENGTH_SHORT).show();

                            ed_content_1.setText("");
                        } else {
                            Loger.e("减去初灵" + "");




                        // shenyu is the part of the total that the percentage cut applies to.
                        double shenyu =   ed-ed_1;



                            double fanxianid = Double.parseDouble(fanxiannumber);
                            double moneyid = Double.parseDouble(moneynumber);


                            // US symbols keep '.' as the decimal separator, so Double.valueOf can
                            // parse the output in any locale. FLOOR truncates to two places. With
                            // total 100, exempt 20 and rate 5: 80*5/100 = 4 formats as "4", giving
                            // 4.0.
                            DecimalFormat formater = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
                            formater.setMaximumFractionDigits(2);
                            formater.setGroupingSize(0);
                            formater.setRoundingMode(RoundingMode.FLOOR);
                            double jiesuan= Double.valueOf(formater.format(shenyu * fanxianid / 100));


                            DecimalFormat df1 = new DecimalFormat("#######0.00");

                            // Above 1,000,000 the cut is printed with two fixed decimals. Below
                            // that it is printed through double's string form, so 4.0 shows as
                            // "¥4.0".
                            if (jiesuan > 1000000.00) {
                                ss = df1.format(jiesuan);
                                tv_fxje.setText("¥" + df1.format(jiesuan));
                            } else {
                                ss = "" + jiesuan;
                                tv_fxje.setText("¥" + ss);
                            }


                            DecimalFormat df = new DecimalFormat("#######0.00");
                           // The payable amount subtracts only the cut from the full total; the
                           // exempt part stays inside it. In the example, 100 - 4.0 shows as
                           // "¥96.00".
                           double jinau=( ed - jiesuan) ;
                            tv_xfze.setText("¥" + df.format(jinau));


                            // When the payable amount exceeds the balance, female1 is unchecked
                            // and disabled, female is checked and zhifuid becomes 2. Otherwise
                            // female1 is checked, enabled, and zhifuid becomes 3. setChecked also
                            // fires the group listener, which sets the same value.
                            if(jinau>moneyid){
                                female1.setChecked(false);
                                female1.setEnabled(false);
                                female.setChecked(true);
                                zhifuid=2;


                            }else{
                                female1.setChecked(true);
                                female1.setEnabled(true);
                                zhifuid=3;


                            }


                        }

                    }catch (Exception e){}

                            Loger.e("dayin---ed_contented_11content-333---=" + ed_content_1.getText().toString());
                    Loger.e("dayin---ed_contented_11content-s.toString().trim()---=" + s.toString().trim());
                    // These branches run even after the calculation above. An exempt amount of
                    // exactly "0" blanks both labels.
                    if (s.toString().trim().equals("0")) {
                        tv_fxje.setText("");
                        tv_xfze.setText("");
                        Loger.e("1");
                    } else if (s.toString().trim().length() == 0) {
                        try {
                        xiaofei = ed_content.getText().toString().trim();

                        tv_qianbao1.setText("请选择");
                        couponId="";
                        double jisuan = Double.parseDouble(xiaofei);
                        double fanxianid = Double.parseDouble(fanxiannumber);
                        double moneyid = Double.parseDouble(moneynumber);

                        DecimalFormat formater = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
                        formater.setMaximumFractionDigits(2);
                        formater.setGroupingSize(0);
                        formater.setRoundingMode(RoundingMode.FLOOR);
                        double jiesuan = Double.valueOf(formater.format(jisuan * fanxianid / 100));
                        DecimalFormat df1 = new DecimalFormat("#######0.00");
                        if (jiesuan > 1000000.00) {
                            ss = df1.format(jiesuan);
                            tv_fxje.setText("¥" + ss);
                        } else {
                            ss = "" + jiesuan;
                            tv_fxje.setText("¥" + ss);
                        }


                        DecimalFormat df = new DecimalFormat("#######0.00");

                        double jiesuan1 = jisuan - jiesuan;


                        tv_xfze.setText("¥" + df.format(jiesuan1));


                        if (jiesuan1 > moneyid) {
                            female1.setChecked(false);
                            female1.setEnabled(false);
                            female.setChecked(true);
                            zhifuid = 2;


                        } else {
                            female1.setChecked(true);
                            female1.setEnabled(true);
                            zhifuid = 3;


                        }
                        } catch (Exception e) {}

                        Loger.e("2");

                    } else if (s.toString().trim() == "") {
                        tv_fxje.setText("");
                        tv_xfze.setText("");
                        Loger.e("3");
                    }



                } else {
                    // With no usable total, both labels are blanked and the exempt field is
                    // emptied. Emptying it runs this watcher once more, and that run lands here
                    // again.
                    tv_fxje.setText("");
                    tv_xfze.setText("");
                    ed_content_1.getText().clear();

                }

            }
        });

        ed_content_1.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', '.'};
            }

            @Override
            public int getInputType() {

                return InputType.TYPE_CLASS_NUMBER;
            }
        });//监听EditText 只能输入数字和小数点


        // Group buttons map to options: female1 → 3, female → 2, female2 → 1, as set in
        // onCheckedChanged(RadioGroup, int).
        sex1 = (RadioGroup) findViewById(R.id.sex1);
        female1 = (RadioButton) this.findViewById(R.id.female1);
        female2 = (RadioButton) this.findViewById(R.id.female2);
        female = (RadioButton) this.findViewById(R.id.female);


        sex1.setOnCheckedChangeListener(this);

        // The runnable serializes qd's model with fastjson and passes it to Pingpp.createPayment.
        // zhifuhttp starts it on a new Thread once a successful response has been parsed.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(0);

                    Loger.e("支付看看0000-===" + JSON.toJSONString(qd.getModel()));
                    Pingpp.createPayment(CashbackpaymentActivity.this, JSON.toJSONString(qd.getModel()));

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        // Same as runnable, but it uses qdwx, which zhifuhttp fills for option 2.
        runnablewx = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(0);
                    Loger.e("支付看看0000-===" + JSON.toJSONString(qdwx.getModel()));

                    Pingpp.createPayment(CashbackpaymentActivity.this, JSON.toJSONString(qdwx.getModel()));

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };


    }

    /**
     * Enforces at most six digits before the point and two after, by deleting the character just
     * before the cursor. For example, "1234567" has length 7 with no point; "1234567.5" has its
     * point at 7 > 6; "1.234" has 3 decimals. In each case one character is removed. Deleting from
     * edt fires the field's TextWatcher again.
     */
    public static void judgeNumber(Editable edt, EditText editText) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        int index = editText.getSelectionStart();
        if (posDot < 0) {
            if (temp.length() <= 6) {
                return;
            } else {
                edt.delete(index - 1, index);
                return;
            }
        }
        if (posDot > 6) {
            edt.delete(index - 1, index);
            return;
        }
        if (temp.length() - posDot - 1 > 2) {
            edt.delete(index - 1, index);
            return;
        }

    }

    /**
     * Recomputes the labels from xiaofei with no exempt amount. It first clears the exempt field,
     * which runs that field's watcher, and drops the coupon. With 100 and rate 5: cut 5.0, pay
     * "¥95.00", and with a balance of 80 the 95 > 80 check selects option 2. The FLOOR rounding
     * turns 33.33*3/100 = 0.9999 into 0.99.
     */
    private void jisuan() {

        // Empty text or a lone "." blanks the labels instead of computing them.
        if (xiaofei.length() != 0 && !xiaofei.equals(".")) {
            ed_content_1.setText("");
            try {
                tv_qianbao1.setText("请选择");
                couponId="";
                double jisuan = Double.parseDouble(xiaofei);
                double fanxianid = Double.parseDouble(fanxiannumber);
                double moneyid = Double.parseDouble(moneynumber);

                DecimalFormat formater = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
                formater.setMaximumFractionDigits(2);
                formater.setGroupingSize(0);
                formater.setRoundingMode(RoundingMode.FLOOR);
                double jiesuan = Double.valueOf(formater.format(jisuan * fanxianid / 100));
                DecimalFormat df1 = new DecimalFormat("#######0.00");
                if (jiesuan > 1000000.00) {
                    ss = df1.format(jiesuan);
                    tv_fxje.setText("¥" + ss);
                } else {
                    ss = "" + jiesuan;
                    tv_fxje.setText("¥" + ss);
                }


                DecimalFormat df = new DecimalFormat("#######0.00");

                double jiesuan1 = jisuan - jiesuan;


                tv_xfze.setText("¥" + df.format(jiesuan1));

                if (jiesuan1 > moneyid) {
                    female1.setChecked(false);
                    female1.setEnabled(false);
                    female.setChecked(true);
                    zhifuid = 2;


                } else {
                    female1.setChecked(true);
                    female1.setEnabled(true);
                    zhifuid = 3;


                }
            } catch (Exception e) {
            }
        } else {

            tv_fxje.setText("");
            tv_xfze.setText("");
        }

    }

    @Override
    public void onResume() {

        // Reloading on each resume picks up a balance or pay password changed in another screen,
        // such as PaymentpasswordActivity.
        jinehttp();
        // The receiver is created once and registered for connectivity changes on every resume.
        // onPause unregisters it, which keeps the two calls paired.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    /**
     * Sends a GET to Constants.SETTING with the stored token. resCode "0000" fills payPassword,
     * moneynumber and the balance label. "403" opens Sign1Activity. Errors and cancellations are
     * ignored.
     */
    private void jinehttp() {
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
                        payPassword = qd.getModel().getPayPassword();

                            // moneynumber uses US symbols and two decimals so the calculations can
                            // parse it. The label uses that text only above 1,000,000 and
                            // otherwise prints the raw double.
                            DecimalFormat df = new DecimalFormat("#######0.00", DecimalFormatSymbols.getInstance(Locale.US));
                            moneynumber = df.format(qd.getModel().getWallet());
                        if(qd.getModel().getWallet()>1000000){
                            tv_yueqian.setText("¥" + moneynumber);
                        }else{
                            tv_yueqian.setText("¥" + qd.getModel().getWallet());
                        }

                        Log.e("=================接口数据", jsonObject.optString("resCode"));

                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(CashbackpaymentActivity.this, Sign1Activity.class);
                        startActivity(it1);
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A touch outside the fields hides the soft keyboard while something has focus. The hide
        // call's return value then becomes the touch result, instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The back image closes the screen.
            case R.id.fanhui:
                finish();
                break;
            // The coupon row needs a total of at least 0.01. Before opening Cardcoupons1Activity
            // it stores in pref "youhqmoney" the amount the coupon may cover: total minus exempt
            // to two decimals (100 and 20 give "80.00"), or the raw total when there is no exempt
            // amount.
            case R.id.rl_kq:
                if (ed_content.getText().toString().trim().length() != 0) {
                    if (ed_content.getText().toString().trim().equals("0")) {
                        Toast.makeText(CashbackpaymentActivity.this, "消费金额大于0元", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ed_content_1.getText().toString().trim().length() != 0 && !ed_content_1.getText().toString().trim().equals(".")) {

                           double zhifu =  Double.parseDouble(ed_content.getText().toString().trim());
                           double zhifu1 =  Double.parseDouble(ed_content_1.getText().toString().trim());

                            double youhqmoney =  zhifu - zhifu1;
                            DecimalFormat df = new DecimalFormat("#######0.00", DecimalFormatSymbols.getInstance(Locale.US));

                            if(zhifu<0.01 ){
                                Toast.makeText(CashbackpaymentActivity.this, "消费金额大于0元", Toast.LENGTH_SHORT).show();
                            }else{

                                PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "youhqmoney", df.format(youhqmoney));

                                Intent it6 = new Intent();
                                it6.setClass(CashbackpaymentActivity.this, Cardcoupons1Activity.class);
                                it6.putExtra("MerchantId", MerchantId);
                                startActivityForResult(it6, CLASS_REQ);
                            }
                        } else {
                            if (Double.parseDouble(ed_content.getText().toString().trim()) < 0.01) {
                                Toast.makeText(CashbackpaymentActivity.this, "消费金额大于0元", Toast.LENGTH_SHORT).show();
                            } else {
                                PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "youhqmoney", ed_content.getText().toString().trim());
                                Intent it6 = new Intent();
                                it6.setClass(CashbackpaymentActivity.this, Cardcoupons1Activity.class);
                                it6.putExtra("MerchantId", MerchantId);
                                startActivityForResult(it6, CLASS_REQ);
                            }
                        }
                    }
                } else {
                    Toast.makeText(CashbackpaymentActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                }
                break;
            // The pay button requires a total. Option 3 is handled on the device; options 0, 1 and
            // 2 go through zhifuhttp.
            case R.id.btn_zhifu:
                if (ed_content.getText().toString().trim().length() != 0) {
                    Loger.e("ed_content" + ed_content.getText().toString());
                    if (zhifuid == 3) {
                        // With no pay password set, option 3 only shows the dialog that offers to
                        // create one.
                        if (payPassword == null || payPassword.length() == 0) {
                            showDialog1(v);
                        } else {
                            if (ed_content.getText().toString().trim().equals("0")) {
                                Toast.makeText(CashbackpaymentActivity.this, "消费金额大于0元", Toast.LENGTH_SHORT).show();
                            } else {
                                if (Double.parseDouble(ed_content.getText().toString().trim()) < 0.01) {
                                    Toast.makeText(CashbackpaymentActivity.this, "消费金额大于0元", Toast.LENGTH_SHORT).show();
                                } else {

                                    Loger.e("世纪支付------------====" + tv_xfze.getText().toString().trim());
                                    Loger.e("优惠券id------------====" + couponId);

                                    // Saves the total, the exempt amount, the displayed payable
                                    // text, the coupon id and a "txjeid" of "1" under "userinfo"
                                    // before showing PayDetailFragment.
                                    PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "txje", ed_content.getText().toString().trim());
                                    PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "txjepay", ed_content_1.getText().toString().trim());
                                    PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "txjecontent", tv_xfze.getText().toString().trim());
                                    PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "couponId", couponId);
                                    PreferenceUtils.setPrefString(CashbackpaymentActivity.this, "userinfo", "txjeid", "1");

                                    FragmentManager fm = getSupportFragmentManager();
                                    PayDetailFragment payDetail = new PayDetailFragment();
                                    payDetail.show(fm, "payDetail");
                                }
                            }
                        }
                    } else {

                        // Every other option, including the initial 0, posts the order to the
                        // server.
                        Loger.e(" couponId= dataBean.getId();=======" + couponId);
                        zhifuhttp();
                    }

                } else {
                    Toast.makeText(CashbackpaymentActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the no-pay-password dialog and wires its buttons. The views are looked up after
     * show().
     */
    public void showDialog1(View view) {
        customDialog = new CustomerDialog(CashbackpaymentActivity.this, R.style.customDialog, R.layout.dialog2);
        customDialog.show();
        // 初始化控件
        initDialogView();
    }

    /**
     * "ok" opens PaymentpasswordActivity and closes the dialog; the next onResume reloads
     * payPassword. "cancel" only closes the dialog.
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
                    it.setClass(CashbackpaymentActivity.this, PaymentpasswordActivity.class);
                    startActivity(it);
                    customDialog.dismiss();
                    break;
            }
        }
    }

    private void initDialogView() {

        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);


        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());

    }

    /**
     * Sends a POST to Constants.PAY with the token, the merchant, couponId ("" without a coupon),
     * type, isUse "1", and the raw texts of the total and the exempt field.
     */
    private void zhifuhttp() {
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.PAY);

        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("merchantId", MerchantId);

        params.addQueryStringParameter("couponId", couponId);

                // A zhifuid of 0, before any option is chosen, is sent as type "1".
                if (zhifuid == 0) {
                    params.addQueryStringParameter("type", "1");

                } else {
                    params.addQueryStringParameter("type", String.valueOf(zhifuid));
                }
        params.addQueryStringParameter("isUse", "1");

        Loger.e("总消费----" + ed_content.getText().toString());
        params.addQueryStringParameter("pay", ed_content.getText().toString());

        params.addQueryStringParameter("noDiscountAmount", ed_content_1.getText().toString());

        xHttp.getInstance().xPost(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "0000", only zhifuid 1 or 2 parses the order. The order fields are kept
                    // for PayActivity, and a worker thread passes the charge to Pingpp.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        if (zhifuid == 1) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<PayData>() {
                            }.getType();
                            qd = gson.fromJson(result, type);
                            DiscountAmount=qd.getOrder().getDiscountAmount();
                            reducedAmount=qd.getOrder().getReducedAmount();
                            payType=qd.getOrder().getPayType();
                            createTime=qd.getOrder().getCreateTime();
                            orderid=qd.getOrder().getId();
                            Loger.e("查看数据name---zfb-====" + qd.getOrder().getMerchantName());
                            new Thread(runnable).start();
                        } else if (zhifuid == 2) {
                            Loger.e("支付id" + zhifuid);
                            Gson gson = new Gson();
                            Type type = new TypeToken<PaywxData>() {
                            }.getType();

                            qdwx = gson.fromJson(result, type);
                            DiscountAmount=qdwx.getOrder().getDiscountAmount();
                            reducedAmount=qdwx.getOrder().getReducedAmount();
                            payType=qdwx.getOrder().getPayType();
                            createTime=qdwx.getOrder().getCreateTime();
                            orderid=qdwx.getOrder().getId();
                            Loger.e("查看数据name-  wx---====" + qdwx.getOrder().getMerchantName());
                            new Thread(runnablewx).start();
                        }

                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(CashbackpaymentActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();

                    } else {
                        // Any other code shows the server's resDesc as a toast.
                        Gson gson = new Gson();
                        Type type = new TypeToken<PayData>() {
                        }.getType();
                        PayData qd = gson.fromJson(result, type);
                        Toast.makeText(CashbackpaymentActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("接口数据", result);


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
     * onActivityResult 获得支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Pingpp payment request code is handled here. "pay_result" "success" forwards
        // the payable text, the total, the merchant name and the order fields to PayActivity and
        // finishes. "cancel" or any other value toasts and empties the form, which also fires the
        // field watchers.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Loger.e("支付返回信息" + result);
                if(result.equals("cancel")){
                    Toast.makeText(CashbackpaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    tv_qianbao1.setText("请选择");
                    couponId="";
                    tv_xfze.setText("");
                    tv_fxje.setText("");
                    Loger.e("--------cancel------"+tv_fxje.getText().toString());

                    ed_content.setText("");
                    ed_content_1.setText("");
                }else if (result.equals("success")) {
                    Intent it = new Intent();
                    it.setClass(CashbackpaymentActivity.this, PayActivity.class);
                    it.putExtra("canshu",tv_xfze.getText().toString().trim());
                    it.putExtra("canshuze",ed_content.getText().toString().trim());
                    it.putExtra("dianpuname",dianpuname);
                    it.putExtra("DiscountAmount",DiscountAmount);
                    it.putExtra("payType",payType);
                    it.putExtra("createTime",createTime);
                    it.putExtra("id",orderid);
                    it.putExtra("reducedAmount",reducedAmount);
                    startActivity(it);
                    finish();
                } else {
                    Toast.makeText(CashbackpaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    tv_qianbao1.setText("请选择");
                    couponId="";
                    tv_xfze.setText("");
                    tv_fxje.setText("");

                    ed_content.setText("");
                    ed_content_1.setText("");

                }


                // The error extras are read and logged after every OK result, whatever its
                // outcome.
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");

                Loger.e("错误信息1====" + errorMsg);
                Loger.e("错误信息2==" + extraMsg);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    /**
     * EventBus calls this by name for each posted MyEventpay; it applies the coupon's face value.
     * Without an exempt amount: shiji = floor2(total - face), cut = floor2(shiji*rate/100), and
     * pay = shiji - cut. So 100, face 10 and rate 5 give shiji 90, cut 4.5 and "¥85.50". Unlike
     * jisuan, it does not change zhifuid or the radio buttons.
     */
    public void onEvent(MyEventpay event) {
        // 收到消息后具体要做的操作
        Loger.e("SSSSSSSSSSSgetFaceValueSSSSSSSSSSSSSS==" + event.getFaceValue());

        Loger.e("SSSSSSSSSSgetIdSSSSSSSSSSSS==" + event.getId());

        jianmian = Double.parseDouble(event.getFaceValue());

        if (ed_content_1.getText().toString().length() == 0) {
            Loger.e("返回的钱数==" + event.getFaceValue());
            double zhifu = Double.parseDouble(ed_content.getText().toString().trim());
            couponId=event.getId();

            Loger.e(" couponId= dataBean.getId();=======" + couponId);

            DecimalFormat formater1 = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
            formater1.setMaximumFractionDigits(2);
            formater1.setGroupingSize(0);
            formater1.setRoundingMode(RoundingMode.FLOOR);
            double shiji= Double.valueOf(formater1.format(zhifu-jianmian));
            double fanxianid = Double.parseDouble(fanxiannumber);

            DecimalFormat formater = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
            formater.setMaximumFractionDigits(2);
            formater.setGroupingSize(0);
            formater.setRoundingMode(RoundingMode.FLOOR);
            double jiesuan= Double.valueOf(formater.format(shiji * fanxianid / 100));

            DecimalFormat df = new DecimalFormat("#######0.00");


            tv_xfze.setText("¥" + df.format(shiji-jiesuan));

            DecimalFormat df1 = new DecimalFormat("#######0.00");

            if (jiesuan > 1000000.00) {

                tv_fxje.setText("¥" + df1.format(jiesuan));
            } else {

                tv_fxje.setText("¥" + jiesuan);
            }


            tv_qianbao1.setText(jianmian + "元");
        } else {
            Loger.e("返回的钱数==" + event.getFaceValue());
            double zhifu = Double.parseDouble(ed_content.getText().toString().trim());

            double zhifu_1 = Double.parseDouble(ed_content_1.getText().toString().trim());

            // With an exempt amount, the coupon comes off the non-exempt part only, and the exempt
            // part is added back after the cut.
            double shijizf = zhifu - zhifu_1;

            couponId=event.getId();

            Loger.e(" couponId= dataBean.getId();=======" + couponId);

            DecimalFormat formater1 = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
            formater1.setMaximumFractionDigits(2);
            formater1.setGroupingSize(0);
            formater1.setRoundingMode(RoundingMode.FLOOR);
            double shiji= Double.valueOf(formater1.format(shijizf-jianmian));
            DecimalFormat df = new DecimalFormat("#######0.00");
double fanxianid = Double.parseDouble(fanxiannumber);

            DecimalFormat formater = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
            formater.setMaximumFractionDigits(2);
            formater.setGroupingSize(0);
            formater.setRoundingMode(RoundingMode.FLOOR);
            double jiesuan= Double.valueOf(formater.format(shiji * fanxianid / 100));

            // With 100, exempt 20, face 10 and rate 5: shiji = 70, cut = 3.5, and 70 - 3.5 + 20
            // shows as "¥86.50".
            double shijijine=shiji -jiesuan+zhifu_1;

            tv_xfze.setText("¥" + df.format(shijijine));




            DecimalFormat df1 = new DecimalFormat("#######0.00");





                // In this branch the cut is always shown with two fixed decimals, whatever its
                // size.
                tv_fxje.setText("¥" + df1.format(jiesuan));



            tv_qianbao1.setText(jianmian + "元");
        }

    }

    /**
     * Also registered with EventBus under the main-thread naming convention, but it does nothing.
     */
    public void onEventMainThread(MyEventpay event) {
    }


    /**
     * Undoes the EventBus registration and the static instance set in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        instance = null;
    }

    /**
     * Maps the checked button to zhifuid: female1 → 3, female → 2, female2 → 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == female1.getId()) {
            zhifuid = 3;
            Loger.e("钱包" + zhifuid);
        }
        else if (checkedId == female.getId()) {
            zhifuid = 2;
            Loger.e("微信" + zhifuid);
        }
        else if (checkedId == female2.getId()) {
            zhifuid = 1;
            Loger.e("支付宝" + zhifuid);
        }
    }

    /**
     * Unregisters the receiver that onResume registered, keeping each register matched by one
     * unregister.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }
}
