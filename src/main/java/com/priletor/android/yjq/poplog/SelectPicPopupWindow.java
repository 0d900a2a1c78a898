/*
 * Builds a bottom pop-up menu from the alert_dialog layout that sends taps on four option rows to
 * the caller's listener. It closes itself when its cancel row is tapped or when a touch is
 * released above the panel. The constructor does all the wiring, so callers only construct it and
 * show it.
 */
package com.priletor.android.yjq.poplog;

import android.app.Activity;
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

/***************
 * 
 * 底部的 弹出菜单
 * 
 * ************/
public class SelectPicPopupWindow extends PopupWindow {
	private LinearLayout ll_ly1, ll_ly2, ll_ly3, ll_ly4, ll_ly5, ll_ly6, ll_ly7;
	private RelativeLayout rl_quxiao;
	private Context context;

	private View mMenuView;

	/**
	 * Suppresses the warning for the deprecated LayoutParams.FILL_PARENT used below.
	 */
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		// 1
		ll_ly1 = (LinearLayout) mMenuView.findViewById(R.id.ll_ly1);
		// 2
		ll_ly2 = (LinearLayout) mMenuView.findViewById(R.id.ll_ly2);
		// 3
		ll_ly3 = (LinearLayout) mMenuView.findViewById(R.id.ll_ly3);
		// 4
		ll_ly4 = (LinearLayout) mMenuView.findViewById(R.id.ll_ly4);
		// 取消
		rl_quxiao = (RelativeLayout) mMenuView.findViewById(R.id.rl_quxiao);

		// One caller listener serves all four rows, so it must tell them apart by the clicked
		// view's id.
		ll_ly1.setOnClickListener(itemsOnClick);
		ll_ly2.setOnClickListener(itemsOnClick);
		ll_ly3.setOnClickListener(itemsOnClick);
		ll_ly4.setOnClickListener(itemsOnClick);
		// 取消按钮，销毁弹出框
		rl_quxiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			// Runs for touches that no child consumed; returning true on ACTION_DOWN is what keeps
			// the later ACTION_UP coming here. With pop_layout's top at 300, a release at y 120
			// dismisses the window and one at 450 does not.
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured from pop_layout's parent, so it lines up with the event's y
				// only when that parent is this root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
