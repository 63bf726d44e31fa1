/*
 * Lists the diaries fetched for the signed-in user ten at a time, lets the swipe menu delete one
 * and opens a diary on tap. getUrl, getPostParams and getOnCallBack give the inherited list
 * loading its request, its parameters and its reply handler. The handler writes into
 * mHomeWriteDiaryListAdapter and advances toPage while the server reports more pages. The delete
 * and the tap read and edit that same adapter data.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdListBasesActivity;
import com.taldario.dddecorate.home.activity.DiaryDetailActivity;
import com.taldario.dddecorate.home.adapter.WriteDiaryListAdapter;
import com.taldario.dddecorate.mode.DiaryListMode;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollectDiaryActivity extends DdListBasesActivity<DiaryListMode> {
	/**
	 * Public and assigned only in getListAdapter; getDataCount, the reply handler and both
	 * listeners all depend on it having been set there first.
	 */
	public WriteDiaryListAdapter mHomeWriteDiaryListAdapter;
	/**
	 * Ten rows per request, the same as the case list.
	 */
	private int rows = 10;
	/**
	 * Overwritten by each reply, so it never holds more than one page; the adapter keeps the rest.
	 */
	private List<DiaryListMode> diaryListMode = new ArrayList<DiaryListMode>();

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("装修日记", true);
		swipemenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					String cancelUrl = DdUtil.getUrl("http://api.example/homeServerV2", "/user/delcollect.do");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("taldarioUserId", DdUtil.getUserId(mThis));
					// This list sends collectType 2; the others send 1, 4 and 5 to the same
					// endpoint.
					params.put("collectType", 2);
					// contentId is the diary id of the row at the tapped position; the reply
					// removes that same diary.
					final DiaryListMode item = mHomeWriteDiaryListAdapter.getAllData().get(position);
					params.put("contentId", item.getDiaryId());
					DdUtil.postJson(MineCollectDiaryActivity.this, cancelUrl, params, new OnCallBack() {
						@Override
						public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
							HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
							if (infoMap != null) {
								String reason = infoMap.get("reason").toString();
								
								// The row leaves the local data only once the server has removed
								// it (flag 1); nothing is refetched.
								if ("1".equals(DdUtil.getStr(infoMap.get("flag")))) {
									mHomeWriteDiaryListAdapter.getAllData().remove(item);
									mHomeWriteDiaryListAdapter.notifyDataSetChanged();
								}
								// The server's reason is shown for a refused delete as well as a
								// successful one.
								ToastUtils.showToast(MineCollectDiaryActivity.this, reason);
							}
						}
						@Override
						public void onGetBinError(String s) {
						}
						@Override
						public void onGet(int i) {
						}
					});
					break;
				}
				return false;
			}
		});
		swipemenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mThis, DiaryDetailActivity.class);
				intent.putExtra("diaryId", mHomeWriteDiaryListAdapter.getAllData().get(position).getDiaryId());
				// The detail screen gets the diary row's own taldarioUserId, not the signed-in
				// user id that the list and delete requests send.
				intent.putExtra("taldarioUserId", mHomeWriteDiaryListAdapter.getAllData().get(position).getTaldarioUserId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://api.example/homeServerV2", "/diary/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		// toPage is read at call time: after a page-1 reply that reports a next page, this asks
		// for page 2.
		params.put("page", toPage);
		params.put("rows", rows);
		return params;
	}

	@Override
	protected int getDataCount() {
		return mHomeWriteDiaryListAdapter.getCount();
	}

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				diaryListMode = DdUtil.getResultList(j, DiaryListMode.class);
				hasNextPage = DdUtil.hasNextPage(j);
				if (diaryListMode != null && diaryListMode.size() > 0) {
					// toPage is advanced only after this, so it still names the page just
					// answered; page 1 replaces the rows and later pages append.
					if (toPage > 1) {
						mHomeWriteDiaryListAdapter.addData(diaryListMode);
					} else {
						mHomeWriteDiaryListAdapter.setData(diaryListMode);
					}
				} else {
					// A null or empty result clears every row only when the first page was asked
					// for; later pages keep the rows already loaded.
					if (toPage <= 1) {
						mHomeWriteDiaryListAdapter.clear();
					}
				}
				// toPage stays put when no next page is reported.
				if (hasNextPage) {
					toPage++;
				}
			}

			// Empty, so the rows and toPage are left unchanged.
			@Override
			public void onGetBinError(String msg) {

			}

			@Override
			public void onGet(int percent) {

			}

		};
		return onCallBack;
	}

	@Override
	protected BaseAdapter getListAdapter() {
		mHomeWriteDiaryListAdapter = new WriteDiaryListAdapter(this, new int[] { R.layout.home_write_diary_item });
		mHomeWriteDiaryListAdapter.isClick = false;
		return mHomeWriteDiaryListAdapter;
	}

}
