package com.widget.swipebacklayout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.taldario.ddlibrary.R;

/**
 * 滑动返回辅助类：在onCreate中创建SwipeBackLayout，在onPostCreate中把Activity的内容移入其中
 */
public class SwipeBackActivityHelper {

	private Activity mActivity;
	private SwipeBackLayout mSwipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 在Activity的onCreate中调用
	 */
	public void onActivityCreate() {
		// 窗口透明，拖动时露出下层的Activity
		mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
		mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(mActivity).inflate(R.layout.swipeback_layout, null);
	}

	/**
	 * 在Activity的onPostCreate中调用（内容视图已设置）
	 */
	public void onPostCreate() {
		mSwipeBackLayout.attachToActivity(mActivity);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	/**
	 * 在滑动返回布局中查找控件
	 */
	public View findViewById(int id) {
		if (mSwipeBackLayout != null) {
			return mSwipeBackLayout.findViewById(id);
		}
		return null;
	}
}
