/*
 * Shows a full-screen popup over a dimmed background, holding a photo action and two dismiss
 * actions. The cancel and delete rows only close the popup. Only the photograph image forwards its
 * clicks to the listener passed in. A touch listener on the root view closes the popup when a
 * release lands above the inner panel.
 */
package com.priletor.android.yjq.photo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.priletor.android.yjq.R;

public class TakePhotoPopWinyhq extends PopupWindow {
	private Context mContext;
	private View view;
	private ImageView tv_photograph;
	private LinearLayout btn_cancel;
	private LinearLayout ll_delete;
	private RelativeLayout rl_photograph,rl_photo;

	public TakePhotoPopWinyhq(final Context mContext, View.OnClickListener itemsOnClick) {
		 view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_popyhq, null);

		rl_photograph = (RelativeLayout) view.findViewById(R.id.rl_photograph);


        tv_photograph = (ImageView) view.findViewById(R.id.tv_photograph);

		btn_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);

		ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ll_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// This is the only view wired to the caller's listener.
		tv_photograph.setOnClickListener(itemsOnClick);

		// 设置外部可点击
		this.setOutsideTouchable(true);

		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(this.view);
		// 设置弹出窗体的宽和高
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置弹出窗体显示时的动画
		this.setAnimationStyle(R.style.take_photo_anim);

		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge, read on each touch, is the dismiss boundary. With the top
				// at 1200, a release at y=300 closes the popup and one at y=1500 does not.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including moves and downs that
				// never dismiss.
				return true;
			}
		});
	}
}
