// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 请求回调，全部在主线程调用
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/**
	 * 请求开始前
	 */
	public void onStart() {
	}

	/**
	 * 请求体已发出（isUploading 为 true）时，current 为已发出的字节数
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
