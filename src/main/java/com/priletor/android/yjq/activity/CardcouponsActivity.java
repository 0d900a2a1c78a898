/*
 * Shows a paged list of coupons fetched from the YHQLB endpoint and appended to one list,
 * CouponDatas, which backs the adapter. onCreate wires the views and requests page 1.
 * Pull-to-refresh resets pageNum to 1, clears the list and requests again after a two-second
 * delay, while load-more increments pageNum and requests the next page. A response with code 0 is
 * parsed by Gson, its items are appended, the adapter is notified, and the placeholder image
 * appears while nothing at all has been loaded. A network-state receiver is registered in onResume
 * and unregistered in onPause, so those two calls must stay paired.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.priletor.android.yjq.adapter.CouponAdapter;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CardcouponsActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * Created in onCreate over CouponDatas; each change made to that list here is followed by
     * notifyDataSetChanged.
     */
    private CouponAdapter myadapter;
    /**
     * One-based page index sent as the page parameter: reset to 1 on refresh, incremented on
     * load-more, and stepped back by one when a request for a later page fails.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for per request, sent as pageSize.
     */
    int pageSize = 5;
    /**
     * Holds every page loaded since the last refresh; only onRefresh clears it, so each successful
     * page is appended after the earlier ones.
     */
    private List<CouponData.ResultListBean> CouponDatas = new ArrayList<>();
    private String MerchantId;
    private ImageView fanhui, im_bj;
    private TextView tv_kqsm, tv_kqls;
    private RefreshLayout swipeLayout;
    private ListView lv_hisyouhq;
    private View layoutHead;
    /**
     * Created on the first onResume and reused on every later resume.
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cardcoupons);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipecontainer);
        // The activity itself handles both the pull-down refresh (onRefresh) and the load-more
        // gesture (onLoad) from this layout.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        //定义UI
        fanhui = (ImageView) findViewById(R.id.fanhui);
        tv_kqsm = (TextView) findViewById(R.id.tv_kqsm);
        tv_kqls = (TextView) findViewById(R.id.tv_kqls);
        im_bj = (ImageView) findViewById(R.id.im_bj);
        lv_hisyouhq = (ListView) findViewById(R.id.lv_hisyouhq);
        //注册点击返回键监听
        fanhui.setOnClickListener(this);
        //抵用券说明
        tv_kqsm.setOnClickListener(this);
        tv_kqls.setOnClickListener(this);
        // The adapter is handed CouponDatas itself, the list that the request callback fills and
        // onRefresh clears.
        myadapter = new CouponAdapter(CouponDatas, this);
        lv_hisyouhq.setAdapter(myadapter);
        //调用可用优惠券列表接口
        kaquanhttp();

    }

    /*
    * 调用可用优惠券列表接口
    *
    * */
    private void kaquanhttp() {
        // Token stored under the userinfo preferences; the default is used when none has been
        // saved.
        String token = PreferenceUtils.getPrefString(CardcouponsActivity.this, "userinfo", "token", "");

        RequestParams params = new RequestParams(Constants.YHQLB);
        params.addQueryStringParameter("token", token);
        // merchantId is always sent empty and status is always 1; only page varies between
        // requests.
        params.addQueryStringParameter("merchantId", "");
        // Example: two load-more gestures after a fresh start leave pageNum at 3, so page=3 and
        // pageSize=5 are sent.
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("status", "1");
        // The outcome arrives through this callback rather than a return value, so the list is
        // updated only inside onSuccess.
        xHttp.getInstance().xGet(CardcouponsActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Loger.e("接口数据" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // optInt yields 0 when code is missing or not a number, so such a response is
                    // handled like a success and parsed.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CouponData>() {
                        }.getType();
                        // If Gson fails or getResultList returns null, the exception is caught
                        // below and neither the list nor the adapter changes.
                        CouponData qd = gson.fromJson(result, type);
                        List<CouponData.ResultListBean> CouponDatalist = new ArrayList<>();
                        CouponDatalist = qd.getResultList();
                        // Appends rather than replaces; a refresh clears the list first, so page 1
                        // then starts it afresh.
                        CouponDatas.addAll(CouponDatalist);
                        // Tests the accumulated list, not this page: an empty page 1 shows the
                        // placeholder, while an empty page 3 keeps the earlier items on screen.
                        if (CouponDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        if (CouponDatalist.size() == 0) {
                            // An empty later page is reported by a toast; an empty first page is
                            // shown only through the placeholder above.
                            if (pageNum != 1) {
                                Toast.makeText(CardcouponsActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (CouponDatalist.size() >= pageSize) {
                            }
                            if (CouponDatalist.size() <= 0) {
                                if (pageNum != 1) {
                                    Toast.makeText(CardcouponsActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        Loger.e("CouponDatas------11---" + String.valueOf(CouponDatas));
                        // Redraws the list once the new items are in place.
                        myadapter.notifyDataSetChanged();
                        Log.e("=================接口数据", result);

                    } else if (code != 0) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNum > 1) {
                    pageNum--; // the failed page is asked for again on the next load-more
                }
                // On failure the items already loaded stay in the list and the placeholder
                // switches to the nonet image.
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

    /*
       *  动态注册监听:注册广播
       * @see android.app.Activity#onResume()
       */
    @Override
    protected void onResume() {
        // 注册广播
        if (mNetWorkStateReceiver == null)
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes are received only between this registration and the unregister in
        // onPause.
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    /*
     * 动态注册监听:注销广播
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // 注销广播
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        // fanhui closes this screen, tv_kqsm opens CardticketActivity and tv_kqls opens
        // MycardActivity; any other id does nothing.
        switch (v.getId()) {
            case R.id.fanhui:
                this.finish();
                break;
            case R.id.tv_kqsm:
                Intent it = new Intent();
                it.setClass(CardcouponsActivity.this, CardticketActivity.class);
                startActivity(it);
                break;
            case R.id.tv_kqls:
                Intent it1 = new Intent();
                it1.setClass(CardcouponsActivity.this, MycardActivity.class);
                startActivity(it1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs two seconds after the pull gesture, posted through the layout's handler
        // on the main thread.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 and clearing the list before the request makes the response
                // replace the old items instead of following them.
                pageNum = 1;
                CouponDatas.clear();
                kaquanhttp();
                myadapter.notifyDataSetChanged();

                // The spinner is stopped as soon as the request is issued, not when its response
                // arrives.
                swipeLayout.setRefreshing(false);

            }
        }, 2000);
    }

    @Override
    public void onLoad() {
        // Example: with pageNum at 1, pulling up asks for page 2 with 5 items; if that fails,
        // onError steps pageNum back to 1, so the next pull asks for page 2 again.
        pageNum++;
        kaquanhttp();
        myadapter.notifyDataSetChanged();
        //加载完数据后恢复
        swipeLayout.setLoading(false);
    }


}
