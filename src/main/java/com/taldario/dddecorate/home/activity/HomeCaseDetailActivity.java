/*
 * Shows one decoration case in detail and lets the user share it, collect or uncollect it, ask to
 * apply from it, and open related screens. initData reads the case and picture ids from the Intent
 * and calls loadData, whose reply fills the case, designer and company views and builds one row
 * per recommended case. The reply also sets shareLink, caseName and inCollect, which the title
 * buttons read later. Sharing does nothing until shareLink has arrived, and collect() toggles
 * inCollect only when the collect request reports back.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.CollectCallBack.OnCollectFinishCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.mode.Case;
import com.taldario.dddecorate.mode.CaseDetailInfo;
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
import com.widget.button.ClickButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCaseDetailActivity extends DdBaseActivity {

	/**
	 * Stays -1 when the Intent has no "caseId" extra, and -1 is then sent as-is to the detail and
	 * collect requests.
	 */
	private int caseId = -1;

	private int picId = -1;

	private MyQuery mq;

	// 案例名称
	private MyTextView tv_case_name;
	// 案例描述
	private MyTextView tv_case_describe;
	// 图片描述
	private MyTextView tv_pic_desc;
	// 猜你喜欢
	private LinearLayout layout_content;
	// 设计师名称
	private MyTextView tv_designer_name;
	// 作品数量
	private MyTextView tv_works_amount;
	// 从业年数
	private MyTextView tv_designer_year;
	// 设计师评分
	private MyTextView tv_designer_score_num;
	// 设计风格
	private MyTextView tv_design_style;
	// 设计理念
	private MyTextView tv_design_summary;
	// 装修公司
	private MyTextView tv_company_name;
	// 案例数量
	private MyTextView tv_case_number;
	// 设计师团队
	private MyTextView tv_company_designers_amount;
	// 施工团队
	private MyTextView tv_construction_amount;
	// 公司评分
	private MyTextView tv_company_score;
	// 公司特色
	private MyTextView tv_company_feature;
	// 设计师头像
	private ImageView img_designer_avatar;
	// 公司标志
	private ImageView img_company_logo;

	private View include_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_detail_activity);
		init();

		setTitle(true, "案例详情", new ClickButton(R.drawable.praise_hollow_blue_bg,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						collect();
					}
				}), new ClickButton(R.drawable.share_blue_bg,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String mWeixin_cont = "在安家宝发现这套效果图蛮赞的，一起来欣赏吧~";
						// The share title and text use the case name of the detail loaded here;
						// the image is the "imaegUrl" extra HomeCaseActivity passes.
						String mQzone_cont = caseName + ",很赞来欣赏，么么哒~";
						String mWeibo_cont = "在#安家宝#发现这套装修效果图蛮赞的，分享给大家，一起来欣赏吧~";

						if (shareLink == null) {
							return;
						}
						ShareUtil.share(HomeCaseDetailActivity.this,
								caseName + "（精美装修案例）",
								mWeixin_cont, mQzone_cont, mWeibo_cont,
								imaegUrl, shareLink + "&picId="
										+ picId);

					}
				}));

	}

	/**
	 * Null until a detail reply arrives; the share button checks it to ignore taps made before
	 * loading finishes.
	 */
	private String shareLink;

	private String caseName;

	private String imaegUrl;

	private HomeApplyPopupWindow applyPopupWindow;

	/**
	 * 1 means the case is collected, any other value means it is not. It starts at 0, is set from
	 * the detail reply, and is then flipped by the collect callbacks.
	 */
	private int inCollect;

	/**
	 * Posts caseId, picId and the current user id, then fills the screen from the reply's
	 * "infoMap" object. That one object is parsed twice: whole into CaseDetailInfo and its
	 * "recommendList" into a list of Case.
	 */
	private void loadData() {
		String url = DdUtil.getUrl("/case/second/detail.do");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("caseId", caseId);
		params.put("picId", picId);
		params.put("taldarioUserId", DdUtil.getUserId(this));
		DdUtil.postJson(HomeCaseDetailActivity.this, url, params,
				new OnCallBack() {

					@Override
					public void onGetFinish(String url, JSONObject json,
							AjaxStatus status) {
						Map<String, Object> infoMap = DdUtil.getInfoMap(json);

						shareLink = (String) infoMap.get("shareLink");

						CaseDetailInfo casedetail = FastJsonUtil.jsonToObject(
								json.getJSONObject("infoMap").toJSONString(),
								CaseDetailInfo.class);

						List<Case> recommentCases = FastJsonUtil.jsonToList(
								json.getJSONObject("infoMap").getString(
										"recommendList"), Case.class);
						inCollect = (Integer) infoMap.get("inCollect");

						// Only the value 1 picks the filled icon; any other value shows the hollow
						// one.
						if (inCollect == 1) {
							phaise.setImageResource(R.drawable.praise_blue_bg);
						} else {
							phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
						}

						caseName = casedetail.getCaseName();
						setCaseInfo(casedetail);
						setCaseRecommend(recommentCases);
						// 隐藏加载
						include_loading.setVisibility(View.GONE);

					}

					@Override
					public void onGetBinError(String msg) {
						include_loading.setVisibility(View.GONE);
					}

					@Override
					public void onGet(int x) {

					}
				});
	}

	/**
	 * Runs only through DdUtil.userLogin's callback, so the collect request is built after login.
	 * The choice between adding and removing comes from inCollect at that moment.
	 */
	private void collect() {
		DdUtil.userLogin(this, new ICallBack() {

			@Override
			public void OnCallBack() {
				CollectCallBack event = new CollectCallBack(
						HomeCaseDetailActivity.this);
				event.collectType = 1;
				event.id = caseId;
				// Not collected yet, so this asks to add it. Failure puts back the hollow icon and
				// 0, and success shows the filled icon and 1.
				if (inCollect == 0) {
					event.isCancel = false;
					event.setOnfinish(new OnCollectFinishCallBack() {

						@Override
						public void onfailureFinish(String msg) {
							phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
							NewToast.makeText(HomeCaseDetailActivity.this,
									R.drawable.toast_save_fail, msg,
									Toast.LENGTH_SHORT).show();
							inCollect = 0;
						}

						@Override
						public void onSuccessFinish(String msg) {
							phaise.setImageResource(R.drawable.praise_blue_bg);
							NewToast.makeText(HomeCaseDetailActivity.this,
									R.drawable.toast_save_success, msg,
									Toast.LENGTH_SHORT).show();
							inCollect = 1;
						}
					});
				} else {
					// Already collected, so isCancel asks for removal. Failure keeps the filled icon
					// and 1, and success shows the hollow icon and 0.
					event.isCancel = true;
					event.setOnfinish(new OnCollectFinishCallBack() {

						@Override
						public void onfailureFinish(String msg) {
							phaise.setImageResource(R.drawable.praise_blue_bg);
							NewToast.makeText(HomeCaseDetailActivity.this,
									R.drawable.toast_save_fail, msg,
									Toast.LENGTH_SHORT).show();
							inCollect = 1;
						}

						@Override
						public void onSuccessFinish(String msg) {
							phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
							NewToast.makeText(HomeCaseDetailActivity.this,
									R.drawable.toast_save_success, msg,
									Toast.LENGTH_SHORT).show();
							inCollect = 0;
						}
					});
				}
				// inCollect changes only in the finish callbacks, so a second tap before they run
				// repeats the same add or remove.
				event.getData();
			}
		});
	}

	/**
	 * Appends one inflated row per recommended case to layout_content without clearing it first,
	 * so each call adds more rows. An empty list adds nothing.
	 */
	private void setCaseRecommend(List<Case> recommentCases) {
		for (final Case recommentCase : recommentCases) {
			final View caseView = LayoutInflater.from(HomeCaseDetailActivity.this).inflate(
					R.layout.home_caselist_item, null);

			MyTextView tv_name_case_item = (MyTextView) caseView
					.findViewById(R.id.tv_name_case_item);
			MyTextView tv_describe_case_item = (MyTextView) caseView
					.findViewById(R.id.tv_describe_case_item);
			ImageView rimg_case_item = (ImageView) caseView
					.findViewById(R.id.rimg_case_item);

			mq.id(rimg_case_item).imageRound(recommentCase.getCover(),
					R.drawable.none_big, 8);
			String name = "";
			// The area name counts only when decArea is not -1. With area name "A", decArea 2 and
			// name "B" the title is "AB". With decArea -1 it is just "B".
			if (DataUtils.notEmpty(recommentCase.getDecAreaName())
					&& recommentCase.getDecArea() != -1) {
				name += recommentCase.getDecAreaName();
			}
			if (DataUtils.notEmpty(recommentCase.getName())) {
				name += recommentCase.getName();
			}

			tv_name_case_item.setText(name);

			String desc = "";
			if (DataUtils.notEmpty(recommentCase.getStyleName())) {
				desc += recommentCase.getStyleName();
			}
			if (DataUtils.notEmpty(recommentCase.getHouseName())) {
				// Separators are added before each later part. Style "S", house "H", area "A" and
				// price "P" give "S/H/A/P". With no style the text starts with "/H".
				desc += "/" + recommentCase.getHouseName();
			}
			if (DataUtils.notEmpty(recommentCase.getDecAreaName())
					&& recommentCase.getDecArea() != -1) {
				desc += "/" + recommentCase.getDecAreaName();
			}
			if (DataUtils.notEmpty(recommentCase.getPriceName())) {
				desc += "/" + recommentCase.getPriceName();
			}

			tv_describe_case_item.setText(desc);
			// Only the image opens the case; tapping the row's text does nothing.
			rimg_case_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomeCaseDetailActivity.this,
							HomeCaseActivity.class);
					intent.putExtra("caseId", recommentCase.getCaseId());
					startActivity(intent);
				}
			});

			caseView.setBackgroundResource(R.color.white);

			layout_content.addView(caseView);
		}
	}

	/**
	 * Writes the CaseDetailInfo into the header, designer and company views. It also sets the
	 * click handlers that use this detail's style, house, case id and company id.
	 */
	private void setCaseInfo(final CaseDetailInfo casedetail) {
		tv_case_name.setText(casedetail.getCaseName());

		String case_desc = "";
		if (DataUtils.notEmpty(casedetail.getStyleName())) {

			// Here the separator follows each part and the price has none. "S", "H", "A", "P" give
			// "S/H/A/P", and a missing price leaves a trailing slash, as in "S/H/A/".
			case_desc += casedetail.getStyleName() + "/";
		}

		if (DataUtils.notEmpty(casedetail.getHouseName())) {
			case_desc += casedetail.getHouseName() + "/";
		}

		// Unlike the recommended rows, the area name is used here whatever the decArea value is.
		if (DataUtils.notEmpty(casedetail.getDecAreaName())) {

			case_desc += casedetail.getDecAreaName() + "/";
		}

		if (DataUtils.notEmpty(casedetail.getPriceName())) {
			case_desc += casedetail.getPriceName();
		}

		tv_case_describe.setText(case_desc);
		tv_pic_desc.setText(casedetail.getPicDesc());
		tv_designer_name.setText(casedetail.getDesignerName());
		// Appending "" turns each number into its decimal text before it is shown.
		tv_works_amount.setText(casedetail.getWorksAmount() + "");
		tv_designer_year.setText(casedetail.getDesignerYear() + "");
		tv_designer_score_num.setText(casedetail.getDesignerScore() + "");
		tv_design_style.setText(casedetail.getDesignStyle());
		tv_design_summary.setText(casedetail.getDesignSummary());
		tv_company_name.setText(casedetail.getCompanyName());
		tv_case_number.setText(casedetail.getCaseNumber() + "");
		tv_company_designers_amount.setText(casedetail
				.getCompanyDesignersAmount() + "");
		tv_construction_amount.setText(casedetail.getConstructionAmount() + "");
		tv_company_score.setText(casedetail.getCompanyScore() + "");
		tv_company_feature.setText(casedetail.getCompanyFeature());

		DdUtil.displayImage(this, img_designer_avatar,
				casedetail.getDesignerAvatar(), R.drawable.default_knowledge_ic);
		DdUtil.displayImage(this, img_company_logo, casedetail.getCompanyLogo(),
				R.drawable.default_knowledge_ic);

		findViewById(R.id.layout_recomment_case).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeCaseDetailActivity.this,
								HomeCaseListActivity.class);
						intent.putExtra("url",
								DdUtil.getUrl("/case/recommend/list.do"));
						// The list screen gets this case's style, house and id along with the
						// recommend URL.
						intent.putExtra("style", casedetail.getStyle());
						intent.putExtra("house", casedetail.getHouse());
						intent.putExtra("currentId", casedetail.getCaseId());
						startActivity(intent);
					}
				});

		findViewById(R.id.rl_company_title).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeCaseDetailActivity.this,
								HomeDecorateDetailsActivity.class);
						// CompanyId is passed as an int, and it is left out when the id is 0.
						if (casedetail.getCompanyId() != 0) {
							intent.putExtra("CompanyId",
									casedetail.getCompanyId());
						}
						startActivity(intent);
					}
				});

	}

	@Override
	public void initView() {
		tv_case_name = (MyTextView) findViewById(R.id.tv_case_name);
		tv_case_describe = (MyTextView) findViewById(R.id.tv_case_describe);
		tv_pic_desc = (MyTextView) findViewById(R.id.tv_pic_desc);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		tv_designer_name = (MyTextView) findViewById(R.id.tv_designer_name);
		tv_works_amount = (MyTextView) findViewById(R.id.tv_works_amount);
		tv_designer_year = (MyTextView) findViewById(R.id.tv_designer_year);
		tv_designer_score_num = (MyTextView) findViewById(R.id.tv_designer_score_num);
		tv_design_style = (MyTextView) findViewById(R.id.tv_design_style);
		tv_design_summary = (MyTextView) findViewById(R.id.tv_design_summary);
		tv_company_name = (MyTextView) findViewById(R.id.tv_company_name);
		tv_case_number = (MyTextView) findViewById(R.id.tv_case_number);
		tv_company_designers_amount = (MyTextView) findViewById(R.id.tv_company_designers_amount);
		tv_construction_amount = (MyTextView) findViewById(R.id.tv_construction_amount);
		tv_company_score = (MyTextView) findViewById(R.id.tv_company_score);
		tv_company_feature = (MyTextView) findViewById(R.id.tv_company_feature);
		img_designer_avatar = (ImageView) findViewById(R.id.img_designer_avatar);
		img_company_logo = (ImageView) findViewById(R.id.img_company_logo);

		include_loading = findViewById(R.id.include_loading);
	}

	@Override
	public void initData() {
		// mq has to exist before loadData's reply reaches setCaseRecommend, which draws the
		// recommended images with it.
		mq = new MyQuery(this);
		// Any failure reading the extras is swallowed, leaving caseId and picId at -1 and imaegUrl
		// null, and loading still goes ahead.
		try {
			caseId = getIntent().getIntExtra("caseId", -1);
			picId = getIntent().getIntExtra("picId", -1);
			imaegUrl = getIntent().getStringExtra("imaegUrl");
		} catch (Exception e) {
		}

		// 请求服务器加载
		loadData();

	}

	@Override
	public void initListener() {

		// The apply button opens the sign-up popup with intention "1" and caseId as text. For
		// caseId 12 the current id is "12".
		findViewById(R.id.tv_case_apply).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						PopupWindowSignUpData mEvent = new PopupWindowSignUpData(
								HomeCaseDetailActivity.this);
						mEvent.setIntention("1");
						mEvent.setCurrentId(caseId + "");
						mEvent.showPopupWindow();

					}
				});

	}

	@Override
	public void onBackPressed() {
		// finish() comes first and the transition override follows, so closing uses no enter
		// animation and the exit_bottom animation for this screen.
		finish();
		overridePendingTransition(R.anim.noanim, R.anim.exit_bottom);
	}

}
