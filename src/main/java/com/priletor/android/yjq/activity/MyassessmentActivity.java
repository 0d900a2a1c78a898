/*
 * Shows the signed-in user's assessments as a paged list with pull-to-refresh and load-more.
 * pjhttp sends the stored token and pageNum to Constants.WDPJ. On a code of 0 it parses the body
 * with Gson, appends one ListBean per result to datas, hands datas to the adapter, and shows im_bj
 * when nothing is listed. onRefresh resets the page and empties datas before fetching, while
 * onLoad advances the page. Tapping an item opens ShopdetailsActivity unless that merchant's
 * status is 0.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.ListAdapter;
import com.priletor.android.yjq.data.ListBean;
import com.priletor.android.yjq.data.WodpjData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RefreshLayout;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyassessmentActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private ImageView fanhui, im_bj;
    private ListView lv_pj;
    private ListAdapter adapter;
    private RefreshLayout swipeLayout;
    /**
     * Holds only the latest parsed page. It is replaced on each success and read only to build
     * ListBean rows.
     */
    private List<WodpjData.ResultListBean> WodpjDatas = new ArrayList<>();
    /**
     * Accumulates rows across pages and is cleared only by onRefresh, so a load appends to earlier
     * pages. Positions given to the item listener index into it.
     */
    private ArrayList<ListBean> datas = new ArrayList<>();

    /**
     * Page sent by pjhttp: onRefresh resets it to 1 and each onLoad adds one, so after two loads
     * the request asks for page 3.
     */
    private int pageNum = 1;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // The window feature must be requested before setContentView, or the framework throws.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myassessment);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipecontainer);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
    im_bj= (ImageView) findViewById(R.id.im_bj);
    fanhui.setOnClickListener(this);
        lv_pj = (ListView) findViewById(R.id.lv_1);
        adapter = new ListAdapter(this);
        //适配器
        lv_pj.setAdapter(adapter);

    pjhttp();
}
    private void pjhttp(){
        // An empty string is sent when no token is saved under userinfo.
        final String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");//获取登录Token
        RequestParams params = new RequestParams(Constants.WDPJ);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        xHttp.getInstance().xGet(this, true, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {

                    JSONObject jsonObject =new JSONObject(result);
                    // Any other code leaves the list and im_bj untouched. A body that is not JSON
                    // throws and is caught below.
                    if (jsonObject.optInt("code")==0) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<WodpjData>() {
                            }.getType();
                            WodpjData qd = gson.fromJson(result, type);
                            WodpjDatas = qd.getResultList();
                        Loger.e("测试数据-222--" + datas.size());
                        // Each result is copied field by field into a new ListBean. The merchant
                        // status is kept so the click handler can check it.
                        for (int i = 0; i < WodpjDatas.size(); i++) {
                            ListBean listBean = new ListBean();
                            listBean.setTitle(WodpjDatas.get(i).getMerchantName());
                            listBean.setImageUrls(WodpjDatas.get(i).getCommentPicList());
                            listBean.setContent(WodpjDatas.get(i).getContent());
                            listBean.setName(WodpjDatas.get(i).getUserName());
                            listBean.setFace(WodpjDatas.get(i).getFace());
                            listBean.setUserFace(WodpjDatas.get(i).getUserFace());
                            listBean.setScore(WodpjDatas.get(i).getScore());
                            listBean.setPerCapita(WodpjDatas.get(i).getPerCapita());
                            listBean.setCreateTime(WodpjDatas.get(i).getCreateTime());
                            listBean.setBusinessHours(WodpjDatas.get(i).getBusinessHours());
                            listBean.setMerchantId(WodpjDatas.get(i).getMerchantId());
                            listBean.setMerchantStatuse(WodpjDatas.get(i).getMerchantStatus());

                            datas.add(listBean);

                        }



                        Loger.e("测试数据---" + datas.size());
                        // This is tested on the accumulated list, so the empty image shows only
                        // while no page has produced a row.
                        if (datas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        adapter.setData(datas);
                        Loger.e("datas" + String.valueOf(datas));
                        adapter.notifyDataSetChanged();
                        // The listener is set again after every successful page. It reads datas at
                        // click time, so it also sees rows added later.
                        adapter.setOnClickListenerEditOrDelete(new ListAdapter.OnClickListenerEditOrDelete() {
                            @Override
                            public void OnClickListenerEdit(int position) {
                                final ListBean dataBean = datas.get(position);
                                Loger.e("=======评价==========接口数据"+dataBean.getMerchantStatus());
                                // A status of 0 stops with a toast. Otherwise the merchant id is
                                // stored under userinfo/recommendid, and the Intent carries no
                                // extras.
                                if (dataBean.getMerchantStatus()==0){
                                    Toast.makeText(MyassessmentActivity.this,"此店铺已下架",Toast.LENGTH_SHORT).show();

                                }else{
                                    Intent data=new Intent(MyassessmentActivity.this,ShopdetailsActivity.class);
                                    PreferenceUtils.setPrefString(MyassessmentActivity.this,"userinfo","recommendid",dataBean.getMerchantId());
                                    startActivity(data);
                                }


                            }
                        });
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
                // A failed request shows the nonet image but keeps datas as it was.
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
    public void onRefresh() {

        // After a 2000 ms delay the page is reset, datas is cleared and refetched, and the spinner
        // is stopped without waiting for the response.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                datas.clear();
                pjhttp();
                adapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoad() {

        // The page is advanced before the fetch so the new results append. The loading indicator
        // is cleared right away.
        pageNum++;
        pjhttp();
        //将加载的新数据进行显示
        adapter.notifyDataSetChanged();
        swipeLayout.setLoading(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // fanhui is the only view routed here, and a click on it finishes the activity.
            case R.id.fanhui:
                finish();
                break;
        }
    }
    }
