/*
 * Edits one account field per launch, chosen by the static FROMWHERE: nickname, district name and
 * floor area share one text box, while password and phone number each get their own panel.
 * initView loads the current user and application info, then switchType shows the matching panel
 * and fills it with the current value. onClick checks the input and posts it as JSON along with
 * the user id. Every reply goes to the single callback, which uses FROMWHERE, and for phone
 * changes the request URL, to either start the code countdown or return the new value with
 * RESULT_OK and close.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUserInfoActivity extends DdBaseActivity implements View.OnClickListener {

	// 修改类型
	public static int FROMWHERE = 0;

	// 修改昵称
	public static final int TYPE_NICKNAME = 1;

	// 修改密码
	public static final int TYPE_PASSWORD = 2;

	// 修改手机号码
	public static final int TYPE_TELNUMBER = 3;

	// 修改小区名称
	public static final int TYPE_VILLAGENAME = 4;

	// 房屋面积
	public static final int TYPE_AREA = 5;

	private UpdateUserInfoActivity mthis;

	private View rl_revise_nickname;

	private EditText et_nickname;

	private ImageView close_iv;

	private Button btn_save_nickname;

	private View rl_revise_pwd;

	private EditText input_pwd;

	private EditText input_second_pwd;

	private Button btn_save_pwd;

	private View rl_tel_number;

	private EditText input_tel_number;

	private EditText input_code;

	private MyTextView tv_get_code;

	private Button btn_save_tel_number;

	private CustomeProgressDialog progressForListBase;

	public static boolean FROMEVILLAGENAME = false;

	private ApplayInfo applyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_revise_nickname);
		// One dialog is shared by all requests. The callback hides it on both success and error.
		progressForListBase = CustomeProgressDialog.getInstence(mthis);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown task so it no longer posts to mHandler once the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private TaldaRioUser taldaRioUser;

	@Override
	public void initView() {
		// Both objects are read before switchType because it fills the text box from them.
		taldaRioUser = DdUtil.getUser(this);
		applyInfo = DdUtil.getApplyInfo(mthis);
		rl_revise_nickname = findViewById(R.id.rl_revise_nickname);

		et_nickname = (EditText) findViewById(R.id.et_nickname);

		close_iv = (ImageView) findViewById(R.id.close_iv);

		btn_save_nickname = (Button) findViewById(R.id.btn_save_nickname);

		rl_revise_pwd = findViewById(R.id.rl_revise_pwd);

		input_pwd = (EditText) findViewById(R.id.input_pwd);

		input_second_pwd = (EditText) findViewById(R.id.input_second_pwd);

		btn_save_pwd = (Button) findViewById(R.id.btn_save_pwd);

		rl_tel_number = findViewById(R.id.rl_tel_number);

		input_tel_number = (EditText) findViewById(R.id.input_tel_number);

		tv_get_code = (MyTextView) findViewById(R.id.tv_get_code);

		input_code = (EditText) findViewById(R.id.input_code);

		btn_save_tel_number = (Button) findViewById(R.id.btn_save_tel_number);

		switchType();
	}

	private void switchType() {

		switch (FROMWHERE) {

		case TYPE_NICKNAME://昵称
			setTitle("昵称", true);
			// Fills the box only with a non-empty value, so the box otherwise keeps its layout
			// text.
			if (DataUtils.notEmpty(taldaRioUser.getShowName())) {
				et_nickname.setText(taldaRioUser.getShowName());
			}
			nickNameTextWatcher();
			break;

		case TYPE_PASSWORD://密码

			rl_revise_nickname.setVisibility(View.GONE);
			rl_revise_pwd.setVisibility(View.VISIBLE);
			rl_tel_number.setVisibility(View.GONE);

			setTitle("密码", true);

			break;

		case TYPE_TELNUMBER://手机号

			rl_revise_nickname.setVisibility(View.GONE);
			rl_revise_pwd.setVisibility(View.GONE);
			rl_tel_number.setVisibility(View.VISIBLE);

			setTitle("手机号", true);

			break;

		case TYPE_VILLAGENAME:

			setTitle("小区名称", true);

			if (DataUtils.notEmpty(applyInfo.getDistrictName())) {
				et_nickname.setText(applyInfo.getDistrictName());
			}

			nickNameTextWatcher();

			break;

		case TYPE_AREA:

			setTitle("面积", true);
			if (DataUtils.notEmpty(applyInfo.getDecArea())) {
				et_nickname.setText(applyInfo.getDecArea());
			}
			nickNameTextWatcher();

			break;
		}

	}

	/**
	 * Despite the name, this also makes the shared text panel the only visible one for the
	 * nickname, district and area types.
	 */
	private void nickNameTextWatcher() {

		rl_revise_nickname.setVisibility(View.VISIBLE);
		rl_revise_pwd.setVisibility(View.GONE);
		rl_tel_number.setVisibility(View.GONE);

		// Needed because the watcher is attached after switchType has already set the text, so
		// that text never triggers it. This check trims, but the watcher uses the raw length:
		// filled-in text of two spaces leaves the clear icon hidden, while typing a space shows
		// it.
		if (et_nickname.getText().toString().trim().length() > 0) {
			close_iv.setVisibility(View.VISIBLE);
		}

		et_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					close_iv.setVisibility(View.VISIBLE);
				} else {
					close_iv.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

		btn_save_nickname.setOnClickListener(this);

		close_iv.setOnClickListener(this);

		btn_save_pwd.setOnClickListener(this);

		tv_get_code.setOnClickListener(this);

		btn_save_tel_number.setOnClickListener(this);
	}

	/**
	 * These are only labels for the switch in the callback, which uses them to tell a code-request
	 * reply from a code-verify reply.
	 */
	public static final int YANZHENMA_BTN = 291;

	public static final int SAVE_BTN = 292;

	@Override
	public void onClick(View v) {

		// Every request from this screen sends userId, and each branch adds its own fields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", DdUtil.getUserId(this));

		if (v == btn_save_nickname) {

			String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/user/saveProfile.do");

			// The blank check trims the text, but the value posted below is the untrimmed text.
			if (et_nickname.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(this, "你还没有输入 内容！");
			} else {

				progressForListBase.show("保存中…");

				switch (FROMWHERE) {

				// The nickname request also resends the current head value. The district and area
				// requests send only their own field to the same endpoint.
				case TYPE_NICKNAME: {// 昵称

					params.put("head", taldaRioUser.getHead());
					params.put("showName", et_nickname.getText().toString());
					DdUtil.postJson(this, url, params, callback);

					break;
				}

				case TYPE_VILLAGENAME:// 小区名称
					params.put("districtName", et_nickname.getText().toString());
					DdUtil.postJson(this, url, params, callback);
					break;

				case TYPE_AREA:// 面积

					params.put("decArea", et_nickname.getText().toString());
					DdUtil.postJson(this, url, params, callback);

					break;
				}

			}

		} else if (v == close_iv) {
			et_nickname.setText("");
			close_iv.setVisibility(View.GONE);
		} else if (v == btn_save_pwd) {

			String pwd = input_pwd.getText().toString().trim();

			String pwd_second = input_second_pwd.getText().toString().trim();

			// The checks run in order: empty, then mismatch, then length. For example, "abc12"
			// typed twice passes the first two and is rejected here for having 5 characters.
			if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_second)) {
				ToastUtils.showToast(mthis, "密码不能为空！");
			} else {

				if (!TextUtils.equals(pwd, pwd_second)) {
					ToastUtils.showToast(mthis, "两次输入的密码不一致！");
				} else if (pwd.length() < 6 || pwd_second.length() < 6) {
					ToastUtils.showToast(mthis, "密码长度不能小于6位！");
				} else {

					String pwdUrl = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/user/modifyPassword.do");
					params.put("newPassword", input_pwd.getText().toString().trim());
					params.put("newPasswordAgain", input_second_pwd.getText().toString().trim());
					progressForListBase.show("加载中");
					DdUtil.postJson(this, pwdUrl, params, callback);
				}
			}

		} else if (v == tv_get_code) { // 验证码

			// No progress dialog is shown for the code request. The phone must be non-empty and
			// pass StringUtil's format check before it is posted.
			String phoneNumber = input_tel_number.getText().toString().trim();

			if (phoneNumber.length() == 0) {
				ToastUtils.showToast(mthis, "手机号不能为空！");
			} else if (!StringUtil.isPhoneNumberFormat(phoneNumber)) {
				ToastUtils.showToast(mthis, "手机格式不对！");
			} else {
				String code_url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/user/sendModifyPhoneCode.do");
				params.put("phone", phoneNumber);
				DdUtil.postJson(mthis, code_url, params, callback);
			}
		} else if (v == btn_save_tel_number) {

			String phoneNumber = input_tel_number.getText().toString().trim();
			// The phone number is trimmed but the code is not. The verify request carries userId
			// and phoneCode.
			String code = input_code.getText().toString();

			if (DataUtils.notEmpty(phoneNumber) && DataUtils.notEmpty(code)) {
				if (!StringUtil.isPhoneNumberFormat(phoneNumber)) {
					DdUtil.showTip(mthis, "手机号码格式不正确");
				} else {
					String url_ = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/user/verifyModifyPhoneCode.do");
					params.put("phoneCode", code);
					progressForListBase.show("加载中");
					DdUtil.postJson(mthis, url_, params, callback);
				}

			} else {
				ToastUtils.showToast(mthis, "手机号或验证码不能为空");
			}

		}

	}

	private Timer timer;

	private int count = 59;

	/**
	 * msg.what carries the seconds left. 42 disables the button and shows "42秒". 0 enables it
	 * again with the resend text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 0) {
				tv_get_code.setEnabled(true);
				tv_get_code.setText("重新发送");
			} else {
				tv_get_code.setEnabled(false);
				tv_get_code.setText(msg.what + "秒");
			}

		}
	};

	OnCallBack callback = new OnCallBack() {

		@Override
		public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
			// A flag of "1" means success. Any other flag shows the server's reason and leaves the
			// screen open.
			HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
			String reason = infoMap.get("reason").toString();
			String flag = infoMap.get("flag").toString();
			progressForListBase.hide();
			if (!"1".equals(flag)) {
				ToastUtils.showToast(mthis, reason);
			} else {
				if (FROMWHERE == TYPE_NICKNAME) {

					Intent i = new Intent();
					// Each type returns its value under its own key ("et_nickname", "telNumber",
					// "villageName", "area"), always with "in" set to false.
					i.putExtra("et_nickname", et_nickname.getText().toString());
					i.putExtra("in", false);
					setResult(RESULT_OK, i);
					finish();
					ToastUtils.showToast(mthis, reason);
				} else if (FROMWHERE == TYPE_PASSWORD) {
					finish();
					ToastUtils.showToast(mthis, reason);
				} else if (FROMWHERE == TYPE_TELNUMBER) {
					// Both phone requests arrive here with the same FROMWHERE, so the URL tells
					// them apart. sendModifyPhoneCode contains "/user/send" and starts the
					// countdown. verifyModifyPhoneCode does not, so it finishes the change.
					switch (url.contains("/user/send") ? YANZHENMA_BTN : SAVE_BTN) {
					case YANZHENMA_BTN:// 获取验证码

						input_tel_number.clearFocus();
						input_code.requestFocus();
						ToastUtils.showToast(mthis, "验证码已发送，请稍等");

						// 每秒倒计时一次，刷新重新发送按钮
						if (timer != null) {
							timer.cancel();
						}
						// Cancelling any earlier timer first means repeated code requests keep
						// only one countdown running.
						timer = new Timer();
						count = 59;
						// The task runs at once and then every 1000 ms. The first tick sends 59
						// and leaves count at 58. The 59th tick sends 1 and leaves count at 0.
						// From then on each tick sends 0 until the timer is cancelled by a new
						// request, an error or onDestroy.
						timer.schedule(new TimerTask() {

							public void run() {

								if (count > 0) {
									mHandler.sendEmptyMessage(count--);
								} else {
									mHandler.sendEmptyMessage(0);
								}

							}
						}, 0, 1000);

						break;

					case SAVE_BTN:

						// 修改用户手机号码成功

						DdUtil.showTip(mthis, reason);
						Intent intent = new Intent(mthis, MineAccountActivity.class);
						intent.putExtra("telNumber", input_tel_number.getText().toString().trim());

						intent.putExtra("in", false);

						setResult(RESULT_OK, intent);

						finish();

						break;

					default:
						break;
					}

				} else if (FROMWHERE == TYPE_VILLAGENAME) {// 小区名称

					Intent i = new Intent(mthis, MineAccountActivity.class);

					i.putExtra("villageName", et_nickname.getText().toString());
					i.putExtra("in", false);
					setResult(RESULT_OK, i);
					finish();
					ToastUtils.showToast(mthis, reason);

				} else if (FROMWHERE == TYPE_AREA) {// 面积

					// The area branch closes without a toast, unlike the other fields.
					Intent ii = new Intent();

					ii.putExtra("area", et_nickname.getText().toString());
					ii.putExtra("in", false);

					setResult(RESULT_OK, ii);

					finish();
				}
			}

		}

		@Override
		public void onGetBinError(String msg) {
			// A failed request also stops any running countdown.
			progressForListBase.hide();
			if (timer != null) {
				timer.cancel();
			}
		}

		@Override
		public void onGet(int index) {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rl_revise_nickname.getVisibility() == View.VISIBLE || rl_revise_pwd.getVisibility() == View.VISIBLE
					|| rl_tel_number.getVisibility() == View.VISIBLE) {
				// Clears MineAccountActivity's resultForPhoto before closing when any of the three
				// panels is showing. The method returns false in every case.
				MineAccountActivity.resultForPhoto = false;
				finish();
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also clears MineAccountActivity's resultForPhoto on a back press.
		MineAccountActivity.resultForPhoto = false;
		finish();
	}

}
