package com.taldario.dddecorate.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 我的 - 装修进度 - 竣工验收：在页内显示该阶段的详情网页。
 */
public class MineDecorateProgressJunGongFragment extends MineDecorateProgressWebFragment {
	private WebView webView;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		init(webView);
		return webView;
	}

	@Override
	public void initView(View contentView) {
		webView.getSettings().setJavaScriptEnabled(true);
		// 页内链接留在本页打开
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void initListener() {
	}

	/**
	 * 视图还没建好时先记下，建好后在 initData 里加载。
	 */
	@Override
	public void setUrl(String url) {
		this.url = url;
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 网页能后退就后退并返回 false；否则返回 true，由页面关闭。
	 */
	@Override
	public boolean onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}
}
