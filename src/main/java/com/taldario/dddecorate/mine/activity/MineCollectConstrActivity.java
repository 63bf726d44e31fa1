/*
 * Lists the worksites fetched for the signed-in user, up to 100 per page, with a swipe delete and
 * a tap that opens the site's details. getUrl, getPostParams and getOnCallBack give the inherited
 * list loading its request, its parameters and its reply handler. The handler fills adapter and
 * advances toPage when the server reports more pages. Both the delete and the tap read the row at
 * the given position from that same adapter data.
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
import com.taldario.dddecorate.mode.Worksite;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailActivity;
import com.taldario.dddecorate.service.adapter.ServiceVisitSiteAdapter;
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
 * 装修工地
 * 
 */
public class MineCollectConstrActivity extends DdListBasesActivity<Worksite> {
	/**
	 * At 100, the largest page of the four collected lists.
	 */
	private int rows = 100;
	/**
	 * Holds only the latest reply's page; accumulated rows live in the adapter.
	 */
	private List<Worksite> worksites = new ArrayList<Worksite>();
	/**
	 * Private here, assigned only in getListAdapter, which has to run before any of the other
	 * methods or listeners read it.
	 */
	private ServiceVisitSiteAdapter adapter;

	@Override
	public void initView() {
		super.initView();
		setTitle("装修工地", true);
		swipemenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					String cancelUrl = DdUtil.getUrl("http://api.example/homeServerV2", "/user/delcollect.do");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("taldarioUserId", DdUtil.getUserId(mThis));
					// collectType 5; this is the only one of the four deletes that also sends the
					// row's diaryId.
					params.put("collectType", 5);
					params.put("contentId", adapter.getAllData().get(position).getWorkSiteId());
					params.put("diaryId", adapter.getAllData().get(position).getDiaryId());
					// Captured so the reply removes this exact object; if the rows were replaced
					// in the meantime, remove finds nothing.
					final Worksite worksite = adapter.getAllData().get(position);
					DdUtil.postJson(mThis, cancelUrl, params, new OnCallBack() {
						@Override
						public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
							HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
							// The local row is removed only once the server has removed it
							// (flag 1), and its reason is shown as a toast.
							if (infoMap != null) {
								String reason = infoMap.get("reason").toString();
								if ("1".equals(DdUtil.getStr(infoMap.get("flag")))) {
									adapter.getAllData().remove(worksite);
									adapter.notifyDataSetChanged();
								}
								// The reason is shown whether or not the delete succeeded.
								ToastUtils.showToast(mThis, reason);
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
				Intent intent = new Intent(mThis, ServiceVisitSiteDetailActivity.class);
				// WorkSiteId is sent as a String while diaryId keeps its own type; an Intent extra
				// read back as another type comes back null or default.
				intent.putExtra("WorkSiteId", String.valueOf(adapter.getAllData().get(position).getWorkSiteId()));
				intent.putExtra("diaryId", adapter.getAllData().get(position).getDiaryId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://api.example/homeServerV2", "/worksite/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		// toPage is whatever the last reply left, so after page 1 reports a next page this asks
		// for page 2.
		params.put("page", toPage);
		params.put("rows", rows);
		// The list request always sends diaryId -1, while each delete sends the row's own diaryId.
		params.put("diaryId", -1);
		return params;
	}

	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				worksites = DdUtil.getResultList(j, Worksite.class);
				hasNextPage = DdUtil.hasNextPage(j);
				if (worksites != null && worksites.size() > 0) {
					// toPage still names the page just answered, since it is advanced only below:
					// page 1 replaces the rows and later pages append.
					if (toPage > 1) {
						adapter.addData(worksites);
					} else {
						adapter.setData(worksites);
					}
				} else if (toPage <= 1) {
					// An empty or null result on page 1 clears the whole list.
					adapter.clear();
				}
				// Advanced only when the server reports another page.
				if (hasNextPage) {
					toPage++;
				}
			}

			// Empty, so rows and toPage stay unchanged on this callback.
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
		adapter = new ServiceVisitSiteAdapter(mThis, new int[] { R.layout.service_visit_site_item });
		adapter.isClick = false;
		return adapter;
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}
}
