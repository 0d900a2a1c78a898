/*
 * Shows a paged, pull-to-refresh list of orders fetched with status "0", and lets the user cancel
 * an order, rate it, dismiss its rating or open its shop from each row. Responses from
 * dingdan3http fill the shared OrdernumberDatas list, which the adapter reads directly, so every
 * change to that list is followed by notifyDataSetChanged. pageNum selects the page: it resets to
 * 1 on resume, on refresh and on a MyEvent2 event, and grows by one on load-more. The cancel
 * dialog and the row buttons share ddid, which each click handler sets before the request that
 * reads it. A "403" resCode from any request opens Sign1Activity and finishes the host activity.
 */
package com.priletor.android.yjq.fragment;

import android.app.Activity;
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

/**
 * Acts as its own listener for row clicks, pull-to-refresh and load-more, so every list gesture
 * ends in a dingdan3http call or a row action.
 */
public class Fragmentpending extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private RefreshLayout swipeLayout;
    private ListView lv_dingdan;
    private ImageView im_bj;
    private OrdernumberAdapter myadapter;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private CustomerDialog customDialog;
    private TextView mTvCancel1;
    private TextView mTvOK1;
    /**
     * Id of the order the next cancel or dismiss-rating request targets; it is written by a row
     * click just before the request reads it.
     */
    private String ddid;
    /**
     * One-based page number sent with the next list request.
     */
    private int pageNum = 1;
    int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here is what the
     * list view shows once notified.
     */
    private List<OrdernumberData.ResultListBean> OrdernumberDatas = new ArrayList<OrdernumberData.ResultListBean>();
    /**
     * Request code that lets onActivityResult recognise the result returned from EvaluateActivity.
     */
    final private int COURSE_REQ = 10001;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is being recreated.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;
        if (inflater != null) {
            mView = inflater.inflate(R.layout.fgpending, null);
            swipeLayout = (RefreshLayout) mView.findViewById(R.id.swipecontainer);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setOnLoadListener(this);
            lv_dingdan = (ListView) mView.findViewById(R.id.lv_dingdan);
            lv_dingdan.setOnItemClickListener(this);
            // The adapter gets OrdernumberDatas itself, not a copy made here, which is why later
            // code only mutates that list and notifies.
            myadapter = new OrdernumberAdapter(OrdernumberDatas, getContext());
            lv_dingdan.setAdapter(myadapter);
            im_bj = (ImageView) mView.findViewById(R.id.im_bj);
        }
        return mView;
    }

    @Override
    public void onResume() {
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        //注册广播，监听网络状态
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause; the receiver object is created once and
        // reused on later resumes.
        getActivity().registerReceiver(mNetWorkStateReceiver, filter);
        // Both branches reload page 1; the else branch first empties the list so stale rows
        // disappear while the request runs.
        if (OrdernumberDatas.size() == 0) {
            pageNum = 1;
            dingdan3http();
        } else {
            OrdernumberDatas.clear();
            myadapter.notifyDataSetChanged();
            pageNum = 1;
            dingdan3http();
        }
        super.onResume();
    }
    /**
     * Any posted MyEvent2 triggers a full reload from page 1; the event's money value is only
     * logged.
     */
    public void onEvent(MyEvent2 event) {
        Loger.e("event----=-=" + event.getMoney());
        OrdernumberDatas.clear();
        myadapter.notifyDataSetChanged();
        pageNum = 1;
        dingdan3http();
    }
    public void onEventMainThread(MyEvent2 event) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onPause() {
        // Must mirror the registration in onResume, since Android throws when unregistering a
        // receiver that is not registered.
        getActivity().unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    /**
     * Requests one page of orders with the stored token, status "0", pageNum and pageSize, then
     * merges the result into OrdernumberDatas and refreshes the empty-state image.
     */
    private void dingdan3http() {
        String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DINGDAN);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        // Captures pageNum at send time so the response decides between replace and append by the
        // page it actually asked for.
        final int page = pageNum;
        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                Loger.e("停止刷新");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<OrdernumberData>() {
                        }.getType();
                        OrdernumberData qd = gson.fromJson(result, type);
                        List<OrdernumberData.ResultListBean> OrdernumberDataslist = new ArrayList<>();
                        OrdernumberDataslist = qd.getResultList();
                        // Page 1 replaces the list and later pages append: ten rows from page 1
                        // followed by four rows from page 2 give fourteen rows.
                        if (page == 1) {
                            OrdernumberDatas.clear();
                        }
                        OrdernumberDatas.addAll(OrdernumberDataslist);
                        // When nothing is left after the merge, the no_result image is shown in
                        // place of the list.
                        if (OrdernumberDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        myadapter.notifyDataSetChanged();
                        // The listener is set again on every successful response; its handlers
                        // look rows up in OrdernumberDatas at click time, so positions match the
                        // current list.
                        myadapter.setOnClickListenerEditOrDelete(new OrdernumberAdapter.OnClickListenerEditOrDelete() {
                            @Override
                            public void OnClickListenerEdit(int position) {
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                // Status 0 asks to confirm cancelling, status 1 opens the rating
                                // screen, and status 2 only shows a toast; any other status does
                                // nothing.
                                if (dataBean.getStatus() == 0) {
                                    ddid = dataBean.getId();
                                    showDialog1();
                                } else if (dataBean.getStatus() == 1 || dataBean.getStatus() == 2) {
                                    if (dataBean.getStatus() == 2) {
                                        Toast.makeText(getContext(), "您已评价过", Toast.LENGTH_SHORT).show();
                                    } else if(dataBean.getStatus() == 1) {
                                        Intent data = new Intent(getContext(), EvaluateActivity.class);
                                        // The order id is passed as a string under "orderNum",
                                        // together with the face and merchant name for the rating
                                        // screen.
                                        data.putExtra("orderNum", String.valueOf(dataBean.getId()));
                                        data.putExtra("face", dataBean.getFace());
                                        data.putExtra("merchantName",dataBean.getMerchantName());
                                        Loger.e("打印caochangiditem"+ dataBean.getId());
                                        // The outcome comes back through onActivityResult under
                                        // COURSE_REQ.
                                        startActivityForResult(data, COURSE_REQ);
                                    }
                                }
                            }

                            @Override
                            public void OnClickListenerEdit1(int position) {
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                // fqddhttp reads ddid, so it has to be set before the call.
                                ddid = dataBean.getId();
                                fqddhttp();
                            }
                            // Sends the dismiss-rating request for ddid to Constants.YPJDD; on
                            // "0000" the row is removed locally without reloading the list.
                            private void fqddhttp() {
                                String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
                                RequestParams params = new RequestParams(Constants.YPJDD);
                                params.addQueryStringParameter("token", token);
                                params.addQueryStringParameter("id", ddid);
                                xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("接口数据", result);
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            if (jsonObject.optString("resCode").equals("0000")) {
                                                // Drops the row whose id matches ddid from the
                                                // adapter, keeping the other rows and the current
                                                // page intact.
                                                myadapter.removeData(ddid);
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

                            @Override
                            public void OnClickListenerDelete(int position) {
                                Loger.e("sdsdsdsdsd------------------------------"+position);
                                OrdernumberData.ResultListBean dataBean = OrdernumberDatas.get(position);
                                // A merchantStatus of 0 blocks navigation; otherwise the merchant
                                // id is stored under "recommendid" before ShopdetailsActivity
                                // starts, because the intent carries no extras.
                                if(dataBean.getMerchantStatus() ==0){
                                    Toast.makeText(getContext(),"此店铺已下架",Toast.LENGTH_SHORT).show();
                                }else {
                                    Intent data = new Intent(getContext(),ShopdetailsActivity.class);
                                    PreferenceUtils.setPrefString(getContext(),"userinfo","recommendid",dataBean.getMerchantId());
                                    startActivity(data);
                                }


                            }
                        });
                        // Repeats the empty-state check from above after the listener has been
                        // attached.
                        if (OrdernumberDatas.size() == 0) {
                            im_bj.setVisibility(View.VISIBLE);
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        Log.e("=================接口数据", result);

                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), Sign1Activity.class);
                        startActivity(it1);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    im_bj.setBackgroundResource(R.mipmap.nonet);
                    im_bj.setVisibility(View.VISIBLE);
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or HTTP failures also show the nonet image, keeping any rows already
                // loaded.
                im_bj.setBackgroundResource(R.mipmap.nonet);
                im_bj.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so both the load-more footer and the
                // refresh spinner always stop here.
                swipeLayout.setLoading(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull gesture.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                    pageNum = 1;
                    OrdernumberDatas.clear();
                    dingdan3http();
                    // Notifying right after the clear empties the view while the page 1 request is
                    // still in flight.
                    myadapter.notifyDataSetChanged();
            }
        }, 2000);
    }
    @Override
    public void onLoad() {
        // The page is advanced before the request; a later page with no rows appends nothing and
        // leaves the list as it is.
        pageNum++;
        dingdan3http();
        myadapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored before data is read, so a null data Intent never reaches
        // getStringExtra.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case COURSE_REQ:

                String change01 = data.getStringExtra("change01");
                // Empties the list and requests orders again so the rated order shows its new
                // status.
                OrdernumberDatas.clear();
                myadapter.notifyDataSetChanged();
                dingdan3http();
                break;
            default:
                break;
        }
        return;
    }

    /**
     * Builds a new dialog on every call, and initDialogView binds its buttons to the order in
     * ddid.
     */
    public void showDialog1() {
        customDialog = new CustomerDialog(getContext(), R.style.customDialog, R.layout.dialog8);
        customDialog.show();
        initDialogView();
    }

    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        TextView edt_name = (TextView) customDialog.findViewById(R.id.edt_name);
        edt_name.setText("确定取消订单吗?");
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());
    }

    /**
     * One handler serves both dialog buttons and switches on the clicked view's id.
     */
    class DialogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    // The cancel request is sent first and the dialog is dismissed right after,
                    // without waiting for the response.
                    qxddhttp();
                    customDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Cancels order ddid through Constants.QXDD; on "0000" it removes the row locally and posts a
     * MyEvent1 of type "3" to other subscribers.
     */
    private void qxddhttp() {
        String token = PreferenceUtils.getPrefString(getContext(), "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.QXDD);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("id", ddid);
        xHttp.getInstance().xGet(getContext(), true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        // Removing the row here avoids a reload, and the posted event tells other
                        // EventBus subscribers that the order was cancelled.
                        myadapter.removeData(ddid);
                        MyEvent1 my = new MyEvent1();
                        my.setType("3");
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
                    Toast.makeText(lv_dingdan.getContext(), "取消订单失败", Toast.LENGTH_SHORT).show();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the same failure toast, and the row stays in the list.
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


}
