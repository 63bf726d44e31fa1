/*
 * Pages a diary's picture URLs for a ViewPager, one zoomable image view per page, capped at nine
 * pages. Each page is created on demand, added to the container and returned as its own key, so
 * isViewFromObject matches by identity and destroyItem removes that same view.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.util.MyQuery;
import com.tool.utils.ToastUtils;
import com.widget.imageview.TouchImageView;

public class ContentImageBrowserAdapter extends PagerAdapter {
	
	private Context mContext;
	
	private StageNoteDiary mStageNoteDiary ;
	private View.OnClickListener onclick ;
	private MyQuery mMyQuery;
	public ContentImageBrowserAdapter(Context context, StageNoteDiary object){
		
		mContext = context;
		mStageNoteDiary = object;
		mMyQuery = new MyQuery(mContext) ;
	}

	@Override
	public int getCount() {
		// At most nine pages are shown: 12 pictures give 9 pages and 4 give 4.
		return mStageNoteDiary.getPictureList().size()>9?9:mStageNoteDiary.getPictureList().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView img = new TouchImageView(container.getContext());;
		mMyQuery.id(img).image(mStageNoteDiary.getPictureList().get(position));
		
		img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				ToastUtils.showShort(mContext, "长按保存图片");
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// Only pages instantiated after setonClick has been called get the listener; pages created
		// earlier keep none.
		if(onclick!=null){
			img.setOnClickListener(onclick);
		}
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return img ;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	public void setonClick(View.OnClickListener onclick){
		this.onclick = onclick ;
	}
}
