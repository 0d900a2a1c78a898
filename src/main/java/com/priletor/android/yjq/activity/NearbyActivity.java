/*
 * Shows a paged, swipe-refreshable list titled with the name passed in the launching Intent, with
 * an image banner as the list's header. onCreate wires the views and the listener, then syhttp
 * fetches a page of list items using the stored coordinates and city plus the Intent's type, and
 * bannerhttp fetches the banner images for the same type. pageNum and RecommendDatas are shared
 * between the refresh and load-more callbacks and the syhttp response handler. The im_bj image is
 * reused as the placeholder for an empty result or a network error.
 */
package com.priletor.android.yjq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.RecommendNewAdapter;
import com.priletor.android.yjq.data.BannerData;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.GlideImageLoader;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.belnenix.lib.widge.recyclerview.SwipeRefRecyclerView;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class NearbyActivity extends AppCompatActivity {

    @BindView(R.id.srrv_datas)
    SwipeRefRecyclerView srrvDatas;
    private Context mContext;
    private RecommendNewAdapter myadapter;
    /**
     * Holds every item received since the last refresh, across pages; it only decides whether the
     * empty placeholder is shown, while the adapter is fed each page on its own.
     */
    private List<RecommendData.ResultListBean> RecommendDatas = new ArrayList<>();
    private List<BannerData.ResultListBean> BannerDatas = new ArrayList<>();
    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it. Page 1 replaces
     * the adapter's contents and later pages append to them.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private View mView;
    private Banner banner;
    private String type,id,name;
    private TextView text;
    private int index = 0;
    private ImageView fanhui, im_bj;
    private ListView lv_sy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.activity_nearby);
        mContext = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");

        fanhui = (ImageView) findViewById(R.id.fanhui);
        im_bj = (ImageView) findViewById(R.id.im_bj);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text = (TextView) findViewById(R.id.text);
        text.setText(""+name);

        srrvDatas = (SwipeRefRecyclerView) findViewById(R.id.srrv_dataslist);
        srrvDatas.setLayoutManager(new LinearLayoutManager(mContext));
        myadapter = new RecommendNewAdapter(mContext);
        srrvDatas.setAdapter(myadapter);
        // The footer may not exist yet, hence the null check; it stays hidden until a load-more is
        // in progress.
        if (srrvDatas.getFooter() != null) {
            srrvDatas.getFooter().setVisibility(View.GONE);
        }

        // Must run after myadapter is created, because the banner header is attached to that
        // adapter.
        initBanner();
        srrvDatas.setOnRefreshListener(new SwipeRefRecyclerView.OnSwipeRefRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and re-enables load-more, which an empty later page
                // switches off. It also clears the accumulated items so the empty check in syhttp
                // counts only fresh data.
                pageNum = 1;
                srrvDatas.setCanLoadMore(true);//到底后下拉刷新可再加载更多
                srrvDatas.getFooter().setVisibility(View.GONE);
                RecommendDatas.clear();
                syhttp();
                bannerhttp();
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request so syhttp sends the next page number, for
                // example 2 after the first load.
                im_bj.setVisibility(View.GONE);
                pageNum++;
                syhttp();
            }
        });
        if (RecommendDatas.size() == 0) {
            syhttp();
        } else {
            RecommendDatas.clear();
            syhttp();
        }

        syhttp();
        bannerhttp();
    }

    private void initBanner() {
        // The header layout is inflated without a parent, so the Banner is looked up inside the
        // header view rather than the activity layout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fgnearby, null);
        myadapter.addHeaderView(mView);
        banner = (Banner) mView.findViewById(R.id.banner);//Banner
    }


    private void syhttp() {
        // Location and city come from the stored "userinfo" preferences and fall back to empty
        // strings when they were never saved.
        String jingdu = PreferenceUtils.getPrefString(this, "userinfo", "jingdu1",
                "");
        String weidu = PreferenceUtils.getPrefString(this, "userinfo", "weidu1", "");
        String sccity = PreferenceUtils.getPrefString(this, "userinfo", "sccity", "");
        String cityname = PreferenceUtils.getPrefString(this, "userinfo", "cityname", "");
        RequestParams params = new RequestParams(Constants.HOMEBANNER);
        params.addQueryStringParameter("page", String.valueOf(pageNum));//page
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));//pageSize
        params.addQueryStringParameter("type", type);//type
        params.addQueryStringParameter("xCoordinate", jingdu);//xCoordinate
        params.addQueryStringParameter("yCoordinate", weidu);//yCoordinate
        params.addQueryStringParameter("city", sccity);//城市
        xHttp.getInstance().xGet(this, false, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                Loger.e("RecommendDataslist---------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a resCode of "0000" counts as success; any other response leaves the
                    // list and the placeholder unchanged.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<RecommendData>() {
                        }.getType();
                        RecommendData qd = gson.fromJson(result, type);
                        // Items are added before the check below, so the no_result image appears
                        // only when no page since the last refresh returned anything.
                        RecommendDatas.addAll(qd.getResultList());
                        if (RecommendDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        // An empty page has two meanings. On page 1 it means there is no data at
                        // all, so the list is hidden behind the placeholder. On a later page, for
                        // example page 3, it means the end was reached, so a toast is shown and
                        // load-more stays off until the next refresh.
                        if (qd.getResultList().size() == 0) {
                            if (pageNum != 1) {
                                Toast.makeText(mContext, "暂无新数据", Toast.LENGTH_SHORT).show();
                                srrvDatas.loadingFinish();
                                srrvDatas.setCanLoadMore(false);
                            } else {
                                im_bj.setVisibility(View.VISIBLE);
                                srrvDatas.setVisibility(View.GONE);
                            }
                        } else if (qd.getResultList().size() > 0) {
                            // setDatas replaces the adapter's items on the first page, and
                            // addDatas appends the items of every later page.
                            if (pageNum == 1) {
                                myadapter.setDatas(qd.getResultList());
                            } else {
                                myadapter.addDatas(qd.getResultList());
                            }
                            srrvDatas.loadingFinish();
                        } else {
                            if (pageNum != 1) {
                                Toast.makeText(mContext, "到底了", Toast.LENGTH_SHORT).show();
                            }
                            srrvDatas.setCanLoadMore(false);
                        }
                        Log.e("=================接口数据", result);
                    } else {
                        jsonObject.optInt("code");
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is only printed, and the views keep their
                    // current state.
                    e.printStackTrace();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request swaps the placeholder to the no-network image and shows it over
                // the list area.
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
     * 首页banner接口
     */
    private void bannerhttp() {
        // Sends an empty id together with the Intent's type; the banner request is independent of
        // pageNum.
        RequestParams params = new RequestParams(Constants.HOMEPAGE);
        Loger.e("type----------"+type);
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("type", type);//type
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // The banner endpoint signals success with a numeric code of 0, unlike the
                    // list endpoint's resCode string.
                    if (code == 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BannerData>() {
                        }.getType();
                        BannerData qd = gson.fromJson(result, type);
                        // Each response replaces the previous banner list. Every item's picture is
                        // collected in order, so three items give three slides, and the banner is
                        // restarted with the Glide loader.
                        BannerDatas = qd.getResultList();
                        List tupianlist = new ArrayList();//图片
                        for (int i = 0; i < BannerDatas.size(); i++) {
                            tupianlist.add(BannerDatas.get(i).getPic());//图片
                        }
                        banner.setImages(tupianlist).setImageLoader(new GlideImageLoader()).start();

                        Log.e("=================接口数据", result);
                    } else {
                        jsonObject.optInt("code");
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


}
