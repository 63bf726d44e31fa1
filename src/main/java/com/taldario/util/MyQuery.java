/*
 * Adds image-loading shortcuts to AQuery's chainable base; each acts on the view the query
 * currently points at and returns this for chaining. The fallback and callback overloads delegate
 * to the base image methods, and the rounded one goes through ImageOptions, while one overload
 * hands the URL to Universal Image Loader's shared instance instead.
 */
package com.taldario.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AbstractAQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 本项目的 AQuery：加上带默认图和圆角的图片加载
 */
public class MyQuery extends AbstractAQuery<MyQuery> {

	public MyQuery(Context context) {
		super(context);
	}

	public MyQuery(View root) {
		super(root);
	}

	/** 加载图片，加载失败时显示 fallbackId */
	public MyQuery image(String url, int fallbackId) {
		// Memory and file cache on, target width 0.
		return image(url, true, true, 0, fallbackId);
	}

	/** 加载图片，完成时回调 callback */
	public MyQuery image(String url, BitmapAjaxCallback callback) {
		return image(url, true, true, 0, 0, callback);
	}

	/** 用 Universal Image Loader 加载图片（url 可以是本地文件等非 http 地址），进度回调 listener */
	public MyQuery image(String url, ImageLoadingListener listener) {
		// Casts the current view, so it must be an ImageView or a ClassCastException is thrown.
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(), listener);
		return this;
	}

	/** 加载圆角为 round 像素的图片，加载失败时显示 fallbackId */
	public MyQuery imageRound(String url, int fallbackId, int round) {
		ImageOptions options = new ImageOptions();
		options.memCache = true;
		options.fileCache = true;
		options.fallback = fallbackId;
		options.round = round;
		// Same caching as image(url, fallbackId), but through ImageOptions, which is the only
		// route here that sets a corner radius.
		return image(url, options);
	}
}
