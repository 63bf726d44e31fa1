/*
 * Pages through case images, one zoomable TouchImageView per CaseDetail path. instantiateItem
 * returns the view itself as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view. setCaseDetails must run before the pager calls getCount.
 * setonClick only affects pages instantiated after it is called.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.dddecorate.mode.CaseDetail;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.tool.utils.ToastUtils;
import com.widget.imageview.TouchImageView;

import java.util.List;

public class HomeCaseAdapter extends PagerAdapter {
	
    private List<CaseDetail> caseDetails;
    private View.OnClickListener onclick;
    private MyQuery mq;
    private Context context;

    public List<CaseDetail> getCaseDetails() {
		return caseDetails;
	}

	public void setCaseDetails(List<CaseDetail> caseDetails) {
		this.caseDetails = caseDetails;
		// Notifying makes the pager re-read getCount and rebuild its pages for the new list.
		this.notifyDataSetChanged();
	}

	public HomeCaseAdapter(Context context) {
    	this.context = context;
    	mq = new MyQuery(context);
    }

    @Override
    public int getCount() {
        return caseDetails.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        TouchImageView img = new TouchImageView(container.getContext());
        mq.id(img).image(caseDetails.get(position).getPath());
        img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				  // getDrawingCache returns a bitmap only while the cache is enabled, so the
				  // snapshot is taken before the cache is turned off; it is then saved to a file
				  // and the path is shown in a toast.
				  v.setDrawingCacheEnabled(true);
				  
				  Bitmap obmp=Bitmap.createBitmap(v.getDrawingCache());
				  
				  v.setDrawingCacheEnabled(false);
				  String path = DdUtil.saveBitmapToFile(obmp);
				  ToastUtils.showShort(context, "图片已保存到本地"+path);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
        if(onclick!=null){
            img.setOnClickListener(onclick);
        }
        container.addView(img,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
    public void setonClick(View.OnClickListener click){
        this.onclick=click;
    }
}
