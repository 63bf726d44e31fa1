/*
 * Builds one dot ImageView per page inside the given LinearLayout and marks one dot as the current
 * page. The constructor stores its arguments and then builds the dots, which also focuses index 0.
 * setFocusIndicatorIndex restyles every dot, giving the focus drawable to the chosen index and the
 * unfocused drawable to the rest; mRealDot picks which unfocused drawable is used. setDensity and
 * setmPageSize only change the fields and leave the built dots as they are.
 */
package com.widget.advertisement;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.ddlibrary.R;

import java.util.ArrayList;

public class ViewPagerIndicator {

	// 焦点标记
	private ArrayList<ImageView> mTagViewList = new ArrayList<ImageView>();
	private Context mContext;
	// 焦点标记布局 -只需配置布局，在初始化
	private LinearLayout mIndicatorRootView;
	// 页面数目
	private int mPageSize;
	// 屏幕密度
	private float density;
	//是否开启真实圆点模式 ，ture，false
	private boolean mRealDot = false;


	/**
	 * density scales the dot size, and pageSize sets how many dots are built.
	 */
	public ViewPagerIndicator(Context context,
			LinearLayout indicatorRootView, int pageSize,float density,boolean bRealDot) {
		mContext = context;
		mIndicatorRootView = indicatorRootView;
		mPageSize = pageSize;
		this.density = density;
		mRealDot = bRealDot;
		// This has to run after the fields are assigned, because it reads density, mPageSize and
		// mRealDot.
		initTagViewList();
	}

	// 初始化焦点管理
	private void initTagViewList() {
		// Both the list and the layout are cleared first, so there is one dot per page and list
		// entry i is child i.
		mTagViewList.clear();
		// 焦点标记
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				(int) (density * 6.5), (int) (density * 6.5));
		// The dots are 6.5 × density pixels square, truncated to an int: at density 1.5, 9.75
		// becomes 9.
		lparams.gravity = Gravity.CENTER;
		// These margins are raw pixels and are not scaled by density.
		lparams.setMargins(8, 8, 8, 16);
		mIndicatorRootView.removeAllViews();
		for (int i = 0; i < mPageSize; i++) {
			// 未聚焦
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(getUnFocusDot());
			// All dots share the same LayoutParams instance.
			mIndicatorRootView.addView(imageView, lparams);
			mTagViewList.add(imageView);
		}
		// 默认聚焦第一个
		setFocusIndicatorIndex(0);
	}
	

	// 选中焦点设置 超出范围将不起作用
	public void setFocusIndicatorIndex(int index) {
		if (rangeCheck(index)) {
			// Restyling every dot removes the old focus without having to track which index held
			// it.
			for (int i = 0; i < mPageSize; i++) {
				if (i == index) {
					mTagViewList
							.get(i)
							.setBackgroundResource(R.drawable.home_slide_focus_dot);
				} else {
					mTagViewList.get(i).setBackgroundResource(
							getUnFocusDot());
				}
			}
		}
	}
	// 非焦点UI设置
	private int getUnFocusDot() {
		
		// The true branch gives the "real" unfocused dot and the false branch gives the other
		// style.
		return mRealDot ? R.drawable.home_slide_unfocus_dot
				: R.drawable.home_silde_unfocus_unreal_dot;
	}

	// Index检查
	private boolean rangeCheck(int index) {
		// Valid indexes are 0 to mPageSize - 1, so with 3 pages index 3 is rejected.
		return index >= 0 && index < mPageSize;
	}
	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public int getmPageSize() {
		return mPageSize;
	}

	/**
	 * This only stores the count, and no dots are added or removed.
	 */
	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}
}
