/*
 * Shows one decoration case as a swipeable set of pictures with a title, a counter and a
 * description, and lets the user collect it, share it, apply, open the detail screen or list
 * similar cases. On each onResume the case id and user id are posted to the server, and the
 * callback refills the caseDetails list that the adapter already holds, sets the collect icon and
 * share link, and redraws the counter for the page now shown. showPicture keeps the counter, the
 * description and picId in step with the visible page, and picId then feeds the share link and the
 * detail screen. Tapping a picture slides the top and bottom bars in or out, gated by
 * isAnimationEnd.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.home.adapter.HomeCaseAdapter;
import com.taldario.dddecorate.mode.CaseDetail;
import com.taldario.dddecorate.mode.JsonResult;
import com.taldario.dddecorate.popupwindow.HomeApplyPopupWindow;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.FastJsonUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyQuery;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.tool.utils.DataUtils;
import com.widget.dialog.CustomeProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCaseActivity extends DdBaseActivity implements OnClickListener {
	private List<CaseDetail> caseDetails;// 数据集合
	private ViewPager vp_case_detail;// 图片container
	private HomeCaseAdapter adapter;// 适配器
	private MyTextView tv_count;// 图片张数
	private MyTextView tv_title;// 标题
	private MyTextView tv_case_describe;// 案例描述
	private View layout_title;// 顶部布局区域
	private View tv_case_apply;// 马上申请
	private View img_detail;// 查看案例详情（详情页）
	private View layout_bottom;// 底部布局区域
	private Animation openTop, closeTop, openBottom, closeBottom;// 动画
	/**
	 * Shared by all four bar animations: false while any of them is running, so a picture tap is
	 * ignored until it ends.
	 */
	private boolean isAnimationEnd = true;// 动画转场状态
	/**
	 * caseId, house and style stay -1 when the intent lacks those extras, and -1 is then sent on
	 * as is.
	 */
	private int caseId = -1;// 案例ID
	private int picId = -1;// 案例当前图片ID
	private int style = -1;// 案例风格
	private int house = -1;// 户型
	private View tv_case_more_recommend;// 更多同户型/风格推荐
	private ImageView btn_back;
	private CustomeProgressDialog customeProgressDialog;
	/**
	 * Stays null until the first load returns, so a share tap before then does nothing.
	 */
	private String shareLink;//分享地址
	/**
	 * 1 means collected and 0 not; set from the server on each load, then flipped by the collect
	 * callbacks.
	 */
	private int inCollect;
	MyQuery aq;
	private ImageView phaise,share;
	//分享内容
	String imaegUrl;
	String caseName;
	private HomeApplyPopupWindow applyPopupWindow;//报名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_activity);
		init();
		// Runs before the load in onResume returns, so the adapter still holds an empty list here.
		vp_case_detail.setCurrentItem(0);
	}

	@Override
	public void initView() {
		vp_case_detail = (ViewPager) findViewById(R.id.vp_case_detail);
		tv_count = (MyTextView) findViewById(R.id.tv_count);
		tv_title = (MyTextView) findViewById(R.id.tv_title);
		tv_case_describe = (MyTextView) findViewById(R.id.tv_case_describe);
		layout_title = findViewById(R.id.layout_title);
		tv_case_apply = findViewById(R.id.tv_case_apply);
		img_detail = findViewById(R.id.img_detail);
		tv_case_more_recommend = findViewById(R.id.tv_case_more_recommend);

		layout_bottom = findViewById(R.id.layout_bottom);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		customeProgressDialog = CustomeProgressDialog.getInstence(this);
		phaise=(ImageView)findViewById(R.id.phaise);
		share=(ImageView)findViewById(R.id.share);
	}

	private void loadData() {
		// Extras are reread on every load, since loadData runs from onResume.
		caseId = getIntent().getIntExtra("caseId", -1);// 得到传递过来的案例ID
		house = getIntent().getIntExtra("house", -1);
		style = getIntent().getIntExtra("style", -1);
		String url = DdUtil.getUrl("/case/first/detail.do");// 得到网络访问的接口
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("caseId", caseId);// 传递参数
		// Users who are not logged in are sent as -1.
		if (DdUtil.isLoginIn(HomeCaseActivity.this)) {
			param.put("taldarioUserId", DdUtil.getUserId(HomeCaseActivity.this));
		} else {			
			param.put("taldarioUserId",-1);// 传递参数
		}
		customeProgressDialog.show();
		DdUtil.postJson(this, url, param, new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
				//获取当前是否被收藏
				Map<String, Object> infoMap =DdUtil.getInfoMap(json);
				shareLink=infoMap.get("shareLink").toString();
				// 1 shows the filled icon; any other value shows the hollow one.
				inCollect=(Integer) infoMap.get("inCollect");
				if (inCollect==1) {
					phaise.setImageResource(R.drawable.praise_white_bg);
				}else {
					phaise.setImageResource(R.drawable.praise_hollow_white_bg);
				}
				JsonResult<CaseDetail> result = (JsonResult<CaseDetail>) FastJsonUtil
						.jsonToObject(json, JsonResult.class);
				List<CaseDetail> list = FastJsonUtil.jsonToList(result
						.getResultList().toString(), CaseDetail.class);
				// 每次onResume都会重新加载，先清掉旧数据
				caseDetails.clear();
				// caseDetails is the same list object the adapter was given in initData, so it is
				// refilled in place and then handed over again below.
				for (CaseDetail casedetail : list) {
					caseDetails.add(casedetail);
				}
				//分享的参数
				imaegUrl=caseDetails.get(0).getPath();//分享图片地址
				adapter.setCaseDetails(caseDetails);
				// 返回时停在原来那张图：计数、描述和picId都取当前显示的图片
				showPicture(vp_case_detail.getCurrentItem());
				customeProgressDialog.dismiss();
				// The title and caseName both come from the result's infoMap.
				tv_title.setText(result.getInfoMap().get("caseName").toString());
				caseName=result.getInfoMap().get("caseName").toString();
				
			}

			@Override
			public void onGet(int percent) {
			}

			@Override
			public void onGetBinError(String msg) {
				// On error only the dialog closes; the list, icons and shareLink keep their
				// previous values.
				customeProgressDialog.dismiss();
			}
		});
	}

	@Override
	public void initData() {
		// initData reads vp_case_detail and layout_title, so initView must have run first.
		caseDetails = new ArrayList<CaseDetail>();
		adapter = new HomeCaseAdapter(this);
		adapter.setCaseDetails(caseDetails);
		adapter.setonClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visible bars close and hidden ones open; for example a tap during a close
				// animation does nothing because isAnimationEnd is still false.
				if (layout_title.getVisibility() == View.VISIBLE
						&& isAnimationEnd) {
					closeMenu();
				} else {
					if (isAnimationEnd) {
						openMenu();
					}
				}
			}
		});
		vp_case_detail.setAdapter(adapter);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloading on every resume refreshes the collect state after returning from the detail or
		// list screens.
		loadData();// 加载数据
	}
	
	/** 计数、描述和picId跟随显示的图片 */
	private void showPicture(int position) {
		// Position is zero-based: the third of five pictures shows "3/5".
		tv_count.setText((position + 1) + "/" + caseDetails.size());
		tv_case_describe
				.setText(caseDetails.get(position).getDescription());
		// An empty description is hidden with GONE so it takes no space.
		tv_case_describe.setVisibility(DataUtils.notEmpty(caseDetails.get(position).getDescription()) ? View.VISIBLE : View.GONE);
		picId = caseDetails.get(position).getPicId();
	}

	@Override
	public void initListener() {
		vp_case_detail.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping is the only thing that changes picId after a load.
				showPicture(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tv_case_apply.setOnClickListener(this);
		img_detail.setOnClickListener(this);
		tv_case_more_recommend.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		share.setOnClickListener(this);
		phaise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.phaise:
			// The collect request is built and sent inside the callback passed to
			// DdUtil.userLogin.
			DdUtil.userLogin(this, new ICallBack() {
				
				@Override
				public void OnCallBack() {
					CollectCallBack event = new CollectCallBack(
							HomeCaseActivity.this);
					event.collectType =1;
					event.id = caseId;
					// inCollect 0 collects and 1 cancels; each callback sets the icon and
					// inCollect to the resulting state, and failure restores the state before the
					// tap.
					if (inCollect == 0) {
						// 收藏
						event.isCancel = false;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								
									NewToast.makeText(HomeCaseActivity.this, R.drawable.toast_save_fail, error, Toast.LENGTH_SHORT).show();
								
								inCollect=0;
							}

							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_white_bg);
								NewToast.makeText(HomeCaseActivity.this, R.drawable.toast_save_success, msg, Toast.LENGTH_SHORT).show();
								inCollect=1;

							}
						});

					} 
					else {
						// 取消收藏
						event.isCancel = true;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

							@Override
							public void onfailureFinish(String error) {
								phaise.setImageResource(R.drawable.praise_white_bg);
                                    NewToast.makeText(HomeCaseActivity.this, R.drawable.toast_save_fail, error, Toast.LENGTH_SHORT).show();
								inCollect=1;
							}

							@Override
							public void onSuccessFinish(String msg) {
								phaise.setImageResource(R.drawable.praise_hollow_white_bg);
								NewToast.makeText(HomeCaseActivity.this, R.drawable.toast_save_success, msg, Toast.LENGTH_SHORT).show();
								 inCollect=0;

							}
						});

					}
					// The listener is set before the request is sent, so its result reaches the
					// icon.
					event.getData();
				}
			});
			break;
		case R.id.share:
			String mWeixin_cont="在丁丁装修发现这套效果图蛮赞的，一起来欣赏吧~";
			String mQzone_cont=caseName+",很赞来欣赏，么么哒~";
			String mWeibo_cont="在#丁丁装修#发现这套装修效果图蛮赞的，分享给大家，一起来欣赏吧~";
			
			// No share is possible before the first load has set shareLink.
			if (shareLink == null) {
				break;
			}
			// The link points at the shown picture, e.g. picId 37 appends "&picId=37", while the
			// share image is always the first picture.
			ShareUtil.share(HomeCaseActivity.this, caseName+"（精美装修案例）",mWeixin_cont,mQzone_cont,mWeibo_cont, imaegUrl, shareLink+"&picId="+picId);
			break;
		case R.id.tv_case_more_recommend:
			// The list screen gets the recommend URL, this case's style and house, and caseId as
			// currentId so it can tell the current case apart.
			Intent intent=new Intent(this,HomeCaseListActivity.class);
		
			intent.putExtra("url", DdUtil.getUrl("/case/recommend/list.do"));
			intent.putExtra("style", style);
			intent.putExtra("house", house);
			intent.putExtra("currentId", caseId);
			startActivity(intent);
			break;
		case R.id.img_detail:// 跳转查看详情
			Intent intent1 = new Intent(this, HomeCaseDetailActivity.class);
			intent1.putExtra("caseId", caseId);// 案例ID
			// picId is the picture on screen, so the detail screen opens at the same image.
			intent1.putExtra("picId", picId);// 显示的图片
			intent1.putExtra("imaegUrl", imaegUrl);// 分享图片地址
			startActivity(intent1);
			//添加动画
			 overridePendingTransition(R.anim.from_bottom,R.anim.noanim); 
			break;
		case R.id.tv_case_apply:// 马上申请
			showPopupWin();
			break;

		default:
			break;
		}
	}
	//显示弹出框
		private void showPopupWin(){
			//报名
			PopupWindowSignUpData mEvent = new PopupWindowSignUpData(HomeCaseActivity.this);
			// Signs up with intention type "1" for this case, passing the id as a string.
			mEvent.setIntention("1"); // 设置意向类型
			mEvent.setCurrentId(caseId + "");
			mEvent.showPopupWindow();
			
		}

	/**
	 * Starts both close animations together; the bars are hidden only when each one ends.
	 */
	public void closeMenu() {

		startTopCloseAnimation(layout_title);
		startBottomCloseAnimation(layout_bottom);
	}

	/**
	 * Both bars share isAnimationEnd, so each start sets it false and each end sets it true.
	 */
	public void openMenu() {
		startTopOpenAnimation(layout_title);
		startBottomOpenAnimation(layout_bottom);
	}

	/**
	 * The animation is loaded once and reused, while the listener is set again on every call.
	 */
	public void startTopOpenAnimation(final View TopView) {
		if (openTop == null) {

			openTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_top);
		}
		TopView.startAnimation(openTop);
		// The listener is set after startAnimation, which only schedules the animation, so
		// onAnimationStart still reaches it.
		openTop.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				isAnimationEnd = true;

			}
		});
		// Made visible at once so the slide-in can be seen from its first frame.
		TopView.setVisibility(View.VISIBLE);

	}

	/**
	 * Same flow as the top bar, using the slide-in-from-bottom animation.
	 */
	public void startBottomOpenAnimation(final View BottomView) {
		if (openBottom == null) {

			openBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_bottom);
		}

		BottomView.startAnimation(openBottom);
		openBottom.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

				isAnimationEnd = false;

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				isAnimationEnd = true;

			}
		});
		BottomView.setVisibility(View.VISIBLE);

	}

	/**
	 * Unlike the open animations, visibility is left alone until the end.
	 */
	public void startTopCloseAnimation(final View TopView) {
		if (closeTop == null) {

			closeTop = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_top);
		}
		TopView.startAnimation(closeTop);
		closeTop.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isAnimationEnd = false;

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// Hidden only when the slide-out ends, so the bar stays visible while it moves.
				TopView.setVisibility(View.GONE);
				isAnimationEnd = true;

			}
		});

	}

	/**
	 * Mirrors the top close animation for the bottom bar, hiding it with GONE when the animation
	 * ends.
	 */
	public void startBottomCloseAnimation(final View BottomView) {
		if (closeBottom == null) {

			closeBottom = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom);
		}
		BottomView.startAnimation(closeBottom);
		closeBottom.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {

				isAnimationEnd = false;

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				BottomView.setVisibility(View.GONE);
				isAnimationEnd = true;

			}
		});

	}

}
