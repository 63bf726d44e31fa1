/*
 * A list fragment without dividers whose base URL is the shared base URL plus the album-list path,
 * while its worker-thread load returns nothing. Its overrides of onCreateView, initView,
 * accessData and the two JSON hooks only call the base class, so the first load still starts when
 * the view is created.
 */
package com.taldario.dddecorate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.adapter.DiaryUserAdapter;
import com.taldario.dddecorate.constant.HttpConstant;
import com.taldario.dddecorate.mode.Diary;
import com.aldenex.graph.model.ResultAsyncTask;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

public class DiaryUserListFragment extends BaseListFragment {

	private ArrayList<Diary> mDiarytList = new ArrayList<Diary>();

	private DiaryUserAdapter diaryUserAdapter;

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
	protected void initView(View mRootView) {
		super.initView(mRootView);
	}

	@Override
	protected boolean enableListDivider() {
		return false;
	}

	@Override
	protected void accessData() {
		super.accessData();
	}

	@Override
	protected String getBaseUrl() {
		return super.getBaseUrl() + HttpConstant.GET_ALBUM_LIST;
	}

	@Override
	protected int getModeCount() {
		return mDiarytList.size();
	}

	@Override
	protected void postLoadMore(JSONObject j) {
		super.postLoadMore(j);
	}

	@Override
	protected void postPullUpRefresh(JSONObject j) {
		super.postPullUpRefresh(j);
	}

	@Override
	public BaseAdapter getListAdapter() {
		diaryUserAdapter = new DiaryUserAdapter(getActivity());
		return diaryUserAdapter;
	}

	@Override
	protected ResultAsyncTask onExecuteLoadResultTask(int toPage) {
		// The null result reaches the base completion hook, which then leaves toPage unchanged,
		// shows or hides the empty view by the adapter's count, and reports failure.
		return null;
	}

}
