/*
 * Forwards every broadcast it receives to NetworkUtils.checkNetwork with the receiving context,
 * never reading the intent.
 */
package com.priletor.android.yjq.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听网络变化的广播
 */

public class NetWorkStateReceiver extends BroadcastReceiver {
	public NetWorkStateReceiver() {
	}

	public void onReceive(Context context, Intent intent) {
		NetworkUtils.checkNetwork(context);
	}
}
