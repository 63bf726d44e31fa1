/*
 * Splash screen that waits three seconds and then routes the user. On first launch it opens the
 * introduction screen and records the first-login flag. On later launches it opens MainActivity,
 * and in every case it finishes itself. initData schedules the delay on a Timer; onStop cancels
 * it, and onRestart schedules a fresh one when the user comes back.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.widget.activity.AbstractBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LogoAct extends AbstractBaseActivity {

	Timer timer;
	boolean isMainFirstStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT > 9) {
			// Lifts StrictMode thread checks, such as network access on the main thread, for this
			// process; it is set before super.onCreate runs.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		init();
		mSwipeBackLayout.setEdgeTrackingEnabled(0);
	}

	private void finishThis() {
		// A default of "-1" means the key was never written, which marks the first launch.
		String isFistLogin = DdUtil.readPreferences(this, "ISFIRSTLOGIN", "-1");
		if (isFistLogin.equals("-1")) {
			// 第一次进入软件进入介绍页面
			Intent intent = new Intent(LogoAct.this, ActivityIntroduce.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			DdUtil.writePreferences(this, "ISFIRSTLOGIN", "1");
		} else if (!isFistLogin.equals("-1") && isMainFirstStart) {
			// 第2~n次进入软件
			isMainFirstStart = false;
			Intent intent = new Intent(LogoAct.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		
		// Reached in every branch, so the splash never stays in the back stack.
		finish();
	}

	@Override
	public void initView() {}

	@Override
	public void initData() {
		// 3秒后跳到首页
		TimerTask task = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// This already runs on the UI thread; the class lock also serializes
						// finishThis across instances.
						synchronized (LogoAct.class) {
							finishThis();
						}
					}
				});
			}
		};
		// A cancelled Timer cannot be reused, so each call creates a new one.
		timer = new Timer();
		// One-shot task after 3000 ms.
		timer.schedule(task, 3000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timer != null) {
			// Stops a pending redirect while the splash is not visible.
			timer.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	@Override
	public void initListener() {}
}
