/*
 * Lists the user's messages. initData posts the user id to the first-page message endpoint and
 * turns the result into DDMessage objects. When messages come back it shows them; when none do, it
 * shows a fixed waiting notice and empties the adapter. The adapter is created in initView. While
 * the activity is registered on EventBus (onCreate to onDestroy), each SendMsgEvent is passed on
 * to the adapter.
 */
package com.taldario.dddecorate.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.SendMsgEvent;
import com.taldario.dddecorate.mine.adapter.MineMessageAdapter;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.aldenex.decerate.api.mode.DDMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class MineMessageActivity extends DdNetActivity{
	private MineMessageActivity mthis;
	private ListView listview;
	private MineMessageAdapter adapter;
	private View include_loading;
	private MyTextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_msg_listview);
	    EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void initView() {
		setTitle("消息", true);
		listview = (ListView) findViewById(R.id.listview);
		text = (MyTextView) findViewById(R.id.text);
		include_loading = findViewById(R.id.include_loading);
		adapter = getListAdapter();
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void onNetEmpty() {
	}

	@Override
	public void initData() {
		String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2","/msg/queryFirstMsgPage.do");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taldarioUserId", DdUtil.getUserId(this));
		DdUtil.postJson(mthis, url, params, new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
				// Parses the response's result list into DDMessage objects.
				List<DDMessage> messgeList = DdUtil.getResultList(json, DDMessage.class);
				if(DataUtils.notEmpty(messgeList)){
					text.setVisibility(View.GONE);
					// Messages are appended to the adapter without clearing it, and the
					// empty-state text is hidden.
					adapter.addData(messgeList);
				}else{
					// An empty or missing result shows the waiting notice and empties the adapter.
					text.setText("\t    你的订单还未生成\n客服正在为您更进分配中，\n\t    请耐心等待");
					text.setVisibility(View.VISIBLE);
					adapter.clear();
				}
				// The adapter is attached in both branches, so the list reflects the latest
				// response.
				listview.setAdapter(adapter);
				include_loading.setVisibility(View.GONE);
			}
			
			@Override
			public void onGetBinError(String rtnStr) {
				// On error only the loading view is hidden; no adapter is attached, so the list
				// stays empty.
				include_loading.setVisibility(View.GONE);
			}
			
			@Override
			public void onGet(int percent) {
			}
		});
	}
	/**
	 * Forwards the event to the adapter that initView created.
	 */
	public void onEvent(SendMsgEvent event) {adapter.onEvent(event);}

	@Override
	public void initListener() {
	}
	protected MineMessageAdapter getListAdapter() {
		// Also stores the new adapter in the field, which the return value then duplicates.
		adapter = new MineMessageAdapter(mthis, new int[] { R.layout.mine_msg_list_item });
		return adapter;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
