/*
 * Shows the detail screen for one decoration company. On start it posts three values to the detail
 * endpoint: the company id from the launching intent, the device coordinates, and the logged-in
 * user id (or -1). From the response's infoMap it then fills the company card, one sample case,
 * one designer, one construction team and up to two recommended companies. A section is hidden
 * when its model id is 0 or its text is empty, and a recommendation slot is hidden when the list
 * is too short. The title bar has a collect toggle, gated behind login, whose state lives in
 * inCollect and the phaise icon. It also has a share button that uses the loaded name, logo and
 * share link. Section taps open list, map, case or detail screens, and the booking button opens a
 * sign-up popup for this company.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.mode.Captain;
import com.taldario.dddecorate.mode.Case;
import com.taldario.dddecorate.mode.Company;
import com.taldario.dddecorate.mode.Stylist;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司详情
 */
public class HomeDecorateDetailsActivity extends DdBaseActivity implements View.OnClickListener {

	/**
	 * Section containers whose taps are routed through onClick; setCompany and setMoerCompany also
	 * hide the map row and the first recommendation slot when their data is missing.
	 */
	private RelativeLayout rl_stylist_title, rl_captian_title, rl_decorate_d_case, rl_decorate_d_map, rl_more_c_title,
			rl_moer_company;
	/**
	 * Wraps the whole sample-case block; setCase hides it when the response's case id is 0.
	 */
	private RelativeLayout rl_decorate_d_case_external;
	/**
	 * The second recommendation slot and the booking button, held as plain Views and both wired to
	 * onClick.
	 */
	private View view_more_company_d, bt_decorate_d_visit;

	private ImageView img_decorate_d_case_item;
	private ImageView iv_decorate_icon, iv_decorate_more_icon;
	private MyTextView tv_decorate_design_name, tv_decorate_distance, tv_decorate_case_num, tv_decorate_designer_num,
			tv_decorate_worker_num, tv_decorate_score_num, tv_decorate_feature_content, tv_decorate_d_site,
			tv_decorate_d_company_introduce, tv_decorate_d_people_quantity, tv_name_case_item,
			tv_describe_case_item, tv_decorate_more_name, tv_decorate_more_distance,
			tv_decorate_more_case_num, tv_decorate_more_num, tv_decorate_more_worker_num, tv_decorate_more_score_num,
			tv_decorate_more_feature_content;
	/**
	 * Filled from index 0 and index 1 of DdUtil.getXy and sent as strings with the detail request.
	 */
	private String lat;
	private String lng;
	private int taldarioUserId;
	/**
	 * Read from the int extra CompanyId, defaulting to -1; used for the request, the collect event
	 * and the booking popup, while most other navigation takes the id from the loaded company.
	 */
	private int companyId;
	/**
	 * Shared by every navigation branch in onClick, each of which overwrites it before
	 * startActivity.
	 */
	private Intent intent;
	/**
	 * The four models start as empty instances and are replaced by the response in onGetFinish;
	 * onClick reads whatever is held at tap time.
	 */
	private Stylist stylist = new Stylist();
	private Company company = new Company();
	private Case cases = new Case();
	private Captain captain = new Captain();
	/**
	 * Starts empty and is replaced by the parsed recommendCompany array; onClick reads indexes 0
	 * and 1 directly.
	 */
	private List<Company> companyList = new ArrayList<Company>();
	/**
	 * Image loader bound to this activity; each set method loads a remote picture into a view with
	 * a default drawable resource.
	 */
	private MyQuery mq = new MyQuery(this);
	// 优设师、施工队
	private View include_decorate_d_stylist, include_decorate_d_captain;
	private MyTextView tv_stylist_list_quantity, tv_stylist_design_name, tv_stylist_case_num, tv_stylist_designer_num,
			tv_stylist_worker_num, tv_stylist_style_content, tv_stylist_idea_content, tv_captain_list_quantity,
			tv_captain_design_name, tv_captain_case_num, tv_captain_designer_num, tv_captain_worker_num,
			tv_captain_feature_content;
	private ImageView iv_stylist_icon, iv_captain_icon, iv_more_c_icon;
	private MyTextView tv_more_c_design_name, tv_more_c_distance, tv_more_c_case_num, tv_more_c_designer_num,
			tv_more_c_worker_num, tv_more_c_score_num, tv_more_c_feature_content;
	// 公司详情,优设此案例内容部分
	private LinearLayout ll_decorate_d_company;
	/**
	 * Rebuilt on every booking tap in showPopupWin.
	 */
	private PopupWindowSignUpData mEvent;
	/**
	 * Set by setCompany and used as the share title and inside two of the share texts.
	 */
	private String companyName;
	/**
	 * Seeded from infoMap.inCollect, then rewritten to 0 or 1 by the collect callbacks so the next
	 * tap sends the opposite request.
	 */
	private int inCollect;
	/**
	 * Loading overlay, removed once the detail request either finishes or fails.
	 */
	private View include_decorate_d_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_decorate_details);
		init();
		// Two title-bar buttons: the first toggles collecting this company, the second shares it.
		setTitle(true, "公司详情", new ClickButton(R.drawable.praise_hollow_blue_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The collect request is built only inside the login callback, so a logged-out
				// user has to log in before anything is sent.
				DdUtil.userLogin(HomeDecorateDetailsActivity.this, new ICallBack() {
					@Override
					public void OnCallBack() {
						CollectCallBack event = new CollectCallBack(HomeDecorateDetailsActivity.this);
						// Collect type 4 together with the intent's companyId identifies what is
						// being collected.
						event.collectType = 4;
						event.id = companyId;
						// inCollect 0 means not collected, so a tap adds it (isCancel false); any
						// other value means collected, so a tap removes it (isCancel true).
						if (inCollect == 0) {
							event.isCancel = false;
							event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

								@Override
								public void onfailureFinish(String err) {
									// A failed add puts the icon and the flag back to the
									// not-collected state they held before the tap.
									phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
									NewToast.makeText(HomeDecorateDetailsActivity.this,
											R.drawable.toast_save_fail, err, 0).show();
									inCollect = 0;
								}

								@Override
								public void onSuccessFinish(String result) {
									phaise.setImageResource(R.drawable.praise_blue_bg);
									NewToast.makeText(HomeDecorateDetailsActivity.this,
											R.drawable.toast_save_success, result, 0).show();
									inCollect = 1;
								}
							});
						} else {
							event.isCancel = true;
							event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

								@Override
								public void onfailureFinish(String err) {
									// A failed removal restores the collected icon and flag 1.
									phaise.setImageResource(R.drawable.praise_blue_bg);
									NewToast.makeText(HomeDecorateDetailsActivity.this,
											R.drawable.toast_save_fail, err, 0).show();
									inCollect = 1;
								}

								@Override
								public void onSuccessFinish(String result) {
									phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
									NewToast.makeText(HomeDecorateDetailsActivity.this,
											R.drawable.toast_save_success, result, 0).show();
									inCollect = 0;
								}
							});
						}
						// Sent only after isCancel and the finish callback are set; the callback
						// then updates the icon and inCollect.
						event.getData();
					}
				});

			}
		}), new ClickButton(R.drawable.share_blue_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 内容
				String mWeixin_cont = "在丁丁装修发现的一家装修公司，感觉靠谱，推荐给大家~";
				// The WeChat text is fixed, while the Qzone and Weibo texts embed companyName,
				// which setCompany fills from the response.
				String mQzone_cont = companyName + "，在丁丁装修发现的一家装修公司，感觉靠谱~";
				String mWeibo_cont = "我在#丁丁装修#发现一家装修公司" + companyName + ",感觉靠谱，推荐给大家";
				// Logo and share link are read from the company model held when the button is
				// tapped.
				ShareUtil.share(HomeDecorateDetailsActivity.this, companyName, mWeixin_cont, mQzone_cont, mWeibo_cont,
						company.getLogo(), company.getShareLink());
			}
		}));
	}

	@Override
	public void initView() {
		rl_stylist_title = (RelativeLayout) findViewById(R.id.rl_stylist_title);
		rl_captian_title = (RelativeLayout) findViewById(R.id.rl_captain_title);
		img_decorate_d_case_item = (ImageView) findViewById(R.id.img_decorate_d_case_item);
		rl_decorate_d_map = (RelativeLayout) findViewById(R.id.rl_decorate_d_map);

		// 公司详情,优设此案例内容部分
		iv_decorate_icon = (ImageView) findViewById(R.id.iv_decorate_icon);
		tv_decorate_design_name = (MyTextView) findViewById(R.id.tv_decorate_design_name);
		tv_decorate_distance = (MyTextView) findViewById(R.id.tv_decorate_distance);
		tv_decorate_case_num = (MyTextView) findViewById(R.id.tv_decorate_case_num);
		tv_decorate_designer_num = (MyTextView) findViewById(R.id.tv_decorate_designer_num);
		tv_decorate_worker_num = (MyTextView) findViewById(R.id.tv_decorate_worker_num);
		tv_decorate_score_num = (MyTextView) findViewById(R.id.tv_decorate_score_num);
		tv_decorate_feature_content = (MyTextView) findViewById(R.id.tv_decorate_feature_content);
		tv_decorate_d_site = (MyTextView) findViewById(R.id.tv_decorate_d_site);
		tv_decorate_d_company_introduce = (MyTextView) findViewById(R.id.tv_decorate_d_company_introduce);

		// 优设此案例
		rl_decorate_d_case = (RelativeLayout) findViewById(R.id.rl_decorate_d_case);
		img_decorate_d_case_item = (ImageView) findViewById(R.id.img_decorate_d_case_item);
		tv_decorate_d_people_quantity = (MyTextView) findViewById(R.id.tv_decorate_d_people_quantity);
		tv_name_case_item = (MyTextView) findViewById(R.id.tv_name_case_item);
		tv_describe_case_item = (MyTextView) findViewById(R.id.tv_describe_case_item);
		// 优设师
		tv_stylist_list_quantity = (MyTextView) findViewById(R.id.tv_stylist_list_quantity);
		iv_stylist_icon = (ImageView) findViewById(R.id.iv_stylist_icon);
		tv_stylist_design_name = (MyTextView) findViewById(R.id.tv_stylist_design_name);
		tv_stylist_case_num = (MyTextView) findViewById(R.id.tv_stylist_case_num);
		tv_stylist_designer_num = (MyTextView) findViewById(R.id.tv_stylist_designer_num);
		tv_stylist_worker_num = (MyTextView) findViewById(R.id.tv_stylist_worker_num);
		tv_stylist_style_content = (MyTextView) findViewById(R.id.tv_stylist_style_content);
		tv_stylist_idea_content = (MyTextView) findViewById(R.id.tv_stylist_idea_content);
		// 施工队
		tv_captain_list_quantity = (MyTextView) findViewById(R.id.tv_captain_list_quantity);
		iv_captain_icon = (ImageView) findViewById(R.id.iv_captain_icon);
		tv_captain_design_name = (MyTextView) findViewById(R.id.tv_captain_design_name);
		tv_captain_case_num = (MyTextView) findViewById(R.id.tv_captain_case_num);
		tv_captain_designer_num = (MyTextView) findViewById(R.id.tv_captain_designer_num);
		tv_captain_worker_num = (MyTextView) findViewById(R.id.tv_captain_worker_num);
		tv_captain_feature_content = (MyTextView) findViewById(R.id.tv_captain_feature_content);
		// 第一个公司推荐
		iv_more_c_icon = (ImageView) findViewById(R.id.iv_more_c_icon);
		tv_more_c_design_name = (MyTextView) findViewById(R.id.tv_more_c_design_name);
		tv_more_c_distance = (MyTextView) findViewById(R.id.tv_more_c_distance);
		tv_more_c_case_num = (MyTextView) findViewById(R.id.tv_more_c_case_num);
		tv_more_c_designer_num = (MyTextView) findViewById(R.id.tv_more_c_designer_num);
		tv_more_c_worker_num = (MyTextView) findViewById(R.id.tv_more_c_worker_num);
		tv_more_c_score_num = (MyTextView) findViewById(R.id.tv_more_c_score_num);
		tv_more_c_feature_content = (MyTextView) findViewById(R.id.tv_more_c_feature_content);

		iv_decorate_more_icon = (ImageView) findViewById(R.id.iv_decorate_more_icon);
		tv_decorate_more_name = (MyTextView) findViewById(R.id.tv_decorate_more_name);
		tv_decorate_more_distance = (MyTextView) findViewById(R.id.tv_decorate_more_distance);
		tv_decorate_more_case_num = (MyTextView) findViewById(R.id.tv_decorate_more_case_num);
		tv_decorate_more_num = (MyTextView) findViewById(R.id.tv_decorate_more_num);
		tv_decorate_more_worker_num = (MyTextView) findViewById(R.id.tv_decorate_more_worker_num);
		tv_decorate_more_score_num = (MyTextView) findViewById(R.id.tv_decorate_more_score_num);
		tv_decorate_more_feature_content = (MyTextView) findViewById(R.id.tv_decorate_more_feature_content);

		rl_more_c_title = (RelativeLayout) findViewById(R.id.rl_more_c_title);
		rl_moer_company = (RelativeLayout) findViewById(R.id.rl_moer_company);
		view_more_company_d = findViewById(R.id.view_more_company_d);
		bt_decorate_d_visit = findViewById(R.id.bt_decorate_d_visit);
		// 整体优设此案例，案例不存在时的隐藏
		rl_decorate_d_case_external = (RelativeLayout) findViewById(R.id.rl_decorate_d_case_external);
		include_decorate_d_stylist = findViewById(R.id.include_decorate_d_stylist);
		include_decorate_d_captain = findViewById(R.id.include_decorate_d_captain);
		ll_decorate_d_company = (LinearLayout) findViewById(R.id.ll_decorate_d_company);

		include_decorate_d_load = findViewById(R.id.include_decorate_d_load);
	}

	@Override
	public void initData() {
		// Everything on this screen comes from this single detail request.
		getDateOnHttp();
	}

	// 获取服务器数据
	private void getDateOnHttp() {
		String[] xy = DdUtil.getXy(this);
		lat = xy[0];
		lng = xy[1];
		// The launching screen must pass the id as an int extra; without it the request is sent
		// with -1.
		companyId = getIntent().getIntExtra("CompanyId", -1);

		String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/company/detail.do");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", companyId);
		// Logged-out requests send -1 in place of a user id.
		if (DdUtil.isLoginIn(this)) {
			params.put("taldarioUserId", DdUtil.getUserId(this));
		} else {
			params.put("taldarioUserId", -1);
		}
		params.put("lat", lat);
		params.put("lng", lng);
		DdUtil.postJson(this, url, params, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {

				// Every value below is read from the infoMap object of the response.
				JSONObject infoMapObj = json.getJSONObject("infoMap");

				// DdUtil.getInt turns the raw value into the int flag that picks the title icon
				// and decides what the next collect tap does.
				inCollect = DdUtil.getInt(infoMapObj.get("inCollect"));

				if (inCollect == 0) {
					phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
				} else {
					phaise.setImageResource(R.drawable.praise_blue_bg);
				}

				// company has to be assigned and set first, because setCase, setStylist and
				// setCaptain take their header counts from this field, not from their own models.
				company = DdUtil.toModel(infoMapObj, "company", Company.class);
				setCompany(company);
				cases = DdUtil.toModel(infoMapObj, "case", Case.class);
				setCase(cases);
				stylist = DdUtil.toModel(infoMapObj, "designer", Stylist.class);
				setStylist(stylist);
				captain = DdUtil.toModel(infoMapObj, "construction", Captain.class);
				setCaptain(captain);

				// recommendCompany is read as a JSON string and parsed into a list of Company.
				companyList = FastJsonUtil.jsonToList(infoMapObj.getString("recommendCompany"), Company.class);
				setMoerCompany(companyList);

				// The loading view is hidden here, after every section is filled, and in the error
				// callback.
				include_decorate_d_load.setVisibility(View.GONE);
			}

			@Override
			public void onGetBinError(String err) {
				// On failure the sections keep their layout defaults and the models stay empty
				// instances, but the loading view is still removed.
				include_decorate_d_load.setVisibility(View.GONE);
			}

			@Override
			public void onGet(int percent) {

			}
		});
	}

	@Override
	public void initListener() {
		// Every listener here is this activity, so all taps end in onClick, which switches on the
		// view id.
		rl_stylist_title.setOnClickListener(this);
		rl_captian_title.setOnClickListener(this);
		rl_decorate_d_case.setOnClickListener(this);
		rl_decorate_d_map.setOnClickListener(this);
		rl_more_c_title.setOnClickListener(this);
		rl_moer_company.setOnClickListener(this);
		view_more_company_d.setOnClickListener(this);
		bt_decorate_d_visit.setOnClickListener(this);
		img_decorate_d_case_item.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 优设师和施工队
		case R.id.rl_captain_title:
			// The designer and team list screens get the id from the loaded company model rather
			// than from the intent.
			intent = new Intent(this, HomeDecorateCaptainActivity.class);
			intent.putExtra("companyId", company.getCompanyId());
			startActivity(intent);
			break;
		case R.id.rl_stylist_title:
			intent = new Intent(this, HomeDecorateStylistActivity.class);
			intent.putExtra("companyId", company.getCompanyId());
			startActivity(intent);
			break;
		case R.id.bt_decorate_d_visit:
			// 参与预约
			showPopupWin();
			break;
		case R.id.rl_decorate_d_map:
			// 公司位置地图,地址
			intent = new Intent(this, HomeDecorateCompanyMapActivity.class);
			intent.putExtra("poi_x", company.getPoi_x());
			intent.putExtra("poi_y", company.getPoi_y());
			startActivity(intent);
			break;
		case R.id.rl_decorate_d_case:
			// 公司的优设此案例列表
			intent = new Intent(this, HomeDecorateDesignCaseActivity.class);
			intent.putExtra("companyId", company.getCompanyId());
			startActivity(intent);
			break;
		case R.id.img_decorate_d_case_item:
			// 设计案例
			intent = new Intent(this, HomeCaseActivity.class);
			// caseId is taken from the sample case loaded by the detail request.
			int caseId = cases.getCaseId();
			intent.putExtra("caseId", caseId);
			startActivity(intent);
			break;
		// 第二个公司推荐
		case R.id.view_more_company_d:
			// Opens another instance of this same screen for the second recommendation.
			intent = new Intent(this, HomeDecorateDetailsActivity.class);
			String CompanyId1 = companyList.get(1).getCompanyId() + "";
			// read back with getIntExtra, so it must be passed as an int
			intent.putExtra("CompanyId", Integer.parseInt(CompanyId1));
			startActivity(intent);
			break;
		case R.id.rl_more_c_title:
			// 更多推荐
			intent = new Intent(this, HomeDecorateListActivirty.class);
			// The list screen gets the current id as a String, unlike the int CompanyId extra used
			// for detail screens, together with FLAGE false.
			String currentId = company.getCompanyId() + "";
			intent.putExtra("currentId", currentId);
			intent.putExtra("FLAGE", false);
			startActivity(intent);
			break;
		case R.id.rl_moer_company:
			// 第一个公司推荐
			intent = new Intent(this, HomeDecorateDetailsActivity.class);
			String CompanyId0 = companyList.get(0).getCompanyId() + "";
			intent.putExtra("CompanyId", Integer.parseInt(CompanyId0));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 参与预约
	private void showPopupWin() {
		// A new popup is built on each tap, with intention "4" and this company's id converted to
		// a string.
		mEvent = new PopupWindowSignUpData(this);
		mEvent.setIntention("4");
		mEvent.setCurrentId(companyId + "");
		mEvent.showPopupWindow();
	}

	// 公司
	private void setCompany(Company company) {
		// An empty address hides the map row, and an empty introduction hides the introduction
		// block; the texts are still set below.
		if (company.getAddress().equals("")) {
			rl_decorate_d_map.setVisibility(View.GONE);
		}
		if (company.getCompanyInfo().equals("")) {
			ll_decorate_d_company.setVisibility(View.GONE);
		}
		// Kept so the share button can use it.
		companyName = company.getName();
		mq.id(iv_decorate_icon).image(company.getLogo(), R.drawable.default_diary_ic);
		tv_decorate_design_name.setText(company.getName());
		tv_decorate_distance.setText(company.getDistanceStr());
		// Counts are ints, turned into text by appending an empty string.
		tv_decorate_case_num.setText(company.getCaseNumber() + "");
		tv_decorate_designer_num.setText(company.getCompanyDesignersAmount() + "");
		tv_decorate_worker_num.setText(company.getConstructionAmount() + "");
		tv_decorate_score_num.setText(company.getScoreStr());
		tv_decorate_feature_content.setText(company.getFeature());
		tv_decorate_d_site.setText(company.getAddress());
		tv_decorate_d_company_introduce.setText(company.getCompanyInfo());
	}

	// 案例
	private void setCase(Case aCase) {
		// A case id of 0 hides the whole case block and leaves its views unfilled.
		if (aCase.getCaseId() == 0) {
			rl_decorate_d_case_external.setVisibility(View.GONE);
		} else {
			// Title example: area name 90 and name A give "90平 A"; each part is left out when
			// empty.
			String name = "";
			if (DataUtils.notEmpty(aCase.getDecAreaName())) {
				name = name + aCase.getDecAreaName() + "平 ";
			}
			if (DataUtils.notEmpty(aCase.getName())) {
				name = name + aCase.getName();
			}
			tv_name_case_item.setText(name);

			// The description joins style, house, area and price with "/"; for example style A,
			// house B, area 90 and price C give "A/B/90平/C", and empty parts are skipped.
			String desc = "";
			if (DataUtils.notEmpty(aCase.getStyleName())) {
				desc = desc + aCase.getStyleName();
			}
			if (DataUtils.notEmpty(aCase.getHouseName())) {
				desc = desc + "/" + aCase.getHouseName();
			}
			if (DataUtils.notEmpty(aCase.getDecAreaName())) {
				desc = desc + "/" + aCase.getDecAreaName() + "平";
			}
			if (DataUtils.notEmpty(aCase.getPriceName())) {
				desc = desc + "/" + aCase.getPriceName();
			}
			tv_describe_case_item.setText(desc);
			mq.id(img_decorate_d_case_item).image(aCase.getCover(), R.drawable.default_knowledge_ic);
			// The count label shows the company's total number of cases, not a value from the case
			// model.
			tv_decorate_d_people_quantity.setText("共" + company.getCaseNumber() + "个");
		}

	}

	// 优设师
	private void setStylist(Stylist stylist) {
		// A designer id of 0 hides the whole designer include.
		if (stylist.getDesignerId() == 0) {
			include_decorate_d_stylist.setVisibility(View.GONE);
		} else {
			mq.id(iv_stylist_icon).image(stylist.getPic(), R.drawable.default_diary_ic);
			// The header count comes from the company's designer total.
			tv_stylist_list_quantity.setText("共" + company.getCompanyDesignersAmount() + "人");
			tv_stylist_design_name.setText(stylist.getName());
			// The view ids follow the company card's naming: works count, design years and the
			// score string go into the case, designer and worker views.
			tv_stylist_case_num.setText(stylist.getWorkscount() + "");
			tv_stylist_designer_num.setText(stylist.getDesignyear() + "");
			tv_stylist_worker_num.setText(stylist.getDesignscorestr());
			tv_stylist_style_content.setText(stylist.getDesignstyle());
			tv_stylist_idea_content.setText(stylist.getSummary());
		}
	}

	// 施工队
	private void setCaptain(Captain captain) {
		// A construction id of 0 hides the whole team include.
		if (captain.getConstructionId() == 0) {
			include_decorate_d_captain.setVisibility(View.GONE);
		} else {
			mq.id(iv_captain_icon).image(captain.getTeamPic(), R.drawable.default_diary_ic);
			// The header count comes from the company's construction total.
			tv_captain_list_quantity.setText("共" + company.getConstructionAmount() + "人");
			// Leader name, case amount, work years, score and remark fill the card, again using
			// the company-card view ids.
			tv_captain_design_name.setText(captain.getLeader());
			tv_captain_case_num.setText(captain.getCaseAmount() + "");
			tv_captain_designer_num.setText(captain.getWorkYear() + "");
			tv_captain_worker_num.setText(captain.getScoreStr());
			tv_captain_feature_content.setText(captain.getRemark());
		}
	}

	// 推荐公司
	private void setMoerCompany(List<Company> companyList) {
		// The slots are filled from indexes 0 and 1, each only when the list holds that
		// company; an empty slot is hidden, so the onClick handlers' same indexes are there.
		if (companyList.size() > 0) {
			// The first slot uses the more_c views and fills them with entry 0's logo, name,
			// distance, counts, score and feature.
			mq.id(iv_more_c_icon).image(companyList.get(0).getLogo(), R.drawable.default_diary_ic);
			tv_more_c_design_name.setText(companyList.get(0).getName());
			tv_more_c_distance.setText(companyList.get(0).getDistanceStr());
			tv_more_c_case_num.setText(companyList.get(0).getCaseNumber() + "");
			tv_more_c_designer_num.setText(companyList.get(0).getCompanyDesignersAmount() + "");
			tv_more_c_worker_num.setText(companyList.get(0).getConstructionAmount() + "");
			tv_more_c_score_num.setText(companyList.get(0).getScoreStr());
			tv_more_c_feature_content.setText(companyList.get(0).getFeature());
		} else {
			rl_moer_company.setVisibility(View.GONE);
		}

		if (companyList.size() > 1) {
			// The second slot fills the decorate_more views with the same fields from entry 1.
			mq.id(iv_decorate_more_icon).image(companyList.get(1).getLogo(), R.drawable.default_diary_ic);
			tv_decorate_more_name.setText(companyList.get(1).getName());
			tv_decorate_more_distance.setText(companyList.get(1).getDistanceStr());
			tv_decorate_more_case_num.setText(companyList.get(1).getCaseNumber() + "");
			tv_decorate_more_num.setText(companyList.get(1).getCompanyDesignersAmount() + "");
			tv_decorate_more_worker_num.setText(companyList.get(1).getConstructionAmount() + "");
			tv_decorate_more_score_num.setText(companyList.get(1).getScoreStr());
			tv_decorate_more_feature_content.setText(companyList.get(1).getFeature());
		} else {
			view_more_company_d.setVisibility(View.GONE);
		}
	}

}
