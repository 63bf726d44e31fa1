/*
 * Lets the signed-in user change their phone number. The first button sends a verification code to
 * the entered number, and the confirm button submits that code. Each click checks the input, calls
 * DdUtil.getJson, and handles the reply in onGetFinish by reading the returned flag. After a code
 * is sent, a Timer ticks once a second on its own thread and posts the seconds left to a Handler,
 * which keeps the send button disabled and shows the countdown. The shared timer is cancelled
 * before each new countdown, when the countdown ends, and in onDestroy.
 */
package com.taldario.dddecorate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.common.StringUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.alibaba.fastjson.JSONObject;

/**
 * 修改电话
 *
 */
public class UpdateTelNumberActivity extends BaseFragmentActivity implements OnClickListener{
	private EditText et_new_tel_number,et_identifying_code;
	private Button btn_get_identifying_code,btn_sure;
	private ImageButton ib_back;
	private String getNewTelNumber;
	private Timer timer;
	/**
	 * Seconds left on the resend countdown; it is reset to 59 before each countdown and
	 * decremented by the timer task on every tick.
	 */
	private int count = 59;
	/**
	 * User id read in onCreate and sent as the id query parameter in both requests.
	 */
	private String id ;
	private TaldaRioUser taldarioUse;
	/**
	 * Built with the no-argument constructor during field setup, so it runs on the activity's
	 * thread and the timer thread never touches the button directly. A message of 0 ends the
	 * countdown and re-enables sending; any other value is shown as the seconds left.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				btn_get_identifying_code.setEnabled(true);
				btn_get_identifying_code.setText("重新发送");
				timer.cancel();
			}else{
				btn_get_identifying_code.setEnabled(false);
				btn_get_identifying_code.setText(msg.what+"秒");
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_tel_number);
		id=DdUtil.getUserId(mthis);
		InitView();
		SetListener();
	}
	private void SetListener() {
		ib_back.setOnClickListener(this);
		btn_get_identifying_code.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	private void InitView() {
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		btn_get_identifying_code = (Button)findViewById(R.id.btn_get_identifying_code);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		et_new_tel_number=(EditText)findViewById(R.id.et_new_tel_number);
		et_identifying_code=(EditText)findViewById(R.id.et_identifying_code);
	}
	@Override
	public void onDestroy() {
		// Stops the timer task so it no longer posts to the handler after the activity is gone;
		// timer is null until a code has been sent once.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_get_identifying_code:
			getNewTelNumber = et_new_tel_number.getText().toString();
			int telNumberLength = et_new_tel_number.length();
			String idString = id+"";
			if(TextUtils.isEmpty(getNewTelNumber)|| TextUtils.isEmpty(idString)){
				Toast.makeText(mthis, "你的手机号为空", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The number must pass the format check before any request is made.
				if(StringUtil.isPhoneNumberFormat(getNewTelNumber)){
					String identityUrl = DdUtil.getUrl(mthis, R.string.api_sendPhonelogin_code)+"?id="+id+"&phone="+getNewTelNumber;
					DdUtil.getJson(mthis, identityUrl, DdUtil.LoadingType.SYSTEMLOADING, new OnCallBack() {
						
						@Override
						public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
							HashMap<String, Object> flagMap = DdUtil.getInfoMap(json);
							String flag = DdUtil.getStr(flagMap.get("flag"));
							// A flag of "1" means the code was sent; any other value shows the
							// reason the server returned.
							if("1".equals(flag)){
								et_new_tel_number.clearFocus();
								et_identifying_code.requestFocus();
								Toast.makeText(mthis, "验证码已发送，请稍等", Toast.LENGTH_SHORT).show();
								// Cancels any earlier countdown so only one timer drives count.
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								count = 59;		
								// The first tick runs at once, so the button shows "59秒", then
								// "58秒" each second after. When count reaches 0, message 0
								// re-enables the button as "重新发送" and cancels the timer, and count
								// drops to -1.
								timer.schedule(new TimerTask() {
									
									@Override
									public void run() {
										if(count>=0){
											handler.sendEmptyMessage(count--);
										}else{
											handler.sendEmptyMessage(0);
										}
									}
								}, 0, 1000);
							}else{
								String reason = DdUtil.getStr(flagMap.get("reason"));
								DdUtil.showTip(mthis, reason);
							}
						}
						
						@Override
						public void onGetBinError(String url) {
							
						}
						
						@Override
						public void onGet(int progress) {
							
						}
					});
					
				}else{
					DdUtil.showTip(mthis, "手机号码格式不正确");
				}
			}
			break;
		case R.id.btn_sure:
			getNewTelNumber = et_new_tel_number.getText().toString();		
			String identityCode = et_identifying_code.getText().toString();
			if(TextUtils.isEmpty(getNewTelNumber)||TextUtils.isEmpty(identityCode)){
				Toast.makeText(mthis, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else{
				if(StringUtil.isPhoneNumberFormat(getNewTelNumber)){
					// Only the user id and the entered code go into the query string.
					String ICurl = DdUtil.getUrl(mthis, R.string.api_Verification_code)+"?id="+id+ "&phoneCode="+ identityCode;
					DdUtil.getJson(mthis, ICurl, DdUtil.LoadingType.SYSTEMLOADING, new OnCallBack() {
						
						@Override
						public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
							HashMap<String, Object> ICinfoMap = DdUtil.getInfoMap(json);
							String flag = DdUtil.getStr(ICinfoMap.get("flag"));
							// Success is decided by DdUtil.isRequestSuccess rather than the flag
							// read just above; on success the screen closes.
							if(DdUtil.isRequestSuccess(json)){
								DdUtil.showTip(mthis, "修改成功");
								finish();
							}else{
								String reason = DdUtil.getStr(ICinfoMap.get("reason"));
								Toast.makeText(mthis, reason, Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onGetBinError(String url) {
							
						}
						
						@Override
						public void onGet(int progress) {
							
						}
					});
				}else{
					DdUtil.showTip(mthis, "手机号码格式不正确");
				}
			}
			break;
		}
	}
}
