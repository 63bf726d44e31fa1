/*
 * Drives one screen that serves three phone-verification flows: code login, password reset and
 * member registration, chosen by an integer intent extra. initView reads the mode and shows or
 * hides the password rows. onClick checks the phone number, then posts either a send-code request
 * or the mode's submit request, with this activity as the callback. onGetFinish tells the two
 * replies apart by request url. A send reply starts a 59-second countdown driven by a Timer thread
 * and the UI-thread handler, while a submit reply saves the returned user and apply info and
 * closes the screen.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;
import com.aldenex.common.StringUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.widget.dialog.CustomeProgressDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码登录，重置密码，注册会员
 */
public class CodeAndPwdActivity extends DdBaseActivity implements
		View.OnClickListener, OnCallBack {

	/**
	 * Shown only after a submit request is posted, and hidden on a failed reply, a successful
	 * submit reply or a transport error.
	 */
	protected CustomeProgressDialog progressForListBase;

	private EditText et_mobile, et_code, et_pwd, et_pwd_second;

	private View rl_get_code;
	private MyTextView tv_get_code;
	private Button mButton;
	private View rl_pwd, rl_code_second;

	public static final String TAG = "CodeAndPwdActivity";

	public static final int IDENTITY = 0;// 表示验证码登录
	public static final int PWD = 1;// 表示重置密码
	public static final int VIP = 2;// 表示注册会员

	private Timer timer;
	/**
	 * Seconds left in the resend countdown; decremented on the Timer thread and reset to 59 on the
	 * UI thread once the old timer is cancelled.
	 */
	private int count = 59;
	/**
	 * Screen mode read from the intent; -1 if the extra is absent, which matches none of the three
	 * constants.
	 */
	private int value;
	/**
	 * Static, so it is shared by every instance. When true, a successful login or registration
	 * finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
	 */
	public static boolean isCallBack=false;//判断是否是再次登录回调
	@Override
	protected void onDestroy() {
		// Stops the timer thread from posting more ticks to mHandler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.codelogin_and_resetpwd_layout);
		progressForListBase = CustomeProgressDialog
				.getInstence(CodeAndPwdActivity.this);
		init();
	}

	/**
	 * Created while the activity is constructed on the UI thread, so tv_get_code is changed only
	 * there. The message's what field carries the seconds left, and 0 marks the end of the
	 * countdown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tv_get_code.setEnabled(true);
				tv_get_code.setText("重新发送");
				timer.cancel();
			} else {
				tv_get_code.setEnabled(false);
				tv_get_code.setText(msg.what + "秒");
			}
		}
	};

	@Override
	public void initView() {//根据不同的来源显示不同的界面
		if (getIntent() != null) {
			value = getIntent().getIntExtra("CodeAndPwdActivity", -1);
		}
		et_mobile = (EditText) findViewById(R.id.et_mobile);

		rl_get_code = findViewById(R.id.rl_get_code);
		et_code = (EditText) findViewById(R.id.et_code);
		mButton = (Button) findViewById(R.id.button);
		tv_get_code = (MyTextView) findViewById(R.id.tv_get_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_second = (EditText) findViewById(R.id.et_pwd_second);
		rl_pwd = findViewById(R.id.rl_pwd);
		rl_code_second=findViewById(R.id.rl_code_second);
		

		// The string comparison is equivalent to value == 0. The password and second-confirmation
		// rows are visible only in reset mode.
		if ("0".equals(String.valueOf(value))) {// 验证码登录，去掉重置和二次验证
			setTitle("验证码登录", true);
			rl_pwd.setVisibility(View.GONE);
			rl_code_second.setVisibility(View.GONE);
			mButton.setText("登 录");
		} else if ("1".equals(String.valueOf(value))) {// 重置密码
			setTitle("重置密码", true);
			rl_pwd.setVisibility(View.VISIBLE);
			rl_code_second.setVisibility(View.VISIBLE);
			mButton.setText("保存");
		} else if ("2".equals(String.valueOf(value))) {// 注册会员
			setTitle("注册会员", true);
			rl_pwd.setVisibility(View.GONE);
			rl_code_second.setVisibility(View.GONE);
			mButton.setText("注册会员");
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		tv_get_code.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = et_mobile.getText().toString();
		String code = et_code.getText().toString();
		String pwd = et_pwd.getText().toString();
		String pwdSecond = et_pwd_second.getText().toString();
		// The phone checks run before the button is identified, so no code can be requested or
		// submitted without a valid number.
		if (!DataUtils.notEmpty(mobile)) {
			ToastUtils.showToast(this, "手机号不能为空！");
		} else if (!StringUtil.isPhoneNumberFormat(mobile)) {
			ToastUtils.showToast(this, "手机格式不对！");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Every request carries the phone. Submit requests add the typed code under a
			// mode-specific key: loginCode, code or phoneCode.
			map.put("phone", mobile);
			switch (v.getId()) {
			case R.id.tv_get_code:// 获取验证码
				switch (value) {
				case IDENTITY:// 验证码登录
					// All three send paths begin with /user/send, which is how onGetFinish
					// recognises their replies.
					String code_url = DdUtil.getUrl("https://api.home.example/homeServerV2",
							"/user/sendLoginCode.do");
					DdUtil.postJson(this, code_url, map, this);
					break;
				case PWD:// 重置密码
					String pwdUrl = DdUtil.getUrl("https://api.home.example/homeServerV2",
							"/user/sendCodeToFindPassword.do");
					DdUtil.postJson(this, pwdUrl, map, this);
					break;
				case VIP:// 会员注册
					String vipurl = DdUtil.getUrl("https://api.home.example/homeServerV2",
							"/user/sendRegCode.do");
					DdUtil.postJson(this, vipurl, map, this);
					break;

				}
				break;
			case R.id.button:// 提交
				if (!DataUtils.notEmpty(code)) {
					ToastUtils.showToast(this, "验证码不能为空！");
				} else {
					switch (value) {
					case IDENTITY:// 验证码登录/验证码是否正确
						String url = DdUtil.getUrl("https://api.home.example/homeServerV2",
								"/user/verifyLoginCode.do");
						map.put("loginCode", code);
						DdUtil.postJson(this, url, map, this);
						break;
					case PWD:// 重置密码
						// These early returns skip the progress dialog below, so it never appears
						// when validation fails.
						if (!DataUtils.notEmpty(pwd)) {
							ToastUtils.showToast(this, "密码不能为空！");
							return;
						} else if (!DataUtils.notEmpty(pwdSecond)) {
							ToastUtils.showToast(this, "确认密码不能为空！");
							return;
						} else if (!pwdSecond.equals(pwd)) {
							ToastUtils.showToast(this, "2次输入密码不一样！");
							return;
						} else {
							String urlpwd = DdUtil.getUrl("https://api.home.example/homeServerV2",
									"/user/resetPassword.do");
							map.put("code", code);
							map.put("password", pwd);
							map.put("passwordAgain", pwdSecond);
							DdUtil.postJson(this, urlpwd, map, this);
						}
						break;
					case VIP:// 注册会员
						String vipUl = DdUtil.getUrl("https://api.home.example/homeServerV2",
								"/user/reg.do");
						map.put("phoneCode", code);
						DdUtil.postJson(this, vipUl, map, this);
						break;
					}
					// Reached for every submit that passes validation, after the mode's request is
					// posted.
					progressForListBase.show("加载中");
				}
				break;
			}
		}
	}

	@Override
	public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
		// Stays null if infoMap is missing or not an object, and getMapByKey then receives null.
		JSONObject infoJson = null;
		try {
			infoJson = json.getJSONObject("infoMap");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
		String flag = infoMap.get("flag").toString();
		String reason = infoMap.get("reason").toString();
		// Any flag other than "1" is treated as failure, and the server's reason is shown.
		if (!"1".equals(flag)) {
			progressForListBase.hide();
			ToastUtils.showToast(CodeAndPwdActivity.this, reason);
		} else { 
			// The request url tells this callback whether the reply is for sending a code or
			// for the submit button.
			if(url != null && url.contains("/user/send")){
				et_mobile.clearFocus();
				et_code.requestFocus();
				ToastUtils.showToast(CodeAndPwdActivity.this, "验证码已发送，请稍等");
				// Cancelling first keeps a repeated send from running two timers that decrement
				// the same count.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				count = 59;// 重新赋值
				// Fires at once and then every 1000 ms. It posts 59, 58, … 1, shown as seconds.
				// After count reaches 0 it posts 0, which re-enables the resend button and cancels
				// the timer.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (count > 0) {
							mHandler.sendEmptyMessage(count--);
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}
				}, 0, 1000);
			}else{
			progressForListBase.hide();
			// Either map may be absent, and then nothing is saved for it.
			HashMap<String, Object> userMap = DdUtil.getMapByKey(infoJson,
					"taldarioUser");
			HashMap<String, Object> applyInfoMap = DdUtil.getMapByKey(infoJson,
					"applyInfo");
			switch (value) {
			case IDENTITY:// 验证码登录
				if (userMap != null) {
					TaldaRioUser user = new TaldaRioUser();
					DdUtil.autoFeedFieldsBySelfName(user, userMap);
					DdUtil.saveUser(this, user);
				}
				if (applyInfoMap != null) {
					ApplayInfo ali = new ApplayInfo();
					DdUtil.autoFeedFieldsBySelfName(ali, applyInfoMap);
					DdUtil.saveApplyInfo(this, ali);
				}
				if(!isCallBack){
					// The intent carries no extras; the caller only reads the RESULT_OK code.
					Intent intent = new Intent(this, MainActivity.class);
				 	setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case PWD:// 重置密码
				// A reset saves nothing locally; the screen just closes.
				finish();
				break;
			case VIP:// 注册会员
				if (userMap != null) {
					TaldaRioUser user = new TaldaRioUser();
					DdUtil.autoFeedFieldsBySelfName(user, userMap);
					DdUtil.saveUser(this, user);
				}
				if (applyInfoMap != null) {
					ApplayInfo ali = new ApplayInfo();
					DdUtil.autoFeedFieldsBySelfName(ali, applyInfoMap);
					DdUtil.saveApplyInfo(this, ali);
				}
				if(!isCallBack){
					Intent intent = new Intent(this, MainActivity.class);
				 	setResult(RESULT_OK, intent);
				}
				finish();
				break;
			}
			// finish() only schedules closing, so the server's reason is still shown after a
			// successful submit.
			ToastUtils.showToast(this, reason);
			}

		}
	}
	

	@Override
	public void onGetBinError(String msg) {
		// Reached on a transport failure for either request kind. It hides the dialog even when
		// none was shown and replaces the server message with a generic one.
		progressForListBase.hide();
		ToastUtils.showToast(CodeAndPwdActivity.this, "发生错误，请稍后再试！");
	}

	@Override
	public void onGet(int percent) {

	}
}
