/*
 * Shows one company's design cases in a hosted fragment. onCreate sets the layout and title, runs
 * init, then shows the fragment and gives it the companyId from the intent. Only the fragment's
 * onFinish callback acts, making the case frame visible and hiding the loading view. Error and
 * empty results leave the screen unchanged.
 */
package com.taldario.dddecorate.home.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.home.fragment.DecorateDesignCaseFragment;

public class HomeDecorateDesignCaseActivity extends DdNetActivity {

	private DecorateDesignCaseFragment designcasefragment;
	private View frame_design_case, include_loading;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home_decorate_case);
		setTitle("设计案例", true);
		init();
		designcasefragment = (DecorateDesignCaseFragment) showFragment(R.id.frame_design_case,
				"com.taldario.dddecorate.home.fragment.DecorateDesignCaseFragment");
		// The id stays 0 when the intent has no companyId extra.
		int companyId = 0;
		companyId = getIntent().getIntExtra("companyId", companyId);
		designcasefragment.setCompanyId(companyId);
		designcasefragment.setonNetResultListener(new NetResultListener() {

			@Override
			public void onError() {

			}

			@Override
			public void onEmpty() {

			}

			@Override
			public void onFinish() {
				// Relies on views filled in by initView being set before the fragment finishes
				// loading.
				frame_design_case.setVisibility(View.VISIBLE);
				include_loading.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void initView() {
		frame_design_case = findViewById(R.id.frame_design_case);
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

}
