/*
 * Shows the page named by mNode's detail inside a WebView, or an error panel with a retry button
 * when DdUtil reports no network. initView sets up the WebView, its clients and a download
 * handler, then loads the URL built by intiUrl. intiUrl appends device and app parameters when
 * isneedparm is set. Navigation by link or by goBack goes through bindJsInterface, so the javatojs
 * bridge from WebJs is exposed only on pages whose host matches the base URL. canGoBack and goBack
 * let the host route back presses into the page history.
 */
package com.taldario.dddecorate.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.NotesItem;
import com.taldario.util.AndroidUtil;
import com.taldario.util.DdUtil;
import com.taldario.util.Preferences;
import com.taldario.util.WebJs;

import java.util.HashMap;

/**
 * 普通Webview容器片段
 * 
 */
public class WebViewFragment extends BaseFragment {

	private boolean isneedparm;
	boolean frommessage;
	Intent urlintent;
	private String baseurl;
	private NotesItem mNode;
	private HashMap<String, String> tjmap = new HashMap<String, String>();
	private boolean isneedpg;
	PopupWindow addPopWindow;
	private ProgressBar progressBar;
	Button but1;
	String filePath;
	WebView webView;
	private WebJs webJs;
	private static final int THUMB_SIZE = 150;

	LinearLayout share;

	EditText et1;
	String url;

	Animation disclaimer_down;
	View mView;

	public WebViewFragment() {
	}

	/**
	 * Only this constructor sets mNode, which initView reads for the URL.
	 */
	public WebViewFragment(NotesItem node) {
		mNode = node;
	}

	public boolean canGoBack() {

		if (webView != null && webView.canGoBack())
			return true;
		return false;
	}

	/**
	 * The bridge is rebound for the previous entry before going back. For example, with two pages
	 * in history and current index 1, the URL at index 0 decides the binding.
	 */
	public void goBack() {

		if (webView != null && webView.canGoBack()) {
			WebBackForwardList history = webView.copyBackForwardList();
			int index = history.getCurrentIndex() - 1;
			if (index >= 0 && history.getItemAtIndex(index) != null)
				bindJsInterface(webView, history.getItemAtIndex(index).getUrl());
			webView.goBack();
		}
	}

	/**
	 * 仅在与初始网址同一主机的页面上提供javatojs接口
	 */
	private void bindJsInterface(WebView view, String pageUrl) {
		// A null base host matches only a page with no host; hosts are compared ignoring case, and
		// any other host removes the bridge.
		if (view == null || webJs == null)
			return;
		String baseHost = baseurl == null ? null : Uri.parse(baseurl).getHost();
		String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		boolean sameHost = baseHost == null ? pageHost == null : baseHost.equalsIgnoreCase(pageHost);
		if (sameHost)
			view.addJavascriptInterface(webJs, "javatojs");
		else
			view.removeJavascriptInterface("javatojs");
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_webview;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initView(final View v) {
		try {
			if (!DdUtil.CheckNetwork(mthis, true)) {
				v.findViewById(R.id.error_net).setVisibility(View.VISIBLE);
				v.findViewById(R.id.loading_net).setVisibility(View.GONE);
				View view = v.findViewById(R.id.error_net_but);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Retrying runs all of initView again, including the network check.
						initView(v);
					}
				});
			} else {
				v.findViewById(R.id.error_net).setVisibility(View.GONE);
				// Needs mNode from the one-argument constructor; any exception in this setup is
				// caught and printed at the end.
				baseurl = mNode.getDetail();

				progressBar = (ProgressBar) v.findViewById(R.id.pb);
				// isneedpg defaults to false, which hides the bar from the start.
				if (isneedpg == false)
					progressBar.setVisibility(View.GONE);
				webView = (WebView) v.findViewById(R.id.WebView);
				webJs = WebJs.getInstance(getActivity(), baseurl, webView);
				// The first page is the base URL itself, so the bridge is added without a host
				// check.
				webView.addJavascriptInterface(webJs, "javatojs");
				WebSettings webSettings = webView.getSettings();
				webSettings.setBuiltInZoomControls(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setLoadWithOverviewMode(true);

				webSettings.setUseWideViewPort(true);
				// 关闭webview中缓存
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						int cHeight = webView.getContentHeight();
					}

					@Override
					/**
					 * 防止加载网页时调起系统浏览器
					 */
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Rebinding before the load keeps the bridge matched to the new page's
						// host.
						bindJsInterface(view, url);
						view.loadUrl(url);
						return true;
					}
				});

				webView.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						WebViewFragment.this.progressBar.setProgress(progress);
						WebViewFragment.this.progressBar.postInvalidate();
						// At 100 percent both the progress bar and the loading overlay are hidden.
						if (progress == 100) {
							WebViewFragment.this.progressBar.setVisibility(View.GONE);
							View view1 = v.findViewById(R.id.loading_net);
							view1.setVisibility(View.GONE);
						}
					}
				});
				webView.setDownloadListener(new DownloadListener() {
					public void onDownloadStart(String url, String userAgent, String contentDisposition,
							String mimetype, long contentLength) {
						try {
							// Downloads leave the app as an ACTION_VIEW intent; if no activity can
							// take it, startActivity throws and a tip is shown instead.
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							DdUtil.showTip(mthis, "对不起，未找到可用的浏览器");
						}
					}
				});
				if (baseurl == null) {
					progressBar.setVisibility(View.GONE);
					DdUtil.showTip(mthis, "没有网址");
				} else {
					intiUrl();
					webView.loadUrl(url);
					disclaimer_down = AnimationUtils.loadAnimation(mthis, R.anim.sing_down);

					disclaimer_down.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unused")
	private void intiUrl() {

		// With isneedparm false the loaded url is baseurl unchanged.
		url = baseurl;

		if (isneedparm) {
			// The '?' is searched for only from the last '.', so a base ending in page.html gets
			// '?', while one with a query after that dot gets '&'. The parameters then follow,
			// e.g. page.html?deviceid=K&platform=A&App=CP&macaddr=...
			int lastdot = url.lastIndexOf(".");
			if (url.indexOf("?", lastdot) == -1)
				url += "?";
			else
				url += "&";
			if (url.indexOf("deviceid") == -1)
				url += "deviceid=" + Preferences.PRIMARYKEY;
			if (url.indexOf("platform") == -1)
				url += "&platform=A";
			url += "&App=CP";
			url += "&macaddr=" + DdUtil.getLocalMacAddress(mthis);
			url += "&g_mapid=" + DdUtil.getCurrentCityId(mthis);
			url += "&gps_mapid=" + DdUtil.getLocationCityId(mthis);
			url += "&appversion=" + DdUtil.getVersionName(mthis);
			url += "&userid=" + DdUtil.getUserId(mthis);
			url += "&appid=" + AndroidUtil.getAppId(mthis);
		}
		DdUtil.log(url);

	}

}
