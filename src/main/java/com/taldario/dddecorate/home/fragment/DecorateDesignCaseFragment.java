/*
 * Loads a company's design cases page by page into a DesignCaseFragmentAdapter, five rows at a
 * time. The base fragment sends getPostParams to getUrl and passes the JSON to the callback. The
 * callback replaces or appends adapter data depending on toPage, advances toPage when more pages
 * exist, and informs the NetResultListener. The company id and the listener must be set before
 * loading.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.DesignCaseFragmentAdapter;
import com.taldario.dddecorate.mode.Case;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* 功能：装修公司设计案例页面
*/

public class DecorateDesignCaseFragment extends ListBaseFragment<Case> {

	public static final String code ="com.taldario.dddecorate.home.fragment.DecorateDesignCaseFragment";
	
	/**
	 * It is sent on every request and stays 0 until setCompanyId is called.
	 */
	private int companyId; //公司Id
	
	
    private DesignCaseFragmentAdapter adapter;
	private List<Case> cases = new ArrayList<Case>();

	private int rows = 5; // 每页显示条数
	
	private NetResultListener netResultListener;

	public void setCompanyId(int id) {
		this.companyId = id;
	}
	
	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/case/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("page", toPage);
		map.put("companyId", companyId);
		map.put("rows", rows);
		return map;
	}
	
	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}
	
	public void setonNetResultListener(NetResultListener netResultListener) {
		this.netResultListener = netResultListener;
	}
	
	@Override
	protected BaseAdapter getListAdapter() {
		// Creates the adapter and keeps it in a field that getDataCount and the callback use.
		adapter = new DesignCaseFragmentAdapter(mThis, new int[] { R.layout.home_caselist_item });
		return adapter;
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}
	
	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {

			// On a non-empty first page the adapter data is replaced, and later pages are
			// appended. An empty first page clears the list and reports onEmpty.
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

				cases = DdUtil.getResultList(j, Case.class);
				hasNextPage = DdUtil.hasNextPage(j);
				if (cases != null && cases.size() > 0) {
					if (toPage > 1) {
						adapter.addData(cases);
					} else {
						adapter.setData(cases);
					}
				} else if (toPage <= 1) {
					// Only an empty first page reaches this branch. An empty later page keeps the
					// rows and reports nothing but onFinish.
					adapter.clear();
					netResultListener.onEmpty();
				}
				mSwipeLayout.setRefreshing(false);
				if (hasNextPage) {
					// The page counter moves only when the server reports another page, so the
					// last page is not requested past its end.
					toPage++;
				}
				netResultListener.onFinish();
			}

			@Override
			public void onGetBinError(String errInfoString) {
				// The swipe refresh indicator is stopped and the listener is notified.
				mSwipeLayout.setRefreshing(false);
				netResultListener.onError();
			}

			@Override
			public void onGet(int count) {

			}
		};
		return onCallBack;
	}


}
