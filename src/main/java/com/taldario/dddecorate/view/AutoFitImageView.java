/*
 * Sizes this ImageView so its height follows the bitmap's aspect ratio at the view's width. Each
 * setImageBitmap call, and each draw while needResize is set, runs MyRunnable inline. MyRunnable
 * records the bitmap size, picks a width, writes the width and the computed height into the layout
 * params and clears needResize. If no width is known yet, it reposts itself on mainHandler
 * instead.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AutoFitImageView extends ImageView{

	
	Bitmap bm;
	/**
	 * Last known bitmap size, shared by every MyRunnable. A runnable given no bitmap reuses these,
	 * and the starting 1x1 gives a square.
	 */
	int bmW=1,bmH=1;
	boolean needResize=true;
	private String TAG="AutoFitImageView";
	
	Handler mainHandler=new Handler();
	
	public AutoFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		needResize=true;
		new MyRunnable(bm).run();
		super.setImageBitmap(bm);
	}
	public void setImageBitmap(Bitmap bm,boolean needResize) {
		this.needResize=needResize;
		if(needResize){
			new MyRunnable(bm).run();	
		}else{
			// Passing false still resizes, but with no bitmap, so the previous bmW/bmH ratio is
			// reused.
			new MyRunnable(null).run();	
		}
		super.setImageBitmap(bm);
	}
	
	public class MyRunnable implements Runnable{
		Bitmap bm;
		public MyRunnable(Bitmap bm){
			this.bm=bm;
		}
		
		public void run() {
											
			try {
				int w,h;
				if(bm!=null){
					bmW=bm.getWidth();
					bmH=bm.getHeight();
				}
				
				if(bmW>0  && bmH>0){
					ViewGroup.LayoutParams lp = getLayoutParams();				
					// Width comes from a fixed layout width, else the measured width, else the
					// current width. MATCH_PARENT and WRAP_CONTENT are negative and fall through.
					if(lp.width<=0){
						if(getMeasuredWidth()<=0 )
							w = getWidth();
						else
							w=getMeasuredWidth();
					}else
						w=lp.width;
					
					if(w<=0){
						// width not known yet, retry after layout
						Log.w(TAG, "\u53d1\u9001runnable,\u91cd\u65b0\u8c03\u6574\u5c3a\u5bf8\u4e00\u6b21\uff01");
						mainHandler.postDelayed(new MyRunnable(bm), 150);
					}else{
						// Integer math: w=720 with a 1000x500 bitmap gives h=720*500/1000=360.
						h=w*bmH/bmW;
						lp.width=w;
						lp.height=h;
					
						setLayoutParams(lp);
						needResize=false;
						invalidate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(needResize) new MyRunnable(bm).run();
		super.onDraw(canvas);
	}
}
