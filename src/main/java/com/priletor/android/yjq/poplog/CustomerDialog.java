/*
 * A Dialog with the given theme whose content is the layout id passed in; the layout is set in
 * onCreate, when the dialog is first created.
 */
package com.priletor.android.yjq.poplog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 自定义布局的对话框
 */
public class CustomerDialog extends Dialog {
	private int layoutResId;

	public CustomerDialog(Context context, int themeResId, int layoutResId) {
		super(context, themeResId);
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
	}
}
