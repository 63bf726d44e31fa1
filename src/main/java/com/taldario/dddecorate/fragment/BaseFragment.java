/*
 * Inflates the layout named by getInflateLayout and stores the inflater, root view and hosting
 * activity in protected fields. It then calls initView and accessData in that order, so subclasses
 * can find their views, and use mthis as a Context, before any data is loaded.
 */
package com.taldario.dddecorate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected Context mthis;

	protected View mRootView;

	protected LayoutInflater mLayoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		mRootView = inflater.inflate(getInflateLayout(), container, false);
		mthis = getActivity();
		initView(mRootView);
		accessData();
		return mRootView;
	}

	protected void initView(View mRootView) {

	}

	protected abstract int getInflateLayout();

	protected void accessData() {

	}

}
