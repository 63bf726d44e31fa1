/*
 * Lists the user's collected items. Each onResume posts the user id to the collect endpoint and
 * parses the result into CollectList objects for a MineCollectListAdapter. An empty or missing
 * list clears the adapter and shows the empty-text view instead. The loading view is hidden after
 * both success and a binary error.
 */
package com.taldario.dddecorate.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.mine.adapter.MineCollectListAdapter;
import com.taldario.dddecorate.mode.CollectList;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;

import java.util.HashMap;
import java.util.List;

public class MineCollectActivity extends DdNetActivity {


	private ListView listview;
	private MineCollectListAdapter mCollectListAdapter;
	private View include_loading;
	private MyTextView text;
	private MineCollectActivity mthis;

	@Override
	protected void onCreate(Bundle arg0) {
		mthis = this;
		super.onCreate(arg0);
		setContentView(R.layout.mine_msg_listview);
		setTitle("我的收藏", true);
		init();
	}
	
	@Override
	public void initView() {
		listview = (ListView) findViewById(R.id.listview);
		include_loading = findViewById(R.id.include_loading);
		text = (MyTextView) findViewById(R.id.text);
		// The adapter is made once here and refilled on each load, never replaced.
		mCollectListAdapter = getListAdapter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume, so items collected or removed on other screens show up when the
		// user comes back.
		loadData();
	}
	
	@Override
	public void onNetError() {

	}

	@Override
	public void onNetEmpty() {

	}
	
	private void loadData() {
		String collectListUrl = DdUtil.getUrl("http://api.decor.example/homeServerV2","/user/getmycollect.do");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		DdUtil.postJson(mthis, collectListUrl, params, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
				List<CollectList> mCollectList = DdUtil.getResultList(json, CollectList.class);
				// A null or empty list clears old rows, so a stale list is not shown after the
				// last item is removed.
				if (DataUtils.notEmpty(mCollectList)) {
					text.setVisibility(View.GONE);
					mCollectListAdapter.setData(mCollectList);
				}else {
					text.setVisibility(View.VISIBLE);
					mCollectListAdapter.clear();
					
				}
				
				// The same adapter is set again on every response, which also attaches it the
				// first time.
				listview.setAdapter(mCollectListAdapter);
				include_loading.setVisibility(View.GONE);
			}

			@Override
			public void onGet(int offset) {

				
			}

			@Override
			public void onGetBinError(String errorMessage) {
				// On error only the loading view is hidden; the list and empty text keep their
				// last state.
				include_loading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initData() {

		
	}
	
	@Override
	public void initListener() {

		
	}
	
	/**
	 * Sets the field and returns it, using a single item layout.
	 */
	private MineCollectListAdapter getListAdapter() {
		mCollectListAdapter = new MineCollectListAdapter(mthis, new int[] { R.layout.mine_collect_layout});
		return mCollectListAdapter;
	}
	
}
