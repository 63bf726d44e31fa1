package com.taldario.dddecorate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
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
import com.taldario.dddecorate.callback.ActionSheetListener;
import com.taldario.util.AndroidUtil;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.Preferences;
import com.tool.utils.DataUtils;
import com.widget.activity.AbstractNetActivity;

import java.util.HashMap;

public class WebViewActivity extends AbstractNetActivity implements ActionSheetListener {

	private static final int THUMB_SIZE = 150;

	private MyTextView tv_title;
	Animation disclaimer_down;
	PopupWindow addPopWindow;
	Button but1;
	LinearLayout share;
	String filePath;
	private String photoJson;
	EditText et1;
	View mView;
	private Activity mthis;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up here, before super.onCreate; loadWebView runs only after
		// super.onCreate below.
		setContentView(R.layout.webview);
		init();
		mthis = this;
		View img_back = findViewById(R.id.img_back);
		MyTextView txt_btn_kefu =(MyTextView)findViewById(R.id.txt_btn_kefu);
		// A value of 1 shows the button; any other value, including the default 0, hides it.
		isNewSupervise = getIntent().getIntExtra("isNewSupervise", 0);
		if (isNewSupervise==1) {
			txt_btn_kefu.setVisibility(View.VISIBLE);
		}else{
			txt_btn_kefu.setVisibility(View.GONE);
		}
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		txt_btn_kefu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		rootView = findViewById(R.id.rootview);
		urlintent = getIntent();
		this.baseurl = urlintent.getStringExtra("url");
		if(baseurl ==null && urlintent.getData() != null){
			if(urlintent.getData().getQueryParameter("url") != null){
				baseurl = urlintent.getData().getQueryParameter("url");
			}
		}
		if (baseurl != null && baseurl.indexOf(":") < 0) {
			baseurl = "http://" + baseurl;
		}
		// Exceptions from super.onCreate or loadWebView are printed and not rethrown.
		try {
			super.onCreate(savedInstanceState);
			loadWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showPopWindow(View mRootView) {
	}

	@Override
	public void onCameraClick(View view) {
	}

	@Override
	public void onAlbumClick(View view) {
	}

	@Override
	public void onCancelClick(View view) {
	}

	private boolean isneedparm;
	private boolean isneedpg;
	private String baseurl;
	private int isNewSupervise;
	WebView webView;
	String url;
	Intent urlintent;
	View rootView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {
		// Without a network nothing is configured or loaded, and the method returns early.
		if (!DdUtil.CheckNetwork(mthis, true)) {
			return;
		}
		// Falls back to an empty map when the extra is missing.
		tjmap = (HashMap<String, String>) getIntent().getSerializableExtra("tjmap");
		if (tjmap == null) {
			tjmap = new HashMap<String, String>();
		}
		// Both options default to true: append parameters and show the progress bar.
		isneedparm = urlintent.getBooleanExtra("isneedparm", true);
		isneedpg = urlintent.getBooleanExtra("isneedpg", true);
		// "hidetit" set to true hides the whole head bar.
		if (getIntent().getBooleanExtra("hidetit", false)) {
			findViewById(R.id.head_bar).setVisibility(View.GONE);
		} else if (DdUtil.isTextEmpty(getIntent().getStringExtra("tit"))) {
			getResources().getString(R.string.app_name);
		} else {
			getIntent().getStringExtra("tit");
		}
		progressBar = (ProgressBar) findViewById(R.id.pb);
		if (!isneedpg) {
			progressBar.setVisibility(View.GONE);
		}

		webView = (WebView) mthis.findViewById(R.id.WebView);
		// Exposes this activity to page JavaScript under the name "interfaces".
		webView.addJavascriptInterface(this, "interfaces");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 支持内容重新布局
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置可以被显示的屏幕控制
		// Pages are always fetched from the network, never from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getContentHeight();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();
				// The bar is hidden at 100% and not shown again for later pages.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String Title) {
				super.onReceivedTitle(view, Title);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// If no app can handle the URL, startActivity throws, a tip is shown and the
				// activity closes.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					DdUtil.showTip(mthis, "对不起，未找到可用的浏览器");
					finish();
				}
			}
		});

		// Without a URL the activity shows a tip and closes.
		if (baseurl == null) {
			progressBar.setVisibility(View.GONE);
			DdUtil.showTip(mthis, "没有网址");
			finish();
		} else {
			intiUrl();
			webView.loadUrl(url);

			disclaimer_down = AnimationUtils.loadAnimation(mthis, R.anim.sing_down);
			disclaimer_down.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation arg0) {

				}

				public void onAnimationRepeat(Animation arg0) {

				}

				public void onAnimationEnd(Animation arg0) {
				}
			});
		}
	}

	// 返回键
	@Override
	public void onBackPressed() {
		// WebView history takes priority over closing the popup, and both take priority over
		// leaving the activity.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
		} else if (addPopWindow != null && addPopWindow.isShowing()) {
			addPopWindow.dismiss();
			addPopWindow.setFocusable(false);
		} else {
			super.onBackPressed();
		}
	}

	private void intiUrl() {
		this.url = baseurl;
		if (isneedparm) {
			if (url.indexOf("?") == -1) {
				url += "?";
			} else {
				url += "&";
			}
			// Both checks search the whole URL, so "deviceid" or "platform" anywhere in it, even
			// in the path, skips that parameter.
			if (url.indexOf("deviceid") == -1) {
				url += "deviceid=" + Preferences.PRIMARYKEY;
			}
			if (url.indexOf("platform") == -1) {
				url += "&platform=A";
			}
			url += "&App=CP";
			url += "&macaddr=" + DdUtil.getLocalMacAddress(mthis);
			url += "&g_mapid=" + DdUtil.getCurrentCityId(mthis);
			url += "&gps_mapid=" + DdUtil.getLocationCityId(mthis);
			url += "&appversion=" + DdUtil.getVersionName(mthis);
			url += "&userid=" + DdUtil.getUserId(mthis); // userid
			url += "&appid=" + AndroidUtil.getAppId(mthis); // appid
		}
		// Logs the final URL that will be loaded.
		DdUtil.log(url);
	}

	@Override
	public void initView() {
		tv_title = (MyTextView) findViewById(R.id.tv_title);
	}

	private String title;

	@Override
	public void initData() {
		// An empty or missing "title" extra leaves the layout's default title text.
		title = getIntent().getStringExtra("title");
		if (DataUtils.notEmpty(title)) {
			tv_title.setText(title);
		}
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}

	/**
	 * The field starts with an empty map and is replaced when loadWebView reads the "tjmap" extra.
	 */
	private HashMap<String, String> tjmap = new HashMap<String, String>();

	@Override
	public void onJianLiClick(View view) {
	}

	@Override
	public void onOtherClick(View view) {		
	}
}
