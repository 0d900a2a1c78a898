/*
 * Lists the user's coupons page by page, with pull-to-refresh, load-more and a link to
 * CardticketActivity. kaquanhttp sends the stored token, an empty merchantId, pageNum, pageSize
 * and status 4 to Constants.YHQLB. On a code of 0 it parses the body into CouponData, appends the
 * page to CouponDatas (the list given to Coupon1Adapter) and notifies the adapter. onRefresh
 * clears the list and fetches page 1, and onLoad fetches the next page. A network-state receiver
 * is registered only between onResume and onPause.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.Coupon1Adapter;
import com.priletor.android.yjq.data.CouponData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.toolkit.RefreshLayout;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 我的优惠券页面
 */
public class MycardActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ImageView fanhui, im_bj;
    private RefreshLayout swipeLayout;
    private ListView lv_hisyouhq;
    /**
     * Reset to 1 by onRefresh and raised by one per onLoad, so after two loads page 3 is
     * requested, with pageSize items asked per page.
     */
    private int pageNum = 1;
    int pageSize = 5;
    private Coupon1Adapter myadapter;
    /**
     * Pages are appended to this list in place, and only onRefresh empties it.
     */
    private List<CouponData.ResultListBean> CouponDatas = new ArrayList<>();
    private TextView tv_kqsm;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mycard);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipecontainer);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        im_bj = (ImageView) findViewById(R.id.im_bj);

        tv_kqsm = (TextView) findViewById(R.id.tv_kqsm);
        tv_kqsm.setOnClickListener(this);

        fanhui.setOnClickListener(this);
        lv_hisyouhq = (ListView) findViewById(R.id.lv_hisyouhq);
        fanhui.setOnClickListener(this);
        tv_kqsm.setOnClickListener(this);
        myadapter = new Coupon1Adapter(CouponDatas,this);
        lv_hisyouhq.setAdapter(myadapter);
        // Loads the first page once the adapter is attached.
        kaquanhttp();
    }


    private void kaquanhttp() {
        final String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");//获取登录Token
        RequestParams params = new RequestParams(Constants.YHQLB);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("merchantId", "");
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("status", String.valueOf(4));
        xHttp.getInstance().xGet(this, true, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("接口数据" + result);
                try {


                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CouponData>() {
                        }.getType();
                        CouponData qd = gson.fromJson(result, type);
                        List<CouponData.ResultListBean> CouponDatalist = new ArrayList<>();
                        CouponDatalist = qd.getResultList();
                        // Appending is what lets load-more grow the list. If the response has no
                        // result list, addAll throws and the catch leaves the list unchanged.
                        CouponDatas.addAll(CouponDatalist);
                        Loger.e("sdsdsdsdsd" + String.valueOf(CouponDatas));
                        // This is tested on the whole accumulated list, so the empty image shows
                        // only while no page has produced a coupon.
                        if (CouponDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        // An empty page after the first raises a "no new data" toast. An empty
                        // first page is left to the empty image instead.
                        if (CouponDatalist.size() == 0) {
                            if (pageNum != 1) {
                                Toast.makeText(MycardActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (CouponDatalist.size() <= 0) {
                                if (pageNum != 1) {
                                    Toast.makeText(MycardActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        myadapter.notifyDataSetChanged();
                        Log.e("=================接口数据", result);
                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the nonet image but keeps the coupons already listed.
                im_bj.setBackgroundResource(R.mipmap.nonet);
                im_bj.setVisibility(View.VISIBLE);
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
    protected void onResume() {
        // 网络监听
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }IntentFilter filter = new IntentFilter();
        filter .addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetWorkStateReceiver, filter);

        super.onResume();
    }

    @Override
        protected void onPause() {

            // This balances the registration in onResume. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, so the two calls must stay paired.
            unregisterReceiver(mNetWorkStateReceiver) ;
            super.onPause();
        }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            // tv_kqsm opens CardticketActivity with a plain Intent that carries no extras.
            case R.id.tv_kqsm:
                Intent it = new Intent();
                it.setClass(MycardActivity.this, CardticketActivity.class);
                startActivity(it);
                break;
        }
    }
    @Override
    public void onRefresh() {
        // After 2000 ms the page resets to 1 and the list is cleared and refetched. The spinner
        // stops without waiting for the response.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                CouponDatas.clear();
                kaquanhttp();
                myadapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoad() {

        // Advancing the page first makes the fetched page append after the current rows. The
        // loading indicator is cleared immediately.
        pageNum++;
        kaquanhttp();
        //将加载的新数据进行显示
        myadapter.notifyDataSetChanged();
        swipeLayout.setLoading(false);

    }
}
