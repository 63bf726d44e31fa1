/*
 * Shows a timeline of renovation phases and their notes fetched from a server, under a header that
 * either offers login or shows the user's avatar. onCreate sets up the header and starts the first
 * request, and the activity is itself the callback for that request. onGetFinish flattens the JSON
 * result into mNodeItemList, one title item per phase followed by its note items, and hands that
 * list to TimeShaftAdapter. Bus events re-run the header setup, the request, or a plain adapter
 * redraw. Tapping a note's comment control fetches comments for one of three stages and shows them
 * in a CommentDialog.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.act.event.HomeCommentMsgEvent;
import com.taldario.act.event.HomeTabCheckedEvent;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.TimeShaftAdapter;
import com.taldario.dddecorate.event.ChangeApplyEvent;
import com.taldario.dddecorate.event.ChangeUserInfoEvent;
import com.taldario.dddecorate.event.LoginInEvent;
import com.taldario.dddecorate.mode.BaseMode;
import com.taldario.dddecorate.mode.Node;
import com.taldario.dddecorate.mode.NotesItem;
import com.taldario.dddecorate.mode.Phase;
import com.taldario.dddecorate.mode.TimeStep;
import com.taldario.dddecorate.view.CircleImageView;
import com.taldario.dddecorate.view.NodeView;
import com.taldario.dddecorate.view.PhaseView;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.OnCallBack;
import com.handmark.pulltorefresh.library.ListViewExtend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.mode.Comment;
import com.aldenex.decerate.api.mode.CommentNode;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class HomeActivity extends BaseActivity implements OnCallBack {
	@ViewInject(R.id.content_listview)
	private PullToRefreshListView mWrapListView;
	@ViewInject(R.id.send_comment_tv)
	private View send_comment_tv;
	private CircleImageView head_img;
	private ListView mListView;
	private TimeShaftAdapter mListAdapter;
	private ArrayList<BaseMode> mModeList;
	private ArrayList<NodeView> mNodeViewList;
	/**
	 * Created at declaration and reused for every response, so onGetFinish can clear it and the
	 * adapter always gets the same list instance.
	 */
	private ArrayList<NotesItem> mNodeItemList = new ArrayList<NotesItem>();
	private ArrayList<PhaseView> mPhaseViewList;
	private ArrayList<Node> mNodeList;
	private ArrayList<Phase> mPhaseList;
	private String TAG = "HomeActivity";
	List<TimeStep> timeStepList = new ArrayList<TimeStep>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initComController below relies on
		// send_comment_tv already being injected.
		setContentView(R.layout.activity_home_layout);
		Log.w(TAG, "进入HomeActivity");
		super.onCreate(savedInstanceState);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		initComController();
		// First load shows the full-page loading indicator.
		requestData(true);
	}

	// 查询
	private void requestData(boolean needLoading) {
		String url = DdUtil.getUrl(this, R.string.timeShaft);
		// 已登录时带上用户id和applyId查询
		TaldaRioUser taldarioUser = DdUtil.getUser(mthis);
		if (taldarioUser != null) {
			String applyId = DdUtil.getApplyId(mthis);
			LogUtil.d("applyid", "home request : " + applyId);
			// Only a logged-in user gets query parameters, e.g. user id 12 and applyId "7" give
			// "...?taldarioUserId=12&applyId=7"; otherwise the bare URL is requested.
			url += "?taldarioUserId=" + taldarioUser.getId() + "&applyId=" + applyId;
		}

		DdUtil.LoadingType loadingType = DdUtil.LoadingType.PAGELOADING;
		if (!needLoading) {
			loadingType = DdUtil.LoadingType.NOLOADING;
		}
		// The answer arrives in onGetFinish or onGetBinError below.
		DdUtil.getJson(mthis, url, loadingType, this);
	}

	/**
	 * The checks are independent ifs rather than else-ifs, so an object matching several event
	 * types triggers each matching branch.
	 */
	@Override
	public void onEvent(Object event) {
		// 登录成功事件刷新数据
		if (event != null && event instanceof LoginInEvent) {
			// Login changes the header, so the avatar or login button is rebuilt before the data
			// is fetched again.
			initComController();
			requestData(true);
		}
		// 切换applyId的事件,刷新数据
		if (event != null && event instanceof ChangeApplyEvent) {
			String applyId = DdUtil.getApplyId(mthis);
			LogUtil.d("applyid", "home get event : " + applyId);
			requestData(true);
		}
		// HomeTab点击通知刷新数据
		if (event != null && event instanceof HomeTabCheckedEvent) {
			requestData(false);
		}
		if (event != null && event instanceof HomeCommentMsgEvent) {
			// A comment message only redraws the rows already held by the adapter; nothing is
			// fetched.
			mListAdapter.notifyDataSetChanged();
		}
		if (event != null && event instanceof ChangeUserInfoEvent) {
			initComController();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Can run repeatedly, so each branch sets both views' visibility and installs a fresh click
	 * listener. Logged out hides the avatar and makes the send-comment view start login; logged in
	 * loads the avatar through aq and makes it open MineActivity.
	 */
	private void initComController() {
		if (!DdUtil.isLoginIn(mthis)) {
			head_img.setVisibility(View.GONE);
			send_comment_tv.setVisibility(View.VISIBLE);
			DdUtil.setViewAnimClick(mthis, send_comment_tv,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The callback only logs the user id; the home data is refreshed when
							// a LoginInEvent reaches onEvent.
							DdUtil.userLogin(mthis, new ICallBack() {

								@Override
								public void OnCallBack() {
									Log.w(TAG,
											"当前用户id:"
													+ DdUtil.getUserId(mthis));
								}

							});
						}
					});
		} else {
			TaldaRioUser taldaRioUser = TaldaRioUser.getTaldaRioUser(mthis);
			String headImgUrl = taldaRioUser.getHead();
			Log.w(TAG, "用户头像url：" + headImgUrl);
			aq.id(head_img).image(headImgUrl);
			head_img.setVisibility(View.VISIBLE);
			send_comment_tv.setVisibility(View.GONE);
			DdUtil.setViewAnimClick(mthis, head_img, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mthis, MineActivity.class);
					// FROM_TYPE_HOME makes MineActivity show its back button and finish on the
					// back key instead of asking for a second press.
					intent.putExtra(MineActivity.MINE_FROM_TYPE,
							MineActivity.FROM_TYPE_HOME);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mListView = mWrapListView.getRefreshableView();
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setDivider(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull-down re-requests without an overlay; onGetFinish and onGetBinError both call
		// onRefreshComplete to stop the spinner. Pull-up does nothing.
		mWrapListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListViewExtend>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListViewExtend> refreshView) {
						requestData(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListViewExtend> refreshView) {
					}
				});
		initAllPhase();
		View footerView = LayoutInflater.from(mthis).inflate(
				R.layout.empty_footer_view, null);
		mListAdapter = new TimeShaftAdapter(this, new int[] {
				R.layout.node_layout, R.layout.phase_layout });

		mListAdapter
				.setCommentClickListener(new TimeShaftAdapter.CommentClickListener() {

					@Override
					public void commentClick(final NotesItem note) {
						// Maps the note's position to a comment stage: 0 gives design (0), 4 gives
						// sign (1), anything else, e.g. position 2, gives construction (2).
						int phase;
						if (note.position == 0) {
							phase = 0;
						} else if (note.position == 4) {
							phase = 1;
						} else {
							phase = 2;
						}
						// The dialog is built before the request but shown only after a successful
						// response.
						final CommentDialog commentDialog = new CommentDialog(
								HomeActivity.this, phase);

						// Each stage uses its own endpoint, always with the current applyId as
						// parameter.
						String url = "";
						switch (phase) {
						case 0:
							url = DdUtil.getUrl(mthis,
									R.string.api_design_comment_detail);
							url += "?applyId=" + DdUtil.getApplyId(mthis);
							break;
						case 1:
							url = DdUtil.getUrl(mthis,
									R.string.api_sign_comment_detail);
							url += "?applyId=" + DdUtil.getApplyId(mthis);
							break;
						case 2:
							url = DdUtil.getUrl(mthis,
									R.string.api_construction_comment_detail);
							url += "?applyId=" + DdUtil.getApplyId(mthis);
							break;
						}

						DdUtil.getJson(mthis, url,
								DdUtil.LoadingType.SYSTEMLOADING,
								new OnCallBack() {

									@Override
									public void onGetFinish(String url,
											JSONObject j, AjaxStatus status) {

										HashMap<String, Object> infoMap = DdUtil
												.getInfoMap(j);
										if (infoMap != null) {
											String flag = DdUtil.getStr(infoMap
													.get("flag"));
											// Any flag other than "1", or a missing info map, ends
											// here silently and the dialog never appears.
											boolean ret = "1".equals(flag);
											if (ret) {

												ArrayList<HashMap<String, Object>> resultList = DdUtil
														.getResultList(j);
												ArrayList<Comment> commentList = new ArrayList<Comment>();
												Comment comment = null;
												// Each result map becomes one Comment whose fields
												// are read with the DdUtil converters, keys used
												// exactly as spelled in the response.
												for (int i = 0, len = resultList
														.size(); i < len; i++) {
													HashMap<String, Object> map = resultList
															.get(i);
													comment = new Comment();
													comment.setApplyId(DdUtil
															.getLong(map
																	.get("applyId")));
													comment.setCompanyName(DdUtil
															.getStr(map
																	.get("comapanyName")));
													comment.setCompanyId(DdUtil
															.getLong(map
																	.get("companyId")));
													// 订单id
													comment.setOrderId(DdUtil
															.getLong(map
																	.get("orderId")));
													comment.setScore(DdUtil
															.getInt(map
																	.get("score")));
													comment.setCheckBudgetId(DdUtil
															.getInt(map
																	.get("checkBudgetId")));
													// 得到评论内容
													JSONArray commentArray = (JSONArray) map
															.get("commentList");
													ArrayList<CommentNode> commentNodeList = new ArrayList<>();
													for (int k = 0; k < commentArray
															.size(); k++) {
														try {
															CommentNode commentNode = new CommentNode();
															JSONObject cMap = commentArray
																	.getJSONObject(k);

															commentNode
																	.setContent(DdUtil
																			.getStr(cMap
																					.get("content")));
															commentNode
																	.setCreateDate(DdUtil
																			.getStr(cMap
																					.get("createDate")));
															commentNode
																	.setId(DdUtil
																			.getLong(cMap
																					.get("id")));
															commentNode
																	.setOrderId(DdUtil
																			.getLong(cMap
																					.get("orderId")));
															commentNode
																	.setStage(DdUtil
																			.getInt(cMap
																					.get("stage")));
															commentNode
																	.setUserType(DdUtil
																			.getInt(cMap
																					.get("userType")));
															commentNode
																	.setUserName(DdUtil
																			.getStr(cMap
																					.get("username")));
															commentNodeList
																	.add(commentNode);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
													comment.setmCommentNodeList(commentNodeList);
													commentList.add(comment);
												}
												// All comments for the stage are set at once, then
												// the dialog is displayed.
												commentDialog
														.setmCommentList(commentList);
												commentDialog.show();
											}
										}
									}

									@Override
									public void onGetBinError(String msg) {

									}

									@Override
									public void onGet(int percent) {

									}
								});
					}

				});
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		mListView.addFooterView(footerView);
		mListView.setAdapter(mListAdapter);
	}

	// 初始化所有阶段
	private void initAllPhase() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this activity does no key
		// handling of its own.
		return false;
	}

	@Override
	public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
		// The pull-to-refresh spinner is stopped first, whatever the response holds.
		mWrapListView.onRefreshComplete();
		// Logging is wrapped so a null j only prints a stack trace here.
		try {
			Log.w(TAG, "查询时光轴返回json:" + j.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
		// A missing info map still goes on to parse the result list; only a flag other than "1"
		// aborts and keeps the previous list on screen.
		if (infoMap != null) {
			String flag = DdUtil.getStr(infoMap.get("flag"));
			boolean ret = "1".equals(flag);
			if (!ret) {
				return;
			}
		}
		// Cleared so each successful response replaces the timeline instead of appending to it.
		mNodeItemList.clear();
		ArrayList<HashMap<String, Object>> list = DdUtil.getResultList(j);
		NotesItem titleItem = null;
		// Flattens phases and notes, e.g. two phases with 3 and 0 notes give 5 items: title, 3
		// notes, title.
		for (HashMap<String, Object> hashMap : list) {
			titleItem = new NotesItem();
			titleItem.bTitle = true;
			// Numeric fields are read as long and stored as strings by appending "".
			titleItem.editStatus = DdUtil.getLong(hashMap.get("editStatus"))
					+ "";
			titleItem.name = DdUtil.getStr(hashMap.get("name"));
			titleItem.status = DdUtil.getLong(hashMap.get("status")) + "";
			mNodeItemList.add(titleItem);
			ArrayList<HashMap<String, Object>> itemMapList = DdUtil
					.getList((JSONArray) hashMap.get("notes"));
			// A phase without a notes list adds only its title item.
			if (itemMapList != null) {
				ArrayList<NotesItem> listInner = new ArrayList<NotesItem>();
				NotesItem notesItem = null;
				for (HashMap<String, Object> itemMap : itemMapList) {
					notesItem = new NotesItem();
					notesItem.name = DdUtil.getStr(itemMap.get("name"));
					notesItem.materialTimeDD = DdUtil.getStr(itemMap
							.get("materialTimeDD"));
					notesItem.materialTimeYYYYMM = DdUtil.getStr(itemMap
							.get("materialTimeYYYYMM"));
					notesItem.detail = DdUtil.getStr(itemMap.get("detail"));
					notesItem.status = DdUtil.getLong(itemMap.get("status"))
							+ "";
					notesItem.statusDescription = DdUtil.getStr(itemMap
							.get("statusDescription"));
					notesItem.bTitle = false;
					mNodeItemList.add(notesItem);
				}
			}
		}
		// 开始填充数据
		fillUiData();
	}

	private void fillUiData() {
		mListAdapter.setData(mNodeItemList);
	}

	// 失败回调函数
	@Override
	public void onGetBinError(String msg) {
		// Marks the error state and stops the refresh spinner so the list can be pulled again.
		setError();
		mWrapListView.onRefreshComplete();
	}

	@Override
	public void netErrorFun() {
		// Retry after a network error reloads with the full-page indicator.
		requestData(true);
	}

	@Override
	public void onGet(int percent) {
	}
}
