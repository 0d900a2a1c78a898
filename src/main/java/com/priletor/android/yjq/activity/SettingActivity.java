/*
 * Drives the settings screen: it shows the installed version, asks the server whether a newer one
 * exists, opens the about and feedback screens, and logs the user out. onCreate reads the saved
 * city and coordinates, calls getVersionName to fill version, then calls bbgxhttp1, which shows an
 * update badge when the server's code differs from version. Tapping the version row repeats the
 * check through bbgxhttp, which stores the download link and either confirms the app is current or
 * hands off to UpdateManger. Logout passes through a confirmation dialog to tuichuhttp, which
 * clears the "userinfo" preferences except location and city and restarts MainActivity.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.MainActivity;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.BanbenhaoData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.up.UpdateManger;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.umeng.socialize.utils.ContextUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private Button btn_tuichu;
    private RelativeLayout rl_feed;

    private TextView mTvOK1;
    private TextView mTvCancel1;

    private CustomerDialog customDialog;
    private RelativeLayout rl_gywm, rl_bbh;
    private TextView im_banben;
    /**
     * Installed versionName, written by getVersionName; both version checks send it and compare
     * against it, so getVersionName must run before them. If that call throws, version keeps its
     * previous value, null at first.
     */
    private String version;

    private ImageView im_hd;
    private UpdateManger mUpdateManger;
    private TextView mTvOK2;




    //接收登录清空数据回退到指定页面
    private String sccity;
    /**
     * sccity, weidu and jingdu are snapshots taken in onCreate; tuichuhttp writes them back after
     * wiping "userinfo", so a value changed while this screen is open reverts to the snapshot.
     */
    private String weidu;
    private String jingdu;
    private TextView tv_name;
    private TextView tv_wxgl;
    private TextView tv_xiaoxi_1;
    private TextView tv_shezhi_1;
    private String getcode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        fanhui=(ImageView)this.findViewById(R.id.fanhui);
        btn_tuichu=(Button)this.findViewById(R.id.btn_tuichu);
        fanhui.setOnClickListener(this);
        btn_tuichu.setOnClickListener(this);
        rl_gywm=(RelativeLayout)this.findViewById(R.id.rl_gywm);
        rl_bbh=(RelativeLayout)this.findViewById(R.id.rl_bbh);
        rl_feed=(RelativeLayout)this.findViewById(R.id.rl_feed);
        rl_gywm.setOnClickListener(this);
        rl_bbh.setOnClickListener(this);
        rl_feed.setOnClickListener(this);

        im_banben = (TextView) this.findViewById(R.id.im_banben);
        im_hd=(ImageView)this.findViewById(R.id.im_hd);
        sccity = PreferenceUtils.getPrefString(ContextUtil.getContext(), "userinfo", "sccity", "");
        jingdu = PreferenceUtils.getPrefString(ContextUtil.getContext(), "userinfo", "jingdu1", "");
        weidu = PreferenceUtils.getPrefString(ContextUtil.getContext(), "userinfo", "weidu1", "");
        try {
            getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUpdateManger=new UpdateManger(this);
        // Runs after getVersionName because the request carries version.
        bbgxhttp1();





    }

    @Override
    protected void onResume() {
        // Same pairing as elsewhere: one receiver instance, registered in every onResume and
        // unregistered in the matching onPause.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }




    /**
     * Sends appType and mobileType as fixed "1" plus the local version; unlike bbgxhttp, the
     * outcome here only sets the label and toggles the im_hd badge.
     */
    private void bbgxhttp1() {
        RequestParams params=new RequestParams(Constants.BBGX);
        params.addQueryStringParameter("appType", "1");
        params.addQueryStringParameter("mobileType", "1");
        params.addQueryStringParameter("version", version);//版本号



        xHttp.getInstance().xGet(this, true, params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt returns 0 when resCode is missing or not numeric, so such a response
                    // also takes this branch.
                    if (jsonObject.optInt("resCode")==0){
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BanbenhaoData>() {}.getType();
                        BanbenhaoData qd = gson.fromJson(result, type);

                        im_banben.setText(version);
                        Loger.e("code1" + version);
                        // Exact string comparison: local "1.2.0" against server "1.3.0" shows the
                        // badge, and any difference, even an older server code, counts as an
                        // update. A missing model or code throws, and the catch below only prints
                        // it.
                        if (qd.getModel().getCode().equals(version)){
                            im_hd.setVisibility(View.GONE);

                        }else {
                            im_hd.setVisibility(View.VISIBLE);
                        }


                    }else if (jsonObject.optInt("resCode")==403){


                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("接口数据",result);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.rl_gywm:
                Intent it=new Intent();
                it.setClass(SettingActivity.this,AboutActivity.class);
                startActivity(it);
                break;
            case R.id.rl_feed:
                Intent it2=new Intent();
                it2.setClass(SettingActivity.this,FeedbackActivity.class);
                startActivity(it2);
                break;
            case R.id.rl_bbh:
                // Re-reads versionName so the request and comparison use the installed value, even
                // after an earlier bbgxhttp replaced the label text.
                try {
                    getVersionName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bbgxhttp();
                break;
            case R.id.btn_tuichu:
                // An empty token means nobody is logged in, so the confirmation dialog opens only
                // when a token was saved.
                String token = PreferenceUtils.getPrefString(SettingActivity.this, "userinfo",
                        "token", "");
                if ("".equals(token)) {
                    Toast.makeText(SettingActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                }else {
                    showDialog1(v);

                    break;
                }

        }
    }
    /**
     * Creates a new dialog on each call and replaces customDialog; initDialogView reads that
     * field, so it must follow the assignment.
     */
    public void showDialog1(View view) {
        customDialog =new CustomerDialog(SettingActivity.this, R.style.customDialog, R.layout.dialog6);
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
     * OK only starts the logout request; the dialog stays open until tuichuhttp sees success and
     * dismisses it, while Cancel closes it at once.
     */
    class DialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    tuichuhttp();
                    break;
            }
        }
    }


    /**
     * Sends the saved token to the logout endpoint; success here is the string resCode "0000", a
     * numeric 403 shows a failure toast, and any other code changes nothing visible.
     */
    private void tuichuhttp() {
        String token = PreferenceUtils.getPrefString(SettingActivity.this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.TUICHU);
        params.addQueryStringParameter("token", token);


        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        // 清除登录信息，保留定位和城市
                        SharedPreferences sp =getSharedPreferences("userinfo", MODE_PRIVATE);
                        // clear() plus commit() empties the whole "userinfo" file synchronously;
                        // the three writes below must come after it or the clear would erase them
                        // too.
                        SharedPreferences.Editor editor=sp.edit();
                        editor.clear();
                        editor.commit();
                        PreferenceUtils.setPrefString(SettingActivity.this, "userinfo", "jingdu1", String.valueOf(jingdu));
                        PreferenceUtils.setPrefString(SettingActivity.this, "userinfo", "weidu1", String.valueOf(weidu));
                        PreferenceUtils.setPrefString(SettingActivity.this, "userinfo", "sccity", sccity);

                        customDialog.dismiss();
                        // The running MainActivity is finished and a new one started so the main
                        // screen begins anew after logout; this screen then finishes as well.
                        MainActivity.instance.finish();//关闭已开启的主页面,然后重新打开
                        Intent it=new Intent();
                        it.setClass(SettingActivity.this, MainActivity.class);
                        startActivity(it);
                        finish();
                        Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                        Loger.e("=================接口数据", result);
                    } else if (jsonObject.optInt("resCode") == 403) {
                        Toast.makeText(SettingActivity.this,"退出失败",Toast.LENGTH_SHORT).show();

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
     * Same request as bbgxhttp1, but on success it saves the model's download url under "bbgxurl",
     * replaces the label with the server's code, then either toasts that the app is current or
     * calls mUpdateManger.checkUpdateInfo().
     */
    private void bbgxhttp() {
        RequestParams params=new RequestParams(Constants.BBGX);
        params.addQueryStringParameter("appType", "1");
        params.addQueryStringParameter("mobileType", "1");
        params.addQueryStringParameter("version", version);//版本号



        xHttp.getInstance().xGet(this, true, params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.optInt("resCode")==0){
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<BanbenhaoData>() {}.getType();
                        BanbenhaoData qd = gson.fromJson(result, type);
                        PreferenceUtils.setPrefString(SettingActivity.this, "userinfo", "bbgxurl", qd.getModel().getUrl());
                        Loger.e("code" + qd.getModel().getCode());
                        im_banben.setText(qd.getModel().getCode());
                        // With version "1.2.0" and server code "1.2.0" only the toast appears;
                        // with server code "1.3.0" the update manager takes over.
                        if (qd.getModel().getCode().equals(version)){
                            Toast.makeText(SettingActivity.this,"这是最新版本",Toast.LENGTH_SHORT).show();

                        }else {
                            mUpdateManger.checkUpdateInfo();
                        }


                    }else if (jsonObject.optInt("resCode")==403){
                        Toast.makeText(SettingActivity.this,"退出失败",Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("接口数据",result);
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
     * Reads the versionName of this app's own package with flags 0; getPackageInfo can throw
     * NameNotFoundException, which both callers catch. Callers ignore the return value and rely on
     * the version field and label it sets.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        version = packInfo.versionName;
        Loger.e("版本号", "版本号" + version);
        im_banben.setText(version);
        return version;
    }
}
