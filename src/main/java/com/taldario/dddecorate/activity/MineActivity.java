/*
 * "我的" screen that holds a logged-out fragment and a logged-in fragment in two containers and
 * shows one of them by login state, rechecked on every resume. On creation it also checks for a
 * new app version, passes the result to both fragments and offers a download dialog.
 * MINE_FROM_TYPE tells whether it was opened from the home header, which gives it a back button
 * and a plain finish on the back key, or as a tab, where two back presses within 2 seconds end the
 * process.
 */
package com.taldario.dddecorate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.LoginInFragment;
import com.taldario.dddecorate.fragment.UnloginFragment;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.HashMap;

import com.alibaba.fastjson.JSONObject;

/**
 * 我的
 */
public class MineActivity extends BaseFragmentActivity {
	/**
	 * Extra key whose int value is FROM_TYPE_HOME or FROM_TYPE_MINE_TAB; a missing extra counts as
	 * the tab.
	 */
	public final static String MINE_FROM_TYPE = "mine_from_type";
	public final static int FROM_TYPE_HOME = 291;
	public final static int FROM_TYPE_MINE_TAB = 292;

	private LoginInFragment mLoginInFragment;
	private UnloginFragment mUnloginFragment;
	private View mUnLoginView;
	private View mLoginInView;
	private TaldaRioUser mUser;
	private int mFromType = FROM_TYPE_MINE_TAB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so mFromType is known when the back button is set up below.
		parseIntent();
		setContentView(R.layout.dd_my_login);
		super.onCreate(savedInstanceState);
		mUnLoginView = findViewById(R.id.container);
		mLoginInView = findViewById(R.id.login_container);
		View ib_back = findViewById(R.id.topbackbtn);
		if (mFromType == FROM_TYPE_MINE_TAB) {
			ib_back.setVisibility(View.GONE);
		} else {
			ib_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mthis.finish();
				}
			});
		}

		mUser = DdUtil.getUser(mthis);

		// Both fragments are created once; mUser is only the starting value and is reloaded when
		// the logged-in page is shown.
		mUnloginFragment = new UnloginFragment(); // 没登陆
		mLoginInFragment = new LoginInFragment(mUser); // 登陆完成

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Both fragments stay attached; switching pages only toggles the two containers'
		// visibility.
		transaction.replace(R.id.container, mUnloginFragment);
		transaction.replace(R.id.login_container, mLoginInFragment);
		transaction.commit();
		// Silent check: with no new version, no tip is shown.
		update(false);
	}

	// 解析intent意图
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mFromType = intent.getIntExtra(MINE_FROM_TYPE, FROM_TYPE_MINE_TAB);
		}
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 切换页面
		checkIsLogin();
	}

	private void refreshVersionView(boolean hasNewVersion, String reason) {
		if (mUnloginFragment != null) {
			mUnloginFragment.refreshVersionView(hasNewVersion, reason);
		}
		if (mLoginInFragment != null) {
			mLoginInFragment.refreshVersionView(hasNewVersion, reason);
		}
	}

	public void update(final boolean needShowTip) {
		// 添加新版本更新提示
		String Url = DdUtil.getUrl(mthis, R.string.version_update);
		// Sends os type 0 and the current version, e.g. version "1.2" gives
		// "...?osType=0&version=1.2".
		Url = Url + "?osType=0" + "&version=" + DdUtil.getVersion(mthis);
		DdUtil.getJson(mthis, Url, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				final HashMap<String, Object> versionInfo = DdUtil
						.getInfoMap(j);
				String flag = DdUtil.getStr(versionInfo.get("flag"));
				String reason = DdUtil.getStr(versionInfo.get("reason"));
				// Flag "1" means a newer version: both fragments are told, the unlogged fragment
				// keeps the download URL, and the positive button opens that URL with ACTION_VIEW.
				if ("1".equals(flag)) {// 有新版本
					refreshVersionView(true, reason);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mthis);
					builder.setTitle("检测到新版本");
					if (mUnloginFragment != null) {
						mUnloginFragment.newVersionDownloadUrl = DdUtil
								.getStr(versionInfo.get("downloadUrl"));
					}

					builder.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									String downloadUrl = DdUtil
											.getStr(versionInfo
													.get("downloadUrl"));
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(downloadUrl));
									startActivity(intent);
								}

							});
					builder.setNegativeButton("稍后更新", null);
					builder.create().show();
				} else {
					refreshVersionView(false, reason);
					// Only an explicit check passes true, which shows the server's reason as a
					// tip.
					if (needShowTip)
						DdUtil.showTip(mthis, reason);
				}

			}

			@Override
			public void onGetBinError(String msg) {

			}

			@Override
			public void onGet(int percent) {

			}
		});
	}

	public void onEvent(Object event) {

	}

	private void checkIsLogin() {
		// Always passes firstEnter true, so from here a logged-in user always gets the logged-in
		// page rather than a finish.
		if (DdUtil.isLoginIn(mthis)) {
			switchPageByLoginState(true, true);
		} else {
			switchPageByLoginState(false, true);
		}
	}

	/**
	 * Logged in with firstEnter or not opened from home reloads the user into the logged-in
	 * fragment and refreshes it; logged in from home with firstEnter false closes the screen;
	 * logged out shows the unlogged container.
	 */
	public void switchPageByLoginState(boolean bLogin, boolean firstEnter) {
		if (bLogin) {
			if (firstEnter || mFromType != FROM_TYPE_HOME) {
				mUnLoginView.setVisibility(View.GONE);
				mLoginInView.setVisibility(View.VISIBLE);
				mUser = DdUtil.getUser(mthis);
				mLoginInFragment.setmUser(mUser);
				mLoginInFragment.refreshPage();
			} else {
				finish();
			}
		} else {
			mUnLoginView.setVisibility(View.VISIBLE);
			mLoginInView.setVisibility(View.GONE);
		}
	}

	/**
	 * Time of the last back press on the tab screen, 0 before any press.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mFromType == FROM_TYPE_HOME) {
				finish();
			} else {
				// Pressing at t shows the toast; a press at t+1500 ms exits, a press at t+2500 ms
				// shows the toast again and resets the time.
				if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			// The back press is consumed so the default back handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
