/*
 * Shows the user's account screen, with avatar, name, wallet balance and coupon count, plus rows
 * that open other activities. Each time the fragment resumes or becomes visible again, settinghttp
 * fetches the profile using the saved token and fills the views. It also keeps the balance in qian
 * and in preferences, and the wallet row passes qian on to PurseActivity. A 403 result code sends
 * the user to sign in and finishes the host activity. onClick routes every row by view id, and the
 * hotline row opens a call dialog through showDialog1, then initDialogView, then DialogClick,
 * which share the customDialog field.
 */
package com.priletor.android.yjq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.activity.CardcouponsActivity;
import com.priletor.android.yjq.activity.CollectionActivity;
import com.priletor.android.yjq.activity.InformationActivity;
import com.priletor.android.yjq.activity.MyassessmentActivity;
import com.priletor.android.yjq.activity.PurseActivity;
import com.priletor.android.yjq.activity.SettingActivity;
import com.priletor.android.yjq.activity.Sign1Activity;
import com.priletor.android.yjq.activity.SignActivity;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.CircleImageView;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Fragment3 extends Fragment implements View.OnClickListener {
    private CircleImageView im_civ;
    private ImageView im_xg;
    private ImageView im_xx;
    private CustomerDialog customDialog;
    private TextView mTvCancel1, mTvOK1;
    private RelativeLayout tv_collection;//我的收藏
    private RelativeLayout tv_pingjia;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_wallet;
    private RelativeLayout rl_kq;//卡券
    private TextView tv_imname;
    private TextView tv_sy;//剩余红包
    private TextView tv_shoujihao;
    private TextView tv_xiaoxi;
    private ImageView im_phones;
    /**
     * Balance text from the last successful profile fetch. It stays null until then.
     */
    private String qian;
    private RelativeLayout rl_pingjia;
    private RelativeLayout rl_grzx;//个人中心
    private TextView tv_qianbao1;

    private String kahao;//会员卡号
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;
        if (null == mView) {
            if (inflater != null) {
                mView = inflater.inflate(R.layout.fg3, null);
                //通过View绑定控件
                im_civ = (CircleImageView) mView.findViewById(R.id.im_civ);
                im_xg = (ImageView) mView.findViewById(R.id.im_xg);
                im_xx = (ImageView) mView.findViewById(R.id.im_xx);
                // Every clickable view uses this fragment as its listener, and onClick tells them
                // apart by id.
                im_xg.setOnClickListener(this);
                im_xx.setOnClickListener(this);

                im_civ.setOnClickListener(this);
                tv_qianbao1 = (TextView) mView.findViewById(R.id.tv_qianbao1);
                tv_imname = (TextView) mView.findViewById(R.id.tv_imname);
                tv_shoujihao = (TextView) mView.findViewById(R.id.tv_shoujihao);
                tv_sy = (TextView) mView.findViewById(R.id.tv_sy);
                rl_setting = (RelativeLayout) mView.findViewById(R.id.rl_setting);
                rl_setting.setOnClickListener(this);
                rl_phone = (RelativeLayout) mView.findViewById(R.id.rl_phone);
                rl_phone.setOnClickListener(this);
                tv_collection = (RelativeLayout) mView.findViewById(R.id.tv_collection);
                rl_grzx = (RelativeLayout) mView.findViewById(R.id.rl_grzx);
                rl_grzx.setOnClickListener(this);
                tv_collection.setOnClickListener(this);
                rl_pingjia = (RelativeLayout) mView.findViewById(R.id.rl_pingjia);
                rl_pingjia.setOnClickListener(this);
                rl_wallet = (RelativeLayout) mView.findViewById(R.id.rl_wallet);
                rl_wallet.setOnClickListener(this);

                rl_kq = (RelativeLayout) mView.findViewById(R.id.rl_kq);
                rl_kq.setOnClickListener(this);

            }
        }

        return mView;
    }

    @Override
    public void onResume() {
        // Refreshes each time the fragment returns to the foreground, so changes made in the
        // launched activities, such as name, avatar or balance, show on return.
        settinghttp();
        Loger.e("fanhui看看------------");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide calls on the fragment toggle visibility without a resume, so the refresh
        // is repeated here when it becomes visible.
        if (hidden){
            Loger.e("f1111111111111111111=========");

        }else {
            Loger.e("f1f1f1f1f1f1f11f1f1f1f1f1f1ff1=========");
            settinghttp();
        }

    }

    //数据请求
    private void settinghttp() {
        // Falls back to an empty string when no token is stored, and the request is still sent.
        final String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
        final RequestParams params = new RequestParams(Constants.SETTING);
        params.addQueryStringParameter("token", token);
        // The callback arrives asynchronously and writes to views bound in onCreateView, which
        // runs before onResume.
        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "0000" is treated as success and "403" as an expired login. Any other
                    // code leaves the views as they were.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        final SettingData qd = gson.fromJson(result, type);

                        x.image().bind(im_civ, qd.getModel().getFace());

                        // The pattern always prints two decimals and no grouping separators, e.g.
                        // 2500000.0 becomes "2500000.00". Balances up to a million fall through to
                        // plain string conversion, e.g. 12.5 shows as "¥12.5".
                        DecimalFormat df = new DecimalFormat("########.00");
                        if (qd.getModel().getWallet()>1000000){
                            tv_qianbao1.setText("¥" + df.format(qd.getModel().getWallet()));
                            // qian gets the same text shown after the currency sign, so
                            // PurseActivity receives the displayed amount.
                            qian=df.format(qd.getModel().getWallet());
                        }else {
                            tv_qianbao1.setText("¥" + qd.getModel().getWallet());
                            qian=""+qd.getModel().getWallet();
                        }

                        tv_imname.setText(""+qd.getModel().getName());

                        kahao=qd.getModel().getCard();

                        // The count arrives as a string and is shown with the 张 unit appended.
                        if (qd.getModel().getCouponCount().equals("0")){
                            tv_sy.setText("0张");
                        }else {
                            tv_sy.setText(qd.getModel().getCouponCount()+"张");
                        }
                        // Stores the raw balance under "moneynumber" in the "userinfo"
                        // preferences, for other screens to read.
                        PreferenceUtils.setPrefString(getContext(),"userinfo","moneynumber",""+qd.getModel().getWallet());

                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        // Opens Sign1Activity and finishes the host activity, so back navigation
                        // does not return to this screen.
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any JSON or mapping exception is printed, and fields already set before the
                    // failure keep their new values.
                    e.printStackTrace();
                }

                Log.e("接口数据", result);

            }

            // Network errors, cancellation and completion trigger no action, so the screen keeps
            // its last data.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_kq://卡券
                Intent it6 = new Intent();
                it6.setClass(getContext(), CardcouponsActivity.class);
                startActivity(it6);
                break;
            case R.id.rl_wallet://钱包
                Intent it4 = new Intent();
                it4.setClass(getContext(), PurseActivity.class);
                // Passes the last fetched balance, which is null if no fetch has succeeded yet.
                it4.putExtra("qian",qian);
                startActivity(it4);
                break;
            case R.id.tv_collection://我的收藏
                // Only this row checks for a stored token. With none, it opens SignActivity
                // instead of the collection.
                if ("".equals(PreferenceUtils.getPrefString(getContext(), "userinfo", "token", ""))) {
                    Intent it1 = new Intent();
                    it1.setClass(getContext(), SignActivity.class);
                    startActivity(it1);
                }else {
                    Intent it2 = new Intent();
                    it2.setClass(getContext(), CollectionActivity.class);
                    startActivity(it2);
                }
                break;
            // Falls through: both the personal-center row and the avatar open InformationActivity.
            case R.id.rl_grzx://个人中心
            case R.id.im_civ://头像
                Intent it3 = new Intent();
                it3.setClass(getContext(), InformationActivity.class);
                startActivity(it3);

                break;
            case R.id.im_xg://修改头像
                Intent it5 = new Intent();
                it5.setClass(getContext(), InformationActivity.class);
                startActivity(it5);

                break;
            case R.id.im_xx://我的消息
                Toast.makeText(getContext(), "暂无消息", Toast.LENGTH_SHORT).show();

                break;
            case R.id.rl_pingjia://我的评价
                Intent it7 = new Intent();
                it7.setClass(getContext(), MyassessmentActivity.class);
                startActivity(it7);
                break;
            case R.id.rl_setting://设置
                Intent it = new Intent();
                it.setClass(getContext(), SettingActivity.class);
                startActivity(it);

                break;
            case R.id.rl_phone://客户热线
                showDialog1(v);


                break;
        }
    }
    public void showDialog1(View view) {
        // Builds a fresh dialog on each tap from layout dialog3. No texts are changed here, so the
        // layout's own texts show.
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog3);

        customDialog.show();
        initDialogView();
    }

    private void initDialogView() {
        // Looked up after show() in showDialog1, so the dialog is displayed when these views are
        // fetched.
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }

    /**
     * Dispatches by id. Cancel dismisses the dialog. OK opens the dialer with the hotline number
     * but does not dismiss the dialog, so it is still open when the user comes back.
     */
    class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();

                    break;
                case R.id.ok:
                    //开启电话
                    Intent intent1 = new
                            Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4005-550-100"));

                    // Replaces all flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
                    intent1.setFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    break;
            }
        }
    }

}
