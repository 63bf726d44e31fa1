package com.taldario.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页调用应用的接口，以 javatojs 之名注入与初始网址同一主机的网页（WebViewFragment）
 */
public class WebJs {

	/**
	 * @param baseUrl 初始网址
	 */
	public static WebJs getInstance(Activity activity, String baseUrl, WebView webView) {
		return new WebJs();
	}
}
