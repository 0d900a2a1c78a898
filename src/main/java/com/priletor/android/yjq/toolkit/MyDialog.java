/*
 * Builds a centered, non-cancellable loading dialog with an animated frame image and an optional
 * tip message. The static factory keeps the context and the newest dialog in shared static fields,
 * which show and onWindowFocusChanged consult.
 */
package com.priletor.android.yjq.toolkit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletor.android.yjq.R;

public class MyDialog extends Dialog {

	private static Context context = null;
	private static MyDialog myDialog = null;
	private boolean isCancelable = true;
	private static ImageView imageView;
	private static Animation hyperspaceJumpAnimation;

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 得到自定义对话框
	 **/
	public static MyDialog getMyDialog(Context ctx) {
		context = ctx;
		myDialog = new MyDialog(context, R.style.dialog);
		myDialog.setContentView(R.layout.loading);
		myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		imageView = (ImageView) myDialog.findViewById(R.id.iv_loading);
		imageView.setBackgroundResource(R.drawable.lodding);
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		// Starting the frame animation is deferred with post so it runs from the image view's
		// message queue instead of inside the factory.
		imageView.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		// 实例化等待框
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		AlertDialog.Builder m_dlg = new AlertDialog.Builder(context);
		m_dlg.setCancelable(false);

		return myDialog;
	}

	@Override
	public void show() {
		if (context != null) {
			super.show();

		}
	}

	public void dismiss() {
		super.dismiss();
	}

	/** 当窗口焦点改变时调用*/
	public void onWindowFocusChanged(boolean hasFocus) {
		// Returns early until the factory has built a dialog; after that, losing focus dismisses
		// this instance.
		if (myDialog == null) {
			return;
		}
		if (!hasFocus && myDialog != null) {
			this.dismiss();
		}
	}

	/**
	 * Returns this so calls chain, e.g. getMyDialog(ctx).setMessage(text).show(); without a
	 * tipTextView the text is left unchanged.
	 */
	public MyDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.tipTextView);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

	/**
	 * 设置是否可以用返回键取消对话框
	 **/
	public void isBackUndo(boolean flag) {
		// Overrides the non-cancellable default from the factory; true lets the back key close the
		// dialog.
		setCancelable(flag);
	}

}
