/*
 * Fetches home-page decoration cases one page at a time into a HomeCaseListAdapter. Callers first
 * set an optional URL, the filters (area, style, price, house type) and currentId. getPostParams
 * then builds the request body from them, and the callback from getOnCallBack fills or extends the
 * list. The inherited toPage is read when the request is built and advanced after a reply that
 * reports more pages. A NetResultListener must be set before a reply or error arrives.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.HomeCaseListAdapter;
import com.taldario.dddecorate.mode.Case;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;
import java.util.List;

public class HomeCaseListFragment extends ListBaseFragment<Case> {
	public static final String code = "com.taldario.dddecorate.home.fragment.HomeCaseListFragment";
	public HomeCaseListAdapter adapter;
	private NetResultListener netResultListener;
	/**
	 * An empty or null value makes getUrl fall back to the default case-list endpoint.
	 */
	private String url;// 请求URL
	/**
	 * The value "-1" means no filter. Style starts empty, which also leaves it out of the request.
	 */
	private String decArea = "-1";// 面积
	private String style = "";// 风格
	private String price = "-1";// 价格
	private String house = "-1";// 房屋类型
	private String currentId = "";
	private int rows = 5;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDecArea(String decArea) {
		this.decArea = decArea;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	@Override
	protected String getUrl() {
		return DataUtils.notEmpty(url) ? url : DdUtil.getUrl("http://h.mapi.decor.example/homeServerV2",
				"/case/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {

		HashMap<String, Object> params = new HashMap<String, Object>();

		// Each filter is sent only when it is non-empty and not "-1". For example, decArea "-1"
		// with price "3" sends only price.
		if (DataUtils.notEmpty(decArea) && !decArea.equals("-1")) {
			params.put("decArea", decArea);
		}

		if (DataUtils.notEmpty(style) && !style.equals("-1")) {
			params.put("style", style);
		}

		if (DataUtils.notEmpty(price) && !price.equals("-1")) {
			params.put("price", price);
		}
		if (DataUtils.notEmpty(house) && !house.equals("-1")) {
			params.put("house", house);
		}
		params.put("page", toPage);
		params.put("rows", rows);
		// Constant values sent with every request, whatever the filters.
		params.put("osType", 0);
		params.put("fromType", 1);
		// Sent only when set to a non-empty value.
		if (DataUtils.notEmpty(currentId)) {
			params.put("currentId", currentId);
		}
		return params;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	protected BaseAdapter getListAdapter() {
		adapter = new HomeCaseListAdapter(mThis, new int[] { R.layout.home_caselist_item });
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
				List<Case> cases = DdUtil.getResultList(j, Case.class);
				hasNextPage = DdUtil.hasNextPage(j);
				// onFinish fires for any non-empty reply and for an empty later page. An empty
				// first page clears the list and gets onEmpty instead, without onFinish.
				if (cases != null && cases.size() > 0) {
					// 非第一页时追加数据
					if (toPage > 1) {
						adapter.addData(cases);
					} else {
						adapter.setData(cases);
					}
					netResultListener.onFinish();
				} else if (toPage > 1) {
					netResultListener.onFinish();
				} else {
					adapter.clear();
					netResultListener.onEmpty();
				}
				mSwipeLayout.setRefreshing(false);

				// With five rows per page, a first reply that reports more pages sets toPage to 2,
				// so the next load appends page 2.
				if (hasNextPage) {
					toPage++;
				}
			}

			@Override
			public void onGetBinError(String msg) {
				// The refresh spinner is stopped before the listener hears of the error. toPage is
				// not changed, so a retry asks for the same page.
				mSwipeLayout.setRefreshing(false);
				netResultListener.onError();
			}

			@Override
			public void onGet(int percent) {
			}
		};
		return onCallBack;
	}
}
