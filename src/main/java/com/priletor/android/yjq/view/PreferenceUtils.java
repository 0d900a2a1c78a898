/*
 * Reads and writes single string values in a named private SharedPreferences file; writes use
 * apply, which saves in the background without blocking the caller.
 */
package com.priletor.android.yjq.view;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PreferenceUtils {
	public static String getPrefString(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setPrefString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
