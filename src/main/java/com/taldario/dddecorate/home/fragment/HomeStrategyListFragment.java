/*
 * Loads pages of Article rows for a list screen. Callers set filter strings through the setters,
 * getPostParams turns them into request parameters for the endpoint from getUrl, and the
 * OnCallBack built here feeds each response into the adapter and reports finish, empty or error to
 * a NetResultListener. Paging uses the inherited toPage and hasNextPage: toPage goes into each
 * request and moves forward after a response that reports more pages. The listener must be set
 * before any response arrives, because every callback path calls it.
 */
package com.taldario.dddecorate.home.fragment;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.NetResultListener;
import com.taldario.dddecorate.fragment.ListBaseFragment;
import com.taldario.dddecorate.home.adapter.HomeStrategyListAdapter;
import com.taldario.dddecorate.mode.Article;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;
import java.util.List;

public class HomeStrategyListFragment extends ListBaseFragment<Article> {
	public static final String code = "com.taldario.dddecorate.home.fragment.HomeStrategyListFragment";
	private HomeStrategyListAdapter adapter;
	private String sort = "";
	private String url;
	private String currentId;
	private String stageCode = "";
	private int rows = 10;
	private String tags;
	private String sift_hotlabel = "";
	private String sift_style = "";
	private String sift_model = "";
	private String sift_price = "";
	private NetResultListener netResultListener;

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setSift_hotlabel(String sift_hotlabel) {
		this.sift_hotlabel = sift_hotlabel;
	}

	public void setSift_style(String sift_style) {
		this.sift_style = sift_style;
	}

	public void setSift_model(String sift_model) {
		this.sift_model = sift_model;
	}

	public void setSift_price(String sift_price) {
		this.sift_price = sift_price;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStageCode(String stageCode) {
		this.stageCode = stageCode;
	}

	@Override
	protected String getUrl() {
		// An explicitly set url wins when DataUtils.notEmpty accepts it; otherwise the article
		// list path on the default host is built.
		return DataUtils.notEmpty(url) ? url : DdUtil.getUrl("http://api.example/homeServerV2", "/article/list.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Each filter is sent only when it is non-empty and not "-1", so "-1" means "no filter";
		// for example, sort set to "-1" leaves the "sort" key out of the request entirely.
		if (DataUtils.notEmpty(sort) && !sort.equals("-1")) {
			paramMap.put("sort", sort);
		}
		if (DataUtils.notEmpty(sift_style) && !sift_style.equals("-1")) {
			paramMap.put("style", sift_style);
		}
		if (DataUtils.notEmpty(sift_hotlabel) && !sift_hotlabel.equals("-1")) {
			paramMap.put("hotTag", sift_hotlabel);
		}
		if (DataUtils.notEmpty(sift_model) && !sift_model.equals("-1")) {
			paramMap.put("house", sift_model);
		}
		if (DataUtils.notEmpty(sift_price) && !sift_price.equals("-1")) {
			paramMap.put("Price", sift_price);
		}
		if (DataUtils.notEmpty(stageCode) && !stageCode.equals("-1")) {
			paramMap.put("stageCode", stageCode);
		}
		// Paging and client fields are always sent, with rows fixed at 10 per page and fromType 4
		// for this list.
		paramMap.put("page", toPage);
		paramMap.put("rows", rows);
		paramMap.put("osType", 0);
		paramMap.put("fromType", 4);
		// currentId and tags have no "-1" check, so any non-empty value is sent.
		if (DataUtils.notEmpty(currentId)) {
			paramMap.put("currentId", currentId);
		}
		if (DataUtils.notEmpty(tags)) {
			paramMap.put("tags", tags);
		}

		return paramMap;
	}

	@Override
	protected int getDataCount() {
		return adapter.getCount();
	}

	@Override
	protected BaseAdapter getListAdapter() {
		// A new adapter is created on each call and stored in the field that getDataCount and the
		// callback use, so this must run before either of them.
		adapter = new HomeStrategyListAdapter(mThis, new int[] { R.layout.home_strategylist_item });
		return adapter;
	}

	public void setonNetResultListener(
			NetResultListener netResultListener) {
		this.netResultListener = netResultListener;
	}

	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack ol = new OnCallBack() {

			@Override
			public void onGet(int percent) {

			}

			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
				// Example: on toPage 1 with 10 articles, setData replaces the rows; on toPage 3
				// with an empty result, only onFinish fires and the existing rows stay.
				List<Article> li = DdUtil.getResultList(json, Article.class);
				hasNextPage = DdUtil.hasNextPage(json);
				if (li != null && li.size() > 0) {
					if (toPage > 1) {
						adapter.addData(li);
					} else {
						adapter.setData(li);
					}
					netResultListener.onFinish();
				} else if (toPage > 1) {
					netResultListener.onFinish();
				} else {
					// A null or empty first page clears every row.
					adapter.clear();
					netResultListener.onEmpty();
				}
				// The refresh indicator is stopped on every success path, whatever the list held.
				mSwipeLayout.setRefreshing(false);
				// toPage advances only when the server reports another page; otherwise the next
				// load asks for the same page number again.
				if (hasNextPage) {
					toPage++;
				}
			}

			@Override
			public void onGetBinError(String msg) {
				// A failed request leaves the adapter rows and toPage unchanged and only stops the
				// spinner and reports the error.
				mSwipeLayout.setRefreshing(false);
				netResultListener.onError();
			}
		};
		return ol;
	}

}
