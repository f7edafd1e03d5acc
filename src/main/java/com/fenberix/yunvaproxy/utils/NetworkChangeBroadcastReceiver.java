/*
 * Listens for system connectivity broadcasts and classifies the active network as Wi-Fi, mobile or
 * none through getNetWorkState. It then re-sends that code as an in-process local broadcast under
 * NETWORK_CHANGE_ACTION. getNetWorkState is static, so callers can also poll the current state
 * directly.
 */
package com.fenberix.yunvaproxy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "NetworkChangeBroadcastReceiver";
	public static final String NETWORK_CHANGE_ACTION = "network.change.action";
	/**
	 * Listeners read the int state with this key. Its string is identical to
	 * NETWORK_CHANGE_ACTION.
	 */
	public static final String NETWORK_CHANGE_DATA = "network.change.action";
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_NONE = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// On API 24 and above the receiver forwards nothing, so the local broadcast only comes
		// from older devices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 7.0以下使用
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				int state = getNetWorkState(context);// 网络状态 
				Intent sender = new Intent(NETWORK_CHANGE_ACTION);
				sender.putExtra(NETWORK_CHANGE_DATA, state); 
				LocalBroadcastManager.getInstance(context).sendBroadcast(sender);
			}
		}
	}

	public static int getNetWorkState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取ConnectivityManager对象对应的NetworkInfo对象
		// 获取代表联网状态的NetWorkInfo对象
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network. A connected network that is neither
		// Wi-Fi nor mobile also maps to NETWORK_NONE.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				MLog.i(TAG, "收到系统广播网络改变:WIFI");
				return NETWORK_WIFI;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				MLog.i(TAG, "收到系统广播网络改变:移动网络");
				return NETWORK_MOBILE;
			} else {
				MLog.i(TAG, "收到系统广播网络改变:无网络");
				return NETWORK_NONE;
			}
		} else {
			MLog.i(TAG, "收到系统广播网络改变:无网络");
			return NETWORK_NONE;
		}
	}
}
