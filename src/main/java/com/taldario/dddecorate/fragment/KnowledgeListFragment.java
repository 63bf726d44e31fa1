/*
 * Shows a paged list of knowledge items filtered by a first-level label id. Each page of 10 is
 * fetched in onExecuteLoadResultTask through BizManager. The list size, next page and has-more
 * flag are packed into a ResultAsyncTask. onPostExecuteLoadCompleted then either replaces or
 * extends the adapter data. An empty first page and load failures are reported through the base
 * class callbacks, posted to the UI thread.
 */
package com.taldario.dddecorate.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.KnowlegetAdapter;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.decerate.api.mode.Knowledge;
import com.aldenex.decerate.api.mode.KnowledgeAllData;
import com.aldenex.graph.model.ResultAsyncTask;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @功能描述 知识列表
 */
public class KnowledgeListFragment extends BaseListFragment {
	private KnowlegetAdapter mKnowlegeAdapter;
	ArrayList<HashMap<String, Object>> resultList;
	TextView title;
	private ArrayList<Knowledge> mKnowlegetList = new ArrayList<Knowledge>();
	/**
	 * Label filter passed to getKnowledgeList; starts at 0 until setFirstLevelLabelPid supplies
	 * another value.
	 */
	private int firstLevelLabelPid = 0;

	@Override
	protected void initView(View v) {
		super.initView(v);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_knowledge_list_layout;
	}

	@Override
	protected int getModeCount() {
		// Relies on getListAdapter having already created the adapter.
		return mKnowlegeAdapter.getCount();
	}

	@Override
	public BaseAdapter getListAdapter() {
		mKnowlegeAdapter = new KnowlegetAdapter(getActivity(), new int[] { R.layout.fragment_knoweget_item_layout });
		return mKnowlegeAdapter;
	}

	public void setFirstLevelLabelPid(int pid) {
		// Reloads only when the id actually changes, and resets toPage to 1 so the new data is
		// loaded as a first page.
		if (pid != this.firstLevelLabelPid) {
			this.firstLevelLabelPid = pid;
			this.toPage = 1;
			this.onCallLoadTaskAction();
			this.setListRefreshing();
		}
	}

	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int offset) {
		boolean hasMoreResult = true;
		ResultAsyncTask result = null;
		try {
			result = new ResultAsyncTask();
			KnowledgeAllData allData = BizManager.getInstance().getKnowledgeList(firstLevelLabelPid, offset, 10);
			InfoMap infoMap = allData != null ? allData.getInfoMap() : null;
			if (allData != null && allData.getResultList() != null && allData.getResultList().size() > 0) {
				// The server's next page minus one is the page just loaded. For example, nextPage
				// 3 gives pageIndex 2 with hasMore true. nextPage 0 falls back to toPage with
				// hasMore false.
				result.pageIndex = infoMap.getNextPage() > 0 ? infoMap.getNextPage() - 1 : toPage;
				result.hasMore = infoMap.getNextPage() > 0 ? hasMoreResult : false;
				result.tObjectArray = allData.getResultList();
			} else {
				// Only an empty first page triggers the empty-state callback; an empty later page
				// returns a task with no list.
				if ((toPage <= 1)) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							onLoadEmptyCallback();
						}

					});
				}
			}
		} catch (InvokeException e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onLoadErrorCallback();
				}

			});
		} catch (ServerStatusException e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onLoadErrorCallback();
				}

			});
		}
		// The task is built before the request, so on either exception the empty task is returned.
		return result;
	}
	@Override
	protected boolean onPostExecuteLoadCompleted(ResultAsyncTask result) {
		if (result != null) {
			ArrayList<Knowledge> list = (ArrayList<Knowledge>) result.tObjectArray;
			if (list != null && list.size() > 0) {
				// Page 2 and later append; page 1 or below replaces the adapter contents.
				if (result.pageIndex > 1) {
					mKnowlegeAdapter.addData(list);
				} else {
					mKnowlegeAdapter.setData(list);
				}
			}
		}
		return super.onPostExecuteLoadCompleted(result);
	}
}
