/*
 * Loads a company's construction captains page by page into a CaptainFragmentAdapter. The base
 * fragment fetches getUrl with getPostParams and passes the JSON result to the callback from
 * getOnCallBack. The callback fills the adapter, stops the swipe refresh, moves toPage forward
 * when the server reports more data, and tells the NetResultListener the outcome. setCompanyId and
 * setonNetResultListener must be called before the first load.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.CaptainFragmentAdapter;
import com.taldario.dddecorate.mode.Captain;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* 功能：装修公司队长列表页面
*/

public class DecorateCaptainFragment extends ListBaseFragment<Captain> {
	
	public static final String code = "com.taldario.dddecorate.home.fragment.DecorateCaptainFragment";
	private int companyId; //公司Id
	private List<Captain> captainlist = new ArrayList<Captain>();

	/**
	 * Five captains are requested per page.
	 */
	private int rows = 5; // 每页显示条数
	
	private CaptainFragmentAdapter adapter;
	
	private NetResultListener netResultListener;

	
	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/company/construction/list.do");
	}

	/**
	 * toPage comes from the base fragment and is advanced by the callback, so each request asks
	 * for the next page.
	 */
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
	
	/**
	 * The adapter field stays null until the base fragment calls this. getDataCount and the
	 * callback depend on it.
	 */
	@Override
	protected BaseAdapter getListAdapter() {
		adapter = new CaptainFragmentAdapter(mThis, new int[] { R.layout.captain_item });
		return adapter;
	}
	
	@Override
	public void initListener() {
            super.initListener();
	}

	
	/**
	 * The callback calls this listener without a null check, so it must be set before any load
	 * finishes.
	 */
	public void setonNetResultListener(NetResultListener netResultListener) {
		this.netResultListener = netResultListener;
	}
	
	
	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {

			// A non-empty first page replaces the adapter data and later pages are appended. An
			// empty first page clears the whole list.
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

				captainlist = DdUtil.getResultList(j, Captain.class);
				// hasNextPage is a base-class field and is updated on every result, empty or not.
				hasNextPage = DdUtil.hasNextPage(j);
				if (captainlist != null && captainlist.size() > 0) {
					if (toPage > 1) {
						adapter.addData(captainlist);
					} else {
						adapter.setData(captainlist);
					}
				} else {
					// An empty later page leaves the loaded rows in place, but onEmpty is still
					// reported.
					if (toPage <= 1) {
						adapter.clear();
					}
					netResultListener.onEmpty();
				}
				mSwipeLayout.setRefreshing(false);
				// For example, page 1 with more data sets toPage to 2. The last page leaves toPage
				// unchanged.
				if (hasNextPage) {
					toPage++;
				}
				netResultListener.onFinish();
			}

			@Override
			public void onGetBinError(String errInfoString) {
				// toPage is left unchanged, so a retry asks for the same page.
				netResultListener.onError();
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onGet(int count) {

			}
			
		};
		return onCallBack;
	}
	
	public void setCompanyId(int companyId){
		this.companyId = companyId;
	}
}
