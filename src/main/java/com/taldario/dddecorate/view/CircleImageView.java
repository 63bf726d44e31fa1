/*
 * Draws the image inside the largest circle that fits the padded content box, filling the circle
 * center-crop style. onDraw replaces ImageView's own drawing: it builds a BitmapShader from the
 * drawable, scales and moves the shader with mShaderMatrix, and paints one circle with it. The
 * shader is cached and rebuilt only when the drawable object, the circle size or its center
 * changes.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView（头像）：图片按centerCrop铺满内容区内最大的圆
 */
public class CircleImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle's edge. The paint's shader is replaced on each rebuild.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	/** 生成当前shader时的图片和尺寸，变化时重新生成 */
	private Drawable mShaderDrawable;
	private float mShaderSize;
	private float mShaderCx;
	private float mShaderCy;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no drawable, or when the padding leaves no room, nothing is drawn at all, not even
		// ImageView's own content.
		if (d == null || contentW <= 0 || contentH <= 0) {
			return;
		}
		float size = Math.min(contentW, contentH);
		float cx = getPaddingLeft() + contentW / 2f;
		float cy = getPaddingTop() + contentH / 2f;
		// The drawable is compared by identity. A new drawable object triggers a rebuild, but a
		// non-bitmap drawable whose content changes in place keeps its old rendered bitmap.
		if (d != mShaderDrawable || size != mShaderSize || cx != mShaderCx || cy != mShaderCy) {
			Bitmap bitmap = toBitmap(d, (int) size);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// The larger ratio is used so that the shorter side fills the circle. A 200×100 bitmap
			// in a 50 px circle gets max(0.25, 0.5) = 0.5 and becomes 100×50.
			float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			// Centers the scaled bitmap on the circle. In that example it moves by (cx-50, cy-25),
			// so 25 px fall outside on the left and on the right.
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
			shader.setLocalMatrix(mShaderMatrix);
			mPaint.setShader(shader);
			mShaderDrawable = d;
			mShaderSize = size;
			mShaderCx = cx;
			mShaderCy = cy;
		}
		// The circle's radius is half the shorter content side, so the scaled bitmap always covers
		// it.
		canvas.drawCircle(cx, cy, size / 2, mPaint);
	}

	/** 取图片的位图；非位图的drawable按自身尺寸（没有时按圆的直径）画成位图 */
	private static Bitmap toBitmap(Drawable d, int size) {
		// A bitmap drawable's own bitmap is used directly, at its full resolution, with no copy.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain color, is rendered at the circle's
		// diameter.
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		return bitmap;
	}
}
