/*
 * Shows merchants in a RecyclerView by reusing RecommendAdapter's list-style getView to draw each
 * row inside an empty FrameLayout holder. The row drawer is handed this adapter's datas list when
 * it is built, so both read the same entries by position. A tap on a row writes that merchant's id
 * into the userinfo preferences under recommendid, then starts ShopdetailsActivity.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnenix.lib.base.BaseRecyclerAdapter;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.view.PreferenceUtils;

/**
 * 分类商家列表(RecyclerView 版的 RecommendAdapter, 行由 RecommendAdapter 绘制)
 */
public class RecommendNewAdapter extends BaseRecyclerAdapter<RecommendData.ResultListBean> {
    private Context context;
    private RecommendAdapter rows;

    public RecommendNewAdapter(Context context) {
        this.context = context;
        // RecommendAdapter gets the datas reference held at construction. Rows match their
        // positions only while the base class keeps filling that same list rather than replacing
        // it.
        rows = new RecommendAdapter(datas, context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The frame
        // starts empty and gets its row at bind time.
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    protected void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // The frame's current child is passed to getView as the convert view; it is null on first
        // bind. The frame is cleared and refilled only when getView returns a different view, so a
        // recycled row is updated in place.
        View old = frame.getChildAt(0);
        View row = rows.getView(position, old, frame);
        if (row != old) {
            frame.removeAllViews();
            frame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The item is captured as final and the listener is reset on every bind. A recycled holder
        // then opens the merchant at its new position, not the one it was first bound to.
        final RecommendData.ResultListBean item = datas.get(position);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setPrefString(context, "userinfo", "recommendid", item.getId());
                Intent it = new Intent();
                it.setClass(context, ShopdetailsActivity.class);
                context.startActivity(it);
            }
        });
    }
}
