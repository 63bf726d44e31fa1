package com.widget.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldario.ddlibrary.R;

/**
 * 滑动返回布局：包住Activity的内容，从左边缘向右拖动内容，
 * 松手时拖过阈值（或快速滑动）则内容滑出并关闭Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	/** 左边缘 */
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

	/** 松手时拖动比例超过它就关闭 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	/** 快速滑动的最小速度（dp/s） */
	private static final int MIN_FLING_VELOCITY = 400;
	/** 未配置edge_size时的边缘宽度（dp） */
	private static final int DEFAULT_EDGE_SIZE = 20;

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;
	/** 开启的边缘，0为关闭 */
	private int mEdgeFlag = EDGE_LEFT;
	/** 边缘触摸区宽度（px） */
	private int mEdgeSize;
	private boolean mEnable = true;
	/** 本次按下是否在开启的边缘内 */
	private boolean mTracking;
	private float mScrollPercent;
	private int mContentLeft;
	private boolean mInLayout;
	private Drawable mShadowLeft;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeBackLayoutStyle);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		float density = getResources().getDisplayMetrics().density;
		mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle, R.style.SwipeBackLayout);
		mEdgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size, (int) (DEFAULT_EDGE_SIZE * density + 0.5f));
		mShadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
		a.recycle();
	}

	/**
	 * 设置可拖动的边缘（EDGE_LEFT），0表示关闭滑动返回
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
	}

	/**
	 * 开启/关闭手势
	 */
	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * 内容向右滑出后关闭Activity
	 */
	public void scrollToFinishActivity() {
		mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth() + shadowWidth(), 0);
		invalidate();
	}

	/**
	 * 把Activity的内容（DecorView的第一个子View）移入本布局，本布局再放入DecorView
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTracking = (mEdgeFlag & EDGE_LEFT) != 0 && event.getX() < mEdgeSize;
		}
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mInLayout = true;
		if (mContentView != null) {
			// 拖动中重新布局时保持当前偏移
			mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight());
		}
		mInLayout = false;
	}

	@Override
	public void requestLayout() {
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		// 在内容露出的左侧画阴影
		if (child == mContentView && mShadowLeft != null && mScrollPercent > 0
				&& mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			mShadowLeft.setBounds(child.getLeft() - shadowWidth(), child.getTop(), child.getLeft(), child.getBottom());
			mShadowLeft.setAlpha((int) ((1 - mScrollPercent) * 255));
			mShadowLeft.draw(canvas);
		}
		return ret;
	}

	private int shadowWidth() {
		return mShadowLeft == null ? 0 : Math.max(0, mShadowLeft.getIntrinsicWidth());
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 拖动回调：只在边缘按下时捕获内容，只能向右拖，松手决定关闭或弹回
	 */
	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == mContentView && mTracking;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return mTracking ? 1 : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
			mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + shadowWidth()));
			invalidate();
			// 完全滑出后关闭，不要系统的退出动画
			if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			boolean close = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
			mDragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() + shadowWidth() : 0, 0);
			invalidate();
		}
	}
}
