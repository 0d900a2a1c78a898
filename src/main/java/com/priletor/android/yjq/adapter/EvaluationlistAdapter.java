/*
 * Binds a list of evaluation records to list rows, one row per record. getView inflates the row
 * layout only when no recycled view is passed in. It caches the child views in a ViewHolder stored
 * as the view's tag, then fills each displayed field from the record at that position, so a reused
 * row shows the new record's data.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.EvaluationlistData;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RatingBar;
import com.priletor.android.yjq.view.CircleImageView;

import java.util.List;

import org.xutils.x;

public class EvaluationlistAdapter  extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so getCount and getItem always read the caller's
     * current contents.
     */
    private List<EvaluationlistData.ResultListBean> EvaluationlistDatas;
    private Context context;
    
    private class ViewHolder{
        CircleImageView ImageView;
        TextView tv_xyname;
        TextView tv_fanxianqian;
        TextView tv_jine;
        TextView tv_xytime;
        TextView tv_time;
        TextView wancehng;
        TextView tv_xynr;
        TextView tv_hfnr;
        RatingBar starBar;
        LinearLayout ll_shangjia;
    }

    public EvaluationlistAdapter(List<EvaluationlistData.ResultListBean> consumerData, Context context) {
        this.EvaluationlistDatas = consumerData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return EvaluationlistDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return EvaluationlistDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // One-time setup per inflated row: the rating bar is made non-clickable with half-star
        // steps, and the merchant section is hidden. Recycled rows keep these settings without
        // repeating them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_evaluationlist, null);
            viewHolder.ImageView=(CircleImageView) convertView.findViewById(R.id.im_yuantu);
            viewHolder.tv_xyname=(TextView)convertView.findViewById(R.id.tv_xyname);
            viewHolder.tv_xynr=(TextView)convertView.findViewById(R.id.tv_xynr);
            viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tv_hfnr=(TextView)convertView.findViewById(R.id.tv_hfnr);
            viewHolder.starBar=(RatingBar)convertView.findViewById(R.id.starBar);
            viewHolder.starBar.setClickable(false);
            viewHolder.starBar.setStepSize(RatingBar.StepSize.Half);
            viewHolder.ll_shangjia=(LinearLayout)convertView.findViewById(R.id.ll_shangjia);
            viewHolder.ll_shangjia.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The record is fetched through getItem, so it comes straight from the backing list at
        // this position.
        EvaluationlistData.ResultListBean evaluationlistData= (EvaluationlistData.ResultListBean) getItem(position);
        viewHolder.tv_xyname.setText(evaluationlistData.getUserName());
        viewHolder.tv_xynr.setText(""+evaluationlistData.getContent());
        viewHolder.tv_time.setText(""+evaluationlistData.getCreateTime());
        // The reply text is cleared on every bind, so a recycled row never keeps text from an
        // earlier record.
        viewHolder.tv_hfnr.setText("");
        viewHolder.starBar.setStar((float) evaluationlistData.getScore());
        // xUtils loads the image named by the record's face value into the circular image view;
        // the same value is then logged on each bind.
        x.image().bind(viewHolder.ImageView,evaluationlistData.getFace());
        Loger.e("图片"+evaluationlistData.getFace());
        return convertView;
    }
}
