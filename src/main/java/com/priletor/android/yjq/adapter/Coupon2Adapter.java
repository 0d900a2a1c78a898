/*
 * Fills a list view with the user's coupons and shows only those whose minimum spend is met by an
 * amount stored under "youhqmoney" in the "userinfo" preferences. For every row, getView reads
 * that amount and the stored sign-in mobile number, parses the amount and the coupon's full value
 * as doubles, and then either fills and shows the row's title block or hides it. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.CouponData;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.util.List;

/**
 * 我的优惠券
 */
public class Coupon2Adapter extends BaseAdapter {
    /**
     * Backing list, held by reference; its size sets the row count, including coupons whose block
     * is later hidden.
     */
    private List<CouponData.ResultListBean> CouponDatas;
    private Context context;
    private View layoutHead;

    public Coupon2Adapter(List<CouponData.ResultListBean> CouponDatas, Context context) {
        this.CouponDatas = CouponDatas;
        this.context = context;
    }


    @Override
    public int getCount() {
        return CouponDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return CouponDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon2Adapter.ViewHolder viewHolder;
        // Only a new row is inflated and its views looked up; a recycled row takes the holder from
        // its tag.
        if (convertView == null) {
            viewHolder = new Coupon2Adapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_coupon, null);
            viewHolder.tv_qian = (TextView) convertView.findViewById(R.id.tv_qian);
            viewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            viewHolder.tv_yjf = (TextView) convertView.findViewById(R.id.tv_yjf);
            viewHolder.tv_mj = (TextView) convertView.findViewById(R.id.tv_mj);
            viewHolder.tv_quan = (TextView) convertView.findViewById(R.id.tv_quan);
            viewHolder.textView8 = (TextView) convertView.findViewById(R.id.textView8);
            viewHolder.tv_weihao = (TextView) convertView.findViewById(R.id.tv_weihao);
            viewHolder.tv_yxq = (TextView) convertView.findViewById(R.id.tv_yxq);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.imageView4 = (TextView) convertView.findViewById(R.id.imageView4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Coupon2Adapter.ViewHolder) convertView.getTag();
        }

        CouponData.ResultListBean qj = (CouponData.ResultListBean) getItem(position);

        String youhqmoney = PreferenceUtils.getPrefString(context, "userinfo", "youhqmoney", "");
        Loger.e("youhqmoney+" + youhqmoney);

        Loger.e("youhqmoney+" + youhqmoney);

        // Both strings must be numeric, because parseDouble throws NumberFormatException
        // otherwise.
        double manjine = Double.parseDouble(qj.getFullValue());
        double manyouhqmoney = Double.parseDouble(youhqmoney);

        // 只显示满足使用金额的优惠券
        if (manyouhqmoney >= manjine) {
            viewHolder.rl_title.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the face value into a String for setText.
            viewHolder.tv_qian.setText("" + qj.getFaceValue());
            viewHolder.tv_mj.setText("满" + qj.getFullValue() + "元使用");
            viewHolder.tv_quan.setText("" + qj.getType());

            // The category text is cleared when it is absent, so a recycled row does not show an
            // earlier coupon's category.
            if (qj.getCategoryName() == null || qj.getCategoryName().length() == 0) {
                viewHolder.textView8.setText("");
            } else {
                viewHolder.textView8.setText("(仅限" + qj.getCategoryName() + "类别)");
            }

            //获取手机号
            String signmobile = PreferenceUtils.getPrefString(context, "userinfo", "signmobile", "");
            Loger.e("signmobile" + signmobile);
            // Indices 7 to 10 are the last four digits of an 11-digit number; a stored value
            // shorter than 11 characters makes substring throw.
            String substring = signmobile.substring(7, 11);

            viewHolder.tv_weihao.setText("限尾号" + substring + "的手机使用");
            viewHolder.tv_yxq.setText("有效期到: " + qj.getEndTime());
            viewHolder.tv_time.setText("还有" + qj.getValidityTime() + "天过期");

            // Colours and the coupon background are set on every bind, since recycled rows
            // otherwise keep their previous look.
            viewHolder.tv_yjf.setTextColor(Color.parseColor("#e62129"));
            viewHolder.tv_qian.setTextColor(Color.parseColor("#e62129"));
            viewHolder.tv_quan.setTextColor(Color.parseColor("#e62129"));
            viewHolder.imageView4.setBackgroundResource(R.mipmap.quan);
        } else {
            // A coupon that fails the check collapses only its title block with GONE; the row
            // itself is still returned and counted.
            viewHolder.rl_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder stored as the view tag. imageView4 is declared as a TextView here and only receives a
     * background resource.
     */
    private class ViewHolder {
        TextView tv_qian;
        TextView tv_yjf;
        TextView tv_mj;
        TextView tv_quan;
        TextView textView8;
        TextView tv_weihao;
        TextView tv_yxq;
        TextView tv_time;
        TextView imageView4;
        RelativeLayout rl_title;


    }
}
