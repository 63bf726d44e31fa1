package com.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.ddlibrary.R;

/**
 * 加载中界面
 * 
 */
public class LoadingFragment extends AbstractBaseFragment {

	/**
	 * Equals the class name, so it serves both as the fragment tag and as the name addFragment
	 * instantiates.
	 */
	public static final String code = "com.widget.fragment.LoadingFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_loading_fragment, null);
		init(view);
		return view;
	}

	@Override
	public void initView(View contentView) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}
}
