/*
 * Rewrites its own launching intent before super.onCreate: the liangfangLink extra is copied under
 * Constants.URL and a fixed title under Constants.TITLE, so the parent starts with them. A missing
 * link puts null there.
 */
package com.taldario.dddecorate.service.activity;

import android.os.Bundle;

import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.constant.Constants;

/**
 * 服务 - 量房设计：用 WebViewActivity 显示服务页传来的 liangfangLink 网页。
 */
public class ServiceHouseStylistActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra(Constants.URL, getIntent().getStringExtra("liangfangLink"));
		getIntent().putExtra(Constants.TITLE, Constants.FREE_MEASURE);
		super.onCreate(savedInstanceState);
	}
}
