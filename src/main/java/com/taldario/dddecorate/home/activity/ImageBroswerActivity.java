/*
 * Shows the pictures of one diary in a full-screen pager. The intent supplies the picture count,
 * diary id, user id and title. initData posts to the browsepic endpoint and reads shareLink,
 * inCollect, totalRecords and resultList. The result entries fill mList, which backs both the
 * pager adapter and the captions. Paging updates the counter and captions from mList. Tapping an
 * image slides the title and bottom bars out or back in; isAnimationEnd blocks a new toggle while
 * an animation runs. After a login check, the praise button adds or removes a collect through
 * CollectCallBack, the apply button opens a sign-up popup, and share uses static fields of
 * DiaryDetailActivity.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.home.adapter.ImageBrowserAdapter;
import com.taldario.dddecorate.mode.BrowserImage;
import com.taldario.dddecorate.view.CommonPopupWindow;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBroswerActivity extends DdNetActivity implements
		android.view.View.OnClickListener {
	
	/**
	 * Kept so the anonymous login, collect and toast callbacks can pass this activity as their
	 * context.
	 */
	private ImageBroswerActivity mthis;
	private View layout_title;
	private View layout_bottom;
	private ImageView btn_back;
	private MyTextView tv_count;
	private ImageView phaise;
	private ImageView share;
	private ViewPager vp;
	private ImageBrowserAdapter adapter;
	private MyTextView tv_decorate_prepare;
	private MyTextView tv_case_describe;
	private MyTextView tv_case_apply;
	/**
	 * Read from the intent and used only for the first counter text "1/N"; after a page change the
	 * counter uses totalRecords from the server, so a missing extra shows "1/0" until then.
	 */
	private int totalPicAmount;
	private String diaryId;
	private String taldarioUserId;

	private Animation openTop;
	private Animation closeTop;
	private Animation openBottom;
	private Animation closeBottom;
	private String shareLink;
	/**
	 * 1 means the diary is collected and shows the filled icon; it is set from the response and
	 * afterwards changed only inside the collect callbacks.
	 */
	private int inCollect;
	private CommonPopupWindow mApplayPopupWindow;
	/**
	 * Static, so the value is shared by every instance; when true the request also carries
	 * isCheck=1.
	 */
	public static boolean isCheck = false;
	private String title="";
	private List<BrowserImage> mList = new ArrayList<BrowserImage>();
	private String totalRecords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_diary_viewpager);
		parseInt();
		init();
		vp.setCurrentItem(0);
		tv_count.setText("1/"+totalPicAmount);
	}

	/**
	 * A missing extra leaves totalPicAmount at 0 and the string fields null; with no intent at
	 * all, title keeps its "" default.
	 */
	private void parseInt(){
		Intent intent = getIntent();
		if(intent != null){
			totalPicAmount=intent.getIntExtra("totalPicAmount", 0);
			diaryId = intent.getStringExtra("diaryId");
			taldarioUserId = intent.getStringExtra("taldarioUserId");
			title = intent.getStringExtra("title");
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		layout_title = findViewById(R.id.layout_title);
		layout_bottom = findViewById(R.id.layout_bottom);
		btn_back = (ImageView)findViewById(R.id.btn_back);
		tv_count = (MyTextView)findViewById(R.id.tv_count);
		phaise = (ImageView)findViewById(R.id.phaise);
		share = (ImageView)findViewById(R.id.share);
		vp = (ViewPager)findViewById(R.id.vp);
		tv_decorate_prepare = (MyTextView)findViewById(R.id.tv_decorate_prepare);
		tv_case_describe = (MyTextView)findViewById(R.id.tv_case_describe);
		tv_case_apply = (MyTextView)findViewById(R.id.tv_case_apply);
	}
	@Override
	public void onNetError() {
		
	}

	@Override
	public void onNetEmpty() {
		
	}
	
	@Override
	public void initData() {
		
		String url = DdUtil.getUrl("http://mapi.example/homeServerV2", "/diary/browsepic.do");
		Map<String, Object> params = new HashMap<String, Object>();
		if(isCheck)
			params.put("isCheck", 1);
		params.put("diaryId", diaryId);
		params.put("taldarioUserId", taldarioUserId);
		DdUtil.postJson(this, url, params,new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// The response's info map must hold shareLink, inCollect (as an Integer) and
				// totalRecords; the toString() calls and the cast depend on them being present.
				HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
				shareLink= infoMap.get("shareLink").toString();
				inCollect = (Integer) infoMap.get("inCollect");
				if(inCollect==1)
					phaise.setImageResource(R.drawable.praise_white_bg);
				else
					phaise.setImageResource(R.drawable.praise_hollow_white_bg);
				
				totalRecords = infoMap.get("totalRecords").toString();
				JSONArray arr= j.getJSONArray("resultList");
				// Entries are appended in server order, so page i of the pager shows mList.get(i)
				// and the page listener reads captions by the same index.
				for(int i=0;i<arr.size();i++){
					JSONObject jsonObject = arr.getJSONObject(i);
					mList.add(BrowserImage.fromJson(jsonObject));
				}
				
				// The first image fills the captions; with an empty list they are left as they are.
				if (!mList.isEmpty()) {
					tv_decorate_prepare.setText(mList.get(0).getStageNoteName());
					tv_case_describe.setText(mList.get(0).getContent());
				}
				
				adapter = new ImageBrowserAdapter(ImageBroswerActivity.this);
				adapter.setmList(mList);
				// A tap on an image closes both bars when the title bar is visible, otherwise
				// opens them; while isAnimationEnd is false the tap does nothing.
				adapter.setonClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(layout_title.getVisibility() == View.VISIBLE && isAnimationEnd){
							closeMenu();
						}else if(isAnimationEnd){
							openMenu();
						}
					}
				});
				
				vp.setAdapter(adapter);
			}
			
			@Override
			public void onGetBinError(String msg) {
				
				
			}
			
			@Override
			public void onGet(int percent) {
				
				
			}
		});
	}
	
	public void closeMenu(){
		startTopCloseAnimation(layout_title);
		startBottomCloseAnimation(layout_bottom);
	}

	public void openMenu(){
		startTopOpenAnimation(layout_title);
		startBottomOpenAnimation(layout_bottom);
	}
	
	/**
	 * Shared by all four bar animations: whichever starts sets it false and whichever ends sets it
	 * true, so it gates the tap toggle on both bars at once.
	 */
	private boolean isAnimationEnd = true;
	/**
	 * Each animation is loaded on first use and cached in its field. The view becomes GONE only in
	 * onAnimationEnd, so it stays visible while sliding out.
	 */
	public void startTopCloseAnimation(final View TopView){
		if(closeTop == null)
			closeTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
		TopView.startAnimation(closeTop);
		closeTop.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				TopView.setVisibility(View.GONE);
				isAnimationEnd = true;
			}
		});
	}
	
	public void startBottomCloseAnimation(final View BottomView){
		if(closeBottom == null)
			closeBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		BottomView.startAnimation(closeBottom);
		closeBottom.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				BottomView.setVisibility(View.GONE);
				isAnimationEnd = true;
			}
		});
	}
	
	/**
	 * The view is made VISIBLE right after the slide-in starts, so it is on screen during the
	 * animation; only the flag is reset when the animation ends.
	 */
	public void startTopOpenAnimation(View TopView){
		if(openTop == null)
			openTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		TopView.startAnimation(openTop);
		openTop.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationEnd = true;
			}
		});
		TopView.setVisibility(View.VISIBLE);
	}

	public void startBottomOpenAnimation(View BottomView){
		if(openBottom == null)
			openBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		BottomView.startAnimation(openBottom);
		openBottom.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationEnd = true;
			}
		});
		BottomView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		phaise.setOnClickListener(this);
		share.setOnClickListener(this);
		tv_case_apply.setOnClickListener(this);
		
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so page 2 with totalRecords "10" shows "3/10".
				tv_count.setText((position+1)+"/"+totalRecords);
				tv_case_describe.setText(mList.get(position).getContent());
				tv_decorate_prepare.setText(mList.get(position).getStageNoteName());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.phaise:
			// The collect request runs only inside the login callback. diaryId is parsed with
			// Integer.valueOf, so a non-numeric or null id throws there.
			DdUtil.userLogin(mthis, new ICallBack() {
				
				@Override
				public void OnCallBack() {
					CollectCallBack event = new CollectCallBack(mthis);
					event.collectType = 2;
					event.id = Integer.valueOf(diaryId);
					// A value of 0 adds the collect (isCancel false), otherwise it is removed. The
					// icon and inCollect change only in the callback. A failure restores the
					// previous icon and state.
					if(inCollect==0)
					{
						event.isCancel = false;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
							
							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_fail,error, Toast.LENGTH_SHORT).show();
								inCollect = 0;
							}
							
							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_white_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_success,msg, Toast.LENGTH_SHORT).show();
								inCollect = 1;
							}
						});
					}else{
						event.isCancel = true;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
							
							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_white_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_fail,error, Toast.LENGTH_SHORT).show();
								inCollect = 1;
							}

							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_success,msg, Toast.LENGTH_SHORT).show();
								inCollect = 0;
							}
						});
						
					}
					// Sends the collect request; the result comes back through the finish listener
					// chosen above.
					event.getData();
				}
			});
			break;
			
		case R.id.share:
			// One text each for the WeChat, Qzone and Weibo share targets, passed in that order;
			// the last two include the diary title.
			String mWeixin_cont = "在栖木家发现这段装修历程值得参考，一起看看那吧~";
			String mQzone_cont = title+",这段装修历程值得参考哦，一起看看那吧~";
			String mWeibo_cont = "在#栖木家#发现"+title+"这篇装修日记值得参考，分享给大家，一起来看看吧~";
			// The logo and link come from DiaryDetailActivity's static fields, not from the
			// shareLink loaded by this screen.
			ShareUtil.share(mthis, title, mWeixin_cont, mQzone_cont, mWeibo_cont, DiaryDetailActivity.logo, DiaryDetailActivity.shareLink);
			break;
			
		case R.id.tv_case_apply:
			DdUtil.userLogin(mthis,new ICallBack(){
				@Override
				public void OnCallBack(){
					showPopupWin();
				}
					
			});
			break;
			
		}
	}
	
	/**
	 * Requires a logged-in user (reached only through userLogin); the popup gets intention "2" and
	 * the current diary id.
	 */
	private void showPopupWin(){
		PopupWindowSignUpData mEvent = new PopupWindowSignUpData(mthis);
		mEvent.setIntention("2");
		mEvent.setCurrentId(diaryId);
		mEvent.showPopupWindow();
	}
	
}
