/*
 * Shows a full-screen photo-source pop-up built from the take_photo_pop layout, with a take-photo
 * row and a choose-from-album row whose clicks go to the caller's listener. Its cancel row and any
 * release above the panel close it. All wiring happens in the constructor before the content view
 * and window properties are set.
 */
package com.priletor.android.yjq.poplog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.priletor.android.yjq.R;

/**
 * 自定义PopupWindow
 * 
 */
public class TakePhotoPopWin extends PopupWindow {
	// 上下文
	private Context mContext;
	// 拍照按钮
	private RelativeLayout rl_photograph;
	// 从相册按钮
	private RelativeLayout rl_photo;
	// 取消按钮
	private LinearLayout btn_cancel;

	private View view;

	public TakePhotoPopWin(Context mContext,OnClickListener itemsOnClick) {

		this.view = LayoutInflater.from(mContext).inflate(
				R.layout.take_photo_pop, null);
		this.rl_photograph = (RelativeLayout) view
				.findViewById(R.id.rl_photograph);
		this.rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
		// 取消按钮
		this.btn_cancel = (LinearLayout) view
				.findViewById(R.id.ll_cancel);

		// 取消按钮
		this.btn_cancel.setOnClickListener(new OnClickListener() {
			// 销毁弹出框
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 拍照
		rl_photograph.setOnClickListener(itemsOnClick);
		// 从相册选择
		rl_photo.setOnClickListener(itemsOnClick);

		// 点击外部区域可关闭
		setOutsideTouchable(true);

		// Because height and width are both FILL_PARENT, the dimmed area above the panel is part
		// of this view. On ACTION_UP, a y of 200 against a pop_layout top of 900 dismisses the
		// window. Returning true keeps the gesture arriving after ACTION_DOWN.
		view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		this.setContentView(view);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体显示时的动画，从底部向上弹出
		this.setAnimationStyle(R.style.take_photo_anim);


		
	}

}
