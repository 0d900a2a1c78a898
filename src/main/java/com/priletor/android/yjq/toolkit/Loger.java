/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null", and the
 * one-argument error uses the tag "yjq".
 */
package com.priletor.android.yjq.toolkit;

import android.util.Log;

/**
 * 日志输出
 */
public class Loger {
	private static final String TAG = "yjq";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
