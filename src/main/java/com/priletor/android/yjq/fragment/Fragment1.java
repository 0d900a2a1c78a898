/*
 * Builds the home screen from one ListView: its header carries the banner, the category rows, the
 * business tiles and a flipping headline strip, and its rows list recommended merchants page by
 * page. The presenter is built with this fragment as its Fragment1View, and the overridden
 * callbacks below take the results and fill these widgets. setCity asks for a city lookup;
 * chResult then stores the city id, requests the header sections and reloads page 1, so nothing
 * city-bound loads before the city resolves. Scrolling to the end raises pageNum and asks for the
 * next page, gated by the loading and hasMore flags that syResult resets.
 */
package com.priletor.android.yjq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.activity.CashbackrankingActivity;
import com.priletor.android.yjq.activity.HeadlinesActivity;
import com.priletor.android.yjq.activity.NearbyActivity;
import com.priletor.android.yjq.activity.NewsActivity;
import com.priletor.android.yjq.activity.RecommendationActivity;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.adapter.RecommendAdapter;
import com.priletor.android.yjq.data.BanbenhaoData;
import com.priletor.android.yjq.data.BannerData;
import com.priletor.android.yjq.data.CitycodeData;
import com.priletor.android.yjq.data.FLeiData;
import com.priletor.android.yjq.data.HeadlinesData;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.data.YywData;
import com.priletor.android.yjq.fragmentmvp.Fragment1Presenter;
import com.priletor.android.yjq.fragmentmvp.Fragment1View;
import com.priletor.android.yjq.toolkit.GlideImageLoader;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.up.UpdateManger;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 首页
 */
public class Fragment1 extends Fragment implements Fragment1View {
    private Fragment1Presenter presenter;
    private TextView tv_city;
    private ImageView im_xx;
    private ListView lv_sy;
    private Banner banner;
    private LinearLayout ll_fenlei;
    private LinearLayout ll_yyw;
    private ViewFlipper vf_toutiao;
    private RecommendAdapter myadapter;
    /**
     * Never reassigned, only cleared and appended, because this same list was handed to the
     * adapter in onCreateView and notifyDataSetChanged relies on it.
     */
    private List<RecommendData.ResultListBean> RecommendDatas = new ArrayList<>();
    /**
     * Kept in the same order as the ViewFlipper's children, so the displayed child index picks the
     * headline to open.
     */
    private List<HeadlinesData.ResultListBean> HeadlinesDatas = new ArrayList<>();
    private String sccity;
    /**
     * Installed versionName, compared with the server's code in bbgxResult; it stays empty if the
     * package lookup fails.
     */
    private String version = "";
    /**
     * Set by chResult, sent with the banner, slot and headline requests, and passed on as a string
     * by the business tiles.
     */
    private int cityid;
    /**
     * Pages start at 1 and a full page holds pageSize rows; syResult treats any shorter page as
     * the last one.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * loading is true from syhttp until syResult, and hasMore turns false after a short page;
     * onScroll asks for no page while either blocks it.
     */
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fg1, container, false);
        tv_city = (TextView) mView.findViewById(R.id.tv_city);
        im_xx = (ImageView) mView.findViewById(R.id.im_xx);
        lv_sy = (ListView) mView.findViewById(R.id.lv_sy);
        // The header is inflated against the list but not attached, then added before setAdapter,
        // which is why row positions in the click listener are shifted by the header count.
        View header = inflater.inflate(R.layout.fg1_header, lv_sy, false);
        banner = (Banner) header.findViewById(R.id.banner);
        ll_fenlei = (LinearLayout) header.findViewById(R.id.ll_fenlei);
        ll_yyw = (LinearLayout) header.findViewById(R.id.ll_yyw);
        vf_toutiao = (ViewFlipper) header.findViewById(R.id.vf_toutiao);
        lv_sy.addHeaderView(header);
        myadapter = new RecommendAdapter(RecommendDatas, getContext());
        lv_sy.setAdapter(myadapter);

        im_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NewsActivity.class));
            }
        });
        //商家
        lv_sy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header row: with one header, position 3 is RecommendDatas
                // index 2, and position 0 (the header itself) gives -1 and is ignored.
                int index = position - lv_sy.getHeaderViewsCount();
                if (index < 0 || index >= RecommendDatas.size()) {
                    return;
                }
                openShop(RecommendDatas.get(index).getId());
            }
        });
        //滑到底部加载下一页
        lv_sy.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last item is on screen; the size check stops paging while only
                // the header is shown before page 1 arrives, and loading stops a second request
                // while one is running.
                if (!loading && hasMore && RecommendDatas.size() > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // pageNum is raised before the request, so syResult sees a value above 1 and
                    // appends instead of clearing.
                    pageNum++;
                    syhttp();
                }
            }
        });
        //头条
        vf_toutiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child index matches HeadlinesDatas because gundongResult adds one TextView
                // per item in list order.
                int index = vf_toutiao.getDisplayedChild();
                if (index < 0 || index >= HeadlinesDatas.size()) {
                    return;
                }
                HeadlinesData.ResultListBean item = HeadlinesDatas.get(index);
                Intent it = new Intent(getContext(), HeadlinesActivity.class);
                it.putExtra("databean", item.getUrl());
                it.putExtra("dataname", item.getTitle());
                it.putExtra("dataid", item.getId());
                startActivity(it);
            }
        });

        // A failed lookup only prints the stack trace; version then stays empty and bbgxResult
        // compares the server code with an empty string.
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The presenter must exist before setCity, which calls it straight away.
        presenter = new Fragment1Presenter(this, getContext());
        // Loads the page for the city saved in preferences, or an empty name if none is saved,
        // then asks for the version check with the installed versionName.
        setCity(PreferenceUtils.getPrefString(getContext(), "userinfo", "sccity", ""));
        presenter.getBbgxHttp1(version);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //新人优惠券(登录后才领取)
        if (!"".equals(PreferenceUtils.getPrefString(getContext(), "userinfo", "token", ""))) {
            // Asked on every resume, but only while a non-empty token is saved.
            presenter.getYouhqHttp();
        }
    }

    /** 按城市加载首页(定位到新城市时也调用) */
    public void setCity(String city) {
        // Only stores and shows the name and asks for the city lookup; the header sections and the
        // merchant list reload later in chResult.
        sccity = city;
        tv_city.setText(sccity);
        presenter.getChHttp("", sccity);
    }

    private void syhttp() {
        // Marks a page request as running until syResult clears the flag; the page is asked with
        // the current pageNum, the city name and the fixed 0 and empty arguments.
        loading = true;
        presenter.getSyHttp(pageNum, pageSize, 0, sccity, "");
    }

    @Override
    public void chResult(CitycodeData citycodeData) {
        // The resolved id drives every city-bound request below; the category request takes no
        // city.
        cityid = citycodeData.getModel().getId();
        Loger.e("cityid", "" + cityid);
        presenter.getBannerHttp(cityid);
        presenter.getFltbHttp();
        presenter.getTjHttp(cityid);
        presenter.getGundongHttp(cityid);
        // Resetting to page 1 makes syResult replace the list instead of appending, so a new city
        // starts with a fresh list.
        pageNum = 1;
        syhttp();
    }

    @Override
    public void bannerResult(BannerData bannerData) {
        // A null list leaves the banner as it was; otherwise only the picture URLs are passed on,
        // in order.
        if (bannerData.getResultList() == null) {
            return;
        }
        List<BannerData.ResultListBean> BannerDatas = bannerData.getResultList();
        List<String> tupianlist = new ArrayList<>();//图片
        for (int i = 0; i < BannerDatas.size(); i++) {
            tupianlist.add(BannerDatas.get(i).getPic());
        }
        // Pictures are drawn by GlideImageLoader and the banner advances every 3000 ms.
        banner.setImages(tupianlist).setImageLoader(new GlideImageLoader()).setDelayTime(3000).start();
    }

    @Override
    public void youhqResult() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "恭喜您获得新人优惠券, 已放入卡券", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void fltbResult(List<FLeiData.ResultListBean> fLeiData) {
        // Old rows are removed first, so a repeated result replaces the categories instead of
        // adding to them.
        ll_fenlei.removeAllViews();
        if (fLeiData == null || getContext() == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < fLeiData.size(); i++) {
            // A new horizontal row with weightSum 5 starts every five items: 12 categories give
            // rows at i = 0, 5 and 10, the last holding 2 items.
            if (i % 5 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(5);
                ll_fenlei.addView(row);
            }
            final FLeiData.ResultListBean item = fLeiData.get(i);
            // itemView already adds the tile to the row, so the returned view is only needed for
            // its click listener.
            View v = itemView(row, item.getPic(), item.getName());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getContext(), NearbyActivity.class);
                    it.putExtra("id", item.getId());
                    it.putExtra("name", item.getName());
                    it.putExtra("type", item.getType());
                    startActivity(it);
                }
            });
        }
    }

    @Override
    public void syResult(List<RecommendData.ResultListBean> recommandlist) {
        // The flag is cleared first so later scrolls may page even when this result is empty; a
        // null list counts as empty.
        loading = false;
        if (recommandlist == null) {
            recommandlist = new ArrayList<>();
        }
        // Page 1 replaces the list; a later page that comes back empty only shows the end-of-list
        // toast.
        if (pageNum == 1) {
            RecommendDatas.clear();
        } else if (recommandlist.size() == 0 && getContext() != null) {
            Toast.makeText(getContext(), "到底了", Toast.LENGTH_SHORT).show();
        }
        // A full page means more may follow: with pageSize 10, a page of 10 rows keeps hasMore
        // true and a page of 7 sets it false, which stops onScroll.
        hasMore = recommandlist.size() >= pageSize;
        RecommendDatas.addAll(recommandlist);
        myadapter.notifyDataSetChanged();
    }

    @Override
    public void tjResult(List<YywData.ResultListBean> yywlist) {
        // Same clear-then-rebuild as the category rows, but in a single row with one tile per
        // slot.
        ll_yyw.removeAllViews();
        if (yywlist == null || getContext() == null) {
            return;
        }
        for (int i = 0; i < yywlist.size(); i++) {
            final YywData.ResultListBean item = yywlist.get(i);
            View v = itemView(ll_yyw, item.getPic(), item.getName());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    // Type "2" opens CashbackrankingActivity; any other type, null included, opens
                    // RecommendationActivity.
                    if ("2".equals(item.getType())) {//返现排行榜
                        it.setClass(getContext(), CashbackrankingActivity.class);
                    } else {//网红推荐
                        it.setClass(getContext(), RecommendationActivity.class);
                    }
                    // cityid is read at click time, so a tile clicked after a city change carries
                    // the newer id.
                    it.putExtra("cityid", String.valueOf(cityid));
                    it.putExtra("dataname", item.getName());
                    startActivity(it);
                }
            });
        }
    }

    @Override
    public void gundongResult(List<HeadlinesData.ResultListBean> gundongData) {
        // Flipping is stopped and the old children and items removed before rebuilding, keeping
        // child indexes and HeadlinesDatas in step.
        vf_toutiao.stopFlipping();
        vf_toutiao.removeAllViews();
        HeadlinesDatas.clear();
        if (gundongData == null || getContext() == null) {
            return;
        }
        HeadlinesDatas.addAll(gundongData);
        for (int i = 0; i < HeadlinesDatas.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(HeadlinesDatas.get(i).getTitle());
            tv.setSingleLine(true);
            tv.setTextSize(14);
            tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
            vf_toutiao.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A single headline stays still; two or more rotate every 3000 ms.
        if (HeadlinesDatas.size() > 1) {
            vf_toutiao.setFlipInterval(3000);
            vf_toutiao.startFlipping();
        }
    }

    @Override
    public void bbgxResult(BanbenhaoData.ModelBean model) {
        // Any server code that differs from the installed versionName counts as an update; a null
        // model or code, an equal code or a detached fragment does nothing.
        if (model == null || model.getCode() == null || model.getCode().equals(version) || getActivity() == null) {
            return;
        }
        PreferenceUtils.setPrefString(getContext(), "userinfo", "bbgxurl", model.getUrl());
        new UpdateManger(getActivity()).checkUpdateInfo();
    }

    /**
     * 打开商家详情(详情页读取 pref recommendid)
     */
    private void openShop(String merchantId) {
        // Written before startActivity so the id is already stored when the detail screen opens.
        PreferenceUtils.setPrefString(getContext(), "userinfo", "recommendid", merchantId);
        startActivity(new Intent(getContext(), ShopdetailsActivity.class));
    }

    /**
     * 图标+名字(分类图标和营业位共用)
     */
    private View itemView(LinearLayout parent, String pic, String name) {
        // Inflated against parent only for its layout params and then added by hand; a null name
        // shows as empty text, and the picture is bound by URL through xUtils.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fg1_item, parent, false);
        ImageView im_pic = (ImageView) v.findViewById(R.id.im_pic);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(name == null ? "" : name);
        x.image().bind(im_pic, pic);
        parent.addView(v);
        return v;
    }
}
