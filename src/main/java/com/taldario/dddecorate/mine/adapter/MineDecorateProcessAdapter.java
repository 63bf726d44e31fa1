/*
 * Pages through views built in advance; setPages supplies them and must be called before any other
 * method.
 */
package com.taldario.dddecorate.mine.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 装修进度的阶段图片翻页：每页是一个已建好的 View，当前阶段的页标为选中。
 */
public class MineDecorateProcessAdapter extends PagerAdapter {
	private List<View> pages;

	public void setPages(List<View> pages) {
		// Does not notify the pager; call notifyDataSetChanged after changing the pages.
		this.pages = pages;
	}

	/**
	 * 只把当前阶段的页设为选中状态。
	 */
	public void setCurrentPosition(int position) {
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setSelected(i == position);
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list, so it can be added again when the user pages back.
		container.removeView((View) object);
	}
}
