/*
 * Shows a sign-up dialog that asks for a name and phone number, fills in the user's phone, and
 * shows the sign-up count when it is nonzero. Submitting posts the trimmed-checked fields,
 * intention and an optional currentId as JSON. The callback then closes the loading indicator and
 * dialog and toasts the server's reason. setIntention and setCurrentId must be called before the
 * user submits for their values to be sent.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.view.CommonPopupWindow;
import com.taldario.util.CustomDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;
import com.widget.dialog.CustomeProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class PopupWindowSignUpData {
	private Activity mActivity;
	private CommonPopupWindow mApplayPopupWindow;

	/**
	 * Sent as given; empty by default.
	 */
	public String intention = "";
	private CustomDialog mCustomDialog;
	private String currentId ="";
	public void setCurrentId(String currentId){
		this.currentId=currentId;
	}
	private CustomeProgressDialog loadingDialog;
	public PopupWindowSignUpData(Activity activity) {
		this.mActivity = activity;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}
	
	public void showPopupWindow() {
		// Built once; the full width is set only on first creation.
		if(mCustomDialog == null){
			mCustomDialog = new CustomDialog(mActivity, R.layout.dd_sign_up_popupwindow, R.style.dialog1);
			CustomDialog.setDialogWidthFillParent(mActivity, mCustomDialog);
		}
	   // Tapping this area closes the dialog without submitting.
	   mCustomDialog.findViewById(R.id.ll_applay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		
		final MyTextView people_num = (MyTextView)mCustomDialog.findViewById(R.id.people_num);
		final Button mApplay = (Button) mCustomDialog.findViewById(R.id.btn_applay);
		final EditText mEt_name = (EditText)mCustomDialog.findViewById(R.id.et_name);
		final EditText mEt_tel = (EditText)mCustomDialog.findViewById(R.id.et_tel);
		//获得报名人数
		if(DdUtil.getSignNumber(mActivity)!=0){
			int signNumber = DdUtil.getSignNumber(mActivity);
			people_num.setText( signNumber + "");
		}
		//默认获取用户手机号
		if(DdUtil.getUser(mActivity)!=null&&DataUtils.notEmpty(DdUtil.getUser(mActivity).getPhone())){
			mEt_tel.setText(DdUtil.getUser(mActivity)
					.getPhone());
		}
		mApplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String name = mEt_name.getText().toString();
				String phone = mEt_tel.getText().toString();
				// Blank checks use trimmed text, but the untrimmed values are what gets sent.
				if (TextUtils.isEmpty(name.trim()) || TextUtils.isEmpty(phone.trim())) {
					DdUtil.showTip(mActivity, "姓名或电话不能为空！");
				} else {
					registerApply(name, phone);
				}
			}
		});
		
		mCustomDialog.show();
	}

	//上传报名数据
	public  void registerApply(String name, String phone) {
		// The loading indicator is fetched once and reused.
		if(loadingDialog==null){
			loadingDialog = CustomeProgressDialog.getInstence(mActivity);
		}
		loadingDialog.show("加载中。。。");
		final String url = DdUtil.getUrl("http://api.example/homeServerV2",
				"/user/apply.do");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", name);
		params.put("phone", phone);
		params.put("osType", "android");
		params.put("intention", intention);
		// currentId is left out of the request while empty.
		if(DataUtils.notEmpty(currentId)){
			params.put("currentId", currentId);
		}
		DdUtil.postJson(mActivity, url, params, back);
	}
	
	/**
	 * On a reply with an info map, both flag outcomes toast the reason and close the dialog. With
	 * no info map, the dialog stays open with a generic error. A transport error closes both
	 * dialogs and toasts its message.
	 */
	OnCallBack back = new OnCallBack(){

		@Override
		public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
			HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
			if(infoMap!=null){
				String flag = DdUtil.getStr(infoMap.get("flag"));
				String reason = DdUtil.getStr(infoMap.get("reason"));
				loadingDialog.dismiss();
				if("1".equals(flag)){
					ToastUtils.showToast(mActivity, reason);
					mCustomDialog.dismiss();
				}else{
					ToastUtils.showToast(mActivity, reason);
					mCustomDialog.dismiss();
				}
			}else{
				loadingDialog.dismiss();
				ToastUtils.showToast(mActivity, "服务器出错,请稍后再试!");
			}
		}

		@Override
		public void onGet(int percent) {
			
		}

		@Override
		public void onGetBinError(String msg) {
			loadingDialog.dismiss();
		    mCustomDialog.dismiss();
			ToastUtils.showToast(mActivity, msg);
		}
		
	};
}
