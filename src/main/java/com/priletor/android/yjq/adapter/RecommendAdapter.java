/*
 * Binds a list of RecommendData.ResultListBean entries to list rows, each one an inflated
 * manager_list_item_recommend layout. getView inflates a row and caches its child views in a
 * ViewHolder kept as the row's tag, or reuses a recycled row and reads that holder back. It then
 * fills every field from the item at that position. Because rows are recycled, each field, its
 * visibility and even blank text is written on every call, so nothing from an earlier item
 * remains.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.huancun.ImageLoader;
import com.priletor.android.yjq.toolkit.RatingBar;

import java.util.List;

import org.xutils.x;

public class RecommendAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, not a copy.
     */
    private  List<RecommendData.ResultListBean> RecommendDatas;


    private ImageLoader imageLoader;
    private Context context;

    public RecommendAdapter(List<RecommendData.ResultListBean> RecommendDatas, Context context) {
        this.RecommendDatas = RecommendDatas;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // Both branches give the list size, since a size of 1 returns 1; an empty list gives no
        // rows.
        if (RecommendDatas.size() != 1) {
            return RecommendDatas.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return RecommendDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and kept in the tag; later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_recommend, null);
            viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.im_tupian);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_xingjiabi = (TextView) convertView.findViewById(R.id.tv_xingjiabi);
            viewHolder.tv_xingjiabi1 = (TextView) convertView.findViewById(R.id.tv_xingjiabi1);
            viewHolder.tv_sq = (TextView) convertView.findViewById(R.id.tv_sq);
            viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            viewHolder.mytextview = (TextView) convertView.findViewById(R.id.mytextview);

            viewHolder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecommendData.ResultListBean item = (RecommendData.ResultListBean) getItem(position);

        // Concatenating with "" turns any value into text, so a null name shows as the word null.
        // The distance fills both tv_content and tv_km.
        viewHolder.tv_name.setText("" + item.getName());
        viewHolder.tv_content.setText("" + item.getDistance());
        viewHolder.tv_km.setText("" + item.getDistance());
        // Setting empty text instead of skipping the field stops a recycled row from keeping the
        // previous item's circle name.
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
        // Unlike per-capita, this label stays and shows nothing after it when the hours are
        // missing or empty.
        if (item.getBusinessHours() == null || item.getBusinessHours().length() == 0) {
            viewHolder.tv_content1.setText("营业时间：");
        } else {
            viewHolder.tv_content1.setText("营业时间：" + item.getBusinessHours());
        }

        // No tags shows the fixed default text and hides the second label. One tag hides the
        // second label, and two or more show both, so tags from the third on are not shown.
        // Visibility is set in every branch because a recycled row may have had the other case.
        if(item.getTagList().size()==0){
                viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi.setText("性价比高");
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        }else if (item.getTagList().size() == 1) {
            viewHolder.tv_xingjiabi.setText("" + item.getTagList().get(0).getName());
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        } else if (item.getTagList().size() == 2) {
            viewHolder.tv_xingjiabi.setText("" + item.getTagList().get(0).getName());
            viewHolder.tv_xingjiabi1.setText("" + item.getTagList().get(1).getName());
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_xingjiabi.setText("" + item.getTagList().get(0).getName());
            viewHolder.tv_xingjiabi1.setText("" + item.getTagList().get(1).getName());
            viewHolder.tv_xingjiabi1.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);

        }

        viewHolder.ImageView.setTag(item.getFace());

        // The placeholder goes in before binding, so a recycled row does not show the previous
        // picture while the xUtils image manager loads item.getFace().
        viewHolder.ImageView.setImageResource(R.drawable.zhanweitu);
        x.image().bind(viewHolder.ImageView, item.getFace());

        SpannableString mSpannableString = new SpannableString("立省" + item.getCashBackRate() + "%");
        if (mSpannableString == null || mSpannableString.length() == 0) {
            return convertView;
        }
        // Rates above 10 get the yellow colour; 10 or less get white.
        if(item.getCashBackRate()>10){
            viewHolder.mytextview.setTextColor(Color.parseColor("#f6ff00"));
        }else {
            viewHolder.mytextview.setTextColor(Color.parseColor("#ffffff"));
        }
        // The prefix and percent sign take three characters, so a rate written as 12 gives the
        // five-character 立省12% and the style0/style1 branch, while 100 or 5.5 reach six and use
        // style3/style4. In both, one span covers the prefix (0 to 2) and the other covers the
        // rest.
        if (mSpannableString.length() >= 6) {


            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style3), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style4), 2, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.mytextview.setText(mSpannableString);
        } else {

            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, mSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.mytextview.setText(mSpannableString);
        }

        return convertView;
    }


    /**
     * Holds one inflated row's child views so that getView looks them up only once per row.
     */
    private class ViewHolder {

        ImageView ImageView;
        ImageView imageView;
        TextView tv_name, tv_km, tv_content, tv_xingjiabi, tv_xingjiabi1, tv_xingjiabi2, tv_sq, tv_content1, tv_content2,
                mytextview;
        RatingBar starBar;


    }


}
