/*
 * PagerAdapter over a list of ready-made page views supplied by the caller. Each view is its own
 * page key, so isViewFromObject compares identity.
 */
package com.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonViewPagerAdapter extends PagerAdapter {

	private List<View> pageLists;
	
	public List<View> getPageLists() {
		return pageLists;
	}
	public void setPageLists(List<View> pageLists) {
		this.pageLists = pageLists;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bound check skips removal for positions past the end of the list, as happens after
		// setPageLists swaps in a shorter one.
		if (position < pageLists.size())
			container.removeView(pageLists.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageLists.get(position));
		return pageLists.get(position);
	}
	@Override
	public int getCount() {
		// setPageLists must be called before the pager asks for the count, because the count reads
		// the list directly.
		return pageLists.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
