/*
 * Shows the signed-in user's cases a page at a time, removes one through the swipe menu and opens
 * one on tap. getUrl, getPostParams and getOnCallBack supply the list request, its parameters and
 * its reply handler to the inherited list loading. The handler fills adapter and moves the
 * inherited toPage forward, so each later request asks for the next page. adapter, built in
 * getListAdapter, is the one store that the loader, the swipe delete and the item tap all read.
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
import com.taldario.dddecorate.home.activity.HomeCaseActivity;
import com.taldario.dddecorate.home.adapter.HomeCaseListAdapter;
import com.taldario.dddecorate.mode.Case;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.widget.swipemenulistview.SwipeMenu;
import com.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of cases fetched for the current user id. Swiping a row offers a delete that posts to
 * delcollect.do. Once the server has removed it, that row is dropped from the local data without
 * refetching the list.
 */
public class MineCollectCaseListActivity extends DdListBasesActivity<Case> {

	/**
	 * Page size sent with every list request; the company, worksite and diary lists send 20, 100
	 * and 10.
	 */
	private int rows = 10;
	/**
	 * Holds only the latest reply's page: each reply replaces it, while the adapter keeps the rows
	 * built up so far.
	 */
	private List<Case> cases = new ArrayList<Case>();
	/**
	 * Assigned only in getListAdapter, and getDataCount, the reply handler and both listeners all
	 * read it, so getListAdapter has to run before any of them.
	 */
	public HomeCaseListAdapter adapter;

	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://api.example/homeServerV2", "/case/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		// toPage is read when the request is built, so after page 1 comes back with a next page,
		// toPage is 2 and this request asks for page 2.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		params.put("page", toPage);
		params.put("rows", rows);
		return params;
	}

	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack oncallBack = new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				cases = DdUtil.getResultList(j, Case.class);
				hasNextPage = DdUtil.hasNextPage(j);
				if (cases != null && cases.size() > 0) {
					// toPage still names the page just answered, because it is advanced only
					// further down; page 1 replaces the rows and any later page appends to them.
					if (toPage > 1) {
						adapter.addData(cases);
					} else {
						adapter.setData(cases);
					}
				} else if (toPage <= 1) {
					// A null or empty first page empties the whole list; later pages keep earlier rows.
					adapter.clear();
				}
				// Without a reported next page, toPage stays on the page just loaded.
				if (hasNextPage) {
					toPage++;
				}
			}

			// Empty, so on this callback the rows and toPage stay as they were.
			@Override
			public void onGetBinError(String msg) {

			}

			@Override
			public void onGet(int percent) {

			}

		};
		return oncallBack;
	}

	@Override
	protected BaseAdapter getListAdapter() {
		adapter = new HomeCaseListAdapter(this, new int[] { R.layout.home_caselist_item });
		adapter.isClick = false;
		return adapter;
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("装修案例", true);
		swipemenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Only index 0 posts the delete; any other index does nothing and still returns
				// false.
				switch (index) {
				case 0:
					String cancelUrl = DdUtil.getUrl("http://api.example/homeServerV2", "/user/delcollect.do");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("taldarioUserId", DdUtil.getUserId(mThis));
					// The same endpoint gets collectType 1 here, and 4, 5 and 2 from the company,
					// worksite and diary lists.
					params.put("collectType", 1);
					// The case at position when the menu was tapped is kept so the reply callback
					// removes that same case.
					final Case item = adapter.getAllData().get(position);
					params.put("contentId", item.getCaseId());
					DdUtil.postJson(MineCollectCaseListActivity.this, cancelUrl, params, new OnCallBack() {
						@Override
						public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
							HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
							if (infoMap != null) {
								// reason is shown whether or not flag is 1, so a refused delete
								// still shows the server's text.
								String reason = infoMap.get("reason").toString();
								if ("1".equals(DdUtil.getStr(infoMap.get("flag")))) {
									adapter.getAllData().remove(item);
									adapter.notifyDataSetChanged();
								}
								ToastUtils.showToast(MineCollectCaseListActivity.this, reason);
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
				// Every extra comes from the adapter's data at the tapped position, the same list
				// that the swipe delete edits.
				Intent intent = new Intent(mThis, HomeCaseActivity.class);
				intent.putExtra("caseId", adapter.getAllData().get(position).getCaseId());
				intent.putExtra("house", adapter.getAllData().get(position).getHouse());
				intent.putExtra("style", adapter.getAllData().get(position).getStyle());

				startActivity(intent);

			}
		});
	}
}
