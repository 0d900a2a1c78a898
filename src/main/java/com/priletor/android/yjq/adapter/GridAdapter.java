/*
 * Shows comment pictures as a grid of square Glide thumbnails and opens a preview of all of them
 * when one is tapped. The constructor copies each picture URL into a PhotoInfo list in the same
 * order as the item list, so one position indexes both. Each bind sizes the image from the screen
 * width and stores the position as the view id, which the click handler reads back to start the
 * preview at that picture.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priletor.android.yjq.PhotoUtils;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.WodpjData;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private List<WodpjData.ResultListBean.CommentPicListBean> mInfo = new ArrayList<>();
    private Context mContext;
    /**
     * Built once in the constructor; this list, not mInfo, is what the preview receives.
     */
    private ArrayList<PhotoInfo> ttImageInfoListS = new ArrayList<>();
    /**
     * info must not be null: it is iterated here and kept as the item list.
     */
    public GridAdapter(Context context,List<WodpjData.ResultListBean.CommentPicListBean> info) {
        mInfo = info;
        this.mContext = context;
        for (int i = 0; i < info.size(); i++) {
            PhotoInfo imageInfo = new PhotoInfo();
            imageInfo.setPhotoPath(info.get(i).getPic());
            ttImageInfoListS.add(imageInfo);
        }
    }

    @Override
    public int getCount() {
        return mInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WodpjData.ResultListBean.CommentPicListBean imageUrl = mInfo.get(position);
        // New rows get a holder as their tag; recycled rows already carry one, so the tag read
        // below works in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv, null);
            DiyHolder diyHolder = new DiyHolder();
            diyHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            convertView.setTag(diyHolder);
        }
        DiyHolder mDiyHolder = (DiyHolder) convertView.getTag();
        // Screen width less 100dp, split in three: on a 1080px screen at density 3, dip2px gives
        // 300, width is 780 and each tile is 260 by 260 px.
        int width=(getScreenWidthPx(parent.getContext())-dip2px(parent.getContext(),100));
        LinearLayout.LayoutParams parames=new LinearLayout.LayoutParams(width/3,width/3);
        mDiyHolder.iv_goods.setLayoutParams(parames);
        Log.i("imageUrl",imageUrl.getPic());
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // scrolling back reloads from disk rather than the network.
        Glide.with(mContext)
                .load(imageUrl.getPic())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(mDiyHolder.iv_goods);
        // The id carries the position into the listener; both are replaced on every bind, so a tap
        // on a recycled row opens the picture it now shows.
        mDiyHolder.iv_goods.setId(position);
        mDiyHolder.iv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(v.getId(),ttImageInfoListS);
            }
        });
        return convertView;
    }

    /**
     * position selects the starting picture in ttImageInfoList; both boolean flags are passed as
     * false.
     */
    private void imageBrower(int position, ArrayList<PhotoInfo> ttImageInfoList) {
        PhotoUtils.preview(mContext,ttImageInfoList,position,false,false);
    }

    private class DiyHolder {

        ImageView iv_goods;

    }
    /**
     * 获取屏幕的宽(单位:px)
     *
     * @return 屏幕宽(px)
     */
    public  int getScreenWidthPx(Context mContext){
        // Read from the given context's resources on each call, so the width reflects the current
        // configuration.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 根据手机的分辨率将dp的单位转成px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 100dp at density 2.625 is
        // 262.5, giving 263.
        return (int) (dpValue * scale + 0.5f);
    }
}
