/*
 * List-of-views PagerAdapter like the common one, with pageLimit setting how many pages share the
 * pager's width.
 */
package com.widget.advertisement;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdvertisementViewPagerAdapter extends PagerAdapter {
	private List<View> advertisementList;
	private int pageLimit = 1;
	
	public int getPageLimit() {
		return pageLimit;
	}
	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}
	
	public List<View> getAdvertisementList() {
		return advertisementList;
	}
	public void setAdvertisementList(List<View> advertisementList) {
		this.advertisementList = advertisementList;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bound check skips removal for positions past the end of a list that was replaced by
		// a shorter one.
		if (position < advertisementList.size())
			container.removeView(advertisementList.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(advertisementList.get(position));
		// The view itself is returned as the page key, which is why isViewFromObject compares
		// identity.
		return advertisementList.get(position);
	}
	@Override
	public int getCount() {
		return advertisementList.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public float getPageWidth(int position) {
		// Each page takes 1/pageLimit of the width: the default 1 gives full-width pages, and 3
		// gives each page a third, so three show at once.
		return (float) (1.0 / pageLimit);
	}
}
