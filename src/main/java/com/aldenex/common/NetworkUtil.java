/*
 * Reports whether the device has an active network that is available.
 */
package com.aldenex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
		// No active network yields false.
		return mNetworkInfo != null ? mNetworkInfo.isAvailable() 
				: false;
	}
}
