/*
 * Shows one renovation diary. It reads the diary id and a visit flag from the launching Intent,
 * then on every resume posts the id and the user id to the diary detail endpoint. The response
 * fills a list header (summary, cover, company card), the list body (stage entries through
 * DiaryDetailAdapter) and a footer of recommended diaries built by hand. All taps go through
 * onClick, which opens the image browser, company pages or the recommendation list, toggles
 * collecting, shares, or shows the sign-up popup. Several static fields are overwritten by each
 * instance so other screens can read the latest values.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.home.adapter.DiaryDetailAdapter;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.tool.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryDetailActivity extends DdNetActivity implements View.OnClickListener {
	private ImageView mImageView;
	private RelativeLayout layout_root;

	private ListView mListView;

	private MyTextView mTitle_tv;
	private MyTextView mTag_one_tv;
	private MyTextView mImg_num;
	private MyTextView mVillage_name;
	private MyTextView village_addr;
	private ImageView mDdcorate_icon;
	private MyTextView mDesign_name;
	private MyTextView mCase_num;

	private MyTextView mDesigner_num;
	private MyTextView mWorker_num;
	private MyTextView mScore_num;
	private MyTextView mFeature_content;

	private View rl_top;
	private View relayout_company;
	private DiaryDetailActivity mthis;

	private ImageView mPhaise;
	private ImageView mShare;
	private View loading_net;
	private View error_net;
	private View mRl_leftBack;
	private Button mButton;

	private View viewTop;
	private View viewBottom;

	private View rl_more_diary_recommend;
	private LinearLayout mLinearLayout;

	private RelativeLayout rl_lr;

	private DiaryDetailAdapter adapter;

	/**
	 * Static, so opening another diary screen overwrites them: logo holds the first picture URL of
	 * the latest response (or null), and companyId_ holds the last company id seen.
	 */
	public static String logo;
	public static String companyId_;
	public static String nameValue;

	private String diaryId;
	private String canvisit;

	private String taldarioUserId;

	/**
	 * Picture count from the response; the cover tap opens the image browser only when this is
	 * above zero.
	 */
	private int totalPicAmount;

	private MyTextView name;

	private int checkedNoteDiaryNumber;

	/**
	 * 1 means the diary is collected, anything else means it is not; set from each response and
	 * then flipped by the collect callbacks in onClick.
	 */
	private int inCollect;

	/**
	 * 分享需要
	 */
	public static String title;
	public static String shareLink;
	/**
	 * Instance copies of the share data, taken at the end of a successful response; while shareUrl
	 * is still null the share tap does nothing.
	 */
	private String shareTitle, shareLogo, shareUrl;

	/**
	 * The same list object is handed to every adapter created in loadData, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<StageNoteDiary> mArrayList = new ArrayList<StageNoteDiary>();
	public static String diaryId_;
	public static String taldarioUserId_;

	/**
	 * Both are forwarded to the recommendation list screen as filters.
	 */
	private int houseStyle;

	private int houseType;

	private PopupWindowSignUpData mEvent;

	/**
	 * Blocks a second start of the company details screen until the next onResume sets it back to
	 * true.
	 */
	private boolean isJumping = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else so the activity reference used by helpers and listeners is
		// set from the start.
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_diary_detail_listview);
		// Intent extras are read before init() so the fields that view setup and clicks depend on
		// are already filled.
		parseInt();
		init();
	}

	/**
	 * Reads only diaryId and canvisit from the Intent; the user id comes from login state, with
	 * "-1" standing for a logged-out user.
	 */
	private void parseInt() {
		if (getIntent() != null) {
			diaryId = getIntent().getStringExtra("diaryId");
			canvisit = getIntent().getStringExtra("canvisit");
			if (DdUtil.isLoginIn(mthis)) {
				taldarioUserId = DdUtil.getUserId(mthis);
			} else {
				taldarioUserId = "-1";
			}
			diaryId_ = diaryId;
			taldarioUserId_ = taldarioUserId;
		}
	}

	@Override
	public void initView() {
		super.initView();
		mRl_leftBack = findViewById(R.id.btn_back);
		error_net = findViewById(R.id.error_net);
		loading_net = findViewById(R.id.loading_net);
		mPhaise = (ImageView) findViewById(R.id.phaise);
		mShare = (ImageView) findViewById(R.id.share);
		mButton = (Button) findViewById(R.id.ll_button);
		mListView = (ListView) findViewById(R.id.lv);
		layout_root = (RelativeLayout) findViewById(R.id.layout_root);
		// The sign-up button shows only when canvisit is exactly "1"; null, empty or any other
		// value hides it.
		if (DataUtils.notEmpty(canvisit) && canvisit.equals("1")) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		initHeadView();
		initBottomView();
		// Header and footer are attached once here; loadData later sets a fresh adapter under them
		// on every response.
		mListView.addHeaderView(viewTop);
		mListView.addFooterView(viewBottom);
	}

	private void initHeadView() {
		viewTop = LayoutInflater.from(mthis).inflate(R.layout.home_diary_detail_top, null);
		mImageView = (ImageView) viewTop.findViewById(R.id.content_image);
		mTitle_tv = (MyTextView) viewTop.findViewById(R.id.title_tv);
		mTag_one_tv = (MyTextView) viewTop.findViewById(R.id.tag_one_tv);
		mImg_num = (MyTextView) viewTop.findViewById(R.id.img_num);
		mVillage_name = (MyTextView) viewTop.findViewById(R.id.village_name);
		village_addr = (MyTextView) viewTop.findViewById(R.id.village_addr);

		mDdcorate_icon = (ImageView) viewTop.findViewById(R.id.ddcorate_icon);
		mDesign_name = (MyTextView) viewTop.findViewById(R.id.design_name);
		mCase_num = (MyTextView) viewTop.findViewById(R.id.case_num);

		mDesigner_num = (MyTextView) viewTop.findViewById(R.id.designer_num);
		mWorker_num = (MyTextView) viewTop.findViewById(R.id.worker_num);
		mScore_num = (MyTextView) viewTop.findViewById(R.id.score_num);
		mFeature_content = (MyTextView) viewTop.findViewById(R.id.feature_content);

		rl_top = viewTop.findViewById(R.id.rl_top);
		relayout_company = viewTop.findViewById(R.id.relayout_company);
		name = (MyTextView) viewTop.findViewById(R.id.name);
		rl_lr = (RelativeLayout) viewTop.findViewById(R.id.rl_lr);
		// Takes the name view's text as inflated from the layout, before any server data is
		// applied.
		nameValue = name.getText().toString();
	}

	private void initBottomView() {
		viewBottom = LayoutInflater.from(mthis).inflate(R.layout.home_diary_more_recommend, null);
		rl_more_diary_recommend = (RelativeLayout) viewBottom.findViewById(R.id.rl_more_diary_recommend);
		mLinearLayout = (LinearLayout) viewBottom.findViewById(R.id.mLinearLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		isJumping = true;
	}

	private void loadData() {
		String url = DdUtil.getUrl("http://h.mapi.sample.example/homeServerV2", "/diary/detail.do");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("diaryId", diaryId);
		params.put("taldarioUserId", taldarioUserId);
		DdUtil.postJson(mthis, url, params, new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// The callback expects a "basicInfo" object; title is taken with toString and
				// reused for the header, adapter and sharing.
				HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
				JSONObject basicInfo_object = (JSONObject) infoMap.get("basicInfo");

				title = basicInfo_object.get("title").toString();

				// A new adapter is created on each response but shares mArrayList, which is
				// refilled further down.
				adapter = new DiaryDetailAdapter(mArrayList, mthis);
				adapter.setTitle(title);
				mListView.setAdapter(adapter);

				checkedNoteDiaryNumber = basicInfo_object.getIntValue("checkedNoteDiaryNumber");
				shareLink = (String) basicInfo_object.get("shareLink");

				inCollect = DdUtil.getInt(infoMap.get("inCollect"));
				if (inCollect == 1) {
					mPhaise.setImageResource(R.drawable.praise_blue_bg);
				} else {
					mPhaise.setImageResource(R.drawable.praise_hollow_blue_bg);
				}

				houseStyle = DdUtil.getInt(basicInfo_object.get("houseStyle"));
				houseType = DdUtil.getInt(basicInfo_object.get("houseType"));

				// Example: title "Loft" with 3 checked notes shows "Loft(3篇)".
				mTitle_tv.setText(title + "(" + checkedNoteDiaryNumber + "篇)");

				String houseStyleName;
				String houseTypeName;
				String decArea;
				String budgetName;

				// Each non-empty part after the first gets a "/" prefix. Example: style "Modern",
				// empty type, area "90", budget "10w" gives "Modern/90/10w"; an empty style with
				// type "2BR" gives "/2BR".
				if (TextUtils.isEmpty(DdUtil.getStr(basicInfo_object.get("houseStyleName")))) {
					houseStyleName = "";
				} else {
					houseStyleName = DdUtil.getStr(basicInfo_object.get("houseStyleName"));
				}
				if (TextUtils.isEmpty(DdUtil.getStr(basicInfo_object.get("houseTypeName")))) {
					houseTypeName = "";
				} else {
					houseTypeName = "/" + DdUtil.getStr(basicInfo_object.get("houseTypeName"));
				}
				if (TextUtils.isEmpty(DdUtil.getStr(basicInfo_object.get("decArea")))) {
					decArea = "";
				} else {
					decArea = "/" + DdUtil.getStr(basicInfo_object.get("decArea"));
				}
				if (TextUtils.isEmpty(DdUtil.getStr(basicInfo_object.get("budgetName")))) {
					budgetName = "";
				} else {
					budgetName = "/" + DdUtil.getStr(basicInfo_object.get("budgetName"));
				}
				mTag_one_tv.setText(houseStyleName + houseTypeName + decArea + budgetName);

				totalPicAmount = DdUtil.getInt(basicInfo_object.get("totalPicAmount"));
				mImg_num.setText(totalPicAmount + "张");
				mVillage_name.setText(DdUtil.getStr(basicInfo_object.get("districtName")));
				village_addr.setText("小区地址：" + DdUtil.getStr(basicInfo_object.get("address")));
				JSONArray jsonArray = (JSONArray) basicInfo_object.get("pictureList");
				// The first picture becomes both the cover image and the static logo; with no
				// pictures the cover is left as is and logo becomes null.
				if (DataUtils.notEmpty(jsonArray)) {
                    logo = jsonArray.get(0).toString();
					mq.id(mImageView).image(DdUtil.getStr(jsonArray.get(0)), R.drawable.default_knowledge_ic);
				} else {
					logo = null;
				}

				JSONObject company_object = (JSONObject) infoMap.get("company");
				// Without a company block the company card is hidden and companyId_ keeps its
				// previous value.
				if (DataUtils.notEmpty(company_object)) {
					mq.id(mDdcorate_icon).image(DdUtil.getStr(company_object.get("logo")), R.drawable.default_diary_ic);
					mDesign_name.setText(DdUtil.getStr(company_object.get("name")));
					companyId_ = DdUtil.getStr(company_object.get("companyId"));
					mCase_num.setText(DdUtil.getStr(company_object.get("caseNumber")));
					mDesigner_num.setText(DdUtil.getStr(company_object.get("companyDesignersAmount")));
					mWorker_num.setText(DdUtil.getStr(company_object.get("constructionAmount")));
					mScore_num.setText(DdUtil.getStr(company_object.get("scoreStr")));
					mFeature_content.setText(DdUtil.getStr(company_object.get("feature")));
				} else {
					relayout_company.setVisibility(View.GONE);
				}

				ArrayList<HashMap<String, Object>> stageNoteDiary = DdUtil.getList((JSONArray) infoMap
						.get("stageNoteDiary"));

				// the data is reloaded on every resume, so drop the previous entries
				mArrayList.clear();
				if (stageNoteDiary != null && stageNoteDiary.size() > 0) {
					for (HashMap<String, Object> hashMap : stageNoteDiary) {
						StageNoteDiary snd = new StageNoteDiary();
						DdUtil.autoFeedFieldsBySelfName(snd, hashMap);
						JSONArray jArray = (JSONArray) hashMap.get("pictureList");
						ArrayList<String> picList = DdUtil.getListStr(jArray);
						snd.setPictureList(picList);
						mArrayList.add(snd);
					}
					// The adapter receives the rebuilt list and collect flag only when stage
					// entries exist; otherwise it stays bound to the just-cleared list.
					adapter.setList(mArrayList, inCollect);
				}

				ArrayList<HashMap<String, Object>> recommendDiary = DdUtil.getList((JSONArray) infoMap
						.get("recommendDiary"));
				if (recommendDiary != null && recommendDiary.size() > 0) {
					// Old recommendation rows are removed only when new ones arrived; an empty
					// result leaves earlier rows in the footer.
					mLinearLayout.removeAllViews();
					for (HashMap<String, Object> hashMap : recommendDiary) {
						DiaryListMode dlm = new DiaryListMode();
						DdUtil.autoFeedFieldsBySelfName(dlm, hashMap);
						JSONArray jArray = (JSONArray) hashMap.get("pictureList");
						ArrayList<String> picList = DdUtil.getListStr(jArray);
						dlm.setPictureList(picList);
						if (dlm != null) {
							RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(mthis).inflate(
									R.layout.home_write_diary_item, mLinearLayout, false);
							View relativeLayout_writer_diary = mRelativeLayout
									.findViewById(R.id.relativeLayout_writer_diary);
							View view_home_write_height = mRelativeLayout.findViewById(R.id.view_home_write_height);
							view_home_write_height.setVisibility(View.GONE);
							MyTextView tv_writer_diary_title = (MyTextView) mRelativeLayout
									.findViewById(R.id.tv_writer_diary_title);
							MyTextView tv_writer_diary_node_name = (MyTextView) mRelativeLayout
									.findViewById(R.id.tv_writer_diary_node_name);
							MyTextView tv_writer_diary_canvisit = (MyTextView) mRelativeLayout
									.findViewById(R.id.tv_writer_diary_canvisit);
							MyTextView tv_writer_diary_style = (MyTextView) mRelativeLayout
									.findViewById(R.id.tv_writer_diary_style);
							MyTextView tv_home_diaye_item_diaye_describe = (MyTextView) mRelativeLayout
									.findViewById(R.id.tv_home_diaye_item_diaye_describe);
							ImageView imageDiary1 = (ImageView) mRelativeLayout.findViewById(R.id.imageDiary_1);
							ImageView imageDiary2 = (ImageView) mRelativeLayout.findViewById(R.id.imageDiary_2);
							ImageView imageDiary3 = (ImageView) mRelativeLayout.findViewById(R.id.imageDiary_3);
							View ll_writer_diary_img = mRelativeLayout.findViewById(R.id.ll_writer_diary_img);

							// getCheckedNoteDiaryNumber is a String here. Example: a 15-character
							// title with count "4" shows the first 12 characters plus "...(4篇)";
							// with count "0" the count suffix is left out.
							if (dlm.getTitle().length() > 12) {
								if (dlm.getCheckedNoteDiaryNumber().equals("0")) {
									tv_writer_diary_title.setText(dlm.getTitle().substring(0, 12) + "...");
								} else {
									tv_writer_diary_title.setText(dlm.getTitle().substring(0, 12) + "..." + "("
											+ dlm.getCheckedNoteDiaryNumber() + "篇)");
								}
							} else {
								if (dlm.getCheckedNoteDiaryNumber().equals("0")) {
									tv_writer_diary_title.setText(dlm.getTitle());
								} else {
									tv_writer_diary_title.setText(dlm.getTitle() + "(" + dlm.getCheckedNoteDiaryNumber()
											+ "篇)");
								}
							}
							// An empty stage name hides its view instead of showing blank text.
							if (!TextUtils.isEmpty(dlm.getStageNoteName())) {
								tv_writer_diary_node_name.setText(dlm.getStageNoteName());
							} else {
								tv_writer_diary_node_name.setVisibility(View.GONE);
							}

							// Builds the tag line with the same "/" joining rules as the header
							// tag line.
							tv_writer_diary_style.setText((TextUtils.isEmpty(dlm.getHouseStyleName()) ? "" : dlm
									.getHouseStyleName())
									+ (TextUtils.isEmpty(dlm.getHouseTypeName()) ? "" : "/" + dlm.getHouseTypeName())
									+ (TextUtils.isEmpty(dlm.getDecArea()) ? "" : "/" + dlm.getDecArea())
									+ (TextUtils.isEmpty(dlm.getBudgetName()) ? "" : "/" + dlm.getBudgetName()));

							tv_home_diaye_item_diaye_describe.setText(dlm.getCheckedLastUpdateNoteDiaryContent());

							// 判定是不是可访问
							if ("1".equals(dlm.getCanVisit())) {
								tv_writer_diary_canvisit.setVisibility(View.VISIBLE);
							} else {
								tv_writer_diary_canvisit.setVisibility(View.GONE);
							}

							List<String> pictureList = dlm.getPictureList();

							// Three or more pictures fill all three slots with the first three;
							// one or two hide the unused slots; none hides the whole image row.
							if (pictureList.size() >= 3) {
								for (int m = 0; m < 3; m++) {
									mq.id(imageDiary1).image(dlm.getPictureList().get(0), R.drawable.default_diary_ic);
									mq.id(imageDiary2).image(dlm.getPictureList().get(1), R.drawable.default_diary_ic);
									mq.id(imageDiary3).image(dlm.getPictureList().get(2), R.drawable.default_diary_ic);
									imageDiary1.setVisibility(View.VISIBLE);
									imageDiary2.setVisibility(View.VISIBLE);
									imageDiary3.setVisibility(View.VISIBLE);
								}
							} else {
								if (pictureList.size() > 0 && pictureList.size() < 3) {
									switch (pictureList.size()) {
									case 1:
										mq.id(imageDiary1).image(dlm.getPictureList().get(0), R.drawable.default_diary_ic);
										imageDiary1.setVisibility(View.VISIBLE);
										imageDiary2.setVisibility(View.GONE);
										imageDiary3.setVisibility(View.GONE);
										break;
									case 2:
										mq.id(imageDiary1).image(dlm.getPictureList().get(0), R.drawable.default_diary_ic);
										mq.id(imageDiary2).image(dlm.getPictureList().get(1), R.drawable.default_diary_ic);
										imageDiary1.setVisibility(View.VISIBLE);
										imageDiary2.setVisibility(View.VISIBLE);
										imageDiary3.setVisibility(View.GONE);
										break;
									}
								} else if (pictureList.size() == 0) {
									ll_writer_diary_img.setVisibility(View.GONE);
								}
							}

							// Local copy that shadows the field, so each row's click opens the
							// recommended diary rather than the current one.
							final String diaryId = dlm.getDiaryId();
							relativeLayout_writer_diary.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mthis, DiaryDetailActivity.class);
									intent.putExtra("diaryId", diaryId);
									intent.putExtra("taldarioUserId", taldarioUserId);
									startActivity(intent);
								}
							});
							mLinearLayout.addView(mRelativeLayout);
						}
					}
				}
				// Share values are copied only once the whole response has been applied.
				shareTitle = title;
				shareLogo = logo;
				shareUrl = shareLink;
				loading_net.setVisibility(View.GONE);
				// Hides the loading view and the title divider only after the data is shown.
				findViewById(R.id.view_divider_below_title).setVisibility(View.GONE);
			}

			@Override
			public void onGetBinError(String msg) {
				// On failure the loading view gives way to the error view, which is given a retry
				// listener.
				loading_net.setVisibility(View.GONE);
				error_net.setVisibility(View.VISIBLE);
				error_net.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on the error view loads the diary again.
						error_net.setVisibility(View.GONE);
						loading_net.setVisibility(View.VISIBLE);
						loadData();
					}
				});
			}

			@Override
			public void onGet(int percent) {
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// Every clickable view reports to this activity's onClick, which branches on the view id.
		mRl_leftBack.setOnClickListener(mthis);
		mPhaise.setOnClickListener(mthis);
		mShare.setOnClickListener(mthis);

		mImageView.setOnClickListener(mthis);
		rl_top.setOnClickListener(mthis);
		mButton.setOnClickListener(mthis);
		rl_more_diary_recommend.setOnClickListener(mthis);
		rl_lr.setOnClickListener(mthis);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Both title views are looked up once, when the listener is created.
			View divider = findViewById(R.id.view_divider);
			View view_title_bg = findViewById(R.id.view_title_bg);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int location[] = new int[2];
				mImageView.getLocationOnScreen(location);

				int img_y = location[1];

				// Alpha grows with the cover's distance from y = 60 over 87 dp. Example at 3x
				// density (87 dp = 261 px): img_y 200 gives 140/261 ≈ 0.54, so the title
				// background is half visible and the divider hidden; img_y -300 gives 360/261 ≈
				// 1.38, clamped to 1, and the divider becomes opaque.
				float alpha = (float) (Math.abs(img_y - 60) * 1.0 / DensityUtils.dp2px(mthis, 87));
				if (alpha > 1) {
					alpha = 1;
					divider.setAlpha(alpha);
				} else {
					divider.setAlpha(0);
				}
				view_title_bg.setAlpha(alpha);
				// Logs the same ratio scaled to the 0 to 255 range.
				LogUtils.v("TAG", "Y = " + (img_y - 60) + " ANPHA = " + Math.abs(img_y - 60) * 1.0
						/ DensityUtils.dp2px(mthis, 87) * 255);

			}
		});
	}

	@Override
	public void onNetError() {

	}

	@Override
	public void onNetEmpty() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_image:
			// Opens the image browser only when the diary has pictures, passing the id, user id
			// and title it needs to load them.
			if (totalPicAmount > 0) {
				Intent intent = new Intent(mthis, ImageBroswerActivity.class);
				// MineDiaryDetailActivity sets the shared isCheck for one's own diary; not for a diary read here
				ImageBroswerActivity.isCheck = false;
				intent.putExtra("totalPicAmount", totalPicAmount);
				intent.putExtra("diaryId", diaryId);
				intent.putExtra("taldarioUserId", taldarioUserId);
				intent.putExtra("title", title);
				startActivity(intent);
			}
			break;
		case R.id.rl_top:
			// Opens the company's diary screen with this diary id and the last company id from the
			// response.
			Intent intentDiary = new Intent(mthis, DdecorateDiaryActivity.class);
			intentDiary.putExtra("diaryId", diaryId);
			intentDiary.putExtra("companyId", companyId_);
			startActivity(intentDiary);
			break;
		case R.id.rl_lr:
			// Clearing the flag before starting the activity makes repeated taps before the next
			// onResume do nothing.
			if (isJumping) {
				isJumping = false;
				Intent intent = new Intent(mthis, HomeDecorateDetailsActivity.class);
				intent.putExtra("CompanyId", Integer.parseInt(companyId_));
				startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.phaise:
			// The collect toggle runs inside DdUtil.userLogin's callback; collectType 2 and the
			// diary id parsed as an integer identify what is collected.
			DdUtil.userLogin(mthis, new ICallBack() {
				@Override
				public void OnCallBack() {
					CollectCallBack event = new CollectCallBack(mthis);
					event.collectType = 2;
					event.id = Integer.valueOf(diaryId);
					// A flag of 0 sends an add request, any other value a cancel. Each outcome
					// sets the icon and inCollect to match, so a failure leaves them in their
					// earlier state.
					if (inCollect == 0) {
						event.isCancel = false;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
							@Override
							public void onfailureFinish(String error) {
								mPhaise.setImageResource(R.drawable.praise_hollow_blue_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_fail, error, Toast.LENGTH_SHORT).show();
								inCollect = 0;
							}

							@Override
							public void onSuccessFinish(String msg) {
								mPhaise.setImageResource(R.drawable.praise_blue_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_success, msg, Toast.LENGTH_SHORT).show();
								inCollect = 1;
							}
						});
					} else {
						event.isCancel = true;
						event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
							@Override
							public void onfailureFinish(String error) {
								mPhaise.setImageResource(R.drawable.praise_blue_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_fail, error, Toast.LENGTH_SHORT).show();
								inCollect = 1;
							}

							@Override
							public void onSuccessFinish(String msg) {
								mPhaise.setImageResource(R.drawable.praise_hollow_blue_bg);
								NewToast.makeText(mthis, R.drawable.toast_save_success, msg, Toast.LENGTH_SHORT).show();
								inCollect = 0;
							}
						});
					}
					// Called only after isCancel and the finish callbacks are set, so the response
					// handlers are in place.
					event.getData();
				}
			});
			break;
		case R.id.share:
			// Uses this screen's own copies of the title, logo and shareLink, taken when its
			// response is shown; another diary's screen overwrites only the static ones.
			if (shareUrl == null) {
				break;
			}
			// Three texts for different share targets, the last two built around this screen's own
			// title.
			String mWeixin_cont = "在丁丁装修发现这段装修历程值得参考，一起看看那吧~";
			String mQzone_cont = shareTitle + ",这段装修历程值得参考哦，一起看看那吧~";
			String mWeibo_cont = "在#丁丁装修#发现" + shareTitle + "这篇装修日记值得参考，分享给大家，一起来看看吧~";
			ShareUtil.share(mthis, shareTitle, mWeixin_cont, mQzone_cont, mWeibo_cont, shareLogo, shareUrl);
			break;
		case R.id.rl_more_diary_recommend:
			// The recommendation list gets its endpoint plus the current diary id, style and house
			// type to filter with.
			String url = DdUtil.getUrl("http://h.mapi.sample.example/homeServerV2", "/diary/recommend/list.do");
			Intent intent_list = new Intent(mthis, DiaryListActivity.class);
			intent_list.putExtra("url", url);
			intent_list.putExtra("currentId", diaryId);
			intent_list.putExtra("style", houseStyle);
			intent_list.putExtra("House", houseType);
			startActivity(intent_list);
			break;
		case R.id.ll_button:
			showPopupWin();
			break;
		}
	}

	/**
	 * The popup is created on first use and reused; the diary id and intention "2" are set again
	 * before each show.
	 */
	private void showPopupWin() {
		if (mEvent == null) {
			mEvent = new PopupWindowSignUpData(mthis);
		}
		mEvent.setCurrentId(diaryId);
		mEvent.setIntention("2");
		mEvent.showPopupWindow();
	}
}
