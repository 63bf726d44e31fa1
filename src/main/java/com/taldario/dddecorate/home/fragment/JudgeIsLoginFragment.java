/*
 * Shows either LoginFragment or UnLoginFragment in the mine_login_unlogin_framelayout container,
 * depending on DdUtil.isLoginIn. It re-checks at view creation, on activity results that carry
 * data, and each time the fragment becomes visible. When UnLoginFragment is shown from
 * onCreateView or onActivityResult, it gets a callback whose success path sets
 * LoginFragment.isTitle and swaps the container over to LoginFragment.
 */
package com.taldario.dddecorate.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.DdTabFragment;
import com.taldario.dddecorate.mine.fragment.LoginFragment;
import com.taldario.dddecorate.mine.fragment.UnLoginFragment;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;

public class JudgeIsLoginFragment extends DdTabFragment {
	public static final String TAG = "com.taldario.dddecorate.home.fragment.JudgeIsLoginFragment";
	private View view;
	private UnLoginFragment mUnLoginFragment;
	private Fragment currentFragment;
	private View viewUnLogin;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with a non-null Intent trigger a re-check; a result without data leaves the
		// current child fragment in place.
		if (data != null) {
			if (!DdUtil.isLoginIn(getActivity())) {
				mUnLoginFragment = (UnLoginFragment) showFragment(R.id.mine_login_unlogin_framelayout,
						"com.taldario.dddecorate.mine.fragment.UnLoginFragment");
				OnCallBack loginCallBack = new OnCallBack() {

					@Override
					public void onGetFinish(String request, JSONObject json, AjaxStatus status) {
						LoginFragment.isTitle = true;
						showFragment(R.id.mine_login_unlogin_framelayout,
								"com.taldario.dddecorate.mine.fragment.LoginFragment");
					}

					@Override
					public void onGetBinError(String request) {
						// In this variant, a failed login shows an error toast, while the callback
						// built in onCreateView ignores errors.
						ToastUtils.showToast(mThis, "发生错误");
					}

					@Override
					public void onGet(int percent) {

					}
				};
				mUnLoginFragment.setLoginCallBack(loginCallBack);
			} else {
				currentFragment = showFragment(R.id.mine_login_unlogin_framelayout,
						"com.taldario.dddecorate.mine.fragment.LoginFragment");
				// getUserInfo refreshes the logged-in view. Any exception is swallowed, including
				// a ClassCastException if showFragment returns something other than a
				// LoginFragment.
				try {
					((LoginFragment) currentFragment).getUserInfo();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_login_and_unlogin_layout, null);
		// The child fragment is chosen before init runs, so the container is already filled when
		// the inherited setup starts.
		if (DdUtil.isLoginIn(mThis)) {
			showFragment(R.id.mine_login_unlogin_framelayout, "com.taldario.dddecorate.mine.fragment.LoginFragment");
		} else {
			mUnLoginFragment = (UnLoginFragment) showFragment(R.id.mine_login_unlogin_framelayout,
					"com.taldario.dddecorate.mine.fragment.UnLoginFragment");
			OnCallBack loginCallBack = new OnCallBack() {
				@Override
				public void onGetFinish(String request, JSONObject json, AjaxStatus status) {
					LoginFragment.isTitle = true;
					showFragment(R.id.mine_login_unlogin_framelayout,
							"com.taldario.dddecorate.mine.fragment.LoginFragment");
				}

				@Override
				public void onGetBinError(String request) {
				}

				@Override
				public void onGet(int percent) {

				}
			};
			mUnLoginFragment.setLoginCallBack(loginCallBack);
		}
		init(view);
		return view;
	}

	@Override
	public void initView(View myView) {
		// The login check's result is discarded here, and nothing in this class uses it.
		DdUtil.isLoginIn(mThis);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only becoming visible triggers work; hiding does nothing.
		if (!hidden) {
			if (DdUtil.isLoginIn(getActivity())) {
				currentFragment = showFragment(R.id.mine_login_unlogin_framelayout,
						"com.taldario.dddecorate.mine.fragment.LoginFragment");
				// The new visibility is forwarded to LoginFragment so that it can react to being
				// shown again.
				currentFragment.onHiddenChanged(hidden);
			} else {
				// This branch only shows and stores UnLoginFragment, without building a new login
				// callback.
				mUnLoginFragment = (UnLoginFragment) showFragment(R.id.mine_login_unlogin_framelayout,
						"com.taldario.dddecorate.mine.fragment.UnLoginFragment");
			}
		}
	}
}
