// A small stand-in for the image-zoom library (it.sephiroth.android.library.imagezoom), written for this project.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按显示方式缩放图片的 ImageView
 */
public abstract class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		/** 按比例缩放到完整显示在控件内并居中 */
		FIT_TO_SCREEN
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayType(DisplayType type) {
		setScaleType(ScaleType.FIT_CENTER);
	}
}
