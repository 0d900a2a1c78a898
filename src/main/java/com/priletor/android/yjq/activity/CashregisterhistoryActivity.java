/*
 * Shows a paged history list fetched from the TXLB endpoint in an XListView that supports
 * pull-to-refresh and pull-to-load-more. Each successful page is appended to
 * CashregisterhistoryDatas, the list handed to the adapter; refresh resets to page 1 and clears
 * it, and load-more increments pageNum. Load-more starts disabled and is switched on by the first
 * non-empty page. Both the success and the error callback call onLoad to stop the list's
 * indicators, and a resCode of 403 opens SignActivity instead of updating the list.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.CashregisterhistoryAdapter;
import com.priletor.android.yjq.data.CashregisterhistoryData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.view.PreferenceUtils;
import com.priletor.android.yjq.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CashregisterhistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView lv_txjl;
    private CashregisterhistoryAdapter myadapter;
    private List<CashregisterhistoryData.ResultListBean> CashregisterhistoryDatas = new ArrayList<>();
    /**
     * One-based page index: reset on refresh, incremented on load-more, stepped back when a later
     * page fails.
     */
    private int pageNum = 1;
    /**
     * Ten items are asked for per request.
     */
    int pageSize = 10;
    private ImageView im_bj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cashregisterhistory);
        lv_txjl = (XListView) findViewById(R.id.lv_txjl);
        lv_txjl.setOnItemClickListener(this);
        // Load-more stays off until a response brings at least one item, so an empty history
        // cannot be paged.
        lv_txjl.setPullLoadEnable(false);
        lv_txjl.setPullRefreshEnable(true);
        lv_txjl.setXListViewListener(this);
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        im_bj = (ImageView) findViewById(R.id.im_bj);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashregisterhistoryActivity.this.finish();
            }
        });
        myadapter = new CashregisterhistoryAdapter(CashregisterhistoryDatas, CashregisterhistoryActivity.this);
        lv_txjl.setAdapter(myadapter);
        //调用提现记录列表接口
        tixianhttp();
    }

    private void tixianhttp() {
        String token = PreferenceUtils.getPrefString(CashregisterhistoryActivity.this, "userinfo", "token", "");

        RequestParams params = new RequestParams(Constants.TXLB);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        xHttp.getInstance().xGet(CashregisterhistoryActivity.this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                // The indicators stop before parsing, so they stop even when parsing throws.
                onLoad();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // resCode is compared as a string: "0000" fills the list, "403" opens
                    // SignActivity, and any other value changes nothing on screen.
                    String code = jsonObject.optString("resCode");
                    if (code.equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CashregisterhistoryData>() {
                        }.getType();
                        CashregisterhistoryData qd = gson.fromJson(result, type);
                        List<CashregisterhistoryData.ResultListBean> CashregisterhistoryDatalist = new ArrayList<>();

                        CashregisterhistoryDatalist = qd.getResultList();
                        // An empty page beyond the first shows a toast; an empty first page is
                        // left to the placeholder below.
                        if (CashregisterhistoryDatalist.size() == 0) {
                            if (pageNum != 1) {
                                Toast.makeText(CashregisterhistoryActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (CashregisterhistoryDatalist.size() >= 0) {
                                // Any non-empty page turns load-more on, and nothing in this class
                                // turns it off again.
                                lv_txjl.setPullLoadEnable(true);
                            }
                            if (CashregisterhistoryDatalist.size() <= 0) {
                                if (pageNum != 1) {
                                    Toast.makeText(CashregisterhistoryActivity.this, "暂无新数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Appended after the checks, so an empty page adds nothing and the earlier
                        // rows remain.
                        CashregisterhistoryDatas.addAll(CashregisterhistoryDatalist);
                        // Tests the accumulated list, so the no_result image shows only when no
                        // page has brought any item.
                        if (CashregisterhistoryDatas.size() == 0) {
                            im_bj.setBackgroundResource(R.mipmap.no_result);
                            im_bj.setVisibility(View.VISIBLE);
                        } else {
                            im_bj.setVisibility(View.GONE);
                        }
                        myadapter.notifyDataSetChanged();
                        Log.e("=================接口数据", result);

                    } else if (code.equals("403")) {
                        // The list is left untouched and SignActivity opens on top of this screen.
                        Intent it1 = new Intent();
                        it1.setClass(CashregisterhistoryActivity.this, SignActivity.class);
                        startActivity(it1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("接口数据", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoad();
                if (pageNum > 1) {
                    pageNum--; // the failed page is asked for again on the next load-more
                }
                // On failure the loaded rows stay and the placeholder switches to the nonet image.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // The list is cleared and redrawn at once, and the request for page 1 follows without
        // delay.
        pageNum = 1;
        CashregisterhistoryDatas.clear();
        myadapter.notifyDataSetChanged();
        tixianhttp();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1, pulling up asks for page 2 with 10 items; a failure steps pageNum
        // back to 1.
        pageNum++;
        tixianhttp();
    }

    /**
     * Called from onSuccess and onError so the indicators stop after either outcome; onCancelled
     * does not call it.
     */
    private void onLoad() {

        lv_txjl.stopRefresh();
        lv_txjl.stopLoadMore();
    }
}
