/*
 * Banner carousel: initAdvertisement inflates one page per Advertisement into a pager and can show
 * dots that follow the selected ad. With the indicator on and more than one ad, copies of the last
 * and first ads sit at the two ends. A swipe past either end lands on a copy, and once scrolling
 * stops the page-change listener jumps without animation to the real page. A Handler-posted
 * runnable advances the pager every 3600ms, a touch pushes the next step back to 5s, and detaching
 * stops it. setHasIndicator and setPageLimit only take effect on the next initAdvertisement.
 */
package com.widget.advertisement;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.ddlibrary.R;
import com.tool.utils.ImageUtils;
import com.tool.utils.ScreenUtils;
import com.widget.advertisement.callback.AdvertisementCallBackInterface;
import com.widget.views.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementView extends RelativeLayout{
	private boolean hasIndicator = false;//初始化为无索引
	private List<View> advertisementViewList;
	private AdvertisementViewPagerAdapter advertisement_adapter;
	private ViewPagerIndicator advertisement_indicator;
	private LinearLayout banner_indicator_root;
	private MyViewPager vp_advertisement;
	private AdvertisementCallBackInterface callBack;
	private View convertView;
	private Context mThis;
	/**
	 * This value is passed to the adapter as the number of pages that share the pager width.
	 */
	private int pageLimit = 1;
	
	public AdvertisementView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mThis = context;
		this.convertView = LayoutInflater.from(context).inflate(R.layout.widget_advertisement_layout,this);
		vp_advertisement=(MyViewPager)convertView.findViewById(R.id.vp_advertisement);
		banner_indicator_root = (LinearLayout) convertView.findViewById(R.id.banner_indicator_root);
		advertisementViewList = new ArrayList<View>();
	}
	
	public AdvertisementView(Context context) {
		super(context);
		mThis = context;
		this.convertView = LayoutInflater.from(context).inflate(R.layout.widget_advertisement_layout,this);
		vp_advertisement=(MyViewPager)convertView.findViewById(R.id.vp_advertisement);
		banner_indicator_root = (LinearLayout) convertView.findViewById(R.id.banner_indicator_root);
		advertisementViewList = new ArrayList<View>();
	}
	
	public void setPageLimit(int pageLimit){
		this.pageLimit=pageLimit;
	}
	
	/**
	 * @param hasIndicator 是否存在索引
	 */
	public void setHasIndicator(boolean hasIndicator){
		this.hasIndicator = hasIndicator;
	}
	
	/**
	 * @param advertisements
	 * 初始化广告轮播
	 */
	public void initAdvertisement(List<Advertisement> advertisements){
		// The indicator row is shown first and corrected below once the ad count is known.
		if (hasIndicator) {
			banner_indicator_root.setVisibility(View.VISIBLE);
		}
		
		// The list is rebuilt from scratch, so initAdvertisement can be called again with a new
		// list.
		advertisementViewList.clear();
		for(int i=0;i<advertisements.size();i++){
			final Advertisement ad = advertisements.get(i);
			View advertisementView = LayoutInflater.from(mThis).inflate(R.layout.widget_advertisement_item, null);
			ImageView img_advertisement = (ImageView)advertisementView.findViewById(R.id.img_advertisement);
			TextView tv_advertisement_title = (TextView)advertisementView.findViewById(R.id.tv_advertisement_title);
			// A URL wins over a resource id. With neither, the image keeps what the item layout
			// gives it.
			if(advertisements.get(i).imgUrl!=null){
				ImageUtils.displayImage(img_advertisement, advertisements.get(i).imgUrl, R.drawable.default_knowledge_ic);
			} else if(advertisements.get(i).imgId != 0){
				img_advertisement.setImageResource(advertisements.get(i).imgId);
			}
			
			tv_advertisement_title.setText(advertisements.get(i).title);
			// The field holds one callback for the whole view (the last ad's), which selections reach;
			// a click reaches the clicked ad's own callback.
			this.callBack = ad.advertisementCallBack;
			img_advertisement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ad.advertisementCallBack!=null){
						ad.advertisementCallBack.onClick(ad);
					}
				}
			});
			advertisementViewList.add(advertisementView);
		}
		if (hasIndicator) {
			// With no ads the whole banner is hidden. With one ad only the dots are hidden.
			if(advertisements.size()<=0) {
				vp_advertisement.setVisibility(View.GONE);
				banner_indicator_root.setVisibility(View.GONE);
			} else if(advertisements.size()>1) {
				vp_advertisement.setVisibility(View.VISIBLE);
				banner_indicator_root.setVisibility(View.VISIBLE);
			} else {
				banner_indicator_root.setVisibility(View.GONE);
			}
			
			if(advertisements.size()>1) {
				//每一个界面的以及头尾两个界面都由不同的view对象构成 
				//将最后一个图添加到头界面，警告！！！view对象不能重复添加，否则会抛出以下异常
				//- _exception : _ java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
				View bannerView = LayoutInflater.from(mThis).inflate(R.layout.widget_advertisement_item, null);
				ImageView mViewPagerImageView = (ImageView)bannerView.findViewById(R.id.img_advertisement);
				TextView mBannerTextView = (TextView)bannerView.findViewById(R.id.tv_advertisement_title);
				// The copies are built from imgUrl and title only and get no click listener. For
				// ads A, B and C the list becomes [C, A, B, C, A], indexes 0 to 4, with the real
				// ads at 1 to 3.
				Advertisement advertisement = advertisements.get(advertisements.size()-1);
				
				ImageUtils.displayImage(mViewPagerImageView, advertisement.imgUrl, R.drawable.default_knowledge_ic);
				mBannerTextView.setText(advertisement.title);
				advertisementViewList.add(0,bannerView);
				
				bannerView = LayoutInflater.from(mThis).inflate(R.layout.widget_advertisement_item, null);
				ImageView mViewPagerImageView1 = (ImageView)bannerView.findViewById(R.id.img_advertisement);
				TextView mBannerTextView1 = (TextView)bannerView.findViewById(R.id.tv_advertisement_title);
				Advertisement banner2 = advertisements.get(0);
				ImageUtils.displayImage(mViewPagerImageView1, banner2.imgUrl, R.drawable.default_knowledge_ic);
				mBannerTextView1.setText(banner2.title);
				advertisementViewList.add(bannerView);
			}
			//设定为默认首条数据 
			advertisement_adapter = new AdvertisementViewPagerAdapter();
			advertisement_adapter.setPageLimit(pageLimit);
			advertisement_adapter.setAdvertisementList(advertisementViewList);
			vp_advertisement.setAdapter(advertisement_adapter);
			//定义默认起始页 
			try {
				// Item 1 is the first real ad when the end copies exist.
				vp_advertisement.setCurrentItem(1);
			} catch (Exception e) {
				vp_advertisement.setCurrentItem(0);
			}
			
			banner_indicator_root.removeAllViews();
			// The dot count is the real number of ads, not the padded list size.
			advertisement_indicator = new ViewPagerIndicator(mThis, banner_indicator_root, advertisements.size(),ScreenUtils.getScreenDensity(mThis),true);
			vp_advertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				boolean needSet = false;
				int setIndex = 0;
				
				@Override
				public void onPageSelected(int position) {
					// 这里index代表的是切换页
					int pageIndex = position;
					// Index 0 is the copy of the last ad. With five pages, pageIndex becomes 3,
					// dot 2 (C) is lit, and the jump to item 3 waits until the scroll is idle.
					if (position == 0) {
						pageIndex = advertisementViewList.size() - 2;
						advertisement_indicator.setFocusIndicatorIndex(pageIndex - 1);
						if (callBack != null) {
							callBack.onSelected(pageIndex - 1);
						}
					} else if (position == advertisementViewList.size() - 1) {
						// The last index is the copy of the first ad, so dot 0 is lit and the
						// pager is sent back to item 1.
						pageIndex = 1;
						advertisement_indicator.setFocusIndicatorIndex(0);
						if (callBack != null) {
							callBack.onSelected(0);
						}
					}
					
					if (position != pageIndex) {
						needSet = true;
						setIndex = pageIndex;
					} else {
						needSet = false;
						// A real page p maps to dot p - 1 because of the leading copy.
						advertisement_indicator.setFocusIndicatorIndex(position - 1);
						if (callBack != null) {
							callBack.onSelected(position - 1);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					boolean isSlide = state == ViewPager.SCROLL_STATE_IDLE; // 当前页面滑动处于停止状态
					// The deferred jump runs only when scrolling has stopped. It runs without
					// animation, so the swap from copy to real page is not seen.
					if (isSlide && needSet) {
						vp_advertisement.setCurrentItem(setIndex, false);
						needSet = false;
					}
				}
			});
		} else {
			// Without the indicator the list has no copies. Paging starts at the first ad, and
			// only the runnable wraps around.
			advertisement_adapter = new AdvertisementViewPagerAdapter();
			advertisement_adapter.setAdvertisementList(advertisementViewList);
			advertisement_adapter.setPageLimit(pageLimit);
			vp_advertisement.setAdapter(advertisement_adapter);
			vp_advertisement.setCurrentItem(0);
			banner_indicator_root.setVisibility(View.GONE);
		}
		vp_advertisement.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch cancels the pending step and reschedules it 5s later. Returning false
				// leaves the touch to the pager.
				recommendHandler.removeCallbacks(recommendRunable);
				recommendHandler.postDelayed(recommendRunable, 5*1000);
				return false;
			}
		});
		
		ImageUtils.fixViewPagerScrollSpeed(vp_advertisement);
		// Removing first keeps a repeat call from starting a second chain of steps. The first step
		// comes after 2600ms.
		recommendHandler.removeCallbacks(recommendRunable);
		recommendHandler.postDelayed(recommendRunable, 2600);
	}
	
	private Handler recommendHandler = new Handler();
	//推荐列表自动向右滑动
	private Runnable recommendRunable = new Runnable() {
		
		@Override
		public void run() {
			// With fewer than two child pages the runnable does not repost. Auto-advance then
			// stays stopped until a touch, a reattach or a new initAdvertisement posts it again.
			if(vp_advertisement!=null&&vp_advertisement.getChildCount()>=2){
				int curItem = vp_advertisement.getCurrentItem();
				// Without the indicator the last ad wraps to item 0, e.g. with 3 ads item 2 goes
				// to 0. With the indicator the step just moves to the next index, so from the real
				// last ad it reaches the end copy, and the page-change listener then moves back to
				// item 1.
				if(!hasIndicator && curItem>=advertisementViewList.size()-1){
					curItem = 0;
				} else if(curItem>=advertisementViewList.size()+1){
					curItem = 1;
				} else{
					curItem = curItem+1;
				}
				vp_advertisement.setCurrentItem(curItem, true);
				recommendHandler.postDelayed(recommendRunable, 3600);
			}
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		recommendHandler.removeCallbacks(recommendRunable);
		// Reattaching restarts the cycle. Removing first keeps only one step pending.
		recommendHandler.postDelayed(recommendRunable, 3600);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The pending step is cancelled on detach, so the handler stops moving a view that is off
		// screen.
		recommendHandler.removeCallbacks(recommendRunable);
		super.onDetachedFromWindow();
	}
}
