/*
 * Feeds an AdapterView with one swipeable row per collection entry. getView inflates or recycles
 * item_list and fills the merchant image, name, per-capita price, address, a styled cash-back
 * label and up to four tags, then wires click and touch listeners. Each row holds a
 * HorizontalScrollView whose content is stretched to the screen width, so a delete area sits
 * beyond the right edge and is revealed by swiping. A touch listener snaps rows open or shut on
 * release, and the adapter-wide view and isClose fields remember the last released row so the next
 * touch-down closes it. Row taps and delete taps go by position to the listener set through
 * setOnClickListenerEditOrDelete.
 */
package com.priletor.android.yjq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.CollectionData;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RatingBar;

import java.util.ArrayList;

import org.xutils.x;

public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Width in pixels that getView gives to each new row's content, so the content alone fills the
     * screen and the delete area starts off screen.
     */
    private int mScreentWidth;
    /**
     * Held by reference, not copied. getCount, getItem and the row callbacks all index into it by
     * position, so changes to it show only after notifyDataSetChanged.
     */
    private ArrayList<CollectionData.ResultListBean> listDatas;
    /**
     * Last row that received ACTION_UP. It is shared by all rows so that the next ACTION_DOWN
     * anywhere can scroll it back shut, and it is null until the first release.
     */
    private View view;
    private String dateCH;
    private String dateCH1;
    /**
     * One open/closed flag for the whole list, not per row. It decides which snap threshold
     * ACTION_UP applies.
     */
    private boolean isClose = true;

    public CollectionAdapter(ArrayList<CollectionData.ResultListBean> listDatas, Context context, int screenWidth) {
        this.mContext = context;
        this.mScreentWidth = screenWidth;
        this.listDatas = listDatas;
    }


    @Override
    public int getCount() {
        return listDatas.size();
    }


    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the item's XML layout params without
            // adding the view to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false);
            holder = new ViewHolder();
            holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            holder.ll_content = (RelativeLayout) convertView.findViewById(R.id.ll_content);
            //删除容器的id
            holder.action = convertView.findViewById(R.id.ll_action);
            holder.im_tupian = (ImageView) convertView.findViewById(R.id.im_tupian);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content2);
            //性价比
            holder.tv_xingjiabi = (TextView) convertView.findViewById(R.id.tv_xingjiabi);
            holder.tv_xingjiabi1 = (TextView) convertView.findViewById(R.id.tv_xingjiabi1);
            holder.tv_xingjiabi2 = (TextView) convertView.findViewById(R.id.tv_xingjiabi2);
            holder.tv_xingjiabi3 = (TextView) convertView.findViewById(R.id.tv_xingjiabi3);
            //地址
            holder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            //立省
            holder.mytextview = (TextView) convertView.findViewById(R.id.mytextview);
            holder.content = convertView.findViewById(R.id.ll_content);
            // This is the same view as holder.ll_content. Setting its width to the screen width
            // pushes the action view past the right edge, so it shows only when the
            // HorizontalScrollView is scrolled.
            ViewGroup.LayoutParams lp1 = holder.content.getLayoutParams();
            //设置适配器的布局为屏幕宽度
            lp1.width = mScreentWidth;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CollectionData.ResultListBean qj = (CollectionData.ResultListBean) getItem(position);
        holder.action.setTag(position);

        // Status 0 shows a fixed drawable instead of the merchant picture, and 1 loads getFace()
        // through the xUtils image loader. Any other value leaves whatever image the recycled row
        // already had.
        if (qj.getMerchantStatus() == 0) {
            holder.im_tupian.setImageResource(R.drawable.undercarriage);
        } else if (qj.getMerchantStatus() == 1) {
            x.image().bind(holder.im_tupian, qj.getFace());
        }
        holder.tv_name.setText("" + qj.getMerchantName());

        // A null or empty per-capita value shows dashes in place of the amount.
        if (qj.getPerCapita() == null || qj.getPerCapita().length() == 0) {
            holder.tv_content.setText("人均: ¥--");
        } else {
            holder.tv_content.setText("人均: ¥" + qj.getPerCapita());
        }
        holder.tv_content1.setText("地址: " + qj.getAddress());


        // The label is the two-character prefix, then the rate's text, then a percent sign, so
        // both styles split at index 2.
        String str = "立省" + qj.getCashBackRate() + "%";
        SpannableString ss = new SpannableString(str);
        Loger.e("qj.getCashBackRate()" + ss);

        if (ss == null || ss.length() == 0) {
        } else {
            // Rates above 10 get yellow text and all others white. The colour is set on every bind
            // because rows are recycled.
            if (qj.getCashBackRate() > 10) {
                holder.mytextview.setTextColor(Color.parseColor("#f6ff00"));
            } else {
                holder.mytextview.setTextColor(Color.parseColor("#ffffff"));
            }

            // A length of 6 or more means the rate's text has at least three characters. Such
            // labels use style3/style4, and shorter ones use style0/style1. For a rate whose text
            // is "5" the label has 4 characters, so style0 covers the prefix (0–2) and style1
            // covers "5%" (2–4).
            if (ss.length() >= 6) {
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style3), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style4), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mytextview.setText(ss);
            } else {
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mytextview.setText(ss);
            }
        }

        // Up to four tags fill fixed slots. Slot 0 always gets text, a default phrase when there
        // are no tags, and unused slots 1 to 3 are hidden. Tags beyond the fourth are not shown.
        // Every branch resets visibility because a recycled row may still show slots from its
        // previous item.
        if (qj.getTagList().size() == 0) {
            holder.tv_xingjiabi.setText("性价比高");
            holder.tv_xingjiabi1.setVisibility(View.GONE);
            holder.tv_xingjiabi2.setVisibility(View.GONE);
            holder.tv_xingjiabi3.setVisibility(View.GONE);
        } else if (qj.getTagList().size() == 1) {
            holder.tv_xingjiabi.setText("" + qj.getTagList().get(0).getName());
            holder.tv_xingjiabi1.setVisibility(View.GONE);
            holder.tv_xingjiabi2.setVisibility(View.GONE);
            holder.tv_xingjiabi3.setVisibility(View.GONE);
        } else if (qj.getTagList().size() == 2) {
            holder.tv_xingjiabi.setText("" + qj.getTagList().get(0).getName());
            holder.tv_xingjiabi1.setText("" + qj.getTagList().get(1).getName());
            holder.tv_xingjiabi1.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi2.setVisibility(View.GONE);
            holder.tv_xingjiabi3.setVisibility(View.GONE);
        } else if (qj.getTagList().size() == 3) {
            holder.tv_xingjiabi.setText("" + qj.getTagList().get(0).getName());
            holder.tv_xingjiabi1.setText("" + qj.getTagList().get(1).getName());
            holder.tv_xingjiabi2.setText("" + qj.getTagList().get(2).getName());
            holder.tv_xingjiabi1.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi2.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi3.setVisibility(View.GONE);
        } else {
            holder.tv_xingjiabi.setText("" + qj.getTagList().get(0).getName());
            holder.tv_xingjiabi1.setText("" + qj.getTagList().get(1).getName());
            holder.tv_xingjiabi2.setText("" + qj.getTagList().get(2).getName());
            holder.tv_xingjiabi3.setText("" + qj.getTagList().get(3).getName());
            holder.tv_xingjiabi1.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi2.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi3.setVisibility(View.VISIBLE);
            holder.tv_xingjiabi.setVisibility(View.VISIBLE);
        }
        //将删除按钮加入点击事件
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the delete area reports the position this row was bound to. With no
                // listener set, the tap is ignored.
                if (onClickListenerEditOrDelete != null) {
                    onClickListenerEditOrDelete.OnClickListenerDelete(position);
                }
            }
        });
        // A tap on the row body is reported as an edit for the bound position. A fresh listener
        // replaces the old one each time the row is rebound.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerEditOrDelete != null) {
                    onClickListenerEditOrDelete.OnClickListenerEdit(position);
                }
            }
        });

        //给主体容器加入滑动监听
        convertView.setOnTouchListener(new View.OnTouchListener() {
            // Touch-down coordinates, kept per listener. Each bind creates a new listener, so they
            // start over whenever a row is rebound.
            private int x;
            private int y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //点击其他item之后 关闭的已经打开的item
                        if (view != null) {
                            // Scrolls the last released row back to closed before this gesture
                            // starts, which may be this same row. Opening one row therefore shuts
                            // the previously released one.
                            ViewHolder viewholder = (ViewHolder) view.getTag();
                            viewholder.hSView.smoothScrollTo(0, 0);
                            isClose = true;
                        }
                        x = (int) event.getX();
                        y = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int xMoveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        int moveTag = Math.abs(moveY - y);//移动的y
                        int tag = Math.abs(x - xMoveX);//移动的x
                        break;
                    case MotionEvent.ACTION_UP:
                        //获取到内容滑动的部分
                        ViewHolder viewholder = (ViewHolder) v.getTag();
                        // Remembers this row so that the next ACTION_DOWN on any row closes it.
                        view = v;
                        int scrollx = viewholder.hSView.getScrollX();
                        int actionW = viewholder.action.getWidth();
                        // Snap rule on release, with actionW of 200 pixels. From closed, a scrollX
                        // under 40 snaps back to 0 and anything else opens to 200. From open, a
                        // scrollX under 160 closes and anything else stays open. A short swipe
                        // either way is enough to toggle the row.
                        if (isClose) {
                            //当前是关闭状态
                            if (scrollx < (actionW / 5)) {
                                //隐藏
                                isClose = true;
                                viewholder.hSView.smoothScrollTo(0, 0);
                            } else {
                                //否则显示
                                isClose = false;
                                viewholder.hSView.smoothScrollTo(actionW, 0);
                            }
                        } else {
                            if (scrollx < (actionW * 4 / 5.0)) {
                                isClose = true;
                                viewholder.hSView.smoothScrollTo(0, 0);
                            } else {
                                //否则显示
                                isClose = false;
                                viewholder.hSView.smoothScrollTo(actionW, 0);
                            }
                        }
                        // Returning true marks ACTION_UP as handled. Other actions fall through to
                        // return false and are left to the default handling.
                        return true;
                }
                return false;
            }
        });
        // A recycled row may still be scrolled open from its previous item, so it is reset without
        // animation before reuse.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }
        return convertView;
    }

    /**
     * Redraws all rows from the current list through notifyDataSetChanged.
     */
    public void onClick(View v) {
        notifyDataSetChanged();//刷新适配器
    }

    //复用的优化类
    class ViewHolder {
        /**
         * 容器
         */
        public RelativeLayout ll_content;
        /**
         * 按钮
         */
        public Button btOne;
        public Button bt2;
        /**
         * 滑动的view
         */
        public HorizontalScrollView hSView;
        public TextView name;
        public TextView type;
        public TextView createdAt;
        public TextView tv4;
        public RatingBar starBar;
        /**
         * Delete area found by R.id.ll_action. Its width is both the open scroll distance and the
         * basis of the snap thresholds.
         */
        public View action;
        public View content;
        //商家图片
        public ImageView im_tupian;
        //商家名字
        public TextView tv_name;

        //性价比
        public TextView tv_xingjiabi;
        public TextView tv_xingjiabi1;
        public TextView tv_xingjiabi2;
        public TextView tv_xingjiabi3;
        //地址
        public TextView tv_content1;
        //人均
        public TextView tv_content;
        //立省
        public TextView mytextview;
    }


    private OnClickListenerEditOrDelete onClickListenerEditOrDelete;

    /**
     * Only one listener is kept. Setting another replaces it, and null makes both tap handlers do
     * nothing.
     */
    public void setOnClickListenerEditOrDelete(OnClickListenerEditOrDelete onClickListenerEditOrDelete) {
        this.onClickListenerEditOrDelete = onClickListenerEditOrDelete;
    }

    /**
     * Callbacks receive the adapter position, which indexes the same list passed to the
     * constructor.
     */
    public interface OnClickListenerEditOrDelete {
        /**
         * 编辑
         */
        void OnClickListenerEdit(int position);

        /**
         * 删除
         */
        void OnClickListenerDelete(int position);
    }
}
