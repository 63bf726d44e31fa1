/*
 * Image helpers built on the shared Universal Image Loader instance, plus a reflective swap of a
 * ViewPager's scroller. getBitmap and displayImage use the same options: one placeholder resource
 * for loading, empty URIs and failures, sampled-down scaling, memory and disk caching, and RGB_565
 * bitmaps. They differ only in loading synchronously or into an ImageView. getInstance returns one
 * shared instance bound to the first Context it receives, and getScreenSize fills that instance's
 * window, display and metric fields.
 */
package com.tool.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.widget.advertisement.FixedSpeedScroller;

import java.lang.reflect.Field;

public class ImageUtils {
	private static ImageUtils instence;
	protected Context mThis;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	protected View mRootView;
	protected WindowManager windowManager;
	protected Display display;
	protected int screenWidth, screenHeight;
	protected float density;

	public ImageUtils(Context mContext) {
		mThis = mContext;
	}

	/**
	 * Creates the shared instance lazily; later calls return it with the first Context and ignore
	 * their own argument.
	 */
	public static ImageUtils getInstance(Context mThis) {
		if (instence == null)
			instence = new ImageUtils(mThis);
		return instence;
	}

	public static Bitmap getBitmap(String url, int loadingImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(loadingImage)
				.showImageForEmptyUri(loadingImage)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(loadingImage).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// loadImageSync blocks the calling thread until the bitmap is decoded or fails.
		return imageLoader.loadImageSync(url, options);
	}

	public static void displayImage(ImageView mImageView, String imageUrl,
			int loadingImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(loadingImage)
				.showImageForEmptyUri(loadingImage)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(loadingImage).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Loads asynchronously into mImageView and shows loadingImage until the result arrives.
		imageLoader.displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Changes the speed of view paging by replacing the ViewPager's scroller
	 * 
	 * @param mViewPager
	 */
	public static void fixViewPagerScrollSpeed(ViewPager mViewPager) {
		try {
			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			// mScroller is a private ViewPager field reached by reflection; if it is absent or
			// inaccessible, the exception is swallowed and the pager keeps its own scroller.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), sInterpolator);
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private void getScreenSize(Context context) {
		// The cast requires context to be an Activity; any other Context throws
		// ClassCastException.
		windowManager = ((Activity) context).getWindowManager();
		display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		// density is the dp-to-pixel scale factor, for example 2.0 on an xhdpi screen.
		density = context.getResources().getDisplayMetrics().density;
	}
}
