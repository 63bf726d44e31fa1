/*
 * Base fragment that keeps the attached Activity in mThis and gives subclasses a single init entry
 * point that runs view setup, then data, then listeners.
 */
package com.widget.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * fragment基类
 */
public abstract class AbstractBaseFragment extends Fragment {
	
	/** 当前activity，供子类使用 */
	public Activity mThis = null;
	
	/**
	 * 便于调用的初始化方法
	 */
	public void init(View contentView) {
		// Views come first, because the subclasses' initListener uses the views that initView
		// found.
		initView(contentView);
		initData();
		initListener();
	}
	
	/**
	 * 初始化自定义控件
	 */
	public abstract void initView(View contentView);
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();
	
	/**
	 * 初始化监听器
	 */
	public abstract void initListener();
	
	/**
	 * 获取activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mThis stays null until the fragment is attached.
		mThis = activity;
	}
}
