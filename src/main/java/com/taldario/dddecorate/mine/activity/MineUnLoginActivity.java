/*
 * Login screen that signs the user in with a username and password, or opens other account flows.
 * A login runs only when both trimmed fields are non-empty; it posts them over HTTPS while a
 * progress dialog shows. When the response flag is "1" it saves the user, the apply info and the
 * message count, then closes the screen; on any other flag it only hides the dialog. Three text
 * links each set CodeAndPwdActivity.isCallBack and start CodeAndPwdActivity with a mode extra. The
 * title bar button opens MineCustomService.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.aldenex.common.InputUtils;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.widget.button.ClickButton;
import com.widget.dialog.CustomeProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class MineUnLoginActivity extends DdBaseActivity implements
		View.OnClickListener {
	private EditText edt_username;
	private EditText edt_pwd;
	private Button btn_login;
	private MineUnLoginActivity mthis;
	private MyTextView identity_login;
	private MyTextView forget_pwd;
	private MyTextView tv_register_vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_unlogin_layout);
		// The dialog is created before init so login can show it.
		progressForListBase = CustomeProgressDialog.getInstence(mthis);
		init();
	}

	@Override
	public void initView() {
		setTitle(true, "我的", null, new ClickButton(R.drawable.custom_dial,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mthis,
								MineCustomService.class));
					}
				}));
		edt_username = (EditText) findViewById(R.id.username);
		edt_pwd = (EditText) findViewById(R.id.pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		identity_login = (MyTextView) findViewById(R.id.identity_login);
		forget_pwd = (MyTextView) findViewById(R.id.forget_pwd);
		tv_register_vip = (MyTextView) findViewById(R.id.tv_register_vip);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		btn_login.setOnClickListener(this);
		identity_login.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		tv_register_vip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_login:
			// Both fields are trimmed first, so input that is only whitespace counts as empty.
			if (!TextUtils.isEmpty(edt_username.getText().toString().trim())
					&& !TextUtils.isEmpty(edt_pwd.getText().toString().trim())) {
				login();
			} else {
				ToastUtils.showToast(mthis, "用户名或密码不能为空");
			}
			break;
		case R.id.identity_login:
			intent = new Intent(mthis, CodeAndPwdActivity.class);
			// The static flag is set before starting; the extra keyed "CodeAndPwdActivity" picks
			// IDENTITY, PWD or VIP in the three branches.
			CodeAndPwdActivity.isCallBack = true;
			intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.IDENTITY);
			startActivity(intent);
			break;
		case R.id.forget_pwd:
			intent = new Intent(mthis, CodeAndPwdActivity.class);
			CodeAndPwdActivity.isCallBack = true;
			intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.PWD);
			startActivity(intent);
			break;
		case R.id.tv_register_vip:
			intent = new Intent(mthis, CodeAndPwdActivity.class);
			CodeAndPwdActivity.isCallBack = true;
			intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.VIP);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 登录 接口
	 */
	private void login() {
		// Relative endpoint joined to the HTTPS base by DdUtil.getUrl.
		String url = "/user/login.do";
		String loginUrl = DdUtil.getUrl("https://h.mapi.decorate.example/homeServerV2",
				url);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", edt_username.getText().toString().trim());
		// The password is trimmed the same way the check trimmed it, so leading or trailing spaces
		// are not sent.
		params.put("password", edt_pwd.getText().toString().trim());
		progressForListBase.show("加载中");
		DdUtil.postJson(mthis, loginUrl, params, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject json,
					AjaxStatus status) {
				JSONObject infoJson = null;
				// If reading "infoMap" throws, infoJson stays null and is still passed to the
				// lookups below.
				try {
					infoJson = json.getJSONObject("infoMap");
				} catch (Exception e) {
					e.printStackTrace();
				}
				HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
				String flag = DdUtil.getStr(infoMap.get("flag"));
				String reason = DdUtil.getStr(infoMap.get("reason"));
				// The server's reason is shown on success and on failure alike.
				ToastUtils.showToast(mthis, reason);
				// Only the flag "1" counts as a successful login.
				if ("1".equals(flag)) {
					HashMap<String, Object> userMap = DdUtil.getMapByKey(
							infoJson, "taldarioUser");
					if (userMap != null) {
						TaldaRioUser user = new TaldaRioUser();
						// Copies map entries into the user's fields by matching names, saves the
						// user, then hides the keyboard and the dialog.
						DdUtil.autoFeedFieldsBySelfName(user, userMap);
						DdUtil.saveUser(mthis, user);
						InputUtils.HideKeyboard(edt_username);
						InputUtils.HideKeyboard(edt_pwd);
						progressForListBase.hide();
					}
					HashMap<String, Object> applyInfoMap = DdUtil.getMapByKey(
							infoJson, "applyInfo");
					if (applyInfoMap != null) {
						ApplayInfo ali = new ApplayInfo();
						DdUtil.autoFeedFieldsBySelfName(ali, applyInfoMap);
						DdUtil.saveApplyInfo(mthis, ali);
					}
					String messageAmount = DdUtil.getJsonData(infoJson,
							"messageAmount");
					// The message count is stored in preferences as the string the response holds.
					DdUtil.writePreferences(mthis, "messageAmount",
							messageAmount);
					// Runs after every flag-"1" response, whether or not user or apply data came
					// back.
					finish();
				} else {
					progressForListBase.hide();
				}
			}

			@Override
			public void onGetBinError(String msg) {
				// Transport errors show a generic toast and hide the dialog.
				ToastUtils.showToast(mthis, "服务器出错,请稍后再试!");
				progressForListBase.hide();
			}

			@Override
			public void onGet(int percent) {
			}
		});
	}

	/**
	 * Created in onCreate and shown or hidden around the login request.
	 */
	protected CustomeProgressDialog progressForListBase;
}
