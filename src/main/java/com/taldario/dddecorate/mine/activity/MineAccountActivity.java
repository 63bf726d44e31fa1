/*
 * Shows and edits the signed-in user's account: the avatar, nickname and phone number, plus the
 * decoration details (region, village, house type, area, style, budget). initView loads the user
 * and apply info from DdUtil storage, then getData fills the views. Each row click sets a static
 * mode field on an editor activity and starts it with one of the request-code constants.
 * onActivityResult either hands the result to PhotoSelTaker or writes the returned string to the
 * view, the model object and storage. An avatar change takes two requests: the file is uploaded,
 * then the returned URL is saved to the profile, and only a flag of "1" updates the local user.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.callback.FinishSelectListener;
import com.taldario.dddecorate.event.ChangeVillageEvent;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.dddecorate.view.CircleImageView;
import com.taldario.util.CustomDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.IYNCallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineAccountActivity extends DdBaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult; the password
	 * row uses startActivity, so PASSWORD never comes back there.
	 */
	public static final int NICKNAME = 0x123;
	public static final int PASSWORD = 0x124;
	public static final int TELNUMBER = 0x125;
	public static final int REGION = 0x126;
	public static final int VILLAGE = 0x127;
	public static final int HOUSETYPE = 0x128;
	public static final int AREA = 0x129;
	public static final int DECORATESTYLE = 0x12A;
	public static final int BUDGET = 0x12B;

	/**
	 * A new picker is created on each avatar tap and stays null until then, so before the first
	 * tap every result falls through to the field switch even though resultForPhoto is true.
	 */
	private PhotoSelTaker photoSelTaker;
	/**
	 * Routes onActivityResult: true sends the result to the photo picker, false to the field-edit
	 * switch. It is read from the "in" extra of each returned Intent and defaults to true; when
	 * data is null (a camera result) the previous value stays, so tapping the avatar sets it true.
	 */
	public static boolean resultForPhoto = true;
	private CircleImageView circle_user_photo;
	private MyTextView nickname_tv, tv_mobile, tv_village_name, park,
			decorate_style_tv, style, dec_area, budget_tv;
	private CustomDialog mDialog;
	private View rel_nickname, rel_pwd, rel_mobile, rel_area, rel_area_name,
			rel_area_size, rel_area_area, rel_area_style, rel_area_budget,
			login_out;
	private Handler mHandler = new Handler();
	private TaldaRioUser taldaRioUser;
	private ApplayInfo applyInfo;
	/**
	 * Filled by getData from applyInfo and shared by every instance because they are static; the
	 * REGION case in onActivityResult declares a local regionName that hides this field, so these
	 * keep the values loaded at start-up.
	 */
	public static String regionName, districtName, houseTypeName, decArea,
			houseStyleName, prise;
	/**
	 * Assigned before super.onCreate and init(), so getData, the listeners and the anonymous
	 * callbacks can all use it.
	 */
	private MineAccountActivity mthis;

	public IYNCallBack loginOutCallBack;

	/**
	 * 退出登录的回调接口
	 */
	public void setLoginOutCallBack(IYNCallBack loginOutCallBack) {
		this.loginOutCallBack = loginOutCallBack;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
			resultForPhoto = data.getBooleanExtra("in", true);
		if (resultForPhoto && photoSelTaker != null) {
			photoSelTaker.onActivityResult(requestCode, resultCode, data);
		} else {
			// A cancelled edit returns another result code and changes nothing; each case reads
			// one extra key, shows it, updates the model and saves that model at once.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case NICKNAME:
					String et_nickname = data.getStringExtra("et_nickname");
					nickname_tv.setText(et_nickname);
					taldaRioUser.setShowName(et_nickname);
					DdUtil.saveUser(mthis, taldaRioUser);
					break;
				case TELNUMBER:
					String telNumber = data.getStringExtra("telNumber");
					tv_mobile.setText(telNumber);
					taldaRioUser.setPhone(telNumber);
					DdUtil.saveUser(mthis, taldaRioUser);
					break;
				case REGION:
					String regionName = data.getStringExtra("regionName");
					tv_village_name.setText(regionName);
					applyInfo.setRegionName(regionName);
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				case VILLAGE:
					String villageName = data.getStringExtra("villageName");
					park.setText(villageName);
					applyInfo.setDistrictName(villageName);
					// Only the village change posts ChangeVillageEvent, so other subscribers see
					// the new district name; the apply info is saved right after.
					DdUtil.postEvent(new ChangeVillageEvent(villageName));
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				case HOUSETYPE:
					String houseType = data.getStringExtra("houseType");
					style.setText(houseType);
					applyInfo.setHouseTypeName(houseType);
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				case AREA:
					String area = data.getStringExtra("area");
					dec_area.setText(area);
					applyInfo.setDecArea(area);
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				case DECORATESTYLE:
					String style = data.getStringExtra("style");
					decorate_style_tv.setText(style);
					applyInfo.setHouseStyleName(style);
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				case BUDGET:
					String budget = data.getStringExtra("budget");
					budget_tv.setText(budget);
					applyInfo.setPriceName(budget);
					DdUtil.saveApplyInfo(mthis, applyInfo);
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		mthis = this;
		super.onCreate(bundle);
		setContentView(R.layout.mine_account);
		init();

	}

	@Override
	public void initView() {
		super.initView();
		// getData dereferences both of these without null checks, so stored user and apply info
		// must exist before this screen opens.
		taldaRioUser = DdUtil.getUser(mthis);
		applyInfo = DdUtil.getApplyInfo(mthis);
		// Created once and shown after a photo is picked; both upload callbacks dismiss it, and
		// disabling outside touches keeps it up during the upload.
		mDialog = DdUtil.showPageAlert(mthis, "正在上传头像...");
		mDialog.setCanceledOnTouchOutside(false);
		setTitle("个人账户", true);
		circle_user_photo = (CircleImageView) findViewById(R.id.circle_user_photo);
		nickname_tv = (MyTextView) findViewById(R.id.nickname_tv);
		tv_mobile = (MyTextView) findViewById(R.id.tv_mobile);
		tv_village_name = (MyTextView) findViewById(R.id.tv_village_name);
		budget_tv = (MyTextView) findViewById(R.id.budget_tv);
		style = (MyTextView) findViewById(R.id.style);
		dec_area = (MyTextView) findViewById(R.id.dec_area);
		park = (MyTextView) findViewById(R.id.park);
		decorate_style_tv = (MyTextView) findViewById(R.id.decorate_style_tv);
		rel_nickname = findViewById(R.id.rel_nickname);
		rel_pwd = findViewById(R.id.rel_pwd);
		rel_mobile = findViewById(R.id.rel_mobile);
		rel_area = findViewById(R.id.rel_area);
		rel_area_name = findViewById(R.id.rel_area_name);
		rel_area_size = findViewById(R.id.rel_area_size);
		rel_area_area = findViewById(R.id.rel_area_area);
		rel_area_style = findViewById(R.id.rel_area_style);
		rel_area_budget = findViewById(R.id.rel_area_budget);
		login_out = findViewById(R.id.rl_login_out);
		// Needs taldaRioUser, applyInfo and the views above to be set first.
		getData();
	}

	private void getData() {
		String head = taldaRioUser.getHead();
		// Loads the avatar from the stored head URL through mMyQuery, the same call updateUserInfo
		// uses after a new head is saved.
		mMyQuery.id(circle_user_photo).image(head);
		nickname_tv.setText(taldaRioUser.getShowName());
		tv_mobile.setText(taldaRioUser.getPhone());
		regionName = applyInfo.getRegionName();
		districtName = applyInfo.getDistrictName();
		houseTypeName = applyInfo.getHouseTypeName();
		decArea = applyInfo.getDecArea();
		houseStyleName = applyInfo.getHouseStyleName();
		prise = applyInfo.getPriceName();

		tv_village_name.setText(regionName);
		park.setText(districtName);
		style.setText(houseTypeName);
		dec_area.setText(decArea);
		decorate_style_tv.setText(houseStyleName);
		budget_tv.setText(prise);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// Every row shares this activity as its listener, and onClick tells them apart by view id.
		circle_user_photo.setOnClickListener(mthis);
		rel_nickname.setOnClickListener(mthis);
		rel_pwd.setOnClickListener(mthis);
		rel_mobile.setOnClickListener(mthis);
		rel_area.setOnClickListener(mthis);
		rel_area_name.setOnClickListener(mthis);
		rel_area_size.setOnClickListener(mthis);
		rel_area_area.setOnClickListener(mthis);
		rel_area_style.setOnClickListener(mthis);
		rel_area_budget.setOnClickListener(mthis);
		login_out.setOnClickListener(mthis);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.circle_user_photo:
			// Setting the flag here sends the next result to the new picker; the three flags ask
			// it for a compressed photo meant to replace the user's head icon.
			resultForPhoto = true;
			photoSelTaker = new PhotoSelTaker(mthis, true);
			photoSelTaker.bCompress = true;
			photoSelTaker.isRevisePhoto = true;
			photoSelTaker.isChangeUserHeadIcon = true;
			photoSelTaker.finishSelectPhoto = new FinishSelectListener() {
				@Override
				public void finishSelectPhoto(final String photoPath) {
					// An empty path is ignored. Otherwise the upload starts and the dialog is
					// shown; the response arrives later, so the dialog is up before a callback
					// dismisses it.
					if (!TextUtils.isEmpty(photoPath)) {
						uploadPhotoList(photoPath);
						mDialog.show();
					}
				}
			};
			photoSelTaker.showDialog();
			break;
		case R.id.rel_nickname:
			Intent nickname = new Intent(mthis, UpdateUserInfoActivity.class);
			// The editor's mode goes through a static field rather than an Intent extra, so it
			// must be set before the activity starts.
			UpdateUserInfoActivity.FROMWHERE = UpdateUserInfoActivity.TYPE_NICKNAME;
			startActivityForResult(nickname, NICKNAME);
			break;
		case R.id.rel_pwd:
			Intent pwd = new Intent(mthis, UpdateUserInfoActivity.class);
			UpdateUserInfoActivity.FROMWHERE = UpdateUserInfoActivity.TYPE_PASSWORD;
			// Started without a result, so a password change sends nothing back and no view here
			// is refreshed.
			startActivity(pwd);
			break;
		case R.id.rel_mobile:
			Intent telnumber = new Intent(mthis, UpdateUserInfoActivity.class);
			UpdateUserInfoActivity.FROMWHERE = UpdateUserInfoActivity.TYPE_TELNUMBER;
			startActivityForResult(telnumber, TELNUMBER);
			break;
		case R.id.rel_area:
			Intent region = new Intent(mthis, ApplyInfoGridViewActivity.class);
			ApplyInfoGridViewActivity.FROM_WHERE = ApplyInfoGridViewActivity.TYPE_REGION;
			startActivityForResult(region, REGION);
			break;
		case R.id.rel_area_name:
			Intent villageName = new Intent(mthis,
					UpdateUserInfoActivity.class);
			// The village name is typed in UpdateUserInfoActivity, while region, house type, style
			// and budget are chosen in ApplyInfoGridViewActivity.
			UpdateUserInfoActivity.FROMWHERE = UpdateUserInfoActivity.TYPE_VILLAGENAME;
			startActivityForResult(villageName, VILLAGE);
			break;
		case R.id.rel_area_size:
			Intent housetype = new Intent(mthis,
					ApplyInfoGridViewActivity.class);
			ApplyInfoGridViewActivity.FROM_WHERE = ApplyInfoGridViewActivity.TYPE_HOUSETYPE;
			startActivityForResult(housetype, HOUSETYPE);
			break;
		case R.id.rel_area_area:
			Intent area = new Intent(mthis, UpdateUserInfoActivity.class);
			UpdateUserInfoActivity.FROMWHERE = UpdateUserInfoActivity.TYPE_AREA;
			startActivityForResult(area, AREA);
			break;
		case R.id.rel_area_style:
			Intent housestyle = new Intent(mthis,
					ApplyInfoGridViewActivity.class);
			ApplyInfoGridViewActivity.FROM_WHERE = ApplyInfoGridViewActivity.TYPE_HOUSESTYLE;
			startActivityForResult(housestyle, DECORATESTYLE);
			break;
		case R.id.rel_area_budget:
			Intent prize = new Intent(mthis, ApplyInfoGridViewActivity.class);
			ApplyInfoGridViewActivity.FROM_WHERE = ApplyInfoGridViewActivity.TYPE_PRICE;
			startActivityForResult(prize, BUDGET);
			break;
		case R.id.rl_login_out:
			DdUtil.showDialog(mthis, "确定退出登录吗？", "取消", "确定",
					new IYNCallBack() {
						// Records which button was pressed. The action waits for OnDismissCallBack
						// and is posted with zero delay, so it runs after the dismissal finishes;
						// only "Y" logs out, and a dismissal with no choice leaves it empty and
						// does nothing.
						String yOrN = "";

						@Override
						public void OnYCallBack() {
							yOrN = "Y";
						}

						@Override
						public void OnNCallBack() {
							yOrN = "N";
						}

						@Override
						public void OnDismissCallBack() {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if ("Y".equals(yOrN)) {
										// 清除本地的用户信息
										DdUtil.quitLogin(mthis);
										DdUtil.quitApplyInfo(mthis);
										// 跳回首页
										Intent intent = new Intent(mthis,
												MainActivity.class);
										// The MainActivity intent is only returned to the caller
										// with RESULT_OK; it is not started here.
										MineAccountActivity.this.setResult(
												RESULT_OK, intent);
										MineAccountActivity.this.finish();
									}
								}
							}, 0);
						}
					});
			break;
		}
	}

	/**
	 * Sends one multipart part named "uploadfile0" with the file as application/octet-stream; a
	 * path that contains "http" is not sent, and no request is made for it.
	 */
	private void uploadPhotoList(String photoPath) {
		String photoUrl = DdUtil.getUrl("http://api.decor.example/homeServerV2",
				"/user/uploadHead.do");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		if (!photoPath.contains("http")) {
			File file = new File(photoPath);
			String fileName = file.getName();
			int i = 0;
			requestParams.addBodyParameter("uploadfile" + i, file, fileName,
					"application/octet-stream", "utf-8");
			i++;
			if (i != 0) {
				httpUtils.send(HttpRequest.HttpMethod.POST, photoUrl, requestParams,
						callBack);
			}
		}
	}

	/**
	 * The server response is handled on success: "reason" from the info map is shown as a toast,
	 * and the "url" of the first result item goes to updateUserInfo. For example, a result of
	 * [{url: U}] saves U as the new head.
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			JSONObject json = JSONObject.parseObject(responseInfo.result
					.toString());
			Map<String, Object> info = DdUtil.getInfoMap(json);
			String reason = info.get("reason").toString();

			ArrayList<HashMap<String, Object>> result = DdUtil.getResultList(json);
			if (result != null && result.size() > 0) {
				String url = DdUtil.getStr(result.get(0).get("url"));
				updateUserInfo(url);

			}

			// The dialog is dismissed whether or not a URL came back; a profile save started above
			// finishes after this.
			mDialog.dismiss();

			ToastUtils.showToast(mthis, reason);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// The toast shows the xUtils exception code and message; the avatar and stored user
			// are not changed.
			mDialog.dismiss();
			ToastUtils.showToast(mthis, "错误代码："
					+ error.getExceptionCode() + "错误内容：" + error.getMessage());
		}
	};

	/**
	 * 保存用户头像地址
	 */
	private void updateUserInfo(final String headUrl) {
		String SavePhotoUrl = DdUtil.getUrl("http://api.decor.example/homeServerV2",
				"/user/saveProfile.do");
		// Posts userId and head. Only a flag of "1" reloads the avatar view and saves the new head
		// to the stored user; any other flag, and both empty error callbacks, leave local state as
		// it was.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", DdUtil.getUserId(mthis));
		params.put("head", headUrl);
		DdUtil.postJson(mthis, SavePhotoUrl, params, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				String flag = DdUtil.getInfoMap(j).get("flag").toString();
				if ("1".equals(flag)) {
					mMyQuery.id(circle_user_photo).image(headUrl);
					taldaRioUser.setHead(headUrl);
					DdUtil.saveUser(mthis, taldaRioUser);
				}
			}

			@Override
			public void onGetBinError(String msg) {

			}

			@Override
			public void onGet(int offset) {

			}
		});
	};

}
