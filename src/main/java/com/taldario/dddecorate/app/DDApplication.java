/*
 * Sets up app-wide services at start and keeps a static instance for getInstance. Location updates
 * from the client go to whichever LocationHandler is registered in the handler field.
 */
package com.taldario.dddecorate.app;

import android.app.Application;
import android.location.Location;
import android.location.LocationListener;

import com.aldenex.decerate.api.util.HttpHeaderParams;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldario.android.locationa.LocationHandler;
import com.taldario.android.locationa.MyLocation;
import com.taldario.util.AndroidUtil;
import com.taldario.util.DdUtil;

/**
 * 应用：启动时初始化图片加载器，从服务器取字典，备好旧接口层的请求头；持有定位客户端，它的每次定位交给正在定位的 handler
 */
public class DDApplication extends Application {

	private static DDApplication instance;

	/** 正在定位的 LocationHandler（它开始定位时登记自己） */
	public LocationHandler handler;

	public LocationClient mLocationClient;

	public static DDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DdUtil.loadDictionary(this);
		// 旧接口层的请求头：设备标识、应用编号在前，请求头取用它们
		AndroidUtil.getPrimaryKey(this);
		AndroidUtil.getAppId(this);
		HttpHeaderParams.initHttpHeader(this);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// With no registered handler the fix is dropped. The address is null because the
				// system Location carries none.
				if (handler != null) {
					handler.onLocationChanged(new MyLocation(location.getLatitude(), location.getLongitude(), null));
				}
			}
		});
	}
}
