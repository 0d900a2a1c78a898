/*
 * Shows a list of review entries, each with author, store name, star rating, per-person price,
 * opening hours, collapsible text and an image grid. The caller supplies rows through setData,
 * which swaps the list and asks the view to redraw. getView reuses a cached DiyHolder on recycled
 * rows and rebinds every field on each call. Tapping the store image reports the row position to a
 * callback registered with setOnClickListenerEditOrDelete.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.ListBean;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RatingBar;
import com.priletor.android.yjq.view.CircleImageView;
import com.priletor.android.yjq.view.CollapsibleTextView;

import java.util.ArrayList;

import org.xutils.x;

public class ListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 before setData is first called. setData
     * replaces this reference rather than copying the entries.
     */
    private ArrayList<ListBean> mInfo = new ArrayList<>();
    private Context mContext;


    public ListAdapter(Context context) {

        this.mContext = context;
    }

    public void setData(ArrayList<ListBean> info) {
        mInfo = info;
        notifyDataSetChanged();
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


    /**
     * Callback that receives the position of the row whose store image was tapped.
     */
    public interface OnClickListenerEditOrDelete {
        void OnClickListenerEdit(int i);
    }

    private OnClickListenerEditOrDelete onClickListenerEditOrDelete;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is read before the view is prepared, and its title is logged on every bind.
        ListBean bean = mInfo.get(position);
        Log.e("desc", bean.getTitle());
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv, null);
            DiyHolder diyHolder = new DiyHolder();
            diyHolder.desc_collapse_tv = (CollapsibleTextView) convertView.findViewById(R.id.desc_collapse_tv);
            diyHolder.gv = (GridView) convertView.findViewById(R.id.gv);
            diyHolder.im_tx = (CircleImageView) convertView.findViewById(R.id.im_tx);
            diyHolder.im_mdtx = (ImageView) convertView.findViewById(R.id.im_mdtx);
            diyHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            diyHolder.desc_collapse_tv = (CollapsibleTextView) convertView.findViewById(R.id.desc_collapse_tv);
            diyHolder.tv_dpname = (TextView) convertView.findViewById(R.id.tv_dpname);
            diyHolder.tv_rj = (TextView) convertView.findViewById(R.id.tv_rj);
            diyHolder.tv_yytime = (TextView) convertView.findViewById(R.id.tv_yytime);
            diyHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            diyHolder.starBar = (RatingBar) convertView.findViewById(R.id.starBar);
            diyHolder.starBar.setClickable(false);
            diyHolder.starBar.setStepSize(RatingBar.StepSize.Half);
            convertView.setTag(diyHolder);
        }
        // New and recycled views both carry the holder in their tag, so this one lookup serves
        // both paths.
        DiyHolder mDiyHolder = (DiyHolder) convertView.getTag();
        // The collapsible text's flag is reset to false before the new description is set, because
        // the view may come from another row.
        mDiyHolder.desc_collapse_tv.setFlag(false);

        mDiyHolder.desc_collapse_tv.setDesc(bean.getContent(), TextView.BufferType.NORMAL);
        x.image().bind(mDiyHolder.im_tx, bean.getUserFace());
        // A merchant status of 0 shows the local undercarriage drawable, and 1 loads the store
        // face image. Any other value leaves the image view as it was.
        if (bean.getMerchantStatus() == 0) {
            mDiyHolder.im_mdtx.setImageResource(R.drawable.undercarriage);
        } else if (bean.getMerchantStatus() == 1) {
            x.image().bind(mDiyHolder.im_mdtx, bean.getFace());
        }
        mDiyHolder.starBar.setStar((float) bean.getScore());
        mDiyHolder.tv_name.setText("" + bean.getName());
        mDiyHolder.tv_dpname.setText("" + bean.getTitle());
        // Example: a per-capita value of "35" shows as 人均: ¥35, while null or an empty string
        // shows 人均: ¥--.
        if (bean.getPerCapita() != null && bean.getPerCapita().length() != 0) {
            mDiyHolder.tv_rj.setText("人均: ¥" + bean.getPerCapita());
        } else {
            mDiyHolder.tv_rj.setText("人均: ¥--");
        }
        mDiyHolder.tv_time.setText("" + bean.getCreateTime());
        mDiyHolder.tv_yytime.setText("营业时间: " + bean.getBusinessHours());
        // A new GridAdapter is built from this bean's image URLs on every bind, so the grid never
        // shows another row's pictures.
        mDiyHolder.gv.setAdapter(new GridAdapter(mContext, bean.getImageUrls()));
        // The listener is re-attached on each bind, so the captured final position matches the row
        // now shown. If no callback is registered, a tap only logs the position.
        mDiyHolder.im_mdtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerEditOrDelete != null) {
                    onClickListenerEditOrDelete.OnClickListenerEdit(position);
                }
                Loger.e("评价的" + position);
            }
        });
        return convertView;
    }

    /**
     * Clicks read this field when they happen, so a callback registered later still applies to
     * rows already on screen.
     */
    public void setOnClickListenerEditOrDelete(OnClickListenerEditOrDelete onClickListenerEditOrDelete) {
        this.onClickListenerEditOrDelete = onClickListenerEditOrDelete;
    }

    private class DiyHolder {
        CollapsibleTextView desc_collapse_tv;
        CircleImageView im_tx;
        GridView gv;
        ImageView im_mdtx;
        TextView tv_name;
        RatingBar starBar;
        TextView tv_dpname;
        TextView tv_rj;
        TextView tv_yytime;
        TextView tv_time;
    }
}
