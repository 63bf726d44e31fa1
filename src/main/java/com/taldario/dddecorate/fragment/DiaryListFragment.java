/*
 * Lists diaries ten per page through the base paged-list flow. The worker-thread load asks the
 * business manager for the requested page and maps the server's next-page number to a page index
 * and a more-pages flag. On page 1 it shows the empty message when no rows come back or the
 * server's flag is not "1". On the UI thread the rows replace the adapter's contents for page 1
 * and are appended for later pages.
 */
package com.taldario.dddecorate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.DiaryAdapter;
import com.taldario.dddecorate.mode.Diary;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.DiaryAllData;
import com.aldenex.decerate.api.mode.InfoMap;
import com.aldenex.graph.model.ResultAsyncTask;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;

import java.util.ArrayList;

public class DiaryListFragment extends BaseListFragment {

	private ArrayList<Diary> mDiarytList = new ArrayList<Diary>();
	private DiaryAdapter mDiaryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_knowledge_list_layout;
	}

	@Override
	protected int getModeCount() {
		return mDiarytList.size();
	}

	@Override
	public BaseAdapter getListAdapter() {
		mDiaryAdapter = new DiaryAdapter(getActivity(),
				new int[] { R.layout.fragment_diary_ltem_layout });
		return mDiaryAdapter;
	}

	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int topage) {
		ResultAsyncTask resultData = null;
		try {
			resultData = new ResultAsyncTask();
			DiaryAllData dairyallData = BizManager.getInstance().getDiaryList(
					topage, 10);
			InfoMap infoMap = null == dairyallData ? null : dairyallData.getInfoMap();
			if (null != dairyallData && null != dairyallData.getResultList()
					&& dairyallData.getResultList().size() > 0) {
				String responFlag = infoMap.getFlag();
				// On the first page, a flag other than "1" shows the empty message, but the
				// returned rows are still passed on; the message only changes while the adapter
				// has no rows.
				if (toPage == 1 && !"1".equals(responFlag)) {
					this.onLoadEmptyCallback();
				}

				// Same mapping as the album list: a next page of 5 gives page index 4 with more
				// pages, while 0 or less keeps the requested page and ends paging.
				resultData.pageIndex = infoMap.getNextPage() > 0 ? infoMap.getNextPage() - 1 : topage;
				resultData.hasMore = infoMap.getNextPage() <= 0 ? false : true;
				resultData.tObjectArray = dairyallData
						.getResultList();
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
			ArrayList<Diary> diarylist = nodesAsyncTask.tObjectArray;
			// Only a nonempty list changes the adapter, so an empty or failed load leaves the rows
			// already shown.
			if (null != diarylist && diarylist.size() > 0) {
				if (nodesAsyncTask.pageIndex > 1)
					mDiaryAdapter.addData(diarylist);
				else
					mDiaryAdapter.setData(diarylist);
			}

		}
		return super.onPostExecuteLoadCompleted(nodesAsyncTask);
	}
}
