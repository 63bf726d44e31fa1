/*
 * Lists the decoration companies fetched for the signed-in user 20 at a time, lets the swipe menu
 * delete one and opens a company's details on tap. The inherited list loading takes its URL,
 * parameters and reply handler from getUrl, getPostParams and getOnCallBack. The handler replaces
 * or appends rows in adapter and advances the shared toPage. The swipe delete then edits that same
 * adapter data directly once the server agrees.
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
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.dddecorate.home.adapter.DecorateListAdapter;
import com.taldario.dddecorate.mode.Company;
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
 * 装修公司
 * 
 */
public class MineCollectComPanyActivity extends DdListBasesActivity<Company> {

	/**
	 * Twenty rows per request; the other collected lists use 10 or 100.
	 */
	private int rows = 20;
	/**
	 * Replaced by each reply; the adapter, not this field, keeps every loaded row.
	 */
	private List<Company> company = new ArrayList<Company>();
	/**
	 * Set only in getListAdapter, which has to run before getDataCount, the reply handler or
	 * either listener uses it.
	 */
	public DecorateListAdapter adapter;

	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://api.example/homeServerV2", "/company/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		// The page sent is whatever toPage was left at: a page-1 reply that reports a next page
		// makes this request ask for page 2.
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
		OnCallBack onCallBack = new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				company = DdUtil.getResultList(j, Company.class);
				hasNextPage = DdUtil.hasNextPage(j);
				if (company != null && company.size() > 0) {
					// toPage is advanced only after this check, so it still names the page just
					// answered.
					if (toPage > 1) {
						adapter.addData(company);
					} else {
						adapter.setData(company);
					}
				} else if (toPage <= 1) {
					// A null or empty first page clears every row; later empty pages keep the rows.
					adapter.clear();
				}
				// toPage moves on only when the server reports another page.
				if (hasNextPage) {
					toPage++;
				}
			}

			// Empty, so the rows and toPage are unchanged here.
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
		adapter = new DecorateListAdapter(mThis, new int[] { R.layout.home_decorate_list_fragment_item });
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
		setTitle("装修公司", true);
		swipemenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					String cancelUrl = DdUtil.getUrl("http://api.example/homeServerV2", "/user/delcollect.do");
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("taldarioUserId", DdUtil.getUserId(mThis));
					// collectType 4 is what this list sends; contentId is the row's company id.
					params.put("collectType", 4);
					// The row object is captured now and removed with List.remove(Object), so a
					// shifted position cannot delete a different company; if the rows were
					// replaced before the reply, remove finds nothing and the list stays as it is.
					final Company item = adapter.getAllData().get(position);
					params.put("contentId", item.getCompanyId());
					DdUtil.postJson(mThis, cancelUrl, params, new OnCallBack() {
						@Override
						public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
							HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
							// The row is removed only once the server has removed it (flag 1);
							// the list is not reloaded.
							if (infoMap != null) {
								String reason = infoMap.get("reason").toString();
								if ("1".equals(DdUtil.getStr(infoMap.get("flag")))) {
									adapter.getAllData().remove(item);
									adapter.notifyDataSetChanged();
								}
								// The toast shows the server's reason for a refused delete as
								// well.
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
				Intent intent = new Intent(mThis, HomeDecorateDetailsActivity.class);
				// Only the company id is passed, under the key CompanyId with a capital C.
				intent.putExtra("CompanyId", adapter.getAllData().get(position).getCompanyId());
				startActivity(intent);
			}
		});
	}

}
