/*
 * Shows the signed-in user's diary list, or an empty placeholder when there is none, and offers a
 * camera button and a write-diary button. Both buttons go through DdUtil.userLogin first, then
 * need a non-empty apply id before they act. MyDiaryListLoader fills the list and reports back
 * through onDiaryLoadFinish, which switches between the placeholder and the list and wires the
 * share button to the returned URL. Login, logout, upload and apply-change events arriving at
 * onEvent either reload the list or clear it. The "isNoTabBar" extra, which start sets, controls
 * whether the back button shows and whether key presses reach the base class.
 */
package com.taldario.dddecorate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.ChangeApplyEvent;
import com.taldario.dddecorate.event.LoginInEvent;
import com.taldario.dddecorate.event.MyDiaryListLoader;
import com.taldario.dddecorate.event.MyDiaryUploadOK;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.fragment.BaseFragment;
import com.taldario.dddecorate.view.SwipeDismissListView;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.Preferences;
import com.taldario.util.ShareUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashSet;

/**
 * 
 * @Description 点击进入日记的activity
 */

public class DiaryActivity extends BaseActivity implements MyDiaryListLoader.OnDiaryLoadFinishListener
{
	private static String TAG = "DiaryActivity";

	@ViewInject(R.id.content_layout)
	private View mContentLayout;

	@ViewInject(R.id.rootview)
	private View mRootView;
	@ViewInject(R.id.topbackbtn)
	private View mTopBackBtn;
	@ViewInject(R.id.write_diary_camera_image)
	private ImageView mCamearImageView;
	@ViewInject(R.id.write_diary_album_image)
	private ImageView write_diary_album_image;

	@ViewInject(R.id.mydiary_list)
	private SwipeDismissListView mydiary_list;

	@ViewInject(R.id.toolbar_rela)
	private View toolbar_rela;

	@ViewInject(R.id.share_btn)
	private View share_btn;

	private BaseFragment mFragment;

	/**
	 * Created on each camera tap, and recreated in onActivityResult if it is null, so a camera or
	 * album result always has a taker to receive it.
	 */
	PhotoSelTaker photoSelTaker;
	
	/**
	 * Mirrors the last state set by hideToolBar: true while the toolbar row is hidden.
	 */
	private boolean mIsTitleHide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, so it is already in place when the base class
		// runs its own setup.
		setContentView(R.layout.activity_diary_layout);
		Log.w(TAG, "进入DiaryActivity");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		super.initView();

		mTopBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The extra defaults to false, so the back button stays hidden unless the caller launched
		// this screen through start.
		if (getIntent().getBooleanExtra("isNoTabBar", false))
		{
			mTopBackBtn.setVisibility(View.VISIBLE);
		} else
		{
			mTopBackBtn.setVisibility(View.GONE);
		}

		// 跳到照相，拍摄美景页面
		DdUtil.setViewAnimClick(mthis, mCamearImageView, new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				DdUtil.userLogin(mthis, new ICallBack()
				{
					@Override
					public void OnCallBack()
					{
						// This runs in DdUtil.userLogin's callback; a null or empty apply id shows
						// the sign-up tip instead of opening the photo dialog.
						if (DdUtil.getApplyId(mthis) != null && !DdUtil.getApplyId(mthis).equals(""))
						{
							photoSelTaker = new PhotoSelTaker(mthis, true);
							photoSelTaker.showDialog();
						} else
						{
							DdUtil.showTip(mthis, "请先报名。");
						}
					}
				});
			}
		});

		// 隐藏右上角的分享按钮
		share_btn.setVisibility(View.GONE);

		// 跳到写日记的界面
		DdUtil.setViewAnimClick(mthis, write_diary_album_image, new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				DdUtil.userLogin(mthis, new ICallBack()
				{
					@Override
					public void OnCallBack()
					{
						// Same apply-id check as the camera button; only a user with an apply id
						// reaches WriteDiaryActivity.
						if (DdUtil.getApplyId(mthis) != null && !DdUtil.getApplyId(mthis).equals(""))
						{
							Intent intent = new Intent(mthis, WriteDiaryActivity.class);
							startActivity(intent);
						}else{
							DdUtil.showTip(mthis, "请先报名。");
						}
					}
				});
			}
		});

		// 隐藏我的日记列表
		showEmptyView();

		// 请求网络获取我的日记的数据
		if (DdUtil.isLoginIn(this))
		{
			// When not logged in, the placeholder set just above stays until a LoginInEvent
			// arrives.
			requestData();
		}
	}

	public Bitmap getScrBmp()
	{
		// Turns on the decor view's drawing cache and returns the cached bitmap; the cache stays
		// enabled after the call.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache();
	}

	// 显示或隐藏标题栏
	public void hideToolBar(boolean bln)
	{
		if (bln)
		{
			toolbar_rela.setVisibility(View.GONE);
			mIsTitleHide = true;
		} else
		{
			toolbar_rela.setVisibility(View.VISIBLE);
			mIsTitleHide = false;
		}
	}

	private void requestData()
	{
		// Builds a new loader on each request and passes this activity as the listener, so the
		// result comes back through onDiaryLoadFinish.
		MyDiaryListLoader mDiaryListLoader = new MyDiaryListLoader(this, mydiary_list, this);
		mDiaryListLoader.load();
	}

	private void showEmptyView()
	{
		// The placeholder and the list are mutually exclusive; showMyDiary sets the opposite
		// visibility.
		mContentLayout.setVisibility(View.VISIBLE);
		mydiary_list.setVisibility(View.GONE);
	}

	// 显示数据
	public void showMyDiary()
	{
		mContentLayout.setVisibility(View.GONE);
		mydiary_list.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception from the taker is printed and swallowed, so a failed camera or album
		// result does not crash the screen.
		try
		{
			// A screen rebuilt while the camera or album was open has no taker yet.
			if (photoSelTaker == null)
			{
				photoSelTaker = new PhotoSelTaker(mthis, true);
			}
			photoSelTaker.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Without isNoTabBar, every key returns false without calling the base class, so its
		// default handling, including back, is skipped; with the extra, keys are handled normally.
		boolean returned = false;
		if (getIntent().getBooleanExtra("isNoTabBar", false))
		{
			returned = super.onKeyDown(keyCode, event);
		}
		return returned;
	}

	@Override
	public void onDiaryLoadFinish(boolean isNoData,final String urlDetail)
	{
		// When the list is empty the share button is hidden; otherwise its click shares urlDetail,
		// which is final so the listener can capture it.
		if (isNoData == true)
		{
			// 数据为空，显示空界面
			
			share_btn.setVisibility(View.GONE);
			showEmptyView();
		} else
		{
			// 数据不为空，显示列表
			share_btn.setVisibility(View.VISIBLE);
			DdUtil.setViewAnimClick(mthis, share_btn, new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					try
					{
						Log.w(TAG, "分享的链接地址："+urlDetail);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					ShareUtil.share(mthis, null, "我在<示例家居>发表了自己的日记哦！", null, null, null, urlDetail);
				}
			});
			showMyDiary();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void refreshStageNoteHistoryHashSet(
			HashSet<String> stageNoteHistoryHashSet)
	{
		// Assigns the given set to the static Preferences field, so any other code that reads that
		// field sees this same set.
		Preferences.m_stageNoteHistoryHashSet = stageNoteHistoryHashSet;

	}

	/**
	 * 接收事件的方法实现
	 */
	@Override
	public void onEvent(Object data)
	{
		// The three event checks are independent ifs, and each one reloads if the user is logged
		// in and clears the list and share button otherwise; LoginInEvent covers both login and
		// logout, told apart by the current login state.
		if (data != null && data instanceof LoginInEvent)
		{
			if (DdUtil.isLoginIn(mthis))
			{
				Log.w(TAG, "接收到登录消息事件 ！");

				requestData();
			} else
			{
				Log.w(TAG, "接收到退出登录消息事件 ！");

				showEmptyView();
				share_btn.setVisibility(View.GONE);
			}
		}
		if (data != null && data instanceof MyDiaryUploadOK)
		{
			Log.w(TAG, "接收到上传日记成功消息事件 ！");

			if (DdUtil.isLoginIn(mthis))
			{
				requestData();
			} 
			else
			{

				showEmptyView();
				share_btn.setVisibility(View.GONE);
			}
		}
		if (data != null && data instanceof ChangeApplyEvent)
		{
			Log.w(TAG, "接收到上传日记成功消息事件 ！");

			if (DdUtil.isLoginIn(mthis))
			{
				requestData();
			} 
			else
			{

				showEmptyView();
				share_btn.setVisibility(View.GONE);
			}
		}
		// Every event, handled or not, is also passed to the base class.
		super.onEvent(data);
	}

	/**
	 * Launches with isNoTabBar set to true, which makes the back button visible and lets key
	 * presses reach the base class.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, DiaryActivity.class);
		intent.putExtra("isNoTabBar", true);
		context.startActivity(intent);
	}
}
