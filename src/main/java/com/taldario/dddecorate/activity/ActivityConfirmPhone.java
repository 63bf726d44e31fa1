/*
 * Logs the user in with a phone number and an entered code. initView shows the number from the
 * "phone" extra and, on tap, posts it with the code to the code-login address; onGetFinish handles
 * the reply. On success it fills a TaldaRioUser from infoMap.taldarioUser, saves it, broadcasts
 * LoginInEvent and closes.
 */
package com.taldario.dddecorate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.constant.HttpConstants;
import com.taldario.dddecorate.event.LoginInEvent;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.HashMap;

/**
 * 确认手机：报名后服务器已向 extra "phone" 的手机发送登录验证码，输入验证码即以该手机登录
 */
public class ActivityConfirmPhone extends BaseFragmentActivity implements OnCallBack {

	private String phone;
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirm_phone);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		phone = getIntent().getStringExtra("phone");
		((TextView) findViewById(R.id.phone_tv)).setText(phone);
		et_code = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phone);
				params.put("loginCode", et_code.getText().toString());
				// This activity is the callback, so the reply arrives in onGetFinish or
				// onGetBinError.
				DdUtil.postJson(mthis, DdUtil.getUrl(HttpConstants.CODELOGIN), params, ActivityConfirmPhone.this);
			}
		});
	}

	@Override
	public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
		HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
		// The server's reason is shown whether or not login succeeded.
		DdUtil.showTip(mthis, DdUtil.getJsonData(infoMap, "reason"));
		if (DdUtil.isRequestSuccess(j)) {
			TaldaRioUser user = new TaldaRioUser();
			DdUtil.autoFeedFieldsBySelfName(user, DdUtil.getMapByKey(j.getJSONObject("infoMap"), "taldarioUser"));
			// The user is saved before LoginInEvent is posted, so listeners that read the saved
			// user find the new login.
			DdUtil.saveUser(mthis, user);
			DdUtil.postEvent(new LoginInEvent());
			finish();
		}
	}

	@Override
	public void onGetBinError(String msg) {
		DdUtil.showTip(mthis, "发生错误，请稍后再试！");
	}

	@Override
	public void onGet(int percent) {
	}
}
