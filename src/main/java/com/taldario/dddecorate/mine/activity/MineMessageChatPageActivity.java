/*
 * Shows the message thread for one topic as a chat list and lets the user post replies to it.
 * getUrl, getPostParams and getOnCallBack give the DdListBaseActivity superclass the thread
 * request, and the callback fills the adapter, attaches it and scrolls to the bottom. Sending a
 * reply posts the typed text with the topic id, the topic type and the user name. When the server
 * answers with a non-empty info map, a local Chat row is appended, a SendMsgEvent is posted and
 * the input is cleared. topicType and topicId are read from the intent in initView and go into
 * both requests.
 */
package com.taldario.dddecorate.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdListBaseActivity;
import com.taldario.dddecorate.event.SendMsgEvent;
import com.taldario.dddecorate.mine.adapter.CustomChatAdapter;
import com.taldario.dddecorate.mode.Chat;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineMessageChatPageActivity extends DdListBaseActivity<Chat> {
	/**
	 * Replaced by each parsed result in the load callback.
	 */
	private List<Chat> list = new ArrayList<Chat>();
	private EditText chat_editText;
	private Button send_btn;
	private ListView lv_list;
	private CustomChatAdapter adapter;
	/**
	 * These stay 0 when there is no intent and become -1 when the extra is missing, and are sent
	 * as they are in both requests.
	 */
	private int topicType;
	private long topicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		if (getIntent() != null) {
			topicType = getIntent().getIntExtra("topicType", -1);
			topicId = getIntent().getLongExtra("topicId", -1);
		}
		setTitle("我的消息", true);
		lv_list = (ListView) findViewById(R.id.lv_list);
		chat_editText = (EditText) findViewById(R.id.chat_editText);
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reply = chat_editText.getText().toString();
				// Only text that DataUtils.notEmpty accepts is posted; otherwise the click does
				// nothing.
				if (DataUtils.notEmpty(reply)) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("topicId", topicId);
					params.put("topicType", topicType);
					params.put("content", reply);
					params.put("username", DdUtil.getUser(mthis).getUserName());
					String url = DdUtil.getUrl("http://h.mapi.decorate.example/homeServerV2", "/msg/replyMsg.do");
					DdUtil.postJson(mthis, url, params, new OnCallBack() {
						
						@Override
						public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
							// A non-empty info map counts as success, and nothing else in the
							// response is checked.
							HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
							if (DataUtils.notEmpty(infoMap)) {
								// Appends the reply locally instead of reloading the thread, then
								// scrolls to it; the field is cleared only on success, so failed
								// text stays for another try.
								getChatReply(reply);
								movetoLast();
								//清空输入内容
								chat_editText.setText("");
							} else {
								ToastUtils.showToast(mthis, "服务器出错,请稍后再试!");
							}
						}
						
						@Override
						public void onGetBinError(String msg) {
							ToastUtils.showToast(mthis, "服务器出错,请稍后再试!");
						}
						
						@Override
						public void onGet(int percent) {
						}
					});
				}
			}
		});
	}
	/**
	 * Builds a sent-message row with creator type 3 and a success flag, appends it through
	 * adapter, which getListAdapter must already have created, and broadcasts the text in a
	 * SendMsgEvent.
	 */
	private void getChatReply(String reply) {
		Chat chat = new Chat();
		chat.setCreateManType(3);
		chat.setContent(reply);
		chat.setbSendSuccess(true);
		adapter.addData(chat);
		DdUtil.postEvent(new SendMsgEvent(reply));
	}

	@Override
	protected String getUrl() {
		return DdUtil.getUrl("http://h.mapi.decorate.example/homeServerV2",
				"/msg/querySecondMsgDetailPage.do");
	}

	@Override
	protected HashMap<String, Object> getPostParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topicType", topicType);
		params.put("topicId", topicId);
		return params;
	}

	@Override
	protected int getDataCount() {
		// Reports the rows already held by the adapter, whether fetched or appended after a reply.
		return adapter.getCount();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected OnCallBack getOnCallBack() {
		OnCallBack onCallBack = new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
				// A non-empty result is appended to the adapter's rows, and an empty result clears
				// the whole adapter.
				list = DdUtil.getResultList(json, Chat.class);
				if (DataUtils.notEmpty(list)) {
					adapter.addData(list);
				} else {
					adapter.clear();
				}
				// The adapter is attached again after every load, and the view then jumps to the
				// last row.
				lv_list.setAdapter(adapter);
				movetoLast();
			}
			
			@Override
			public void onGetBinError(String msg) {
			}
			
			@Override
			public void onGet(int percent) {
			}
		};
		return onCallBack;
	}
	@Override
	protected BaseAdapter getListAdapter() {
		// One layout per view type; since getViewTypeCount returns 2, each Chat.getType() must be
		// 0 or 1, as ListView requires type values below the count.
		return adapter = new CustomChatAdapter(mthis, new int[] {
				R.layout.mine_chat_content_cell,
				R.layout.other_chat_content_cell }) {
			@Override
			public int getItemViewType(int position) {
				Chat chat = getItem(position);
				return chat.getType();
			}
			@Override
			public int getViewTypeCount() {
				return 2;
			}
		};
	}
	/**
	 * 定位到最底部
	 */
	private void movetoLast() {
		// Selecting the last index scrolls to the newest message; with 12 rows, index 11 is
		// selected.
		lv_list.setSelection(lv_list.getCount() - 1);
	}
	@Override
	protected int getInflaterLayout() {
		return R.layout.mine_msg_chat_page;
	}
}
