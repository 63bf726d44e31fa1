package com.widget.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.widget.swipebacklayout.SwipeBackActivityBase;
import com.widget.swipebacklayout.SwipeBackActivityHelper;
import com.widget.swipebacklayout.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示Fragment的Activity基类：滑动返回、init()流程（同AbstractBaseActivity），
 * 以及按完整类名在容器中显示Fragment（同AbstractTabFragment）。
 */
public abstract class AbstractTabFragmentActivity extends FragmentActivity implements SwipeBackActivityBase {

	private SwipeBackActivityHelper mHelper;//滑动返回
	protected SwipeBackLayout mSwipeBackLayout;

	//所有添加过的Fragment
	private List<String> fragmentTags = new ArrayList<String>();

	/**
	 * 初始化
	 */
	public void init() {
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化组件
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 初始化监听
	 */
	public abstract void initListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && mHelper != null) {
			v = mHelper.findViewById(id);
		}
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}

	/**
	 * 添加fragment，tag为Fragment的完整类名
	 */
	private Fragment addFragment(String tag) {
		Object o = null;
		try {
			o = Class.forName(tag).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		fragmentTags.add(tag);
		return (Fragment) o;
	}

	/**
	 * 显示fragment，tag为Fragment的完整类名；已添加的复用，其他添加过的隐藏
	 */
	public Fragment showFragment(int containerViewId, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		//获取或添加Fragment
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = this.addFragment(tag);
		}

		//自身显示
		if (!fragment.isAdded()) {
			ft.add(containerViewId, fragment, tag);
			ft.show(fragment);
			ft.addToBackStack(tag);
		} else {
			ft.show(fragment);
		}

		//隐藏其他控件
		for (String t : fragmentTags) {
			if (!t.equals(tag)) {
				Fragment otherFragment = fm.findFragmentByTag(t);
				if (otherFragment != null) ft.hide(otherFragment);
			}
		}

		ft.commit();
		return fragment;
	}
}
