/*
 * Fills a list view with withdrawal records, one row per record, showing the amount, a bank card
 * number with all but its last four characters masked, the creation time and a coloured status
 * label. getCount and getItem read the list passed to the constructor directly. getView recycles
 * row views through a ViewHolder kept in the view tag, and it sets every field on each call so a
 * reused row never keeps an earlier record's values.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.CashregisterhistoryData;

import java.util.List;

/**
 * 提现记录
 */
public class CashregisterhistoryAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference, so later changes to the caller's list show through getCount
     * and getItem.
     */
    private List<CashregisterhistoryData.ResultListBean> CashregisterhistoryDatas;
    private Context context;

    public CashregisterhistoryAdapter(List<CashregisterhistoryData.ResultListBean> CashregisterhistoryDatas, Context context) {
        this.CashregisterhistoryDatas = CashregisterhistoryDatas;
        this.context = context;
    }


    @Override
    public int getCount() {
        return CashregisterhistoryDatas.size();
    }


    @Override
    public Object getItem(int position) {
        return CashregisterhistoryDatas.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashregisterhistoryAdapter.ViewHolder viewHolder;
        // Only a new row is inflated and its views looked up; a recycled row reuses the holder
        // stored in its tag by setTag.
        if (convertView == null) {
            viewHolder = new CashregisterhistoryAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_cashregisterhistory, null);
            viewHolder.tv_txje = (TextView) convertView.findViewById(R.id.tv_txje);
            viewHolder.tv_txyhk = (TextView) convertView.findViewById(R.id.tv_txyhk);
            viewHolder.tv_txtime = (TextView) convertView.findViewById(R.id.tv_txtime);
            viewHolder.tv_txtg = (TextView) convertView.findViewById(R.id.tv_txtg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CashregisterhistoryAdapter.ViewHolder) convertView.getTag();
        }

        CashregisterhistoryData.ResultListBean qj = (CashregisterhistoryData.ResultListBean) getItem(position);

        viewHolder.tv_txje.setText("提现金额: ¥" + qj.getAmount());

        // A null or empty card still writes the bare label, so a recycled row drops the previous
        // card number.
        if (qj.getCard() == null || qj.getCard().length() == 0) {
            viewHolder.tv_txyhk.setText("提现至银行卡:");
        } else {
            // 只显示卡号后四位,其余用*代替
            StringBuilder zfbzhStringBuilder = new StringBuilder();
            for (int i = 0; i < qj.getCard().length(); i++) {
                char c = qj.getCard().charAt(i);
                // Indices 0 through length-5 become '*', which keeps the last four characters: for
                // a 16-digit card, indices 0 to 11 are masked and 12 to 15 are shown; a card of
                // four or fewer characters has no index in range and is shown whole.
                if (i >= 0 && i <= qj.getCard().length() - 5) {
                    zfbzhStringBuilder.append('*');
                } else {
                    zfbzhStringBuilder.append(c);
                }
            }
            viewHolder.tv_txyhk.setText("提现至银行卡:" + zfbzhStringBuilder.toString());
        }
        viewHolder.tv_txtime.setText("提现时间:" + qj.getCreateTime());

        // Status 1 shows as applying in yellow and 2 as completed in dark grey; any other value,
        // including 0, falls through to not-approved in red.
        if (qj.getStatus() == 1) {
            viewHolder.tv_txtg.setText("申请中");
            viewHolder.tv_txtg.setTextColor(Color.parseColor("#e6c321"));
        } else if (qj.getStatus() == 2) {
            viewHolder.tv_txtg.setText("已完成");
            viewHolder.tv_txtg.setTextColor(Color.parseColor("#282828"));
        } else {
            viewHolder.tv_txtg.setText("未通过");
            viewHolder.tv_txtg.setTextColor(Color.parseColor("#e62129"));
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView tv_txje;//提现金额
        ImageView ImageView;
        TextView tv_txyhk;//提现至银行卡
        TextView tv_txtime;//提现时间
        TextView tv_txtg;//提现是否通过
    }
}
