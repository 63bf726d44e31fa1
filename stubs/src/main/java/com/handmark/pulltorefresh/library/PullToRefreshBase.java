// A small stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉/上拉刷新的容器：中间是可刷新的控件（如列表），上下各有一条"正在刷新"提示。
 * 控件已到顶部时下拉、到底部时上拉超过一段距离，按 Mode 回调 OnRefreshListener2，
 * 刷新完成后由调用者调用 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mTouchSlop;
	/** 拉动超过这段距离（64dp）松手才刷新 */
	private final float mPullDistance;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = 64 * context.getResources().getDisplayMetrics().density;
		mHeaderView = indicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooterView = indicator(context);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView indicator(Context context) {
		TextView view = new TextView(context);
		view.setText("正在刷新…");
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的控件已在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的控件已在底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * 显示"正在刷新"并回调下拉刷新，如同用户下拉了一次
	 */
	public void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			refresh(true);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
	}

	private void refresh(boolean pullDown) {
		mRefreshing = true;
		(pullDown ? mHeaderView : mFooterView).setVisibility(VISIBLE);
		if (mListener != null) {
			if (pullDown) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	private boolean canPullDown() {
		return (mMode == Mode.PULL_DOWN_TO_REFRESH || mMode == Mode.BOTH) && isReadyForPullDown();
	}

	private boolean canPullUp() {
		return (mMode == Mode.PULL_UP_TO_REFRESH || mMode == Mode.BOTH) && isReadyForPullUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || !isPullToRefreshEnabled()) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - mDownY;
			return dy > mTouchSlop && canPullDown() || dy < -mTouchSlop && canPullUp();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > mPullDistance && canPullDown()) {
				refresh(true);
			} else if (dy < -mPullDistance && canPullUp()) {
				refresh(false);
			}
		}
		return true;
	}
}
