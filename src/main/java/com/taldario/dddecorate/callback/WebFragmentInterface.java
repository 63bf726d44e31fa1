/*
 * Bridge for WebView JavaScript; pages can call only @JavascriptInterface methods, and
 * showImgListUI just logs its argument.
 */
package com.taldario.dddecorate.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.aldenex.common.LogUtil;

public class WebFragmentInterface {

	Context context;
	
	public WebFragmentInterface(Context context) {
		super();
		this.context = context;
	}

	@JavascriptInterface
	public void  showImgListUI(String param){
		LogUtil.e("event", param);
	}
	
}
