/*
 * Screen for editing the signed-in user's nickname and avatar. It fills the form from the stored
 * user and lets a tap on the avatar open PhotoSelTaker, which reports the chosen file through its
 * FinishSelectListener; onActivityResult must forward results to that taker. On save, either the
 * photo is first posted as a multipart xUtils request whose callback passes the returned URL on to
 * updateUserInfo, or updateUserInfo runs at once with the current head URL. A successful update
 * rewrites the stored user, posts ChangeUserInfoEvent and closes the screen.
 */
package com.taldario.dddecorate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.taldario.android.locationa.LocationHandler;
import com.taldario.android.locationa.MyLocation;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.FinishSelectListener;
import com.taldario.dddecorate.event.ChangeUserInfoEvent;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.view.CircleImageView;
import com.taldario.util.AndroidUtil;
import com.widget.dialog.CustomeProgressDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.taldario.util.OnCallBack;
import com.taldario.util.Preferences;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import com.alibaba.fastjson.JSONObject;

public class ReviseUserInformation extends BaseFragmentActivity implements View.OnClickListener{
	private ImageButton back;
	private CircleImageView circle_user_photo;//用户头像
	private EditText nickname;//用户昵称
	private Button save;//保存
	private String headUrl = "";//头像URL
	private RelativeLayout user_photo_layout;
	private CustomeProgressDialog mDialog;
	private LinearLayout mRootView;//根布局
	PhotoSelTaker photoSelTaker ;// 添加图片处理类
	String selectPhotoPath="";// 选中图片全路径
	public static String TAG = "DiaryUploader";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revise_personal_information);
        // Built once here and shown only on the photo-upload path; the upload callback or the
        // updateUserInfo callbacks dismiss it.
        mDialog = new CustomeProgressDialog(mthis);
        mDialog.setMessage("正在上传头像");
        mDialog.setCanceledOnTouchOutside(false);
        // InitView must follow setContentView because its findViewById calls search that layout,
        // and SetListener needs the fields InitView fills.
        InitView();
        SetListener();
    }
	/**初始化事件监听器*/
	private void SetListener() {
		// Only back, the avatar and save have cases in onClick; clicks on the photo layout,
		// nickname field and root view reach the default case and do nothing.
		this.back.setOnClickListener(this);
		this.user_photo_layout.setOnClickListener(this);
		this.circle_user_photo.setOnClickListener(this);
		this.nickname.setOnClickListener(this);
		this.save.setOnClickListener(this);
		mRootView.setOnClickListener(this);
	}
	/**初始化视图控件*/
	private void InitView() {
		this.back = (ImageButton)this.findViewById(R.id.ib_back);
		this.user_photo_layout = (RelativeLayout)this.findViewById(R.id.user_photo_layout);
		this.circle_user_photo = (CircleImageView)findViewById(R.id.circle_user_photo);
		this.nickname = (EditText)findViewById(R.id.et_nickname);
		this.save = (Button)findViewById(R.id.btn_save);
		this.circle_user_photo = (CircleImageView)this.findViewById(R.id.circle_user_photo);
		mRootView = (LinearLayout)findViewById(R.id.ll_main_revise);
		if(!TextUtils.isEmpty(headUrl)){
			DdUtil.displayImage(this, circle_user_photo, headUrl, R.drawable.default_circle_ic);
		}
		TaldaRioUser taldaRioUser = DdUtil.getUser(mthis);
		if(taldaRioUser!=null){
			this.nickname.setText(""+taldaRioUser.getShowName());
		}
		
		String head=taldaRioUser.getHead();
		
		// The avatar shown comes from the stored user's head URL, loaded through the inherited aq
		// helper.
		aq.id(circle_user_photo).image(head);

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;	
		case R.id.circle_user_photo:
			// A new taker is made on each tap and replaces the previous one, so onActivityResult
			// forwards results only to the latest.
			photoSelTaker = new PhotoSelTaker(mthis,true);
			photoSelTaker.bCompress = true;
			photoSelTaker.isChangeUserHeadIcon = true;
			photoSelTaker.finishSelectPhoto = new FinishSelectListener() {
				@Override
				public void finishSelectPhoto(String photoPath) {
					selectPhotoPath = photoPath;
					MyQuery aq = new MyQuery(mthis);
					aq.id(circle_user_photo).image("file://"+selectPhotoPath);
				}
			};
			 // 更新头像
			photoSelTaker.showDialog();
			break;	
		case R.id.btn_save:
			final TaldaRioUser user=DdUtil.getUser(mthis);
			final String nickName = nickname.getText()+"";
			if(TextUtils.isEmpty(nickName)){
				DdUtil.showTip(mthis, "昵称不能为空");
			}else if(nickName.equals(user.getShowName())&&TextUtils.isEmpty(selectPhotoPath)){
				DdUtil.showTip(mthis, "亲，请修改信息后再提交");
			}
			else{
				// The photo upload comes first. The nickname is sent later from the upload
				// callback with the returned URL. The dialog stays up until updateUserInfo
				// answers or the upload fails, and is then dismissed.
				if(!TextUtils.isEmpty(selectPhotoPath)){
					uploadPhotoList(selectPhotoPath);
					mDialog.show();
				}else{
					// With no new photo, the head URL already stored is sent back unchanged.
					updateUserInfo(nickName,user.getHead());
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Called from save and from the upload callback. It sends id, head and showName to
	 * update_user; on success it copies the same two values into the stored user so local data
	 * matches the server.
	 */
	private void updateUserInfo(final String nickName,final String headUrl) {
		String url = DdUtil.getUrl(mthis, R.string.update_user);
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("id", DdUtil.getUser(mthis).getId());
		params.put("head", headUrl);
		params.put("showName", nickName);
		DdUtil.getJson(mthis, url, -1, DdUtil.LoadingType.SYSTEMLOADING, "", new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				if(DdUtil.isRequestSuccess(j)){
					TaldaRioUser taldaRioUser = DdUtil.getUser(mthis);
					taldaRioUser.setShowName(nickName);
					taldaRioUser.setHead(headUrl);
					DdUtil.saveUser(mthis, taldaRioUser);
					DdUtil.showTip(mthis, "用户信息保存成功");
					//通知我的界面
					DdUtil.postEvent(new ChangeUserInfoEvent());
					mDialog.dismiss();
					finish();
				}else{
					// On failure the screen stays open with the typed name, so the user can retry.
					mDialog.dismiss();
					DdUtil.showTip(mthis, "用户信息保存失败");
				}
			}
			@Override
			public void onGetBinError(String msg) {
				// A transport error only closes the dialog; no tip is shown.
				mDialog.dismiss();
			}
			@Override
			public void onGet(int percent) {
				
			}
		},params);
	}
	/**
	 * Holds the raw text of the last upload response, or null after a failed upload.
	 */
	String resultJson = null;
	Object lock = new Object();
	/**
	 * One callback is shared by every upload. Success expects a result list whose first entry
	 * carries the new avatar under "url".
	 */
	RequestCallBack callBack = new RequestCallBack() {
		public long lastBytes = 0;
		long lastTimeMills = 0;
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			try {
				resultJson = responseInfo.result.toString();
				Log.w(TAG,"成功！服务器返回"
						+ responseInfo.statusCode + ":"
						+ responseInfo.result);
				JSONObject json = JSONObject.parseObject(responseInfo.result.toString());
				ArrayList<HashMap<String, Object>> list = DdUtil.getResultList(json);
				if(list!=null&&list.size()>0){
					String url = DdUtil.getStr(list.get(0).get("url"));
					// The nickname is read from the field when the response arrives, not when save
					// was tapped.
					updateUserInfo(nickname.getText()+"", url);
				}else{
					mDialog.dismiss();
					DdUtil.showTip(mthis, "头像上传失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				mDialog.dismiss();
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			try {
				resultJson = null;
				synchronized (lock) {
					lock.notify();
				}
				mDialog.dismiss();
				DdUtil.showTip(mthis, "头像上传失败");
				Log.w(TAG,"失败!服务器返回"
						+ "code:" + error.getExceptionCode() + ","
						+ error.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
		}
		@Override
		public void onStart() {
			lastBytes = 0;
			lastTimeMills = System.currentTimeMillis();
			super.onStart();
		}
	};
	HashMap<String, String> parms = null;
	/**
	 * 将图片上传至服务器
	 */
	public void uploadPhotoList(String filePath) {
		String url = DdUtil.getUrl(getString(R.string.server_beta), "/user/"
				+ "uploadHead.do?");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		intiParms(this, url, 0, true);
		for (String key : parms.keySet()) {
			requestParams.addHeader(key, parms.get(key));
		}
		// With one file, the part is named "uploadfile0" and stacount is then 1, so the send
		// inside this branch always runs.
		int stacount = 0;
		if (!filePath.contains("http")) {
			File file = new File(filePath);
			String fileName = file.getName();
			// 文件
			requestParams.addBodyParameter("uploadfile" + stacount, file,
					fileName, "application/octet-stream", "utf-8");
			stacount++;
			if (stacount != 0)
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
						callBack);
		}
	}
	/**
	 * Device and app fields are filled only on the first call and then reused. userid is refreshed
	 * on each call. Lon and Lat are written only when a last-known location exists; otherwise
	 * earlier values stay in the map.
	 */
	private void intiParms(Context mthis, String urlstr, int forstat,
			boolean isAddAppIndex) {
		if (parms == null) {
			parms = new HashMap<String, String>();
			parms.put("RELEASE", Build.VERSION.RELEASE);
			parms.put("SDK", Build.VERSION.SDK);
			parms.put("Appid", AndroidUtil.getAppId(this));
			parms.put("version", DdUtil.appversionStr);
			parms.put("versionCode", DdUtil.versionCode);
			parms.put("primarykey", Preferences.PRIMARYKEY + "");
			parms.put("website", "taldario");
			parms.put("macaddr", DdUtil.getLocalMacAddress(mthis));
			parms.put("nettype", DdUtil.checkNetKind(mthis));
		}
		parms.put("userid", DdUtil.getUserId(mthis));
		MyLocation loc = LocationHandler.staticLastKnowLocation;// 以前的定位
		if (loc != null) {
			parms.put("Lon", loc.getLongitude() + "");
			parms.put("Lat", loc.getLatitude() + "");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The taker starts the picker or camera activity, so it needs the result to finish the
		// selection.
		if (this.photoSelTaker != null) {
			this.photoSelTaker.onActivityResult(requestCode, resultCode, data);
		}
	}
}
