package com.taldario.util;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;

/**
 * 网络请求回调：DdUtil.getJson/postJson 在主线程上回调
 */
public interface OnCallBack {
	/**
	 * 请求成功，j 为服务器返回的整个 JSON
	 */
	void onGetFinish(String url, JSONObject j, AjaxStatus status);

	/**
	 * 请求失败（网络不通、HTTP 出错或返回的不是 JSON）
	 */
	void onGetBinError(String msg);

	/**
	 * 下载进度（百分比）
	 */
	void onGet(int percent);
}
