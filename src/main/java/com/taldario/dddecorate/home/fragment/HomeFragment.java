/*
 * Shows a paged home feed in a ListView, with a banner header, four section shortcuts and a stage
 * selector, and keeps it in step with a server list endpoint. initData first draws the feed from
 * the last cached response in preferences and then requests page one. Pull-to-refresh, picking a
 * stage in the dialog and a FirstEvent from EventBus each reset toPage to 1 and reload; an idle
 * scroll at the bottom appends the next page instead. toPage, hasNextPage, canLoadMore and
 * currentStageNoteValue are the state these paths share. initData relies on initView having
 * already found the list and the buttons.
 */
package com.taldario.dddecorate.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.event.FirstEvent;
import com.taldario.dddecorate.fragment.DdBaseFragment;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.home.activity.DiaryListActivity;
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.activity.HomeCaseListActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateListActivirty;
import com.taldario.dddecorate.home.activity.HomeStrategyDetailActivity;
import com.taldario.dddecorate.home.activity.HomeStrategyListActivity;
import com.taldario.dddecorate.home.adapter.HomeAdapter;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.dddecorate.mode.HomeList;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.util.CustomDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.ScreenUtils;
import com.widget.advertisement.Advertisement;
import com.widget.advertisement.AdvertisementView;
import com.widget.advertisement.callback.AdvertisementCallBackInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends DdBaseFragment implements View.OnClickListener{

	public static final String code = "com.taldario.dddecorate.home.fragment.HomeFragment";
	protected boolean canLoadMore = true;
	protected View mLoadMoreFooterView;
	protected int preLast = 0;
	private ListView listview_base;
	private SwipeRefreshLayout swipe_container;
	private HomeAdapter homeAdapter;
	/**
	 * Shared with the adapter. It is replaced by a new reference in getSharedpreferencesJson and
	 * onGetFinish, so every replacement is handed to the adapter through setData.
	 */
	private List<HomeList> homeList = new ArrayList<HomeList>();
	private List<Advertisement> advertisements = new ArrayList<Advertisement>();
	private AdvertisementView advertisement_view;
	private Button btn_home_fragment_stage;
	private Button btn_home_listView_header_stage;
	private LinearLayout ll_home_listview_header_case;
	private LinearLayout ll_home_listview_header_decorate;
	private LinearLayout ll_home_listview_header_diary;
	private LinearLayout ll_home_listview_header_strategy;
	private View home_phase2;
	private View home_phase1;
	private CustomDialog mCustomDialog;
	private List<MyTextView> list_MyTextView = new ArrayList<MyTextView>();
	private List<SiftItem> listsift = new ArrayList<SiftItem>();
	private Intent intent;
	private boolean hasNextPage;
	/**
	 * The next page to request. Every refresh resets it to 1, and it goes up only after a response
	 * that reports a further page.
	 */
	private int toPage = 1;
	/**
	 * Page size sent to the server with each request.
	 */
	private int rows = 5;
	/**
	 * Stays "-1" until a FirstEvent sets it from DdUtil.getUserId. Choosing a stage sets it back
	 * to "-1".
	 */
	private String taldarioUserId = "-1";
	private String currentStageNoteName; //显示当前阶段文本信息
	private String currentStageNoteValue = "120";//阶段请求参数,默认是120
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
		init(view);
		setTitle(view, "家装助手");
		// Registering lets onEventMainThread receive FirstEvent. onDestroyView unregisters, so
		// events stop reaching the fragment once its view is gone.
		EventBus.getDefault().register(this);
		return view;
	}
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	@Override
	public void initView(View view) {
		listview_base = (ListView) view.findViewById(R.id.listview_base);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_listview_header, null);
		advertisement_view = (AdvertisementView) headerView.findViewById(R.id.advertisement_view);
		// Banner height is width * 265 / 750, with the multiplication done first so integer
		// division loses little. A 1080 px wide screen gives 286200 / 750 = 381 px.
		advertisement_view.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mThis), ScreenUtils.getScreenWidth(mThis)*  265 / 750));
		// The header takes list position 0, so feed entries start at position 1. It is added here,
		// before initData calls setAdapter.
		listview_base.addHeaderView(headerView);
		
		ll_home_listview_header_case = (LinearLayout) headerView.findViewById(R.id.ll_home_listview_header_case);
		ll_home_listview_header_decorate = (LinearLayout) headerView.findViewById(R.id.ll_home_listview_header_decorate);
		ll_home_listview_header_diary = (LinearLayout) headerView.findViewById(R.id.ll_home_listview_header_diary);
		ll_home_listview_header_strategy = (LinearLayout) headerView.findViewById(R.id.ll_home_listview_header_strategy);
		// This floating stage button belongs to the fragment layout, while the one below belongs
		// to the scrolling header. Both always show the same stage name.
		btn_home_fragment_stage = (Button) view.findViewById(R.id.btn_home_fragment_stage);
		btn_home_listView_header_stage = (Button) headerView.findViewById(R.id.btn_home_listView_header_stage);
		home_phase1 = view.findViewById(R.id.home_phase1);
		home_phase2 = headerView.findViewById(R.id.home_phase2);
		swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		initList();
	}
	@Override
	public void initListener() {
		ll_home_listview_header_case.setOnClickListener(this);
		ll_home_listview_header_decorate.setOnClickListener(this);
		ll_home_listview_header_diary.setOnClickListener(this);
		ll_home_listview_header_strategy.setOnClickListener(this);
		btn_home_fragment_stage.setOnClickListener(this);
		btn_home_listView_header_stage.setOnClickListener(this);
		
		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh replaces the whole list, so it starts again from the first page.
				toPage = 1;
				getDateOnHttp(true);
			}
		});
		
		listview_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// header and footer rows have no list entry
				if (position < 1 || position > homeList.size()) {
					return;
				}
				// position - 1 skips the header row, so position 1 maps to homeList index 0.
				String typeName = homeList.get(position-1).getTypeName();
				String diaryId = homeList.get(position-1).getDiaryId()+"";
				int caseId = homeList.get(position-1).getCaseId();
				int articleId = homeList.get(position-1).getArticleId();
				// The three checks are independent. A type name matching none of them opens
				// nothing.
				if (typeName.equals("案例")) {
					intent = new Intent(mThis, HomeCaseActivity.class);
					intent.putExtra("caseId", caseId);
					startActivity(intent);
				}
				if (typeName.equals("攻略")) {
					intent = new Intent(mThis, HomeStrategyDetailActivity.class);
					intent.putExtra("articleId", articleId);
					startActivity(intent);
				}
				if (typeName.equals("日记")) {
					intent = new Intent(mThis, DiaryDetailActivity.class);
					intent.putExtra("diaryId", diaryId);
					intent.putExtra("canvisit", homeList.get(position-1).getCanVisit()+"");
					startActivity(intent);
				}
			}
		});
		
		listview_base.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(android.widget.AbsListView view,
					int scrollState) {
				switch (scrollState) {
				// Loading more waits until the list stops scrolling.
				case SCROLL_STATE_IDLE:
					// canLoadMore true means no load-more request is in flight. It is cleared before
					// the request and set back to true in onGetFinish, so one idle scroll at the
					// bottom cannot fire a second request.
					if (canLoadMore) {
						// The count includes the header and footer, so the last position is the
						// footer row. A load only starts when the footer is in view and the last
						// response reported another page.
						if (view.getLastVisiblePosition() == view.getCount() - 1 && hasNextPage) {
							canLoadMore = false;
							mLoadMoreFooterView.setVisibility(View.VISIBLE);
							getDateOnHttp(false);
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs on every scroll step and compares the on-screen y of the floating stage bar
				// with that of the header's copy.
				int[] home_phase1_Location = new int[2];
				home_phase1.getLocationOnScreen(home_phase1_Location);
				@SuppressWarnings("unused")
				int home_phase1_Localtion_x = home_phase1_Location[0];//标签的x坐标
				int home_phase1_Localtion_y = home_phase1_Location[1];//标签的y坐标
				
				int[] home_phase2_Location = new int[2];
				home_phase2.getLocationOnScreen(home_phase2_Location);
				@SuppressWarnings("unused")
				int home_phase2_Localtion_x = home_phase2_Location[0];//标签的x坐标
				int home_phase2_Localtion_y = home_phase2_Location[1];//标签的y坐标
				// Once the header copy reaches or passes the floating bar's y, the floating bar is
				// shown in its place. Visibility is set only when it actually changes.
				if (home_phase1_Localtion_y>=home_phase2_Localtion_y) {
					if (home_phase1.getVisibility() != View.VISIBLE) {
						home_phase1.setVisibility(View.VISIBLE);
					}
				}else{
					if (home_phase1.getVisibility() != View.GONE) {
						home_phase1.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	@Override
	public void initData() {
		int[] layoutResArrays = new int[] {R.layout.home_case_item,R.layout.home_diary_item,R.layout.homelist_strategy_item};
		// The view types returned below index layoutResArrays: 0 is the case layout, 1 the diary
		// layout and 2 the strategy layout. A type name that matches none of them falls back to 0.
		// getViewTypeCount must stay at 3 to match.
		homeAdapter = new HomeAdapter(mThis, layoutResArrays, homeList){

			@Override
			public int getViewTypeCount() {
				return 3;
			}
			@Override
			public int getItemViewType(int position) {
				HomeList bean = homeList.get(position);
				int number = 0;
				if (bean.getTypeName().equals("案例")) {
					number = 0;
				}else if(bean.getTypeName().equals("日记")){
					number = 1;
				}else if(bean.getTypeName().equals("攻略")){
					number = 2;
				}
				return number;
			}
			
		};
		listview_base.setAdapter( homeAdapter);
		// Cached content is shown at once, before the network call below replaces it.
		getSharedpreferencesJson();
		
		//显示 "我的阶段"
		if (DdUtil.isLoginIn(mThis)) {
			ApplayInfo applyInfo = DdUtil.getApplyInfo(mThis);
			if (applyInfo != null) {
				currentStageNoteName = applyInfo.getCurrentStageName();
				currentStageNoteValue =applyInfo.getCurrentStageValue();
				btn_home_fragment_stage.setText(currentStageNoteName);
				btn_home_listView_header_stage.setText(currentStageNoteName);
			}
		}
		
		getDateOnHttp(true);
	}
	private void getSharedpreferencesJson() {
		// Both lists are cleared first, so when nothing is cached the feed starts empty.
		homeList.clear();
		advertisements.clear();
		String j = DdUtil.readPreferences(getActivity(), "JSONObject", "");
		// The empty default means no response has been cached yet.
		if (!j.equals("")) {
			JSONObject infoMapObj = JSONObject.parseObject(j).getJSONObject("infoMap");
			setCurrentStageName(infoMapObj);
			String qqQun = infoMapObj.getString("qqQun");
			DdUtil.writePreferences(getActivity(), "qqQun", qqQun);
			getPlaceholders(infoMapObj);
			// The cache holds a full response, written by getDateOnHttp on a refresh, so it is
			// parsed the same way as a live one.
			homeList = DdUtil.getPushContents(infoMapObj, HomeList.class);
			homeAdapter.setData(homeList);
		}
	}
	
	/**
	 * refresh true means pull-to-refresh: list and banners are replaced, banners rebuilt, and the
	 * response cached. False means load-more: the next page is appended and the footer hidden when
	 * the response arrives.
	 */
	private void getDateOnHttp(final boolean refresh) { //refresh true，下拉刷新,false 上拉加载更多
		String url_ = DdUtil.getUrl("http://api.decor-service.example/homeServerV2", "/home/list.do");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", toPage);
		params.put("stageNote", currentStageNoteValue);
		params.put("rows", rows);
		params.put("taldarioUserId", taldarioUserId);
		DdUtil.postJson(mThis, url_, params, new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// Reset first, so the next bottom-of-list scroll can load again.
				canLoadMore = true;
				if (refresh) {
					homeList.clear();
					advertisements.clear();
				}
				// The stage name and qqQun are taken from every response, on refresh and load-more
				// alike.
				JSONObject infoMapObj = j.getJSONObject("infoMap");
				setCurrentStageName(infoMapObj);
				String qqQun = infoMapObj.getString("qqQun");
				DdUtil.writePreferences(getActivity(), "qqQun", qqQun);
				// Banners are rebuilt only on refresh, because advertisements is cleared only
				// then.
				if (refresh) {
					getPlaceholders(infoMapObj);
				}
				if (refresh) {
					// Only a refresh that returns at least one item is cached. An empty response
					// leaves the previous cache for the next start.
					if (DdUtil.getPushContents(infoMapObj, HomeList.class).size()>0) {
						DdUtil.writePreferences(getActivity(), "JSONObject", j.toString());
					}
				}
				// After a refresh clear the size is 0, so the new page replaces the list. On
				// load-more it is appended, so 5 existing items plus a page of 5 give 10.
				if (homeList != null && homeList.size() != 0) {
					homeList.addAll(DdUtil.getPushContents(infoMapObj, HomeList.class));
				}else{
					homeList = DdUtil.getPushContents(infoMapObj, HomeList.class);
				}
				if (homeList != null && homeList.size() > 0) {
					homeAdapter.setData(homeList);
				} else {
					homeAdapter.clear();
				}
				// Page 1 followed by a next page leaves toPage at 2. Without one, toPage stays,
				// and the scroll check blocks further loads.
				hasNextPage = DdUtil.hasNextPage(j);
				if (hasNextPage) {
					toPage++;
				}
				// The refresh spinner is stopped on both paths.
				swipe_container.setRefreshing(false);
				if (!refresh) {
					mLoadMoreFooterView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onGetBinError(String msg) {
				// On error only the flags and the UI are reset. The list and toPage stay as they
				// were, so the next bottom scroll asks for the same page again.
				canLoadMore = true;
				swipe_container.setRefreshing(false);
				if (!refresh) {
					mLoadMoreFooterView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onGet(int percent) {
				// Progress reports also hide the load-more footer.
				if (!refresh) {
					mLoadMoreFooterView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setCurrentStageName(JSONObject infoMapObj) {
		// Both stage buttons show the name from infoMap.currentStageNote.
		currentStageNoteName =infoMapObj.getJSONObject("currentStageNote").get("name").toString();
		btn_home_fragment_stage.setText(currentStageNoteName);
		btn_home_listView_header_stage.setText(currentStageNoteName);
	}
	private void getPlaceholders(JSONObject infoMapObj) {
		JSONArray placeholdersArr = infoMapObj.getJSONArray("placeholders");
		// Each placeholder becomes an Advertisement holding its index, an empty string, the
		// picture and the link. A tap opens WebViewActivity with that placeholder's link and
		// title.
		for (int i = 0; i < placeholdersArr.size(); i++) {
			final String link = placeholdersArr.getJSONObject(i).getString("link");
			String picture = placeholdersArr.getJSONObject(i).getString("picture");
			final String title = placeholdersArr.getJSONObject(i).getString("title");
			Advertisement advertisement = new Advertisement(i, "", picture, link);
			advertisement.setCallBack(new AdvertisementCallBackInterface() {
				
				@Override
				public void onSelected(int position) {
					
				}
				
				@Override
				public void onClick(Advertisement ad) {
					Intent intent = new Intent(mThis, WebViewActivity.class);
					intent.putExtra("url", link);
					intent.putExtra("title", title);
					mThis.startActivity(intent);
				}
			});
			advertisements.add(advertisement);
		}
		// The banner is set up only after the whole list has been built.
		initAdvertisement();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_fragment_stage:
			showPopupWin();
			break;
		case R.id.ll_home_listview_header_case:
			intent = new Intent(mThis, HomeCaseListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_home_listview_header_decorate:
			intent = new Intent(mThis, HomeDecorateListActivirty.class);
			startActivity(intent);
			break;
		case R.id.ll_home_listview_header_diary:
			intent = new Intent(mThis, DiaryListActivity.class);
			// The static flag is set before startActivity, so it is already true when the diary
			// list opens.
			WriteDiaryListFragment.sendStageAndSort = true;
			startActivity(intent);
			break;
		case R.id.ll_home_listview_header_strategy:
			intent = new Intent(mThis, HomeStrategyListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_home_listView_header_stage:
			showPopupWin();
			break;
		default:
			break;
		}
		
	}
	
	private void showPopupWin() {
		// The first dictionary entry is dropped before the stages are listed. If the dictionary is
		// null, listsift keeps its earlier contents.
		if (DdUtil.getDictionary(getActivity(), "stageNoteDictionary", SiftItem.class) != null) {
			listsift = DdUtil.getDictionary(getActivity(), "stageNoteDictionary", SiftItem.class);
			listsift.remove(0);
		}
		View home_popupwin_view = LayoutInflater.from(getActivity()).inflate(R.layout.home_popupwin_view, null);
		LinearLayout ll_home_popupWin_add = (LinearLayout) home_popupwin_view.findViewById(R.id.ll_home_popupWin_add);
		for (int i = 0; i < listsift.size(); i++) {
			View home_popupwin_textitem = LayoutInflater.from(getActivity()).inflate(R.layout.home_popupwin_textitem, null);
			home_popupwin_textitem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			final MyTextView tv_home_popupwin_item = (MyTextView) home_popupwin_textitem.findViewById(R.id.tv_home_popupwin_item);
			tv_home_popupwin_item.setText(listsift.get(i).getName());
			// The entry whose name matches the current stage is drawn in blue.
			if (listsift.get(i).getName().equals(currentStageNoteName)) {
				tv_home_popupwin_item.setTextColor(getResources().getColor(R.color.tab_text_blue));
			}
			list_MyTextView.add(tv_home_popupwin_item);
			// i is copied into a final variable so the listener can use it.
			final int position = i;
			tv_home_popupwin_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A pick highlights the chosen entry, stores its value as the request stage,
					// resets the page and user id, closes the dialog and reloads from page 1.
					changeTypeMyTextView(position);
					setCurrentStageNoteValue(listsift.get(position).getValue());
					toPage = 1;
					setTaldarioUserId("-1");
					mCustomDialog.dismiss();
					getDateOnHttp(true);
				}
			});
			ll_home_popupWin_add.addView(home_popupwin_textitem);
		}
		View ll_home_left = home_popupwin_view.findViewById(R.id.ll_home_left);
		ll_home_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		// The dialog is created only on the first call; later calls show the existing one.
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(getActivity(), home_popupwin_view, R.style.My_CustomDialog);
		}
		mCustomDialog.show();
	}
	
	/**
	 * EventBus calls this on the main thread for each posted FirstEvent. It reloads page 1 for the
	 * user id that is then stored.
	 */
	public void onEventMainThread(FirstEvent event){
		setTaldarioUserId(DdUtil.getUserId(getActivity()));
		toPage = 1;
		getDateOnHttp(true);
	}
	
	private void initAdvertisement(){
		// The indicator is always turned on, but the banner is filled only when there is at least
		// one advertisement.
		advertisement_view.setHasIndicator(true);
		if (advertisements.size()>0) {
			advertisement_view.initAdvertisement(advertisements);
		}
	}
	private void initList(){
		listview_base.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The footer is added hidden and made visible only while a load-more request is pending.
		mLoadMoreFooterView = LayoutInflater.from(mThis).inflate(R.layout.loadmore_layout, null);
		listview_base.addFooterView(mLoadMoreFooterView);
		mLoadMoreFooterView.setVisibility(View.GONE);
		listview_base.setFooterDividersEnabled(false);
		listview_base.setHeaderDividersEnabled(false);
	}
	
	/**
	 * Every entry is reset to gray and then the chosen one is set to blue. The indices follow the
	 * order in which showPopupWin added the views to list_MyTextView.
	 */
	private void changeTypeMyTextView(int position) {
		for (int i = 0; i < list_MyTextView.size(); i++) {
			list_MyTextView.get(i).setTextColor(getResources().getColor(R.color.tab_text_gray));
			if (position == i) {
				list_MyTextView.get(i).setTextColor(getResources().getColor(R.color.tab_text_blue));
			}
		}
	}
	public void setTaldarioUserId(String taldarioUserId) {
		this.taldarioUserId = taldarioUserId;
	}
	public void setCurrentStageNoteValue(String currentStageNoteValue) {
		this.currentStageNoteValue = currentStageNoteValue;
	}
	
}
