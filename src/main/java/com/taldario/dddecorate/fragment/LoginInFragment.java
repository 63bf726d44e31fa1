/*
 * Shows the signed-in user's profile page: name, head image, phone and a progress count. All of
 * these are read from the user stored by DdUtil. On resume, a logged-in user is logged in again
 * silently with the stored credentials. A successful response rebuilds and saves a TaldaRioUser,
 * posts a LoginInEvent and redraws the page. Click handlers cover several actions: opening profile
 * editing, changing the phone (the result returns through onActivityResult), opening progress,
 * confirming logout and asking the host MineActivity to check for updates.
 */
package com.taldario.dddecorate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DecorateProgressActivity;
import com.taldario.dddecorate.activity.MineActivity;
import com.taldario.dddecorate.activity.ReviseUserInformation;
import com.taldario.dddecorate.activity.UpdateTelNumberActivity;
import com.taldario.dddecorate.event.LoginInEvent;
import com.taldario.dddecorate.view.CircleImageView;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.taldario.util.OnCallBack;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.HashMap;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Silences the lint check that expects fragments to be built through a public no-argument
 * constructor; this class takes a user argument.
 */
@SuppressLint("ValidFragment")
public class LoginInFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView mHeadImageView;
	private TaldaRioUser mUser;
	private TextView mNameTv;
	private View current_version_layout,new_version_image; 
	private String mLoginUserName;// 用户名
	private String mLoginPassword;// 密码 
	private View mine_progress_layout;
	private View change_phone_layout;
	private View quit_login_layout;
	private TextView version_tv;
	private String phone;
	private TextView phone_tv;
	/**
	 * Last scheduleNumber parsed in refreshPage, printed when the progress row is clicked.
	 */
	private int parseInt;  
	/**
	 * Set in initView only when the host activity is a MineActivity; otherwise it stays null.
	 */
	MineActivity mineActivity;
	private TextView progress_tv;

	public TaldaRioUser getmUser() {
		return mUser;
	}

	public void setmUser(TaldaRioUser mUser) {
		this.mUser = mUser;
	}

	public LoginInFragment(TaldaRioUser user) {
		// refreshPage replaces this with the user stored by DdUtil, so the stored user wins.
		this.mUser = user;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_loginin_layout;
	}

	@Override
	protected void initView(View v) {
		Activity activity = getActivity();
		if(activity!=null){
			if(activity instanceof MineActivity){
				mineActivity = (MineActivity) activity;
			}
		}
		
		// The host activity is resolved before the base initView runs and before the views are
		// looked up.
		super.initView(v);	
		new_version_image = v.findViewById(R.id.new_version_image);
		change_phone_layout = v.findViewById(R.id.change_phone_layout);
		mine_progress_layout = v.findViewById(R.id.mine_progress_layout);
		current_version_layout = v.findViewById(R.id.current_version_layout);
		quit_login_layout = v.findViewById(R.id.quit_login_layout);
		phone_tv = (TextView)v.findViewById(R.id.phone_tv);
		
		mHeadImageView = (CircleImageView) v.findViewById(R.id.circle_user_photo);
		mNameTv = (TextView) v.findViewById(R.id.usersname_tv);
		progress_tv = (TextView) v.findViewById(R.id.progress_tv);
		version_tv = (TextView) v.findViewById(R.id.version_tv);

		change_phone_layout.setOnClickListener(this);
		mine_progress_layout.setOnClickListener(this);
		current_version_layout.setOnClickListener(this);
		quit_login_layout.setOnClickListener(this);
		mHeadImageView.setOnClickListener(this);
		// Runs last because refreshPage needs the views found above; it skips work while phone_tv
		// is still null.
		refreshPage();
	}
	
	public void refreshVersionView(boolean hasNewVersion,String reason){
		// true shows the update label and badge; false shows the up-to-date label and hides the
		// badge.
		if(hasNewVersion){
			version_tv.setText("有新版本更新");
			new_version_image.setVisibility(View.VISIBLE);
		}else{
			version_tv.setText("已是最新版");
			new_version_image.setVisibility(View.GONE);
		}
	}
	/**
	 * 登录操作
	 */
	private void loginIn(DdUtil.LoadingType lt) {
		// Credentials are read from storage on each call rather than taken from the fields.
		mLoginUserName = DdUtil.getLoginUserName(mthis);
		mLoginPassword = DdUtil.getLoginPassword(mthis);

		final String nm = mLoginUserName;
		final String pwd = mLoginPassword;
		// With an empty name or password, the toast appears only when not logged in; a logged-in
		// user gets no request and no message.
		if (TextUtils.isEmpty(nm) || TextUtils.isEmpty(pwd)) {
			if(!DdUtil.isLoginIn(mthis)){
				Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			String loginUrl = DdUtil.getUrl(mthis, R.string.loginUrl);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("username", nm);
			params.put("password", pwd);
			DdUtil.getJson(mthis, loginUrl, 0L, lt, "", new OnCallBack() {
				
				@Override
				public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
					JSONObject infoJson = null;
					try {
						// If infoMap is absent, the exception is swallowed, infoJson stays null
						// and the check below ends the callback.
						infoJson = j.getJSONObject("infoMap");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
					if(infoMap==null ||infoJson==null){
						return;
					}
					String flag = DdUtil.getStr(infoMap.get("flag"));
					DdUtil.getStr(infoMap.get("reason"));
					// Only flag "1" proceeds; any other flag leaves the stored user unchanged.
					if("1".equals(flag)){			
							String currentApplyId = DdUtil.getApplyId(mthis);
							// An existing stored applyId is kept; the server's applyId is stored
							// only when none exists yet.
							if(TextUtils.isEmpty(currentApplyId)){//如果当前ApplyId为空，则取一个回来
								long applyId = DdUtil.getLong(infoMap.get("applyId"));
								DdUtil.setApplyId(getActivity(), applyId+"");
							}
							
							// Profile fields come from the taldarioUser object inside infoMap,
							// while the id comes from infoMap's taldarioUserId.
							HashMap<String, Object> userMap = DdUtil.getMapByKey(infoJson,"taldarioUser");
							if (userMap != null) {
								TaldaRioUser user = new TaldaRioUser();
								user.setId(DdUtil.getLong(infoMap.get("taldarioUserId")));
								user.setAddress(DdUtil.getStr(userMap.get("address")));
								user.setApplyNumber(DdUtil.getInt(userMap.get("applyNumber")));
								user.setCreateTime(DdUtil.getStr(userMap.get("createTime")));
								user.setDcX(DdUtil.getStr(userMap.get("dcX")));
								user.setDcY(DdUtil.getStr(userMap.get("dcY")));
								user.setDcY(DdUtil.getStr(userMap.get("dcY")));
								user.setEmail(DdUtil.getStr(userMap.get("email")));
								user.setGender(DdUtil.getStr(userMap.get("gender")));
								user.setGrades(DdUtil.getInt(userMap.get("grades")));
								user.setHead(DdUtil.getStr(userMap.get("head")));
								user.setIp(DdUtil.getStr(userMap.get("ip")));
								user.setIsBindMobile(DdUtil.getStr(userMap.get("isBindMobile")));
								user.setMapId(DdUtil.getInt(userMap.get("mapId")));
								user.setPassword(DdUtil.getStr(userMap.get("password")));
								user.setPhone(DdUtil.getStr(userMap.get("phone")));
								user.setPhoneCode(DdUtil.getStr(userMap.get("phoneCode")));
								user.setRealName(DdUtil.getStr(userMap.get("realName")));
								user.setShowName(DdUtil.getStr(userMap.get("showName")));
								user.setUserName(DdUtil.getStr(userMap.get("userName")));
								user.setUserSource(DdUtil.getStr(userMap.get("userSource")));
								LogUtil.d("test", "userId:" + DdUtil.getLong(infoMap.get("taldarioUserId")));
								LogUtil.d("test", "<------> login success");

								// Save first, so refreshPage below reads the new user back from
								// storage.
								DdUtil.saveUser(mthis, user);
								DdUtil.postEvent(new LoginInEvent());
								refreshPage();
							}
						}
					
				}
				
				@Override
				public void onGetBinError(String msg) {
				}
				
				@Override
				public void onGet(int percentage) {
				}
			}, params);
		}
	}

	private void setUserPhoto() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if(DdUtil.isLoginIn(mthis))
		{
			// The login is asynchronous, so refreshPage right after shows the stored data now; a
			// successful login refreshes again.
			loginIn(DdUtil.LoadingType.NOLOADING);
			refreshPage();
		}
	}

	public void refreshPage() {
		mUser = DdUtil.getUser(getActivity());
		// Without a stored user name the method returns, leaving the views as they were.
		if (mUser == null || TextUtils.isEmpty(mUser.getUserName())) {
			return;
		}
		
		if (phone_tv == null) {
			return;
		}
		
		if(!TextUtils.isEmpty(mUser.getPhone())){
			phone_tv.setText(mUser.getPhone());
		}else{
			phone_tv.setText("");
		}

		MyQuery aq = new MyQuery(getActivity());
		mNameTv.setText(mUser.getShowName());
		String headImgUrl = mUser.getHead();
		aq.id(mHeadImageView).image(headImgUrl);
		
		long id = mUser.getId();
		
		// For a user id of 42 the request ends in ?taldarioUserId=42.
		String progressNumber = DdUtil.getUrl(mthis, R.string.progress)+"?taldarioUserId="+id;
		DdUtil.getJson(mthis, progressNumber, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				HashMap<String, Object> progressinfoMap = DdUtil.getInfoMap(j);
				if (DdUtil.isRequestSuccess(j)) {
					String scheduleNumber = DdUtil.getStr(progressinfoMap.get("scheduleNumber"));
					
					if(!TextUtils.isEmpty(scheduleNumber)){
						parseInt = Integer.parseInt(scheduleNumber);
						// A positive count is shown as a badge and zero or less hides it; an empty
						// value leaves visibility unchanged.
						if(parseInt>0){
							progress_tv.setText(scheduleNumber);
							progress_tv.setVisibility(View.VISIBLE);
						}else{
							progress_tv.setVisibility(View.GONE);
						}
					}
				}
			}
			
			@Override
			public void onGetBinError(String msg) {
			}
			
			@Override
			public void onGet(int percentage) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_user_photo:
			Intent revise = new Intent(mthis, ReviseUserInformation.class);
			// Appending an empty string makes the extra a String even when the head url is null.
			revise.putExtra("headUrl", mUser.getHead()+"");
			startActivity(revise);
			break;
		case R.id.change_phone_layout:
			Intent update = new Intent(getActivity(),UpdateTelNumberActivity.class);
			// Request code 1; onActivityResult checks neither this code nor the result code.
			startActivityForResult(update, 1);
			break;
		case R.id.mine_progress_layout:
			System.out.println("parseInt++++++++"+parseInt);

			Intent progress = new Intent(mthis,DecorateProgressActivity.class);
			startActivity(progress);
			break;
		case R.id.quit_login_layout:
			AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
			builder.setTitle("确定要注销吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Confirming clears the login, tells listeners through LoginInEvent, then asks
					// the host to show the logged-out page; the cancel button only dismisses.
					DdUtil.quitLogin(getActivity());
					DdUtil.postEvent(new LoginInEvent());
					//注销登录,切换到未登录页面
					mineActivity.switchPageByLoginState(false,false);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		case R.id.current_version_layout:
			Activity activity  = getActivity();
			// The update check runs only when hosted by MineActivity.
			if(activity instanceof MineActivity){
				MineActivity mine = (MineActivity)activity;
				mine.update(true);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent is treated as a successful phone change; its phone extra is shown
		// and a tip displayed.
		if(data!=null)
		{
			phone = data.getStringExtra("phone");
			phone_tv.setText(phone);
			DdUtil.showTip(mthis, "更换绑定手机号成功!");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
