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
 * 滑动返回布局：包住Activity的内容，从开启的屏幕边缘拖动内容，
 * 松手时拖过阈值（或快速滑动）则内容滑出并关闭Activity，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	/** 左边缘 */
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	/** 右边缘 */
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	/** 下边缘 */
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
	/** 左、右、下边缘 */
	public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

	/** 样式属性edge_flag的枚举值 left/right/bottom/all 对应的边缘 */
	private static final int[] EDGE_FLAGS = { EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, EDGE_ALL };
	/** 松手时拖动比例超过它就关闭 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	/** 快速滑动的最小速度（dp/s） */
	private static final int MIN_FLING_VELOCITY = 400;
	/** 未配置edge_size时的边缘宽度（dp） */
	private static final int DEFAULT_EDGE_SIZE = 20;

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;
	/** 开启的边缘，0为全部关闭 */
	private int mEdgeFlag;
	/** 边缘触摸区宽度（px） */
	private int mEdgeSize;
	private boolean mEnable = true;
	/** 本次拖动开始的边缘 */
	private int mTrackingEdge;
	private float mScrollPercent;
	private int mContentLeft;
	private int mContentTop;
	private boolean mInLayout;
	private Drawable mShadowLeft;
	private Drawable mShadowRight;
	private Drawable mShadowBottom;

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
		mEdgeFlag = EDGE_FLAGS[a.getInt(R.styleable.SwipeBackLayout_edge_flag, 0)];
		mShadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
		mShadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
		mShadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
		a.recycle();
	}

	/**
	 * 设置可拖动的边缘（EDGE_LEFT等的组合），0表示关闭滑动返回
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
	 * 内容滑出后关闭Activity（开启了右边缘或只开了下边缘时向对应方向滑出，否则向右滑出）
	 */
	public void scrollToFinishActivity() {
		int left = 0;
		int top = 0;
		if ((mEdgeFlag & EDGE_LEFT) == 0 && (mEdgeFlag & EDGE_RIGHT) != 0) {
			mTrackingEdge = EDGE_RIGHT;
			left = -mContentView.getWidth() - shadowSize(mShadowRight, true);
		} else if ((mEdgeFlag & EDGE_LEFT) == 0 && (mEdgeFlag & EDGE_BOTTOM) != 0) {
			mTrackingEdge = EDGE_BOTTOM;
			top = -mContentView.getHeight() - shadowSize(mShadowBottom, false);
		} else {
			mTrackingEdge = EDGE_LEFT;
			left = mContentView.getWidth() + shadowSize(mShadowLeft, true);
		}
		mDragHelper.smoothSlideViewTo(mContentView, left, top);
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
			mTrackingEdge = touchedEdge(event.getX(), event.getY());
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

	/** 按下点落在哪个开启的边缘区内，0为不在 */
	private int touchedEdge(float x, float y) {
		if ((mEdgeFlag & EDGE_LEFT) != 0 && x < mEdgeSize) {
			return EDGE_LEFT;
		}
		if ((mEdgeFlag & EDGE_RIGHT) != 0 && x > getWidth() - mEdgeSize) {
			return EDGE_RIGHT;
		}
		if ((mEdgeFlag & EDGE_BOTTOM) != 0 && y > getHeight() - mEdgeSize) {
			return EDGE_BOTTOM;
		}
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mInLayout = true;
		if (mContentView != null) {
			// 拖动中重新布局时保持当前偏移
			mContentView.layout(mContentLeft, mContentTop, mContentLeft + mContentView.getMeasuredWidth(),
					mContentTop + mContentView.getMeasuredHeight());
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
		if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			drawShadow(canvas, child);
		}
		return ret;
	}

	/** 在内容露出的一侧画阴影 */
	private void drawShadow(Canvas canvas, View child) {
		Drawable shadow;
		if (mTrackingEdge == EDGE_LEFT && mShadowLeft != null) {
			shadow = mShadowLeft;
			shadow.setBounds(child.getLeft() - shadowSize(shadow, true), child.getTop(), child.getLeft(), child.getBottom());
		} else if (mTrackingEdge == EDGE_RIGHT && mShadowRight != null) {
			shadow = mShadowRight;
			shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + shadowSize(shadow, true), child.getBottom());
		} else if (mTrackingEdge == EDGE_BOTTOM && mShadowBottom != null) {
			shadow = mShadowBottom;
			shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + shadowSize(shadow, false));
		} else {
			return;
		}
		shadow.setAlpha((int) ((1 - mScrollPercent) * 255));
		shadow.draw(canvas);
	}

	private static int shadowSize(Drawable shadow, boolean horizontal) {
		if (shadow == null) {
			return 0;
		}
		return Math.max(0, horizontal ? shadow.getIntrinsicWidth() : shadow.getIntrinsicHeight());
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	/**
	 * 拖动回调：只在边缘按下时捕获内容，按开始的边缘限制方向，松手决定关闭或弹回
	 */
	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == mContentView && mTrackingEdge != 0;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return (mTrackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mTrackingEdge == EDGE_BOTTOM ? 1 : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (mTrackingEdge == EDGE_LEFT) {
				return Math.min(child.getWidth(), Math.max(left, 0));
			} else if (mTrackingEdge == EDGE_RIGHT) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if (mTrackingEdge == EDGE_BOTTOM) {
				return Math.min(0, Math.max(top, -child.getHeight()));
			}
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
			mContentTop = top;
			if (mTrackingEdge == EDGE_BOTTOM) {
				mScrollPercent = Math.abs((float) top / (mContentView.getHeight() + shadowSize(mShadowBottom, false)));
			} else if (mTrackingEdge == EDGE_RIGHT) {
				mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + shadowSize(mShadowRight, true)));
			} else {
				mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + shadowSize(mShadowLeft, true)));
			}
			invalidate();
			// 完全滑出后关闭，不要系统的退出动画
			if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = releasedChild.getWidth();
			int height = releasedChild.getHeight();
			int left = 0;
			int top = 0;
			if (mTrackingEdge == EDGE_LEFT) {
				left = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? width + shadowSize(mShadowLeft, true) : 0;
			} else if (mTrackingEdge == EDGE_RIGHT) {
				left = xvel < 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? -(width + shadowSize(mShadowRight, true)) : 0;
			} else if (mTrackingEdge == EDGE_BOTTOM) {
				top = yvel < 0 || (yvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? -(height + shadowSize(mShadowBottom, false)) : 0;
			}
			mDragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}
	}
}
