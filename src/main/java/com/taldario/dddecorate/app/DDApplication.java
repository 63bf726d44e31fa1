package com.taldario.dddecorate.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldario.util.DdUtil;

/**
 * 应用：启动时初始化图片加载器，并从服务器取字典
 */
public class DDApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DdUtil.loadDictionary(this);
	}
}
