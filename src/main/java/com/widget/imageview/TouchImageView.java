package com.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动查看的ImageView（用于图片浏览的ViewPager页）。
 * 图片先按比例居中完整显示，可放大到4倍；放大后单指拖动，拖到边缘时ViewPager才能翻页。
 * 单击、长按仍分发给OnClickListener/OnLongClickListener。
 */
public class TouchImageView extends ImageView {

	/** 相对完整显示时的最大放大倍数 */
	private static final float MAX_SCALE = 4f;

	private Matrix mMatrix = new Matrix();
	/** 相对完整显示时的放大倍数（1到MAX_SCALE） */
	private float mScale = 1f;
	private float mLastX;
	private float mLastY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getDrawable() == null) {
					return true;
				}
				float newScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = newScale / mScale;
				mScale = newScale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 图片按比例缩放到完整显示并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (getWidth() == 0 || getHeight() == 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float base = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		mScale = 1f;
		mMatrix.setScale(base, base);
		mMatrix.postTranslate((getWidth() - dw * base) / 2, (getHeight() - dh * base) / 2);
		setImageMatrix(mMatrix);
	}

	/** 当前图片在控件中的位置 */
	private RectF getImageRect() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}

	/** 比控件小的方向居中，比控件大的方向不留空白 */
	private void fixTranslation() {
		RectF rect = getImageRect();
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/**
	 * 放大后图片在该方向还有未显示的部分时返回true，ViewPager据此决定是否翻页
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null) {
			return false;
		}
		RectF rect = getImageRect();
		if (direction < 0) {
			return rect.left < -0.5f;
		}
		return rect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (getDrawable() == null) {
			return true;
		}
		// 以所有手指（抬起的除外）的中心点拖动，手指数变化时重新取点
		int action = event.getActionMasked();
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float sumX = 0;
		float sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				sumX += event.getX(i);
				sumY += event.getY(i);
				count++;
			}
		}
		float x = sumX / count;
		float y = sumY / count;
		if (action == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()) {
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			fixTranslation();
		}
		mLastX = x;
		mLastY = y;
		return true;
	}
}
