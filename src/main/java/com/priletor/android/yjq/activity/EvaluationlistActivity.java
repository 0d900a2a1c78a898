/*
 * Shows a paged list of reviews for the merchant whose id arrives in the "MerchantId" intent
 * extra. onCreate binds the XListView and adapter to one shared list and requests page 1 through
 * pjhttp. Pull-to-refresh resets pageNum to 1 and clears the list, while pull-up bumps pageNum
 * before requesting. Each successful response appends its rows to the shared list, toggles the
 * empty placeholder and turns load-more on or off. A failed request rolls pageNum back.
 */
package com.priletor.android.yjq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.adapter.EvaluationlistAdapter;
import com.priletor.android.yjq.data.EvaluationlistData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class EvaluationlistActivity extends AppCompatActivity implements XListView.IXListViewListener{
    private XListView lv_pj;
    private EvaluationlistAdapter myadapter;
    private ImageView fanhui;
    /**
     * The adapter is built from this list. Pages are appended to it, onRefresh clears it, and
     * notifyDataSetChanged redraws after each successful response.
     */
    private List<EvaluationlistData.ResultListBean> EvaluationlistDatas=new ArrayList<EvaluationlistData.ResultListBean>();
    private String MerchantId;
    private RelativeLayout rl_bj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_evaluationlist);
        MerchantId=getIntent().getStringExtra("MerchantId");
        lv_pj= (XListView) findViewById(R.id.lv_pj);
        // Load-more stays off until a page with rows arrives, so pulling up can't ask for page 2
        // before page 1 has returned anything.
        lv_pj.setPullLoadEnable(false);//设置让它不能上拉
        lv_pj.setPullRefreshEnable(true);
        lv_pj.setXListViewListener(this);
        fanhui= (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {//点击页面上的返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_bj= (RelativeLayout) findViewById(R.id.rl_bj);
        //设置适配器
        myadapter = new EvaluationlistAdapter(EvaluationlistDatas,EvaluationlistActivity.this);
        lv_pj.setAdapter(myadapter);
        // The first request uses pageNum's initial value of 1 and pageSize 5.
        pjhttp();
    }


    //网络请求
    private void pjhttp() {
        RequestParams params=new RequestParams(Constants.PLLB);
        params.addQueryStringParameter("merchantId",MerchantId);
        params.addQueryStringParameter("page",String.valueOf(pageNum));
            params.addQueryStringParameter("pageSize", String.valueOf(pageSize));

        xHttp.getInstance().xGet(this,true,params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据",result);
                // The refresh and load-more indicators are stopped before parsing, so they end
                // even if the JSON below throws.
                onLoad();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only resCode "0000" touches the list and paging state. Other codes, and any
                    // parse exception caught below, leave both unchanged.
                    if (jsonObject.optString("resCode").equals("0000")){
                        Gson gson=new Gson();
                        Type type=new TypeToken<EvaluationlistData>(){}.getType();
                        EvaluationlistData qd=gson.fromJson(result,type);
                        List<EvaluationlistData.ResultListBean> EvaluationlistDataslist = new ArrayList<>();
                        EvaluationlistDataslist=qd.getResultList();
                        // Rows are appended, not replaced. After a refresh the list holds just
                        // page 1, and after two load-mores with full pages it holds 5 + 5 + 5 = 15
                        // rows.
                        EvaluationlistDatas.addAll(EvaluationlistDataslist);
                        //设置缺省页面
                        if (EvaluationlistDatas.size()==0){
                            rl_bj.setVisibility(View.VISIBLE);
                        }else {
                            rl_bj.setVisibility(View.GONE);
                        }
                        // An empty page beyond the first turns pull-up off and shows the end
                        // toast. An empty first page only shows the placeholder.
                        if (EvaluationlistDataslist.size()==0){
                            if (pageNum!=1){
                                lv_pj.setPullLoadEnable(false);
                                Toast.makeText(EvaluationlistActivity.this, "到底了", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Any non-empty page turns pull-up back on, even one with fewer than
                            // pageSize rows, so the end is found only by a further request that
                            // comes back empty.
                            lv_pj.setPullLoadEnable(true);
                            if (EvaluationlistDataslist.size()>0||pageNum==1){

                            }else {
                                Toast.makeText(EvaluationlistActivity.this, "到底了", Toast.LENGTH_SHORT).show();
                            }
                        }
                        myadapter.notifyDataSetChanged();
                    }else if (jsonObject.optString("resCode").equals("403")){
                    }else  if (jsonObject.optString("resCode").equals("D002")){
                        Toast.makeText(EvaluationlistActivity.this, "您已评论过该订单", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {e.printStackTrace();}
                Log.e("接口数据",result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onLoad();
                // For example, if page 3 fails, pageNum drops to 2, and the next pull-up
                // increments it and asks for page 3 again.
                if (pageNum > 1) {
                    pageNum--;//下次查看更多再请求这一页
                }
                if (ex instanceof HttpException) {//网络未连接由 xHttp 提示
                    Toast.makeText(EvaluationlistActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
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
     * The page counter is shared by pjhttp, onRefresh, onLoadMore and the error rollback. It
     * starts at 1.
     */
    private int pageNum=1;
    int pageSize=5;
    @Override
    public void onRefresh() {//下拉刷新
        // The page is reset and the list cleared before the request, so the refreshed list holds
        // only the new page 1.
        pageNum= 1;
        EvaluationlistDatas.clear();
        pjhttp();
    }

    @Override
    public void onLoadMore() {//上拉加载
        // The counter is incremented before the request, and onError undoes this if the request
        // fails.
        pageNum=pageNum+1;
        pjhttp();
    }
    /**
     * This runs on both success and error, so the list never stays stuck in a loading state after
     * a response.
     */
    private void onLoad() {
        lv_pj.stopRefresh();
        lv_pj.stopLoadMore();
    }
}
