/*
 * Shows the construction captain list for one company in a hosted fragment. onCreate sets the
 * layout and title, runs init, then shows the fragment and passes it the companyId from the
 * intent. When the fragment reports success, its list replaces the loading view, while its error
 * and empty callbacks change nothing.
 */
package com.taldario.dddecorate.home.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.home.fragment.DecorateCaptainFragment;

public class HomeDecorateCaptainActivity extends DdNetActivity {

	private DecorateCaptainFragment captainFragment;
	private View frame_captian, include_loading;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home_decorate_captain);
		setTitle("施工队长", true);
		init();
		captainFragment = (DecorateCaptainFragment) showFragment(R.id.frame_captian,
				"com.taldario.dddecorate.home.fragment.DecorateCaptainFragment");
		// A missing companyId extra leaves the id at 0.
		int companyId = 0;
		companyId = getIntent().getIntExtra("companyId", companyId);
		captainFragment.setCompanyId(companyId);
		captainFragment.setonNetResultListener(new NetResultListener() {

			@Override
			public void onFinish() {
				// Uses views found in initView, which must be set before the fragment reports
				// back.
				frame_captian.setVisibility(View.VISIBLE);
				include_loading.setVisibility(View.GONE);
			}

			@Override
			public void onError() {

			}

			@Override
			public void onEmpty() {

			}
		});
	}

	@Override
	public void initView() {
		frame_captian = findViewById(R.id.frame_captian);
		include_loading = findViewById(R.id.include_loading);
	}

	@Override
	public void initData() {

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

	@Override
	public void onBackPressed() {
		finish();
	}

}
