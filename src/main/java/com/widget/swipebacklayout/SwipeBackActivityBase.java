package com.widget.swipebacklayout;

/**
 * 支持滑动返回的Activity需实现的接口
 */
public interface SwipeBackActivityBase {

	/**
	 * @return 包住Activity内容的滑动返回布局
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * 开启/关闭滑动返回手势
	 */
	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * 以滑出动画关闭Activity
	 */
	public abstract void scrollToFinishActivity();
}
