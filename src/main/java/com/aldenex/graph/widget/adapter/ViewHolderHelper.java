/*
 * Wraps one inflated list row, tags itself onto the row view so a later getView can find it, and
 * caches child lookups by id. The adapter calls get for each position, and the row setters return
 * this so calls can be chained.
 */
package com.aldenex.graph.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tool.utils.ImageUtils;

/**
 * 行视图持有者：缓存行内控件，链式设置文字、图片、可见性等
 */
public class ViewHolderHelper {

	/** 本行使用的布局 */
	public int layoutId;
	private Context mContext;
	private View mConvertView;
	private int mPosition;
	private SparseArray<View> mViews = new SparseArray<View>();

	private ViewHolderHelper(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		this.layoutId = layoutId;
		// attachToRoot is false: the parent supplies the layout params, while the adapter view
		// adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用convertView（布局相同时）或新建一行
	 */
	static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		ViewHolderHelper helper = null;
		// A recycled row is reused only if it carries a helper and was inflated from the same
		// layout; otherwise a new row is inflated.
		if (convertView != null && convertView.getTag() instanceof ViewHolderHelper) {
			helper = (ViewHolderHelper) convertView.getTag();
		}
		if (helper == null || helper.layoutId != layoutId) {
			helper = new ViewHolderHelper(context, parent, layoutId);
		}
		// Updated on every bind, so getPosition read inside a click listener gives the position
		// last bound to this row.
		helper.mPosition = position;
		return helper;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * @return 整行视图
	 */
	public View getView() {
		return mConvertView;
	}

	/**
	 * 取行内控件（缓存）
	 */
	public View retrieveView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A missing id stores null, so the next call searches again, and the setters then
			// throw NullPointerException.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolderHelper setText(int viewId, String text) {
		// The id must name a TextView, or the cast throws ClassCastException.
		TextView tv = (TextView) retrieveView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * @param colorResId 颜色资源id
	 */
	public ViewHolderHelper setTextColor(int viewId, int colorResId) {
		TextView tv = (TextView) retrieveView(viewId);
		// Takes a color resource id such as R.color.x, not an ARGB value.
		tv.setTextColor(mContext.getResources().getColor(colorResId));
		return this;
	}

	public ViewHolderHelper setImageFromUrl(int viewId, String url) {
		return setImageFromUrl(viewId, url, 0);
	}

	/**
	 * @param defaultResId 加载中、空地址、失败时显示的图片
	 */
	public ViewHolderHelper setImageFromUrl(int viewId, String url, int defaultResId) {
		ImageView iv = (ImageView) retrieveView(viewId);
		ImageUtils.displayImage(iv, url, defaultResId);
		return this;
	}

	public ViewHolderHelper setImageResId(int viewId, int resId) {
		ImageView iv = (ImageView) retrieveView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 显示ImageView
	 */
	public ViewHolderHelper setImageViewVisible(int viewId) {
		ImageView iv = (ImageView) retrieveView(viewId);
		iv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 显示文字控件
	 */
	public ViewHolderHelper setMyTextViewVisible(int viewId) {
		TextView tv = (TextView) retrieveView(viewId);
		tv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 隐藏文字控件（GONE）
	 */
	public ViewHolderHelper setMyTextViewGONE(int viewId) {
		TextView tv = (TextView) retrieveView(viewId);
		tv.setVisibility(View.GONE);
		return this;
	}

	/**
	 * @param visibility View.VISIBLE / INVISIBLE / GONE
	 */
	public ViewHolderHelper setVisiable(int viewId, int visibility) {
		retrieveView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolderHelper setBackgroundResId(int viewId, int resId) {
		retrieveView(viewId).setBackgroundResource(resId);
		return this;
	}

	/**
	 * @param width  宽（像素）
	 * @param height 高（像素）
	 */
	public ViewHolderHelper setViewSize(int viewId, int width, int height) {
		View view = retrieveView(viewId);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Sizes are in pixels; use DensityUtil.dp2px to convert dp values.
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
		return this;
	}

	public ViewHolderHelper setClickListener(int viewId, View.OnClickListener listener) {
		retrieveView(viewId).setOnClickListener(listener);
		return this;
	}
}
