/*
 * Shows a receipt for a completed payment built entirely from string extras in the starting
 * intent, and closes when the done button is tapped.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priletor.android.yjq.R;

import java.text.DecimalFormat;

public class PayActivity extends AppCompatActivity implements View.OnClickListener{
    private Button btn_wancheng;
    private TextView text,tv_qianshu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.activity_pay);

        Intent intent = getIntent();
        String canshu = intent.getStringExtra("canshu");
        String canshuze = intent.getStringExtra("canshuze");
        String dianpuname = intent.getStringExtra("dianpuname");
        String DiscountAmount = intent.getStringExtra("DiscountAmount");
        String payType = intent.getStringExtra("payType");
        String createTime = intent.getStringExtra("createTime");
        String id = intent.getStringExtra("id");
        String reducedAmount = intent.getStringExtra("reducedAmount");

        text = (TextView) findViewById(R.id.text);
        text.setText(dianpuname);

        tv_qianshu = (TextView) findViewById(R.id.tv_qianshu);
        // String concatenation turns a missing "canshu" extra into the text "null" rather than
        // failing.
        tv_qianshu.setText(""+canshu+"元");

        TextView tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
        tv_dingdanhao.setText("订单号:  "+id);

        TextView tv_xiaofeimoney = (TextView) findViewById(R.id.tv_xiaofeimoney);
        tv_xiaofeimoney.setText("订单金额:  "+canshuze);

        TextView tv_youhuimoney = (TextView) findViewById(R.id.tv_youhuimoney);
        // With an empty DiscountAmount, reducedAmount is shown as received. Otherwise both values
        // must parse as doubles, and their sum is shown with two decimals: "1.5" plus "2" gives
        // "3.50", and the "0" before the point keeps "0.50" from becoming ".50".
        if(DiscountAmount.length()==0){
            tv_youhuimoney.setText("优惠金额:  ¥"+reducedAmount);
        }else {
            double dDiscountAmount = Double.parseDouble(DiscountAmount);
            double dreducedAmount = Double.parseDouble(reducedAmount);
            DecimalFormat df=new DecimalFormat("#######0.00");
            tv_youhuimoney.setText("优惠金额:  ¥"+df.format(dDiscountAmount+dreducedAmount));
        }

        TextView tv_jiaoyifangshi = (TextView) findViewById(R.id.tv_jiaoyifangshi);
        // Only "1" and "2" have their own labels; every other payType value, including unexpected
        // ones, falls through to the wallet label.
        if(payType.equals("1")){
            tv_jiaoyifangshi.setText("交易方式:  支付宝");
        }else if(payType.equals("2")){
            tv_jiaoyifangshi.setText("交易方式:  微信");
        }else {
            tv_jiaoyifangshi.setText("交易方式:  钱包");
        }
        TextView tv_dingdantime = (TextView) findViewById(R.id.tv_dingdantime);
        tv_dingdantime.setText("下单时间:  "+createTime);

        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
        btn_wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The done button only finishes this screen and passes no result back.
            case R.id.btn_wancheng:
                finish();
                break;
        }
    }
}
