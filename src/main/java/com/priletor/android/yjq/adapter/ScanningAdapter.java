/*
 * Shows RecommendData.ResultListBean entries as manager_list_item_scanning rows, each with a
 * merchant name, an address and a round avatar. getView inflates a row and caches its views in a
 * ViewHolder tag when no recycled row is passed; otherwise it reuses that holder. It then writes
 * the item's fields, and the avatar is loaded from item.getFace() through the xUtils image
 * manager.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.RecommendData;
import com.priletor.android.yjq.view.CircleImageView;

import java.util.List;

import org.xutils.x;

public class ScanningAdapter extends BaseAdapter {


    private Context context;
    private ImageView ImageView;
    private List<RecommendData.ResultListBean> RecommendDatas;
    public ScanningAdapter(List<RecommendData.ResultListBean> RecommendDatas, Context context) {
        this.RecommendDatas = RecommendDatas;
        this.context = context;
    }
    @Override
    public int getCount() {
        // One row per list entry; an empty list gives no rows.
        return RecommendDatas.size();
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
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_scanning, null);
            // The holder field is typed CircleImageView, so the im_yuantu view in the layout must
            // be one.
            viewHolder.ImageView = (CircleImageView) convertView.findViewById(R.id.im_yuantu);
            viewHolder.tv_xyname = (TextView) convertView.findViewById(R.id.tv_xyname);
            viewHolder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        RecommendData.ResultListBean item = (RecommendData.ResultListBean) getItem(position);
        // Concatenating with "" converts each field to text, so a null name or address shows as
        // null.
        viewHolder.tv_xyname.setText(""+item.getName());
        viewHolder.tv_dizhi.setText(""+item.getAddress());
        x.image().bind(viewHolder.ImageView, item.getFace());

        return convertView;
    }
    private class ViewHolder{
        //商家头像
        CircleImageView ImageView;
        TextView tv_xyname,
                 tv_dizhi;//商家地址

    }
}
