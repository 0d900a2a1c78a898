/*
 * Shows the signed-in user's collected (favourited) merchants as a paged list with pull-to-refresh
 * and load-more. Each page is fetched with the stored token and appended to the list the adapter
 * was built with, then the adapter is told to redraw. pageNum is shared by every path: resume,
 * refresh and delete reset it to 1, load-more advances it, and an empty or failed page steps it
 * back. The row callbacks either open the merchant's detail screen or remove the collection entry
 * and reload from page 1.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.CollectionAdapter;
import com.priletor.android.yjq.data.CollectionData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RefreshLayout;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

public class CollectionActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{


    /**
     * ListView whose adapter is built over CollectionDatas in onCreate.
     */
    private ListView lv_dianpuxiangqing;
    private ImageView fanhui;
    private ImageView im_bj;
    private RefreshLayout swipeLayout;
    /**
     * Holds the id from the last row the user acted on; deletehttp reads it, so it must be set
     * first.
     */
    private String MerchantId;
    /**
     * Accumulates every page received so far; it is created as an ArrayList so the cast when
     * building the adapter succeeds, and all row positions index into it.
     */
    private List<CollectionData.ResultListBean> CollectionDatas = new ArrayList<>();
    private CollectionAdapter myadapter;
    /**
     * Page index sent to the server, starting at 1; with pageSize 5, page 3 asks for items 11 to
     * 15.
     */
    private int pageNum=1;
    int pageSize=5;
    /**
     * Wires the swipe layout for both refresh and load-more, and passes the screen width in pixels
     * to the adapter for its row layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collection);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipecontainer);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        lv_dianpuxiangqing = (ListView) findViewById(R.id.lv_dianpuxiangqing);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        im_bj = (ImageView) findViewById(R.id.im_bj);

        // Fills dm from the default display so widthPixels reflects the current screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        myadapter = new CollectionAdapter((ArrayList<CollectionData.ResultListBean>) CollectionDatas, this,dm.widthPixels);
        lv_dianpuxiangqing.setAdapter(myadapter);
    }

    /**
     * Reloads page 1 every time the screen becomes visible, so returning from a shop's details
     * shows fresh data; a non-empty list is emptied and redrawn first so old rows are not
     * duplicated by the append in collectionhttp.
     */
    @Override
    public void onResume() {
        if (CollectionDatas.size()==0){
            pageNum = 1;
            collectionhttp();
        }else{
            CollectionDatas.clear();
            myadapter.notifyDataSetChanged();
            pageNum = 1;
            collectionhttp();
        }
        super.onResume();
    }
    /**
     * Requests one page of collections with the token saved under "userinfo"; an empty token is
     * still sent.
     */
    private void collectionhttp() {
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.COLLECTION);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));

        xHttp.getInstance().xGet(CollectionActivity.this, true, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing, so a reply without that key is also
                    // handled as success.
                    if (jsonObject.optInt("code") == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CollectionData>() {}.getType();
                        CollectionData qd = gson.fromJson(result, type);
                        List<CollectionData.ResultListBean> CollectionDatas = new ArrayList<CollectionData.ResultListBean>();
                        CollectionDatas = qd.getResultList();
                        // Appends rather than replaces, which is what makes load-more grow the
                        // list; callers that want a fresh list clear it beforehand.
                        CollectionActivity.this.CollectionDatas.addAll(CollectionDatas);
                        // The placeholder depends on the whole list, not the current page, so an
                        // empty later page keeps existing rows visible.
                        if (CollectionActivity.this.CollectionDatas.size()==0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        }else{
                            im_bj.setVisibility(View.GONE);
                        }
                        // An empty page beyond the first undoes the increment from onLoad, so
                        // pulling again retries the same page: pageNum 3 returning nothing goes
                        // back to 2.
                        if(CollectionDatas.size()==0){
                            if (pageNum!=1){
                                pageNum--;
                                Toast.makeText(CollectionActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if (CollectionDatas.size()>=5){

                            }
                            if (CollectionDatas.size()>0){

                            }else{
                                if (pageNum!=1){
                                    Toast.makeText(CollectionActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        myadapter.notifyDataSetChanged();
                        // The listener is set again on each successful page; it reads positions
                        // from the field list, not the page list.
                        myadapter.setOnClickListenerEditOrDelete(new CollectionAdapter.OnClickListenerEditOrDelete() {
                            @Override
                            public void OnClickListenerEdit(int position) {
                                CollectionData.ResultListBean data = CollectionActivity.this.CollectionDatas.get(position);
                                // A status of 0 blocks opening the shop and only shows a message.
                                if (data.getMerchantStatus()==0){
                                    Toast.makeText(CollectionActivity.this, "此店铺已下架", Toast.LENGTH_SHORT).show();
                                }else{
                                    MerchantId = data.getMerchantId();
                                    Intent data1 = new Intent(CollectionActivity.this, ShopdetailsActivity.class);
                                    // The merchant id reaches ShopdetailsActivity through the
                                    // "recommendid" preference, not an intent extra, so it must be
                                    // written before the activity starts.
                                    PreferenceUtils.setPrefString(CollectionActivity.this, "userinfo", "recommendid", MerchantId);
                                    startActivity(data1);
                                }
                            }

                            // Stores the tapped row's merchant id in the field before deletehttp,
                            // which reads it to build its request.
                            @Override
                            public void OnClickListenerDelete(int position) {
                                CollectionData.ResultListBean data = CollectionActivity.this.CollectionDatas.get(position);
                                MerchantId = data.getMerchantId();
                                deletehttp();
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

            // On failure the load-more step is undone so the next attempt asks for the same page,
            // and the network-error image replaces the list view.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNum > 1) {
                    pageNum--;
                }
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

    /**
     * Removes the merchant held in MerchantId from the user's collection and, on code 0, reloads
     * from page 1.
     */
    private void deletehttp() {
        Loger.e("MerchantId------------------" + MerchantId);
        String token = PreferenceUtils.getPrefString(CollectionActivity.this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DELETE);
        params.addQueryStringParameter("merchantId", MerchantId);
        params.addQueryStringParameter("token", token);
        xHttp.getInstance().xGet(CollectionActivity.this, true, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 0) {
                        pageNum = 1;
                        collectionhttp();
                        CollectionDatas.clear();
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
     * Only the back arrow is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
        }
    }

    /**
     * Waits 2000 ms before reloading page 1 from an empty list, then stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                pageNum = 1;
                CollectionDatas.clear();
                collectionhttp();
                myadapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }

        }, 2000);

    }

    /**
     * Moves to the next page and fetches it; if that page comes back empty or fails,
     * collectionhttp moves pageNum back.
     */
    @Override
    public void onLoad() {
        pageNum++;
        collectionhttp();
        myadapter.notifyDataSetChanged();
        swipeLayout.setLoading(false);
    }
}
