/*
 * Pages through album services ten per request in the base class's pull-to-refresh list. The
 * worker-thread load asks the business manager for a page and turns the server's next-page number
 * into a page index and a more-pages flag. The UI-thread completion hook then replaces or appends
 * the adapter's rows by that index. Finally it hands off to the base class, which handles the
 * footer, the empty view and the page counter.
 */
package com.taldario.dddecorate.fragment;

import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.AlbumServiceAdapter2;
import com.taldario.dddecorate.mode.AlbumService;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.AlbumServiceAll;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.graph.model.ResultAsyncTask;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.util.ArrayList;

public class AlbumServiceFragment extends BaseListFragment {

	private ArrayList<AlbumService> mAlbumServiceList = new ArrayList<AlbumService>();
	private AlbumServiceAdapter2 mAlbumServiceAdapter;

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_knowledge_list_layout;
	}

	@Override
	protected int getModeCount() {
		return mAlbumServiceAdapter.getCount();
	}

	@Override
	public BaseAdapter getListAdapter() {
		mAlbumServiceAdapter = new AlbumServiceAdapter2(getActivity(), new int[] { R.layout.adapter_album_service_layout });
		return mAlbumServiceAdapter;
	}

	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int topage) {
		ResultAsyncTask resultData = null;
		try {
			resultData = new ResultAsyncTask();
			// Runs on the load task's worker thread; either checked exception is printed and
			// reported through the error callback, and the result object is still returned.
			AlbumServiceAll serviceAll = BizManager.getInstance().getAlbumServiceAll(topage, 10);
			InfoMap infoMap = null != serviceAll ? serviceAll.getInfoMap() : null;
			if (null != serviceAll && null != serviceAll.getResultList() && serviceAll.getResultList().size() > 0) {

				// A next page of 3 gives page index 2 with more pages; a next page of 0 or less
				// keeps the requested page and ends paging, so the base class stops incrementing
				// toPage.
				resultData.pageIndex = infoMap.getNextPage() <= 0 ? topage : infoMap.getNextPage() - 1;
				resultData.hasMore = infoMap.getNextPage() <= 0 ? false : true;
				resultData.tObjectArray = serviceAll.getResultList();
				return resultData;
			}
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
			if (null != nodesAsyncTask.tObjectArray && nodesAsyncTask.tObjectArray.size() > 0) {
				// Page 1, as after a pull-down, replaces the rows; later pages are appended.
				if (nodesAsyncTask.pageIndex > 1)
					mAlbumServiceAdapter.addData(nodesAsyncTask.tObjectArray);
				else
					mAlbumServiceAdapter.setData(nodesAsyncTask.tObjectArray);

			}

		}
		return super.onPostExecuteLoadCompleted(nodesAsyncTask);
	}

}
