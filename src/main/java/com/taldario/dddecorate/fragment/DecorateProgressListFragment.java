/*
 * Shows the logged-in user's decoration progress entries in the base paged list. Each load fetches
 * the user's whole progress list in one call, whatever page is requested. The completion hook
 * replaces or appends adapter rows by the result's page index before the base class finishes the
 * load. setFirstLevelLabelPid restarts loading from page 1 whenever it is given a different id.
 */
package com.taldario.dddecorate.fragment;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.DecorateProgressAdapter;
import com.taldario.util.DdUtil;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.DecorateProgress;
import com.aldenex.decerate.api.mode.ProgressAllData;
import com.aldenex.graph.model.ResultAsyncTask;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.util.ArrayList;
import java.util.HashMap;

public class DecorateProgressListFragment extends
		BaseListFragment<DecorateProgress> {

	private ArrayList<DecorateProgress> mKnowlegetList = new ArrayList<DecorateProgress>();
	private DecorateProgressAdapter mKnowlegeAdapter;
	private int firstLevelLabelPid = 0;
	ArrayList<HashMap<String, Object>> resultList;
	TextView title;

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_knowledge_list_layout;
	}

	@Override
	protected int getModeCount() {
		// Used by the base scroll trigger; counts the adapter's rows, so scrolling to the last of
		// them requests another load.
		return mKnowlegeAdapter.getCount();
	}

	@Override
	public BaseAdapter getListAdapter() {
		mKnowlegeAdapter = new DecorateProgressAdapter(getActivity(),
				new int[] { R.layout.decorate_progress_item_layout });
		return mKnowlegeAdapter;
	}

	public void setFirstLevelLabelPid(int pid) {
		// Passing the current id does nothing, and since the field starts at 0, a first call with
		// 0 also does nothing; the stored id is not part of the request below.
		if (pid != firstLevelLabelPid) {
			firstLevelLabelPid = pid;
			this.toPage = 1;
			this.onCallLoadTaskAction();
		}
	}

	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int topage) {
		ResultAsyncTask resultData = null;
		try {
			resultData = new ResultAsyncTask();
			// The request uses only the current user's id; the page argument is not passed, and
			// pageIndex and hasMore are not set in this method.
			ProgressAllData progressAllData = BizManager.getInstance()
					.getDecorateProgressAll(DdUtil.getUser(mthis).getId());
			if (null != progressAllData
					&& null != progressAllData.getDecoreateProgressList()
					&& progressAllData.getDecoreateProgressList().size() > 0) {

				resultData.tObjectArray = progressAllData
						.getDecoreateProgressList();
				return resultData;
			}
			// Reached when no entries came back; only a first-page request reports the empty
			// message.
			if (toPage <= 1) {
				onLoadEmptyCallback();
			}

		} catch (InvokeException e) {
			e.printStackTrace();
			onLoadErrorCallback();
		} catch (ServerStatusException e) {
			e.printStackTrace();
			onLoadErrorCallback();
		}

		return resultData;
	}

	@Override
	protected boolean onPostExecuteLoadCompleted(ResultAsyncTask nodesAsyncTask) {
		if (null != nodesAsyncTask) {
			// There is no emptiness check here: whatever list the result holds goes to the
			// adapter, even after an empty or failed load.
			ArrayList<DecorateProgress> progresslist = nodesAsyncTask.tObjectArray;
			if (nodesAsyncTask.pageIndex > 1)
				mKnowlegeAdapter.addData(progresslist);
			else
				mKnowlegeAdapter.setData(progresslist);
		}
		return super.onPostExecuteLoadCompleted(nodesAsyncTask);
	}

}
