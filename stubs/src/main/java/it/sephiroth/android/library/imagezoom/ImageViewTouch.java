// A small stand-in for the image-zoom library (it.sephiroth.android.library.imagezoom), written for this project.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览页的图片控件
 */
public class ImageViewTouch extends ImageViewTouchBase {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
