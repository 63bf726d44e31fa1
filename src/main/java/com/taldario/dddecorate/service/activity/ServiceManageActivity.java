/*
 * Rewrites its own launching intent before super.onCreate: the jianliLink extra is copied under
 * Constants.URL and a fixed title under Constants.TITLE, so the parent starts with them. A missing
 * link puts null.
 */
package com.taldario.dddecorate.service.activity;

import android.os.Bundle;

import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.constant.Constants;

/**
 * 服务 - 装修监理：用 WebViewActivity 显示服务页传来的 jianliLink 网页。
 */
public class ServiceManageActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(Constants.URL, getIntent().getStringExtra("jianliLink"));
		getIntent().putExtra(Constants.TITLE, "装修监理");
		super.onCreate(savedInstanceState);
	}
}
