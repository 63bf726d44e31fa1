// A stand-in of the Baidu location client, written for this project from the app's callers: a device whose fixes
// come from Android's own LocationManager (which Robolectric lets a test set); not the maker's SDK.
package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * 定位客户端：start 之后，GPS 与网络两个定位源中开着的那些每定位一次，就把结果交给登记的监听者（在主线程上）；
 * stop 停止
 */
public class LocationClient {

	private final LocationManager mLocationManager;

	private LocationListener mListener;

	public LocationClient(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(LocationListener listener) {
		mListener = listener;
	}

	public void start() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (mLocationManager.isProviderEnabled(provider)) {
				mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
			}
		}
	}

	public void stop() {
		mLocationManager.removeUpdates(mListener);
	}
}
