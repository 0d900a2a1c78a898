/*
 * Binds a list of shop detail photo entries to list rows, each showing a category badge, a
 * picture, a name, a size, a price and a description. getView inflates a row once and keeps its
 * child views in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. Each
 * call then resets every field from the item at that position, so nothing from a row's earlier
 * item stays visible. Pictures are handed to a shared ImageLoader built in the constructor.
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
import com.priletor.android.yjq.data.ShopdetailsphotoData;
import com.priletor.android.yjq.huancun.ImageLoader;

import java.util.List;

public class ShopdetailsAdapter extends BaseAdapter{
    /**
     * The list is held by reference and never copied, so it must be non-null before the adapter is
     * first counted.
     */
    private  List<ShopdetailsphotoData.ResultListBean> ShopdetailsphotoDatas;


    private ImageLoader imageLoader;
    private Context context;

    public ShopdetailsAdapter(List<ShopdetailsphotoData.ResultListBean> ShopdetailsphotoDatas, Context context) {

        this.ShopdetailsphotoDatas = ShopdetailsphotoDatas;
        this.context = context;
        // One loader is created per adapter, and every row's picture request goes through it.
        imageLoader = new ImageLoader(context);
    }
    @Override
    public int getCount() {

        return ShopdetailsphotoDatas.size() ;

    }

    @Override
    public Object getItem(int position) {
        return  ShopdetailsphotoDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only meaningful while the list order stays
        // the same.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated only when no recycled view is offered. Its found child views are
        // cached in a holder that is attached as the tag.
        if(convertView==null){
             viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_shopdetails, null);
            viewHolder.im_sjxx = (ImageView) convertView.findViewById(R.id.im_sjxx);
            //图片
            viewHolder.im_tupian = (ImageView) convertView.findViewById(R.id.im_tupian);
            //店名
            viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            //价格尺寸
            viewHolder.tv_jgcc = (TextView) convertView.findViewById(R.id.tv_jgcc);
            //尺寸
            viewHolder.tv_cc = (TextView) convertView.findViewById(R.id.tv_cc);
            //店铺简介
            viewHolder.tv_shopcontent = (TextView) convertView.findViewById(R.id.tv_shopcontent);

            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries the holder set when it was first inflated.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ShopdetailsphotoData.ResultListBean item = (ShopdetailsphotoData.ResultListBean) getItem(position);
//标题
        if (item.getTitle().equals("时令")){
            // The title must be non-null, since equals is called on it. It is matched exactly
            // against seven labels, each with its own badge drawable.
            viewHolder.im_sjxx.setImageResource(R.drawable.seasonal);
        }else if (item.getTitle().equals("招牌")){
            viewHolder.im_sjxx.setImageResource(R.drawable.signature);
        }else if(item.getTitle().equals("环境") ){
            viewHolder.im_sjxx.setImageResource(R.drawable.environment);
        }else if(item.getTitle().equals("人气")){
            viewHolder.im_sjxx.setImageResource(R.drawable.favourite);
        }else if(item.getTitle().equals("亮点")){
            viewHolder.im_sjxx.setImageResource(R.drawable.liang_dian);
        }else if(item.getTitle().equals("特色")){
            viewHolder.im_sjxx.setImageResource(R.drawable.characteristic);
        }else if(item.getTitle().equals("新品")){
            viewHolder.im_sjxx.setImageResource(R.drawable.new_product);
        }else {
            // Clearing the badge matters because a recycled row would otherwise keep the previous
            // item's badge.
            viewHolder.im_sjxx.setImageDrawable(null);
        }

  //图片
            viewHolder.im_tupian.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Crop scaling fills the picture view without distortion.
            imageLoader.DisplayImage(item.getPic(),  viewHolder.im_tupian);
            //店名
            if (item.getName() == null) {
                viewHolder.tv_shopname.setText("" );
            } else {
                viewHolder.tv_shopname.setText("" + item.getName());
            }
            //尺寸
            if (item.getSize() == null || item.getSize().equals("")) {
                viewHolder.tv_cc.setText("" );
            } else {
                viewHolder.tv_cc.setText("" +  item.getSize());
            }
            //价格
            if(item.getSelling()==0.0){
                viewHolder.tv_jgcc.setText("" );
            }else{
                // A price of 0.0 counts as no price and leaves the field blank. Otherwise a double
                // such as 12.0 is shown as "¥12.0".
                viewHolder.tv_jgcc.setText("¥" +item.getSelling());
            }
            //介绍
            if (item.getDetail() == null || item.getDetail().equals("")) {
                viewHolder.tv_shopcontent.setText("" );
            } else {
                viewHolder.tv_shopcontent.setText("" + item.getDetail());
            }

        return convertView;
    }

    /**
     * Holds one row's child views so they are looked up only when the row is first inflated.
     */
    private class ViewHolder {
        ImageView im_sjxx,im_tupian;
        TextView  tv_shopname,tv_jgcc,tv_cc,tv_shopcontent;

        }
    }
