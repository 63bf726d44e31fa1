/*
 * Pages through a diary entry's pictures, passed in as a serialized StageNoteDiary, and shows a
 * position counter plus a stage name and text that are the same on every page. Tapping a picture
 * slides the title and bottom bars out or back in. isAnimationEnd is shared by all four slide
 * animations and makes taps be ignored while a slide is running. The praise button waits for
 * DdUtil.userLogin to call back, then sends a collect or uncollect request through CollectCallBack
 * and keeps inCollect and the icon in step with the outcome. Share builds messages from static
 * fields of other activities, and the apply button opens a reused sign-up popup.
 */
package com.taldario.dddecorate.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.home.adapter.ContentImageBrowserAdapter;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailActivity;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.ShareUtil;

public class ContentImageBrowseActivity extends DdNetActivity implements
		View.OnClickListener {
	private ContentImageBrowserAdapter adapter;
	private StageNoteDiary mStageNoteDiary;
	private ViewPager vp;
	private int position;
	private MyTextView tv_count;
	private MyTextView tv_decorate_prepare;
	private MyTextView tv_case_describe;
	private MyTextView tv_case_apply;
	private View layout_title;
	private View layout_bottom;
	private ImageView btn_back;
	private ImageView phaise;
	private ImageView share;
	private PopupWindowSignUpData mEvent;
	private int inCollect;
	private ContentImageBrowseActivity activity;
	private boolean isSiteVisit;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// activity holds this for the anonymous callbacks below, which use it as the context for
		// login, toasts, sharing and the popup.
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_diary_viewpager);
		init();
		// The "position" extra is 1-based while ViewPager pages start at 0, hence the minus one.
		vp.setCurrentItem(position - 1);
		// The total is capped at 9: with 12 pictures and position 3 the text reads "3/9", with 5
		// pictures "3/5".
		tv_count.setText(position + "/"
				+ (mStageNoteDiary.getPictureList().size() <= 9 ? mStageNoteDiary
						.getPictureList().size() : 9));
		tv_decorate_prepare.setText(mStageNoteDiary.getStageNoteName());
		tv_case_describe.setText(mStageNoteDiary.getContent());
	}

	@Override
	public void initView() {
		super.initView();
		if (getIntent() != null) {
			// "position" and "inCollect" default to -1 when missing, and "flage" defaults to true,
			// which selects the site-visit share.
			mStageNoteDiary = (StageNoteDiary) getIntent().getSerializableExtra(
					"mStageNoteDiary");
			position =getIntent().getIntExtra("position",-1);
			inCollect =getIntent().getIntExtra("inCollect",-1);
			isSiteVisit = getIntent().getBooleanExtra("flage", true);
			title = getIntent().getStringExtra("title");
		}
		layout_title = findViewById(R.id.layout_title);
		layout_bottom = findViewById(R.id.layout_bottom);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_count = (MyTextView) findViewById(R.id.tv_count);
		phaise = (ImageView) findViewById(R.id.phaise);
		share = (ImageView) findViewById(R.id.share);
		vp = (ViewPager) findViewById(R.id.vp);
		tv_decorate_prepare = (MyTextView) findViewById(R.id.tv_decorate_prepare);
		tv_case_describe = (MyTextView) findViewById(R.id.tv_case_describe);
		tv_case_apply = (MyTextView) findViewById(R.id.tv_case_apply);
		// Only inCollect 0 shows the hollow icon; 1 and a missing extra (-1) both show the filled
		// one, matching the remove request the praise button then sends.
		if (inCollect == 0)
			phaise.setImageResource(R.drawable.praise_hollow_white_bg);
		else
			phaise.setImageResource(R.drawable.praise_white_bg);
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}

	@Override
	public void initData() {
		adapter = new ContentImageBrowserAdapter(this, mStageNoteDiary);
		adapter.setonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap counts only when isAnimationEnd is true, so a tap during a slide cannot
				// start the opposite animation midway. A visible title bar means close, otherwise
				// open.
				if (layout_title.getVisibility() == View.VISIBLE
						&& isAnimationEnd) {
					closeMenu();
				} else if (isAnimationEnd)
					openMenu();
			}
		});
		vp.setAdapter(adapter);
	}

	public void closeMenu() {
		startTopCloseAnimation(layout_title);
		startBottomCloseAnimation(layout_bottom);
	}

	public void openMenu() {
		startTopOpenAnimation(layout_title);
		startBottomOpenAnimation(layout_bottom);
	}

	public void startTopCloseAnimation(final View TopView) {
		// Each animation is loaded once and then reused. Its listener is set again on every call,
		// replacing the earlier one with one bound to the view passed now.
		if (closeTop == null) {
			closeTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_top);
		}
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
				// The view is hidden only when the slide-out ends, so it stays on screen while it
				// moves out.
				TopView.setVisibility(View.GONE);
				isAnimationEnd = true;
			}
		});
	}

	public void startBottomCloseAnimation(final View BottomView) {
		if (closeBottom == null)
			closeBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom);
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

	public void startTopOpenAnimation(final View TopView) {
		if (openTop == null) {
			openTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		}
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
		// The view is made VISIBLE right away so the slide-in can be seen; the end callback only
		// clears the busy flag.
		TopView.setVisibility(View.VISIBLE);
	}

	public void startBottomOpenAnimation(final View BottomView) {
		if (openBottom == null)
			openBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_bottom);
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

	private Animation openTop;
	private Animation openBottom;
	private Animation closeTop;
	private Animation closeBottom;
	/**
	 * Starts true so the first tap can close or open the bars.
	 */
	private boolean isAnimationEnd = true;

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		phaise.setOnClickListener(this);
		share.setOnClickListener(this);
		tv_case_apply.setOnClickListener(this);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// onPageSelected gets a 0-based index, so page 0 shows "1/…", with the same cap of
				// 9 as onCreate.
				tv_count.setText((position + 1)
						+ "/"
						+ (mStageNoteDiary.getPictureList().size() <= 9 ? mStageNoteDiary
								.getPictureList().size() : 9));
				// Text and stage name come from the whole diary, not from the page, so every page
				// change writes back the same values.
				tv_case_describe.setText(mStageNoteDiary.getContent());
				tv_decorate_prepare.setText(mStageNoteDiary.getStageNoteName());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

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
			DdUtil.userLogin(activity, new ICallBack() {

				@Override
				public void OnCallBack() {
					CollectCallBack event = new CollectCallBack(activity);
					event.collectType = 2;
					// The id is parsed from the static DiaryDetailActivity.diaryId_, so
					// Integer.valueOf throws NumberFormatException if that field is not a decimal
					// number.
					event.id = Integer.valueOf(DiaryDetailActivity.diaryId_);
					// inCollect 0 sends an add request (isCancel false); any other value sends a
					// remove. Each callback sets the icon and inCollect to the state that actually
					// holds after the request, so a failure restores the earlier look.
					if (inCollect == 0) {
						event.isCancel = false;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								NewToast nt = NewToast.makeText(activity,
										R.drawable.toast_save_fail, error, 0);
								nt.show();
								inCollect = 0;
							}

							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_white_bg);
								NewToast nt = NewToast.makeText(activity,
										R.drawable.toast_save_success, msg, 0);
								nt.show();
								inCollect = 1;
							}
						});
					} else {
						event.isCancel = true;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_white_bg);
								NewToast nt = NewToast.makeText(activity,
										R.drawable.toast_save_fail, error, 0);
								nt.show();
								inCollect = 1;
							}

							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								NewToast nt = NewToast.makeText(activity,
										R.drawable.toast_save_success, msg, 0);
								nt.show();
								inCollect = 0;
							}
						});
					}
					// getData runs only after setOnfinish, so the chosen callback pair is in place
					// before the request starts.
					event.getData();
				}
			});
			break;
		case R.id.share:
			// isSiteVisit true shares the site visit, using the static fields of
			// ServiceVisitSiteDetailActivity; false shares the diary, using the title and
			// DiaryDetailActivity's logo and link.
			if (isSiteVisit) {
				String mWeixin_cont = "在丁丁装修发现这所房子在装修，去看看人家是咋装的~";
				String mQzone_cont = title + ",在丁丁装修发现这所房子在装修，去看看人家是咋装的~";
				String mWeibo_cont = "在#丁丁装修#发现这所房子，"+ title + "在装修，去看看人家是咋装的~";
				ShareUtil.share(activity,
						ServiceVisitSiteDetailActivity.name,
						mWeixin_cont, mQzone_cont, mWeibo_cont,
						ServiceVisitSiteDetailActivity.imageUrl,
						ServiceVisitSiteDetailActivity.shareLink);
			} else {
				String mWeixin_cont = "在丁丁装修发现这段装修历程值得参考，一起看看那吧~";
				String mQzone_cont = title + ",这段装修历程值得参考哦，一起看看那吧~";
				String mWeibo_cont = "在#丁丁装修#发现"+title+"这篇装修日记值得参考，分享给大家，一起来看看吧~";
				ShareUtil.share(activity,
						title,
						mWeixin_cont, mQzone_cont, mWeibo_cont,
						DiaryDetailActivity.logo,	
						DiaryDetailActivity.shareLink);
			}
			break;
		case R.id.tv_case_apply:
			showPopupWin();
			break;
		default:
			break;
		}

	}

	private void showPopupWin() {
		// The popup is created on first use and kept. The intention "2" and the current diary id
		// are set again before each show.
		if (mEvent == null) {
			mEvent = new PopupWindowSignUpData(activity);
		}
		mEvent.setIntention("2");
		mEvent.setCurrentId(mStageNoteDiary.getDiaryId());
		mEvent.showPopupWindow();
	}
}
