/*
 * Settings screen with rows for feedback, sharing the app, clearing the cache and checking the
 * version. initView shows the current cache size and version, and initListener routes all four
 * rows to onClick. After the dialog callback, clearing runs on a background thread, then sends a
 * message to mHandler so the size label and toast update on the thread that owns the handler.
 * onCreate sets mthis before the superclass runs and calls init only after setContentView, so the
 * findViewById lookups find the layout's views.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.event.UpdateVersionLoader;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tool.utils.CacheTools;
import com.tool.utils.ToastUtils;

public class MineSetActivity extends DdBaseActivity implements View.OnClickListener {
	/**
	 * Message code carried in arg1 to mark that cache clearing finished.
	 */
	private static final int ClearAppCache = 100;
	private MineSetActivity mthis;
	private View rl_clear_cache;
	private View rl_tocao;
	private View rl_recommend;
	private MyTextView tv_cache;
	private View rl_current_version;
	private MyTextView version_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_set_layout);
		init();
	}

	@Override
	public void initView() {
		setTitle("设置", true);
		rl_tocao = findViewById(R.id.rl_tocao);
		rl_recommend = findViewById(R.id.rl_recommend);
		rl_clear_cache = findViewById(R.id.rl_clear_cache);
		rl_current_version = findViewById(R.id.rl_current_version);
		tv_cache = (MyTextView) findViewById(R.id.tv_cache);
		// Cache size text as CacheTools formats it, refreshed again after clearing.
		tv_cache.setText(CacheTools.getHttpCacheSize(this));
		version_info = (MyTextView) findViewById(R.id.version_info);
		version_info.setText("V" + DdUtil.getVersion(this));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		rl_tocao.setOnClickListener(this);
		rl_recommend.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_current_version.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tocao:
			startActivity(new Intent(this, AdviceFeedBackActivity.class));
			break;
		case R.id.rl_recommend:
			// Shares a fixed title, description and download link; the empty argument is passed as
			// is.
			ShareUtil.share(mthis,"丁丁装修-您身边的装修管家","装修进度随时看，疑难杂症有人管，省心放心，么么哒~","丁丁装修-您身边的装修管家","在#丁丁装修#装修进度随时看，疑难杂症有人管，省心放心，么么哒~http://m.decorate.example/home/download.html","","http://m.decorate.example/home/download.html");

			break;
		case R.id.rl_clear_cache:
			DdUtil.showDialog(mthis, "提示", "确定要清除缓存吗？", "取消", "确定",
					new ICallBack() {

						@Override
						public void OnCallBack() {
							// Clearing runs on a new thread so the disk work stays off the UI
							// thread; each confirmation starts another thread.
							new Thread(mRunnable).start();
						}
					}, false);

			break;
		case R.id.rl_current_version:
			// Starts the update loader only when the static DdUtil flag reports a newer version;
			// otherwise shows DdUtil.versionReason.
			if (DdUtil.hasNewVersion) {
				UpdateVersionLoader load = new UpdateVersionLoader(this);
				load.start();
			} else {
				ToastUtils.showToast(this, DdUtil.versionReason);
			}
			break;
		}
	}
	/**
	 * Created during field setup, so it binds to the thread that builds the activity and handles
	 * messages there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dispatch is on arg1, not what, which matches how mRunnable fills the message.
			switch (msg.arg1) {
			case ClearAppCache:// 清除缓存成功
				tv_cache.setText(CacheTools.getHttpCacheSize(MineSetActivity.this));
				Toast.makeText(MineSetActivity.this, "清除缓存成功！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		};
	};
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Clears the app cache and the image loader's disk cache before reporting back.
			CacheTools.clearAppCache(MineSetActivity.this);
			ImageLoader.getInstance().clearDiskCache();
			Message msg = new Message();
			msg.arg1 = ClearAppCache;
			mHandler.sendMessage(msg);
		}
	};
}
