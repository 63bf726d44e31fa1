/*
 * Rewrites its own launching intent before super.onCreate: the ddbaoLink extra is copied under
 * Constants.URL and a fixed title under Constants.TITLE, so the parent starts with them. A missing
 * link puts null.
 */
package com.taldario.dddecorate.service.activity;

import android.os.Bundle;

import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.constant.Constants;

/**
 * 服务 - 丁丁宝：用 WebViewActivity 显示服务页传来的 ddbaoLink 网页。
 */
public class ServiceSafeguardActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(Constants.URL, getIntent().getStringExtra("ddbaoLink"));
		getIntent().putExtra(Constants.TITLE, Constants.ENABLE_DDBAO_SERVICE);
		super.onCreate(savedInstanceState);
	}
}
