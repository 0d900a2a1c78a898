/*
 * Renders WhvideoData.ResultListBean entries as a ranked list, where each row's rank is its
 * position plus one. getView reuses or inflates a manager_list_item_whvideo row whose views are
 * cached in a ViewHolder tag. It then sets the rank badge, the recommendation count and two
 * images. The images are loaded through one ImageLoader that the constructor creates for the
 * adapter.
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
import com.priletor.android.yjq.data.WhvideoData;
import com.priletor.android.yjq.huancun.ImageLoader;

import java.util.List;

public class WhvideoAdapter extends BaseAdapter {

    private List<WhvideoData.ResultListBean> WhvideoDatas;


    private ImageLoader imageLoader;
    private Context context;

    public WhvideoAdapter(List<WhvideoData.ResultListBean> WhvideoDatas, Context context) {
        this.WhvideoDatas = WhvideoDatas;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // Both branches give the list size, since a size of 1 returns 1; an empty list gives no
        // rows.
        if (WhvideoDatas.size() != 1) {
            return WhvideoDatas.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return WhvideoDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_whvideo, null);
            //商家头像
            viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.im_tupian);
            //商家广告
            viewHolder.im_banner = (ImageView) convertView.findViewById(R.id.im_banner);
            //排名
            viewHolder.im_pl = (ImageView) convertView.findViewById(R.id.im_pl);
            //排名数字
            viewHolder.tv_pl = (TextView) convertView.findViewById(R.id.tv_pl);
            //商家名称
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            //推荐数量
            viewHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
           WhvideoData.ResultListBean item = (WhvideoData.ResultListBean) getItem(position);
        // Ranks 1 to 3 each get their own badge drawable and empty number text; every later rank
        // uses whph_4 with the number. So position 0 shows whph_1 with no text, and position 4
        // shows whph_4 with 5. The number is cleared for the top three because a recycled row may
        // still show an earlier rank.
        int p=position+1;
        //排名
        if(p==1){
            viewHolder.im_pl.setImageResource(R.drawable.whph_1);
            viewHolder.tv_pl.setText("");
        }else if(p==2){
            viewHolder.im_pl.setImageResource(R.drawable.whph_2);
            viewHolder.tv_pl.setText("");
        }else if(p==3){
            viewHolder.im_pl.setImageResource(R.drawable.whph_3);
            viewHolder.tv_pl.setText("");
        }else{
            viewHolder.im_pl.setImageResource(R.drawable.whph_4);
            viewHolder.tv_pl.setText(""+p);
        }
            //推荐数量
        viewHolder.tv_tj.setText(""+item.getRecommend());

        // Both images are set to centre-crop on every bind, so they fill their views and any
        // overflow is trimmed.
        viewHolder.ImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.im_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The banner uses getPic() and the avatar uses getFace(); each is handed to the shared
        // loader together with its target view.
        imageLoader.DisplayImage(item.getPic(),  viewHolder.im_banner);
        //商家头像
        imageLoader.DisplayImage(item.getFace(),  viewHolder.ImageView);


        return convertView;
    }


    private class ViewHolder {
        //商家头像
        ImageView ImageView,
        im_banner;
        //排名数字
        TextView   tv_pl,
                   //推荐数量
                   tv_tj,
                   //商家名称
                   tv_name;

        ImageView im_pl;

    }
}
