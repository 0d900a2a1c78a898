/*
 * Shows a paged list of the signed-in user's orders, fetched with a token and a fixed status
 * filter through xHttp and parsed with Gson into one shared list that the adapter displays. Every
 * full reload (resume, MyEvent1, pull-to-refresh, successful cancel) sets pageNum to 1 and clears
 * the list, while load-more increments pageNum and appends. Buttons on each row open a
 * cancel-order dialog, the evaluation screen, a give-up-evaluation dialog or the shop screen, and
 * ddid carries the chosen order id from the click to the later request or activity result. Any
 * response with resCode "403" opens Sign1Activity and finishes the host activity.
 */
package com.priletor.android.yjq.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.activity.EvaluateActivity;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.activity.Sign1Activity;
import com.priletor.android.yjq.adapter.OrdernumberAdapter;
import com.priletor.android.yjq.data.MyEvent1;
import com.priletor.android.yjq.data.MyEvent2;
import com.priletor.android.yjq.data.OrdernumberData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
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

public class Fragmentwhole extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * Passed to the adapter in onCreateView; every clear or addAll on it is followed by
     * notifyDataSetChanged so the rows match.
     */
    private List<OrdernumberData.ResultListBean> OrdernumberDatas = new ArrayList<>();  //原始数据
    private Context mContext;
    private OrdernumberAdapter myadapter;
    private RefreshLayout swipeLayout;  // 刷新控件
    private ListView lv_dingdan;
    /**
     * One-based page requested by the next dingdan2http call; full reloads set it back to 1 and
     * onLoad adds 1.
     */
    private int pageNum = 1;
    int pageSize = 10;
    private CustomerDialog customDialog;
    private TextView mTvCancel1;
    private TextView mTvOK1;
    private ImageView im_bj;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * ddid is written when a row button is pressed and read later by qxddhttp, fqddhttp or
     * onActivityResult, so only the most recently pressed order is kept.
     */
    private String ddid, ddfetid; //取消订单的id  分期---fetid
    /**
     * Request code for EvaluateActivity, matched again in onActivityResult.
     */
    private final int COURSE_REQ = 10001;

    public Fragmentwhole() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent(MyEvent1) keeps firing while
        // the fragment is paused or hidden, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = null;
        if (mView == null) {
            if (inflater == null) {

            } else {
                mView = inflater.inflate(R.layout.fgwhole, null);
                swipeLayout = (RefreshLayout) mView
                        .findViewById(R.id.swipecontainer);
                swipeLayout.setOnRefreshListener(this);
                swipeLayout.setOnLoadListener(this);
                lv_dingdan = (ListView) mView.findViewById(R.id.lv_dingdan);
                lv_dingdan.setOnItemClickListener(this);
                // The adapter shows the same list object that dingdan2http fills and the row
                // callbacks index by position.
                myadapter = new OrdernumberAdapter(OrdernumberDatas, getContext());
                lv_dingdan.setAdapter(myadapter);
                im_bj = ((ImageView) mView.findViewById(R.id.im_bj));
            }
        }
        return mView;
    }

    @Override
    public void onResume() {
        Loger.e("fa nhui看看-------券不-----");
        // The receiver object is made once and reused; each registration here is paired with the
        // unregisterReceiver in onPause.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetWorkStateReceiver, filter);
        // Both branches reload page 1; the else branch also empties the list first so old rows
        // disappear before the response. Coming back from EvaluateActivity therefore re-fetches
        // page 1.
        if (OrdernumberDatas.size() == 0) {
            this.pageNum = 1;
            dingdan2http();
        } else {
            OrdernumberDatas.clear();
            myadapter.notifyDataSetChanged();
            this.pageNum = 1;
            dingdan2http();
        }
        super.onResume();
    }

    /**
     * Runs on the thread that posts MyEvent1 and throws away all loaded pages, then requests page
     * 1 again.
     */
    public void onEvent(MyEvent1 event) {
        OrdernumberDatas.clear();
        myadapter.notifyDataSetChanged();
        this.pageNum = 1;
        dingdan2http();
    }

    public void onEventMainThread(MyEvent1 event) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    /**
     * Builds a GET with the stored token, status, page and pageSize; the response either replaces
     * the list (page 1) or appends to it, and onFinished always stops the refresh and load
     * indicators.
     */
    private void dingdan2http() {
        String token = PreferenceUtils.getPrefString(getContext(),
                "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DINGDAN);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("status", "-9");
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // Copied into a final local so the callback compares against the page this request asked
        // for, not pageNum, which onRefresh or onLoad may change before the response comes back.
        final int page = pageNum;

        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                Loger.e("停止刷新");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "0000" fills the list, "403" sends the user to sign in, and any other
                    // resCode leaves the list as it was, with only onFinished running.
                    if (jsonObject.optString("resCode").equals("0000")) {    //接口判断
                        Gson gson = new Gson();
                        Type type = new TypeToken<OrdernumberData>() {
                        }.getType();
                        OrdernumberData qd = gson.fromJson(result, type);  //返回实体类
                        List<OrdernumberData.ResultListBean> OrdernumberDataslist = new ArrayList<>();
                        OrdernumberDataslist = qd.getResultList();
                        // Page 1 replaces the rows and later pages append; for example, with 20
                        // rows loaded and pageNum 3, ten more results give 30 rows.
                        if (page == 1) {
                            OrdernumberDatas.clear();
                        }
                        OrdernumberDatas.addAll(OrdernumberDataslist);
                        // The image view doubles as the empty-state picture when no rows are left
                        // after merging.
                        if (OrdernumberDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        myadapter.notifyDataSetChanged();
                        // The listener is set again after each successful load; every callback
                        // looks up OrdernumberDatas by position at click time, so it sees whatever
                        // the list holds then.
                        myadapter.setOnClickListenerEditOrDelete(new OrdernumberAdapter.OnClickListenerEditOrDelete() {
                            @Override
                            public void OnClickListenerEdit(int position) {
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                // Status 0 opens the cancel dialog, 1 opens EvaluateActivity, 2
                                // only shows a toast, and any other status does nothing.
                                if (dataBean.getStatus() == 0) {
                                    ddid = dataBean.getId();
                                    showDialog1();
                                } else if (dataBean.getStatus() == 1 || dataBean.getStatus() == 2) {     //去评价
                                    if (dataBean.getStatus() == 2) {   //已评价
                                        Toast.makeText(getContext(), "您已评价过", Toast.LENGTH_SHORT)
                                                .show();
                                    } else if (dataBean.getStatus() == 1) {
                                        Intent data = new Intent(getContext(), EvaluateActivity.class);
                                        ddid = dataBean.getId();
                                        data.putExtra("orderNum", String.valueOf(dataBean.getId()));
                                        data.putExtra("face", dataBean.getFace());
                                        data.putExtra("merchantName", dataBean.getMerchantName());
                                        Loger.e("打印caochangiditem" + dataBean.getId());
                                        // Started from the fragment so that this fragment's
                                        // onActivityResult receives COURSE_REQ.
                                        startActivityForResult(data, COURSE_REQ);
                                    }

                                }


                            }

                            @Override
                            public void OnClickListenerEdit1(int position) {//放弃评价
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                ddid = dataBean.getId();
                                showDialog();

                            }

                            @Override
                            public void OnClickListenerDelete(int position) {
                                Loger.e("sdsdsdsdsd------------------------------" + position);
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                Loger.e("参数------------------------------" + dataBean.getMerchantStatus());

                                // Merchant status 0 only shows a toast; otherwise the merchant id
                                // goes into the "userinfo" preferences under "recommendid" instead
                                // of an Intent extra, and ShopdetailsActivity is opened with no
                                // extras.
                                if (dataBean.getMerchantStatus() == 0) {
                                    Toast.makeText(getContext(), "此店铺已下架", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Intent data = new Intent(getContext(), ShopdetailsActivity.class);
                                    PreferenceUtils.setPrefString(getContext(), "userinfo", "recommendid", dataBean.getMerchantId());
                                    startActivity(data);
                                }
                            }
                        });

                        if (OrdernumberDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }

                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        // A "403" resCode opens the sign-in screen and finishes the host activity,
                        // so this fragment goes away with it.
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception here, from bad JSON or from addAll given a null result list,
                    // shows the no-network picture instead of the list.
                    e.printStackTrace();
                    im_bj.setBackgroundResource(R.mipmap.nonet);
                    im_bj.setVisibility(View.VISIBLE);
                }
                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failure keeps the rows already loaded and shows the no-network picture
                // over them.
                im_bj.setBackgroundResource(R.mipmap.nonet);
                im_bj.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so both indicators stop
                // whichever way the request ends.
                swipeLayout.setLoading(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading; the page reset and clear happen inside the delayed run,
        // and notifyDataSetChanged right after dingdan2http returns shows an empty list until the
        // response fills it.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                OrdernumberDatas.clear();
                dingdan2http();
                myadapter.notifyDataSetChanged();

            }
        }, 2000);
    }

    //上拉加载
    @Override
    public void onLoad() {
        // Moves to the next page; dingdan2http sees page > 1 and appends the results to the rows
        // already shown.
        pageNum++;
        dingdan2http();
        myadapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK return from the evaluation screen reaches the adapter, which gets the
        // order id remembered when that screen was opened.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COURSE_REQ:
                    myadapter.wholeGiveUpPj(ddid);
            }
        }
    }

    /**
     * 自定义Dialog 取消订单
     */
    public void showDialog1() {
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog8);
        customDialog.show();
        initDialogView();
    }

    /**
     * Both buttons share one DialogClick, which tells them apart by view id.
     */
    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        TextView tv1 = (TextView) customDialog.findViewById(R.id.edt_name);
        tv1.setText("确定取消订单吗?");
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Sends the cancel request for ddid; on "0000" it reloads page 1 and posts a MyEvent2 carrying
     * "money" for other subscribers.
     */
    private void qxddhttp() {  //确定取消订单
        String token = PreferenceUtils.getPrefString(getContext(),
                "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.QXDD);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("id", ddid);

        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {    //接口判断
                        OrdernumberDatas.clear();
                        myadapter.notifyDataSetChanged();
                        pageNum = 1;
                        dingdan2http();
                        MyEvent2 my = new MyEvent2();
                        my.setMoney("money");
                        EventBus.getDefault().post(my);
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // lv_dingdan's context is used for the toast here and in onError, not
                    // getContext().
                    Toast.makeText(lv_dingdan.getContext(), "取消订单失败", Toast.LENGTH_SHORT).show();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(lv_dingdan.getContext(), "取消订单失败", Toast.LENGTH_SHORT).show();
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
     * Cancel only closes the dialog; OK starts qxddhttp and closes the dialog at once, without
     * waiting for the response.
     */
    class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    qxddhttp();
                    customDialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 自定义Dialog 放弃评价
     */
    public void showDialog() {
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog8);
        customDialog.show();
        initDialogView1();
    }

    private void initDialogView1() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        TextView tv1 = (TextView) customDialog.findViewById(R.id.edt_name);
        tv1.setText("确定放弃评价吗?");
        mTvCancel1.setOnClickListener(new DialogClick1());
        mTvOK1.setOnClickListener(new DialogClick1());
    }

    /**
     * Same routing as DialogClick, but OK sends the give-up-evaluation request.
     */
    class DialogClick1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    fqddhttp();
                    customDialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 放弃评价 调接口
     */

    private void fqddhttp() {  //放弃评价
        String token = PreferenceUtils.getPrefString(getContext(),
                "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.YPJDD);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("id", ddid);

        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {    //接口判断
                        myadapter.wholeGiveUpPj(ddid);
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(lv_dingdan.getContext(), "放弃评价失败", Toast.LENGTH_SHORT).show();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(lv_dingdan.getContext(), "放弃评价失败", Toast.LENGTH_SHORT).show();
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
