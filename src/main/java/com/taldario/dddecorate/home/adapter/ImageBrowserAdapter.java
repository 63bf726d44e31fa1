/*
 * Pages through BrowserImage pictures, one zoomable TouchImageView per item, loaded from getPic
 * through MyQuery. Each page view is its own key, so isViewFromObject compares identity and
 * destroyItem detaches that view. A long press saves a snapshot of the page to a file and shows
 * the path in a toast.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.dddecorate.mode.BrowserImage;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.tool.utils.ToastUtils;
import com.widget.imageview.TouchImageView;

import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
	private List<BrowserImage> mList;
	private MyQuery mq;
	private View.OnClickListener onclick;
	private Context context;

	public List<BrowserImage> getmList() {
		return mList;
	}

	public void setmList(List<BrowserImage> mList) {
		// Only stores the list; the pager reads the new size once notifyDataSetChanged is called.
		this.mList = mList;
	}

	public ImageBrowserAdapter(Context context) {
		this.context = context;
		mq = new MyQuery(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		TouchImageView img = new TouchImageView(container.getContext());
		mq.id(img).image(mList.get(position).getPic());
		img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				  // The snapshot is taken between enabling and disabling the drawing cache,
				  // because getDrawingCache returns a bitmap only while the cache is enabled.
				  // Returning false leaves the long press unconsumed.
				  v.setDrawingCacheEnabled(true);

				  
				  Bitmap obmp=Bitmap.createBitmap(v.getDrawingCache());
				  
				  v.setDrawingCacheEnabled(false);
				  String path = DdUtil.saveBitmapToFile(obmp);
				  ToastUtils.showShort(context, "图片已保存到本地"+path);
				return false;
			}
		});
		// The click listener is attached only to pages created after setonClick is called.
		if (onclick != null) {
			img.setOnClickListener(onclick);
		}
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public void setonClick(View.OnClickListener click) {
		this.onclick = click;
	}
}
