package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenix.lib.base.BaseRecyclerAdapter;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.activity.ShopdetailsActivity;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.view.PreferenceUtils;

import org.xutils.x;

/**
 * 分类商家列表(RecyclerView 版的 RecommendAdapter)
 */
public class RecommendNewAdapter extends BaseRecyclerAdapter<RecommendData.ResultListBean> {
    private Context context;

    public RecommendNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.manager_list_item_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RecommendData.ResultListBean item = datas.get(position);

        viewHolder.tv_name.setText("" + item.getName());
        viewHolder.tv_content.setText("" + item.getDistance());
        viewHolder.tv_km.setText("" + item.getDistance());
        if (item.getCircleName() == null) {
            viewHolder.tv_sq.setText("");
        } else {
            viewHolder.tv_sq.setText("" + item.getCircleName());
        }
        if (item.getPerCapita() == null || item.getPerCapita().length() == 0) {
            viewHolder.tv_content2.setText("");
        } else {
            viewHolder.tv_content2.setText("人均: ¥" + item.getPerCapita());
        }
        if (item.getBusinessHours() == null || item.getBusinessHours().length() == 0) {
            viewHolder.tv_content1.setText("营业时间：");
        } else {
            viewHolder.tv_content1.setText("营业时间：" + item.getBusinessHours());
        }

        int tags = item.getTagList() == null ? 0 : item.getTagList().size();
        if (tags == 0) {
            viewHolder.tv_xingjiabi.setText("性价比高");
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        } else if (tags == 1) {
            viewHolder.tv_xingjiabi.setText("" + item.getTagList().get(0).getName());
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        } else {
            viewHolder.tv_xingjiabi.setText("" + item.getTagList().get(0).getName());
            viewHolder.tv_xingjiabi1.setText("" + item.getTagList().get(1).getName());
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.VISIBLE);
        }

        viewHolder.im_tupian.setImageResource(R.drawable.zhanweitu);
        x.image().bind(viewHolder.im_tupian, item.getFace());

        SpannableString mSpannableString = new SpannableString("立省" + item.getCashBackRate() + "%");
        if (item.getCashBackRate() > 10) {
            viewHolder.mytextview.setTextColor(Color.parseColor("#f6ff00"));
        } else {
            viewHolder.mytextview.setTextColor(Color.parseColor("#ffffff"));
        }
        if (mSpannableString.length() >= 6) {
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style3), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style4), 2, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.mytextview.setText(mSpannableString);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setPrefString(context, "userinfo", "recommendid", item.getId());
                Intent it = new Intent();
                it.setClass(context, ShopdetailsActivity.class);
                context.startActivity(it);
            }
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_tupian;
        TextView tv_name, tv_km, tv_content, tv_xingjiabi, tv_xingjiabi1, tv_sq, tv_content1, tv_content2,
                mytextview;

        ViewHolder(View convertView) {
            super(convertView);
            im_tupian = (ImageView) convertView.findViewById(R.id.im_tupian);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_xingjiabi = (TextView) convertView.findViewById(R.id.tv_xingjiabi);
            tv_xingjiabi1 = (TextView) convertView.findViewById(R.id.tv_xingjiabi1);
            tv_sq = (TextView) convertView.findViewById(R.id.tv_sq);
            tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            mytextview = (TextView) convertView.findViewById(R.id.mytextview);
            tv_km = (TextView) convertView.findViewById(R.id.tv_km);
        }
    }
}
