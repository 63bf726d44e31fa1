/*
 * Loads decoration companies page by page, ten rows at a time, into a DecorateListAdapter. The
 * setters for name, region, style, sort, location, currentId and fullList only store values.
 * getUrl and getPostParams read them on the next request, choosing the full or the recommended
 * endpoint and leaving out filters still set to "-1" or empty. The callback replaces or appends
 * data by toPage, advances toPage, and reports finish or error to the NetResultListener, which
 * must be set first.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.DecorateListAdapter;
import com.taldario.dddecorate.mode.Company;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;
import java.util.List;

/**
*  功能：装修公司列表Fragment
*/

public class DecorateListFragment extends ListBaseFragment<Company> {
	
	public static final String code = "com.taldario.dddecorate.home.fragment.DecorateListFragment";
	
	private String companyName = ""; //公司名称
	/**
	 * The value "-1" means no filter, and getPostParams then leaves the key out.
	 */
	private String regionValue = "-1"; //区域
	private String styleValue = "-1"; //风格
	private String sort = "-1";  //排序
	

	public List<Company> company;
	
	public DecorateListAdapter adapter;
	private int rows = 10;
	
	private NetResultListener netResultListener;
	
	private String lat; //纬度
	private String lng; //经度
	/**
	 * Defaults to false, which selects the recommended list endpoint.
	 */
	private boolean fullList;  //标志符
	/**
	 * Starts at "-1", so currentId is not sent until it is set to another non-empty value.
	 */
	private String currentId = "-1";

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setRegionValue(String regionValue) {
		this.regionValue = regionValue;
	}

	public void setStyleValue(String styleValue) {
		this.styleValue = styleValue;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * The endpoint is chosen on each request, so setFullList affects the next load.
	 */
	@Override
	protected String getUrl() {
		String Url =null;
		if(fullList){
			Url = DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/company/list.do");
		}else{
			Url = DdUtil.getUrl("http://h.mapi.example/homeServerV2", "/company/recommend/list.do");
		}
		return Url;
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("page", toPage);
		map.put("rows", rows);
		
		// An empty or null name is left out of the request.
		if(DataUtils.notEmpty(companyName)){
			map.put("companyName", companyName);
		}
		// For example, regionValue "3" is sent, while "-1" or "" adds no regionValue key.
		if(DataUtils.notEmpty(regionValue)&& !regionValue.equals("-1")){
			map.put("regionValue", regionValue);
		}
		if(DataUtils.notEmpty(styleValue) && !styleValue.equals("-1")){
			map.put("styleValue", styleValue);
		}
		if(DataUtils.notEmpty(sort) && !sort.equals("-1")){
			map.put("sort", sort);
		}
		
		// Latitude and longitude are always put, even while still null.
		map.put("lat", lat);
		map.put("lng", lng);
		
		if(DataUtils.notEmpty(currentId) && !currentId.equals("-1")){
			map.put("currentId", currentId);
		}
		
		// These two fixed values are sent with every request.
		map.put("osType", 0);
		map.put("fromType", 2);
		return map;

	}

	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	protected BaseAdapter getListAdapter() {
		adapter = new DecorateListAdapter(mThis, new int[] { R.layout.home_decorate_list_fragment_item });
		return adapter;
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	public void setonNetResultListener(NetResultListener netResultListener) {
		this.netResultListener = netResultListener;
	}

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

				hasNextPage = DdUtil.hasNextPage(j);
				// The page goes into a local list that hides the public field of the same name, so
				// that field is not updated here.
				List<Company> company = DdUtil.getResultList(j, Company.class);
				if (company != null && company.size() > 0) {
					if (toPage > 1) {
						adapter.addData(company);
					} else {
						adapter.setData(company);
					}
				}else if (toPage <= 1) {
					adapter.clear();
				}
				mSwipeLayout.setRefreshing(false);
				// toPage grows only while the server reports more pages.
				if (hasNextPage) {
					toPage++;
				}
				netResultListener.onFinish();
			}

			@Override
			public void onGetBinError(String errInfoString) {
				// toPage is unchanged, so the next load asks for the same page again.
				mSwipeLayout.setRefreshing(false);
				netResultListener.onError();
			}

			@Override
			public void onGet(int count) {

			}
		};
		return onCallBack;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Like the other setters, this takes effect on the next getPostParams call and does not
	 * trigger a reload.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public void setFullList(boolean fullList) {
		this.fullList = fullList;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}
	
}
