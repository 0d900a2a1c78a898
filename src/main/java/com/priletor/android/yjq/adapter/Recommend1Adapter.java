/*
 * Binds a list of Recommend1Data.ResultListBean entries to list rows inflated from
 * manager_list_item_recommend1. Each row shows the name, distance (twice), area name, per-capita
 * price, business hours, up to two tag labels, a face image loaded with Picasso and a styled
 * cash-back label. getView reuses rows through a ViewHolder stored as the row's tag. Because of
 * that reuse, every label a row can show is rewritten, or its visibility reset, on each bind. The
 * list and context given to the constructor are kept for the adapter's lifetime.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.Recommend1Data;
import com.priletor.android.yjq.huancun.ImageLoader;
import com.priletor.android.yjq.toolkit.RatingBar;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class Recommend1Adapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given, not copied, so changes the caller makes to this list appear once the widget
     * asks for rows again.
     */
    private List<Recommend1Data.ResultListBean> RecommendDatas;

    private ImageLoader imageLoader;// 网络图片加载图片类

    public Recommend1Adapter(List<Recommend1Data.ResultListBean> RecommendDatas, Context context) {
        this.RecommendDatas = RecommendDatas;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount () {
        // The row count equals the list size: an empty list gives 0 rows and a one-element list
        // gives 1.
        if (RecommendDatas.size()!=1){
            return  RecommendDatas.size();
        }else {
            return 1;
        }
    }

    @Override
    public Object getItem (int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; the widget asks only
        // for positions below getCount().
        return RecommendDatas.get(position);
    }

    @Override
    public long getItemId (int position) {
        // The position is the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A fresh row inflates the layout and caches its child lookups in a holder; a recycled row
        // takes the holder back from its tag and skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent the inflater does not apply the layout root's own layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_recommend1, null);

            viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.im_tupian);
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

        final Recommend1Data.ResultListBean ac= (Recommend1Data.ResultListBean) getItem(position);

        // Concatenating with "" gives a String, so a null value shows as the text "null".
        viewHolder.tv_name.setText(ac.getName() + "");
        viewHolder.tv_content.setText(ac.getDistance() + "");
        viewHolder.tv_km.setText(ac.getDistance() + "");
        viewHolder.tv_sq.setText(ac.getCircleName() + "");
        // A missing or empty price clears the label, so a recycled row never keeps the previous
        // entry's price.
        if (ac.getPerCapita()!=null&&ac.getPerCapita().length()!=0){
            viewHolder.tv_content2.setText("人均: ¥"+ac.getPerCapita());
        }else {
            viewHolder.tv_content2.setText("");
        }
        // The prefix is kept when hours are missing, so the label then shows only the prefix.
        if (ac.getBusinessHours()!=null&&ac.getBusinessHours().length()!=0){
            viewHolder.tv_content1.setText("营业时间："+ac.getBusinessHours());
        }else {
            viewHolder.tv_content1.setText("营业时间："+"");
        }


        // Every branch sets both tag labels, because a recycled row may still show the previous
        // entry's tags. No tags shows the default "good value" text, and three or more tags show
        // only the first two names. getTagList() must not return null.
        if (ac.getTagList().size()==0){
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi.setText("性价比高");
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        }else if (ac.getTagList().size()==1){

            viewHolder.tv_xingjiabi.setText(ac.getTagList().get(0).getName() + "");
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.GONE);
        }else if (ac.getTagList().size()==2){

            viewHolder.tv_xingjiabi.setText(ac.getTagList().get(0).getName() + "");
            viewHolder.tv_xingjiabi1.setText(ac.getTagList().get(1).getName() + "");
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi1.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_xingjiabi.setText(ac.getTagList().get(0).getName() + "");
            viewHolder.tv_xingjiabi1.setText(ac.getTagList().get(1).getName() + "");
            viewHolder.tv_xingjiabi1.setVisibility(View.VISIBLE);
            viewHolder.tv_xingjiabi.setVisibility(View.VISIBLE);
        }

        // fit() scales the image to the ImageView's measured bounds, so Picasso waits for layout
        // before loading.
        Picasso.with(context)
                .load(ac.getFace())
                .fit()
                .into(viewHolder.ImageView);

        // For a rate of "12.5" the text is "立省12.5%" (8 characters); for "5" it is "立省5%" (4
        // characters).
        SpannableString styledText = new SpannableString("立省"+ac.getCashBackRate() + "%");
        // A null or empty rate blanks the label, and the text built above is left unused.
        if (ac.getCashBackRate()==null||ac.getCashBackRate().length()==0){
            viewHolder.mytextview.setText("");
        }else {
            // Rates above 10 turn the text yellow and others white, so "10" stays white. A rate
            // that is not a number throws NumberFormatException out of getView.
            if (Double.parseDouble(ac.getCashBackRate())>10){
                viewHolder.mytextview.setTextColor(Color.parseColor("#f6ff00"));
            }else {
                viewHolder.mytextview.setTextColor(Color.parseColor("#ffffff"));
            }

            // The length includes the two-character prefix and "%", so 6 or more means a rate of
            // at least three characters ("12.5", "100"). Those get style3 on the prefix and style4
            // on the rest, while "5" or "10" get style0 and style1.
            if (styledText.length()>=6){

                styledText.setSpan(new TextAppearanceSpan(context, R.style.style3), 0,2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                styledText.setSpan(new TextAppearanceSpan(context, R.style.style4), 2,
                        styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.mytextview.setText(styledText);
            }else {
                styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), 0,2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), 2,
                        styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.mytextview.setText(styledText);
            }
        }


        return convertView;
    }

    /**
     * Holds a row's child views after the first lookup so binding a recycled row only sets values.
     */
    private class ViewHolder {
        private ImageView ImageView;
        TextView tv_name = null;
        TextView tv_content = null;
        TextView tv_content1 = null;
        TextView tv_content2 = null;
        TextView tv_sq = null;
        TextView tv_xingjiabi = null;
        TextView tv_xingjiabi1 = null;
        TextView tv_xingjiabi2 = null;
        TextView tv_xingjiabi3 = null;
        TextView tv_km = null;
        TextView mytextview = null;
        RatingBar starBar=null;

    }

}
