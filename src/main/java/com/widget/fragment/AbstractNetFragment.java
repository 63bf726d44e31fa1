/*
 * Shows an error, empty or loading fragment in a given container by way of showFragment, which
 * hides the other fragments it has shown. Clicking the error or empty view calls onNetError or
 * onNetEmpty, and both do nothing unless a subclass overrides them.
 */
package com.widget.fragment;

import android.view.View;

/**
 * 网络异常Fragment的抽象类
 * 
 */
public abstract class AbstractNetFragment extends AbstractTabFragment {
	
	/**
	 * 加载错误界面
	 */
	public void showError(int layoutId) {
		// The listener reaches the view only if it is stored before ErrorFragment builds its view,
		// because initListener reads it at that point.
		ErrorFragment errorFragment = (ErrorFragment) this.showFragment(layoutId, ErrorFragment.code);
		errorFragment.setErrorListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						onNetError();
					}
				})
			;
	}
	
	/**
	 * 错误监听器
	 */
	public void onNetError() {
		
	}
	
	/**
	 * 加载空界面
	 */
	public void showEmpty(int layoutId) {
		EmptyFragment emptyFragment = (EmptyFragment) this.showFragment(layoutId, EmptyFragment.code);
		emptyFragment.setEmptyListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					onNetEmpty();
				}
			})
		;
	}

	/**
	 * 空监听器
	 */
	public void onNetEmpty() {
		
	}

	/**
	 * 加载正在加载界面
	 */
	public void showLoading(int layoutId) {
		// LoadingFragment is named by its full class name, so addFragment can create it through
		// reflection.
		showFragment(layoutId, "com.widget.fragment.LoadingFragment");
	}
	
}
