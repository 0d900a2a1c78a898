/*
 * Lists the coupons with status "1" for the merchant id passed in the intent. Results from the
 * coupon-list endpoint are appended to CouponDatas, the list that Coupon2Adapter displays.
 * Pull-to-refresh clears the list and requests page 1 again after a two-second delay, while
 * load-more increments pageNum before requesting. Items can only be tapped when a merchant id was
 * supplied. A tap checks the coupon's threshold against the amount stored under "youhqmoney" and,
 * if it is met, posts the coupon on EventBus and closes the screen.
 */
package com.priletor.android.yjq.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.Coupon2Adapter;
import com.priletor.android.yjq.data.CouponData;
import com.priletor.android.yjq.data.MyEventpay;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.toolkit.RefreshLayout;
import com.priletor.android.yjq.view.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//选择商家卡券
public class Cardcoupons1Activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ImageView fanhui, im_bj;
    private TextView tv_kqls, tv_kqsm;
    private ListView lv_hisyouhq;
    private View layoutHead;
    //最新优惠券adapter
    private Coupon2Adapter myadapter;
    //list数据
    private List<CouponData.ResultListBean> CouponDatas = new ArrayList<>();
    private String MerchantId;
    //初始页数
    private int pageNum = 1;
    //初始条数
    int pageSize = 5000;
    //网络
    private NetWorkStateReceiver mNetWorkStateReceiver;
    //Swipe刷新
    private RefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cardcoupons1);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipecontainer);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        im_bj = (ImageView) findViewById(R.id.im_bj);
        lv_hisyouhq = (ListView) findViewById(R.id.lv_hisyouhq);
        fanhui.setOnClickListener(this);
        myadapter = new Coupon2Adapter(CouponDatas, Cardcoupons1Activity.this);
        lv_hisyouhq.setAdapter(myadapter);
        MerchantId = getIntent().getStringExtra("MerchantId");
        // Without a merchant id the list is display-only, and no coupon can be chosen.
        if (MerchantId != null && MerchantId.length() != 0) {
            lv_hisyouhq.setOnItemClickListener(this);
        }
        kaquanhttp();
    }

    //优惠券数据请求
    private void kaquanhttp() {
        String token = PreferenceUtils.getPrefString(Cardcoupons1Activity.this, "userinfo", "token", "");
        //实列化请求参数类
        RequestParams params = new RequestParams(Constants.YHQLB);
        //添加请求参数
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("merchantId", MerchantId);//	Get	商家ID
        params.addQueryStringParameter("page", String.valueOf(pageNum));//	Get	当前页码
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));//	Get	分页长度
        params.addQueryStringParameter("status", "1");//	Get	优惠券状态
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("接口数据" + result);
                //注意需要导入 org.json.JSONObject
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success here is judged by a numeric "code" of 0, and the error text comes
                    // from "resDesc".
                    if (jsonObject.optInt("code") == 0) {
                        Gson gson = new Gson();
                        //匿名类方式生成Type，同时传入T的参数类型
                        Type type = new TypeToken<CouponData>() {
                        }.getType();
                        //最后通过上面生成的type解析
                        CouponData qd = gson.fromJson(result, type);
                        List<CouponData.ResultListBean> CouponDatas2 = new ArrayList<>();
                        List<CouponData.ResultListBean> CouponDatalist = qd.getResultList();
                        // Each response is appended, so page 1 relies on onRefresh having cleared
                        // the list first to avoid showing duplicates.
                        CouponDatas.addAll(CouponDatalist);
                        // The empty-result image depends on the whole accumulated list, not only
                        // on this page, so a later empty page does not hide coupons that were
                        // already loaded.
                        if (CouponDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);

                        }
                        // An empty page after the first one means there is nothing more to load,
                        // and the user is told so. An empty first page relies on the image
                        // instead.
                        if (CouponDatalist.size() == 0) {
                            //当下拉刷新时，如果加载不出新的数据，会弹出此提示
                            if (pageNum != 1) {
                                Toast.makeText(Cardcoupons1Activity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            int m = 0;
                            if (CouponDatalist.size() >= pageSize) {
                                m = pageSize;
                            }
                            //判断下拉刷新加载的数据是否大于0
                            if (CouponDatalist.size() <= 0) {
                                //说明下拉刷新已经没有更多数据
                                //当下拉刷新时，如果加载不出新的数据，会弹出此提示
                                if (pageNum != 1) {
                                    Toast.makeText(Cardcoupons1Activity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        Loger.e("CouponDatas------11---" + CouponDatas);
                        //刷新
                        myadapter.notifyDataSetChanged();
                        Log.e("=================接口数据", result);
                    } else {
                        // A non-zero code leaves the list unchanged and shows the server's
                        // message.
                        Toast.makeText(Cardcoupons1Activity.this, "" + jsonObject.optString("resDesc"), Toast.LENGTH_SHORT).show();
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
                // Any request failure replaces the background with the no-network image.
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
        //监听网络的变化
        // 网络变化完成后发送的广播
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here is paired with the unregister in onPause.
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // 执行下拉刷新时调用的任务
        //第一个参数：要处理的任务
        //第二个参数：时间。要到时间之后才执行任务。
        swipeLayout.postDelayed(new Runnable() {
            // The request is asynchronous, so the notify in this runnable redraws the now-empty
            // list straight away, and onSuccess redraws it again when page 1 arrives.
            @Override
            public void run() {
                //页数为第一页
                pageNum = 1;
                //清空已加载的list数据
                CouponDatas.clear();
                //重新发送请求，因为是在第一页，之前list请求的数据已经清空,这时刷新是获取最新的数据
                kaquanhttp();
                //刷新之后，就去通知更新自定义的adapter
                myadapter.notifyDataSetChanged();
                //结束刷新动画
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    //加载更多
    @Override
    public void onLoad() {
        // 执行加载更多时执行的任务
        pageNum++;
        // pageNum is raised before the request; onError lowers it again on failure.
        kaquanhttp();
        //去通知更新自定义的adapter
        myadapter.notifyDataSetChanged();
        // The loading indicator is cleared at once instead of waiting for the response.
        swipeLayout.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        String youhqmoney = PreferenceUtils.getPrefString(Cardcoupons1Activity.this, "userinfo", "youhqmoney", "");
        CouponData.ResultListBean dataBean = CouponDatas.get(i);
        double manjine = Double.parseDouble(dataBean.getFullValue());
        double manyouhqmoney = Double.parseDouble(youhqmoney);
        // The coupon applies when the stored amount reaches its threshold, e.g. an amount of "120"
        // against a fullValue of "100" selects it, while "80" only shows the toast.
        if (manyouhqmoney >= manjine) {
            MyEventpay my1 = new MyEventpay();
            my1.setId(dataBean.getId());
            my1.setFaceValue(dataBean.getFaceValue());
            // The event carries the coupon id and face value and is posted before finish, so a
            // subscriber on the previous screen receives the selection.
            EventBus.getDefault().post(my1);
            finish();
        } else {
            Toast.makeText(this, "未满足使用条件", Toast.LENGTH_SHORT).show();
        }
    }
}
