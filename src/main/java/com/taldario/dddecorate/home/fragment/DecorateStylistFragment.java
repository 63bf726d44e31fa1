/*
 * Loads one company's stylists page by page into a StylistFragmentAdapter. getUrl and
 * getPostParams give ListBaseFragment the endpoint and the post body, and the callback from
 * getOnCallBack turns each JSON reply into Stylist rows. The inherited toPage is shared by both
 * sides: it is sent as "page", it decides whether rows are appended or replace the list, and the
 * callback advances it. A NetResultListener must be set before any reply arrives.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.StylistFragmentAdapter;
import com.taldario.dddecorate.mode.Stylist;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecorateStylistFragment extends ListBaseFragment<Stylist>{
	public static final String code = "com.taldario.dddecorate.home.fragment.DecorateStylistFragment";
	
	private StylistFragmentAdapter adapter;
	
	/**
	 * Sent as "companyId" on every request; stays 0 until setCompanyId is called.
	 */
	private int companyId;
	
	private NetResultListener netResultListener;
	
	private List<Stylist> stylistlist= new ArrayList<Stylist>();
	
	/**
	 * Page size sent as "rows", so each reply holds at most five stylists.
	 */
	private int rows=5;
	
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}



	@Override
	protected String getUrl() {
		return  DdUtil.getUrl("http://h.mapi.decor.example/homeServerV2", "/company/designer/list.do");
	}

	@Override
	protected HashMap<String ,Object> getPostParams(){
		HashMap<String ,Object> params=new HashMap<String ,Object>();
		params.put("page", toPage);
		params.put("companyId", companyId);
		params.put("rows", rows);
		return params;
	}




	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected BaseAdapter getListAdapter() {
		adapter=new StylistFragmentAdapter(mThis, new int[]{R.layout.stylist_item});
		return adapter;
	}
	
	public void setonNetResultListener(NetResultListener netResultListener){
		this.netResultListener=netResultListener;
	}
	

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack=new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// The parsed list replaces this field on every reply; only the adapter keeps rows
				// across pages.
				stylistlist=DdUtil.getResultList(j, Stylist.class);
				hasNextPage=DdUtil.hasNextPage(j);
				// A non-empty reply fills the list. An empty first page clears it and reports
				// onEmpty. An empty later page leaves the shown rows alone.
				if(stylistlist!=null&&stylistlist.size()>0){
					if (toPage > 1) {
						adapter.addData(stylistlist);
					} else {
						adapter.setData(stylistlist);
					}
				}else if (toPage <= 1) {
					adapter.clear();
					netResultListener.onEmpty();
				}
				mSwipeLayout.setRefreshing(false);
				// toPage moves on only when the server reports more pages: after page 1 toPage
				// becomes 2, and the next request's page 2 is appended.
				if (hasNextPage) {
					toPage++;
				}
				netResultListener.onFinish();
			}
			
			@Override
			public void onGetBinError(String msg) {
				// toPage is left unchanged, so a retry asks for the same page again.
				netResultListener.onError();
				mSwipeLayout.setRefreshing(false);
			}
			
			@Override
			public void onGet(int percent) {
			}
		};
		return onCallBack;
	}
	
}
