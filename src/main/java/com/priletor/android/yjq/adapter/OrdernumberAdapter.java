/*
 * Binds a list of order records to rows of an Android list. Each row shows the merchant, order
 * time, order id, the amount paid, a combined discount total and a pre-discount total, plus action
 * buttons that depend on the order status. The adapter keeps the caller's list by reference.
 * removeData and wholeGiveUpPj change that list in place and then call notifyDataSetChanged so the
 * list redraws. Taps on the row image and on the two buttons are passed, with the row position, to
 * the listener set through setOnClickListenerEditOrDelete; with no listener set, a tap only logs.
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
import com.priletor.android.yjq.data.OrdernumberData;
import com.priletor.android.yjq.huancun.ImageLoader;
import com.priletor.android.yjq.toolkit.Loger;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

public class OrdernumberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object the constructor received, so removals made here are also seen by the
     * caller.
     */
    private List<OrdernumberData.ResultListBean>OrdernumberDatas;

    private ImageLoader imageLoader;// 网络图片加载图片类

    private OnClickListenerEditOrDelete onClickListenerEditOrDelete;
    /**
     * Each callback receives the row position: OnClickListenerDelete fires on an image tap,
     * OnClickListenerEdit on the main button and OnClickListenerEdit1 on the secondary button,
     * whatever the button currently says.
     */
    public interface OnClickListenerEditOrDelete{
        void OnClickListenerDelete(int position);
        void OnClickListenerEdit(int position);
        void OnClickListenerEdit1(int position);
    }

    public void setOnClickListenerEditOrDelete (OnClickListenerEditOrDelete onClickListenerEditOrDelete){
        this.onClickListenerEditOrDelete =onClickListenerEditOrDelete;
    }

    public OrdernumberAdapter(List<OrdernumberData.ResultListBean> OrdernumberDatas, Context context) {
        this.OrdernumberDatas = OrdernumberDatas;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }
    /**
     * Removes the first record whose id equals ddid. The break right after removal is required,
     * because continuing the for-each over a list changed mid-loop would throw
     * ConcurrentModificationException. If no id matches, nothing changes. Every record's id must
     * be non-null.
     */
    public void removeData(String ddid) {
        for (OrdernumberData.ResultListBean com : OrdernumberDatas) {
            if (com.getId().equals(ddid)){
                OrdernumberDatas.remove(com);
                notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Sets status 2 on the first matching record, which getView then draws as the finished state
     * with the secondary button hidden.
     */
    public void wholeGiveUpPj (String ddid) {
        for (OrdernumberData.ResultListBean com : OrdernumberDatas) {
            if (com.getId().equals(ddid)){
                com.setStatus(2);
                notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    public int getCount () {
        return OrdernumberDatas.size();
    }

    @Override
    public Object getItem (int position) {
        return OrdernumberDatas.get(position);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // View-holder pattern: child views are looked up once per inflated row, and recycled rows
        // reuse the cached references from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.manager_list_item_ordernumber, null);


            viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.im_yuantu);
            viewHolder.tv_xyname = (TextView) convertView.findViewById(R.id.tv_xyname);
            viewHolder.tv_xytime = (TextView) convertView.findViewById(R.id.tv_xytime);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_fanxian = (TextView) convertView.findViewById(R.id.tv_fanxian);
            viewHolder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            viewHolder.wancehng = (TextView) convertView.findViewById(R.id.wancehng);
            viewHolder.wancehng_1 = (TextView) convertView.findViewById(R.id.wancehng_1);
            viewHolder.tv_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanhao);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrdernumberData.ResultListBean  ac= ( OrdernumberData.ResultListBean) getItem(position);

        viewHolder.tv_xyname.setText(ac.getMerchantName() + "");
        viewHolder.tv_xytime.setText("下单时间:"+ac.getCreateTime() + "");
        viewHolder.tv_dingdanhao.setText("订单号: "+ac.getId());

        // The paid amount is a double joined straight into the string, so 20 shows as "¥20.0",
        // unlike the two formatted fields below.
        viewHolder.tv_money.setText("¥"+ac.getActualPay());
        // With no discount string, the discount shown is reduced amount plus cash back, and the
        // pre-discount total adds the paid amount. Example: paid 20, reduced 3, cash back 1.5
        // gives "¥4.50" and "¥ 24.50".
        if (ac.getDiscountAmount()==null|| ac.getDiscountAmount().length()==0){
            double ActualPay = ac.getActualPay() ;
            double ReducedAmount =ac.getReducedAmount();
            // The pattern always prints two decimals and at least one integer digit, so 0.5
            // becomes "0.50".
            DecimalFormat df = new DecimalFormat("#######0.00");

            viewHolder.tv_youhui.setText("¥"+df.format(ReducedAmount+ac.getCashBack()));
            viewHolder.tv_fanxian.setText("¥ "+df.format(ActualPay + ReducedAmount+ac.getCashBack()));
        }else {


            double ActualPay = ac.getActualPay() ;
            // A non-empty discount string must parse as a number, or parseDouble throws.
            // Continuing the example with discount 5 gives "¥9.50" and "¥ 29.50".
            double DiscountAmount = Double.parseDouble(ac.getDiscountAmount());//满减金额
            double ReducedAmount =ac.getReducedAmount();//优惠额度
            Loger.e("ReducedAmount="+ReducedAmount);
            DecimalFormat df = new DecimalFormat("#######0.00");

            viewHolder.tv_youhui.setText("¥"+df.format(ReducedAmount+ DiscountAmount+ac.getCashBack()));
            viewHolder.tv_fanxian.setText("¥ "+df.format(ActualPay + ReducedAmount + DiscountAmount+ac.getCashBack()));
        }


        // Status 0 offers cancel, 1 offers review or skip review, 2 is finished and 9 is
        // cancelled. Other values leave both buttons as the recycled row last showed them.
        if (ac.getStatus()==0){
            viewHolder.wancehng_1.setVisibility(View.GONE);
            viewHolder.wancehng.setText("取消订单");
            viewHolder.wancehng.setTextColor(Color.parseColor("#e6c321"));
            viewHolder.wancehng.setBackgroundResource(R.drawable.shape9);
        }else if (ac.getStatus() ==1){
            viewHolder.wancehng.setText("去评价");
            viewHolder.wancehng.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.wancehng.setBackgroundResource(R.drawable.shape2);
            viewHolder.wancehng_1.setVisibility(View.VISIBLE);
            viewHolder.wancehng_1.setText("放弃评价");
            viewHolder.wancehng_1.setTextColor(Color.parseColor("#e6c321"));
            viewHolder.wancehng_1.setBackgroundResource(R.drawable.shape9);
        }else if (ac.getStatus() ==2){
            viewHolder.wancehng_1.setVisibility(View.GONE);
            viewHolder.wancehng.setText("已完成");
            viewHolder.wancehng.setTextColor(Color.parseColor("#282828"));
            viewHolder.wancehng.setBackgroundResource(R.drawable.shape10);
        }else if (ac.getStatus() ==9){
            viewHolder.wancehng_1.setVisibility(View.GONE);
            viewHolder.wancehng.setText("已取消");
            viewHolder.wancehng.setTextColor(Color.parseColor("#282828"));
            viewHolder.wancehng.setBackgroundResource(R.drawable.shape10);
        }


        // Merchant status 0 shows a fixed placeholder image, and status 1 loads the face URL
        // through xUtils. Any other value leaves the recycled image unchanged.
        if (ac.getMerchantStatus() ==0){
            viewHolder.ImageView.setImageResource(R.drawable.undercarriage);
        }else if (ac.getMerchantStatus()==1){
            x.image().bind( viewHolder.ImageView,ac.getFace());
        }


        // Listeners are set again on every bind, so the captured position always matches the row
        // being shown and not the one the recycled view first held.
        viewHolder.ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if(onClickListenerEditOrDelete !=null){
                    onClickListenerEditOrDelete.OnClickListenerDelete(position);
                }
                Loger.e("------------------------------------"+position);
            }
        });
        viewHolder.wancehng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if(onClickListenerEditOrDelete !=null){
                    onClickListenerEditOrDelete.OnClickListenerEdit(position);
                }
                Loger.e("------------------------------------"+position);
            }
        });
        viewHolder.wancehng_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if(onClickListenerEditOrDelete !=null){
                    onClickListenerEditOrDelete.OnClickListenerEdit1(position);
                }
                Loger.e("------------------------------------"+position);
            }
        });


        return convertView;
    }

    /**
     * Holds the views found when a row is first inflated. It is stored as the row's tag and read
     * back when the row is recycled.
     */
    private class ViewHolder {
        private ImageView ImageView;
        TextView tv_xyname=null;
        TextView tv_money=null;
        TextView tv_dingdanhao=null;
        TextView tv_xytime=null;
        TextView tv_fanxian=null;
        TextView tv_youhui=null;
        TextView wancehng=null;
        TextView wancehng_1=null;

    }

}
