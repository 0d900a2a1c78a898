/*
 * Lets the user send a feedback text tied to their stored login token. Tapping the submit button
 * checks that the box is not empty and calls fkhttp. fkhttp reads the token from the "userinfo"
 * preferences and sends the token and the trimmed text as query parameters through xHttp's GET. A
 * "0000" result shows a toast and closes the page. Any other result toasts the server's resDesc.
 */
package com.priletor.android.yjq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.view.PreferenceUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText et_feed;
    private Button btn_feed;
    private ImageView fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        et_feed= (EditText) this.findViewById(R.id.et_feed);
        // The text box is registered with this listener, but onClick has no case for its id, so
        // taps on it fall through the switch with no effect.
        et_feed.setOnClickListener(this);
        btn_feed= (Button) this.findViewById(R.id.btn_feed);
        btn_feed.setOnClickListener(this);
        fanhui= (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                //返回键
                finish();
                break;
            case R.id.btn_feed:
                // The check counts every character, spaces included, so input made only of spaces
                // passes it. The text actually sent is trimmed.
                if(et_feed.getText().length()!=0){
                    fkhttp();
                }else{
                    Toast.makeText(this, "内容不为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 意见反馈的接口
     */
    private void fkhttp() {
        // The token falls back to an empty string when none is stored, and the request is still
        // sent with it.
        String token= PreferenceUtils.getPrefString(FeedbackActivity.this,"userinfo","token","");
        RequestParams params=new RequestParams(Constants.YHFK);
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("content",et_feed.getText().toString().trim());
        xHttp.getInstance().xGet(this,true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("接口数据",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")){
                        //反馈成功，关闭当前页面
                        Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        FeedbackActivity.this.finish();
                        Log.e("=================接口数据",result);
                    }else{
                        // Concatenating with "" keeps the toast text a String. optString yields an
                        // empty string when resDesc is absent, so the toast can be blank.
                        Toast.makeText(FeedbackActivity.this, "" + jsonObject.optString("resDesc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {e.printStackTrace();}
                Log.e("接口数据",result);
            }
            // Network errors are ignored here, so the page stays open with the typed text kept for
            // another try.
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
