/*
 * Reports whether an active network is connected and shows a short toast when it is not; a missing
 * ConnectivityManager or no active network counts as offline, so callers get false.
 */
package com.priletor.android.yjq.toolkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态检查
 */
public class NetworkUtils {
	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
		}
		return connected;
	}
}
