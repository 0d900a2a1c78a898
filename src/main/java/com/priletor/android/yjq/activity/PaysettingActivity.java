/*
 * Shows the payment-password settings screen, where the state of the user's pay password decides
 * what its two rows do. Each onResume registers a connectivity receiver and fetches the user's
 * settings with the stored token; onPause unregisters the receiver, so each registration is
 * paired. The fetched password is kept in a field that the click handler reads. Tapping the set
 * row opens PaymentpasswordActivity, adding "verify original password" title extras when a
 * password already exists. The retrieval row only proceeds once a password exists, and a "403"
 * reply sends the user to Sign1Activity and closes this screen.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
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

public class PaysettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private RelativeLayout rl_zhmma;
    private RelativeLayout rl_shmma;
    /**
     * Pay password from the last successful settings fetch. It stays null until that request
     * succeeds, so taps made before then behave as if no password is set.
     */
    private String payPassword;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private TextView tv_shoucang_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paysetting);
        rl_shmma = (RelativeLayout) findViewById(R.id.rl_shmma);
        rl_zhmma = (RelativeLayout) findViewById(R.id.rl_zhmma);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        tv_shoucang_1 = (TextView) findViewById(R.id.tv_shoucang_1);
        fanhui.setOnClickListener(this);
        rl_shmma.setOnClickListener(this);
        rl_zhmma.setOnClickListener(this);


        String md5 = MD5.md5("123456");
        Loger.e("md5==========="+md5);
    }
    @Override
    public void onResume() {
        // The receiver is created once and reused. It is registered on every resume and
        // unregistered in onPause, so the two calls stay balanced.
        if (mNetWorkStateReceiver == null)
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
        // Refetching on every resume means that coming back from the password screens picks up a
        // newly set or changed password.
        infohttp();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.rl_shmma:
                // With no password, the setup screen opens without extras. With one, the extras
                // retitle it to first ask for the original password.
                if (payPassword== null||payPassword.length()==0) {
                    Intent it = new Intent();
                    it.setClass(this,PaymentpasswordActivity.class);
                    startActivity(it);
                }else {
                    Intent it = new Intent();
                    it.setClass(this,PaymentpasswordActivity.class);
                    it.putExtra("bar","身份验证");
                    it.putExtra("bartitle","请输入原始密码");
                    startActivity(it);

                }

                break;
            case R.id.rl_zhmma:
                // Password retrieval is offered only when a password exists; otherwise a toast
                // asks the user to set one first.
                if (payPassword== null||payPassword.length()==0) {
                    Toast.makeText(this,"您还未设置密码.请先去设置",Toast.LENGTH_SHORT).show();
                }else {
                    Intent it = new Intent();
                    it.setClass(this,PasswordretrievalActivity.class);
                    startActivity(it);
                }
                break;

        }
    }

    /**
     * 设置信息
     */
    private void infohttp() {
        // The token saved under the "userinfo" preferences is sent as the "token" query parameter
        // of the settings request.
        String token = PreferenceUtils.getPrefString(this, "userinfo" , "token" ,"");
        RequestParams params =new RequestParams(Constants.SETTING);
        params.addQueryStringParameter("token",token);
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据",Constants.SETTING);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On resCode "0000", the whole body is parsed into SettingData. The label
                    // changes to "可修改" only for a non-empty password and is never set back by this
                    // code.
                    if(jsonObject.optString("resCode").equals("0000")){
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>(){}.getType();
                        SettingData qd = gson.fromJson(result,type);
                        payPassword = qd.getModel().getPayPassword();
                        if (payPassword!=null&&payPassword.length()!=0) {
                            tv_shoucang_1.setText("可修改");
                        }
                        Log.e("=================接口数据",jsonObject.optString("resCode"));
                    }
                    else if(jsonObject.optString("resCode").equals("403")){
                        Intent it1 = new Intent();
                        it1.setClass(PaysettingActivity.this,Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据",Constants.SETTING);
            }

            // Network errors and cancellations are ignored, so the screen simply keeps its last
            // known state.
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

}
