/*
 * Shows loading, error and empty screens by passing a container id and a fragment class name to
 * showFragment from the superclass, then casting the result to the expected fragment type. Taps on
 * the error and empty screens call the onNetError and onNetEmpty hooks, so subclasses put their
 * retry logic there.
 */
package com.widget.activity;

import android.view.View;

import com.widget.fragment.EmptyFragment;
import com.widget.fragment.ErrorFragment;

public abstract class AbstractNetActivity extends AbstractTabFragmentActivity{
	public void showError(int layoutId){
		ErrorFragment errorFragment=(ErrorFragment) showFragment(layoutId, "com.widget.fragment.ErrorFragment");
		errorFragment.setErrorListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNetError();
			}
		});
	}
	public void showEmpty(int layoutId){
		EmptyFragment emptyFragment=(EmptyFragment) showFragment(layoutId, "com.widget.fragment.EmptyFragment");
		emptyFragment.setEmptyListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onNetEmpty();
			}
		});
	}
	public void showLoading(int layoutId){
		showFragment(layoutId, "com.widget.fragment.LoadingFragment");
	}

	public abstract void onNetError();
	public abstract void onNetEmpty();
}
