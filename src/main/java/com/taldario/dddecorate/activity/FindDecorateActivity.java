/*
 * Three-segment screen for service, album and company, each shown in its own FrameLayout with only
 * one visible at a time. mCheckedIndex records the selected segment, and switchFragment shows the
 * matching layout, restyles the three tabs and creates the album or company fragment the first
 * time it is chosen. The first segment's fragment is chosen once in initFragment from the "node"
 * extra and the login state. In the service segment, the back key lets a WebViewFragment step back
 * through its history before the screen closes.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.AlbumServiceFragment;
import com.taldario.dddecorate.fragment.BaseFragment;
import com.taldario.dddecorate.fragment.FastApplyFragment;
import com.taldario.dddecorate.fragment.SearchDecorateCompany;
import com.taldario.dddecorate.fragment.WebViewFragment;
import com.taldario.dddecorate.mode.NotesItem;
import com.taldario.util.DdUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FindDecorateActivity extends BaseFragmentActivity
{
	/**
	 * One value per segment, in the same left-to-right order as the three tabs.
	 */
	enum CheckedState
	{
		Service_state, Album_state, Company_state
	}

	@ViewInject(R.id.service_tv)
	TextView mServiceTextView;

	@ViewInject(R.id.album_tv)
	TextView mAlbumTextView;

	@ViewInject(R.id.company_tv)
	TextView mCompanyTextView;

	@ViewInject(R.id.first_segment_layout)
	FrameLayout mFirstSegmentLayout;

	@ViewInject(R.id.second_segment_layout)
	FrameLayout mSecondSegmentLayout;

	@ViewInject(R.id.third_segment_layout)
	FrameLayout mThirdSegmentLayout;

	private FragmentManager mFragmentManager;
	/**
	 * Holds the most recent transaction only; each fragment change begins a new one.
	 */
	private FragmentTransaction mFragmentTransaction;

	/**
	 * The first fragment is built in initFragment; the second and third stay null until their tab
	 * is first selected.
	 */
	private BaseFragment mFirstSegmentFragment;
	private BaseFragment mSecondSegmentFragment;
	private BaseFragment mThirdSegmentFragment;

	/**
	 * Starts on the service segment, so the switchFragment call in initFragment shows the first
	 * layout.
	 */
	private CheckedState mCheckedIndex = CheckedState.Service_state;

	/**
	 * Stays null when the intent or its "node" extra is missing; initFragment checks for this.
	 */
	private NotesItem mNode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before initFragment, which reads mNode to choose the first fragment.
		parseIntent();
		setContentView(R.layout.activity_find_decorate_layout);
		super.onCreate(savedInstanceState);

		// After the fragments are set up, initView and accessData are called here explicitly.
		initFragment();

		initView();

		accessData();
	}

	private void parseIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			mNode = (NotesItem) intent.getSerializableExtra("node");
		}

	}

	@Override
	protected void initView()
	{
		// The back listener below finishes through mthis, so it is pointed at this activity.
		mthis = this;

		mServiceTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCheckedIndex = CheckedState.Service_state;

				switchFragment();
			}
		});
		mAlbumTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCheckedIndex = CheckedState.Album_state;

				switchFragment();
			}

		});
		mCompanyTextView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mCheckedIndex = CheckedState.Company_state;

				switchFragment();

			}
		});

		// mBackImageBtn is inherited and is looked up by id here instead of being injected.
		mBackImageBtn = findViewById(R.id.topbackbtn);
		mBackImageBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mthis.finish();
			}
		});
	}

	/**
	 * The selected tab gets a white background and blue text, and the other two get blue
	 * backgrounds and white text. For example, the first album tap creates AlbumServiceFragment in
	 * second_segment_layout, shows only that layout and makes the album tab white.
	 */
	private void switchFragment()
	{
		switch (mCheckedIndex)
		{
			// No creation step here, because initFragment always builds the first fragment before
			// this is reached.
			case Service_state:
				mFirstSegmentLayout.setVisibility(View.VISIBLE);
				mSecondSegmentLayout.setVisibility(View.GONE);
				mThirdSegmentLayout.setVisibility(View.GONE);
				mServiceTextView.setBackgroundResource(R.drawable.left_half_round_white_bg);
				mAlbumTextView.setBackgroundColor(getResources().getColor(R.color.standard_blue));
				mCompanyTextView.setBackgroundResource(R.drawable.right_half_round_blue_bg);

				mServiceTextView.setTextColor(getResources().getColor(R.color.standard_blue));
				mAlbumTextView.setTextColor(getResources().getColor(R.color.white));
				mCompanyTextView.setTextColor(getResources().getColor(R.color.white));
				break;
			case Album_state:
				// The fragment is created only on first selection; after that only visibility
				// changes, so the fragment keeps its state between tab switches.
				if (mSecondSegmentFragment == null)
				{
					mFragmentTransaction = mFragmentManager.beginTransaction();
					mSecondSegmentFragment = new AlbumServiceFragment();
					mFragmentTransaction.replace(R.id.second_segment_layout, mSecondSegmentFragment);
					mFragmentTransaction.commit();
				}
				mFirstSegmentLayout.setVisibility(View.GONE);
				mSecondSegmentLayout.setVisibility(View.VISIBLE);
				mThirdSegmentLayout.setVisibility(View.GONE);
				mServiceTextView.setBackgroundResource(R.drawable.left_half_round_blue_bg);
				mAlbumTextView.setBackgroundColor(getResources().getColor(R.color.white));
				mCompanyTextView.setBackgroundResource(R.drawable.right_half_round_blue_bg);

				mServiceTextView.setTextColor(getResources().getColor(R.color.white));
				mAlbumTextView.setTextColor(getResources().getColor(R.color.standard_blue));
				mCompanyTextView.setTextColor(getResources().getColor(R.color.white));
				break;
			case Company_state:
				if (mThirdSegmentFragment == null)
				{
					mFragmentTransaction = mFragmentManager.beginTransaction();
					mThirdSegmentFragment = new SearchDecorateCompany();
					mFragmentTransaction.replace(R.id.third_segment_layout, mThirdSegmentFragment);
					mFragmentTransaction.commit();
				}
				mFirstSegmentLayout.setVisibility(View.GONE);
				mSecondSegmentLayout.setVisibility(View.GONE);
				mThirdSegmentLayout.setVisibility(View.VISIBLE);
				mServiceTextView.setBackgroundResource(R.drawable.left_half_round_blue_bg);
				mAlbumTextView.setBackgroundColor(getResources().getColor(R.color.standard_blue));
				mCompanyTextView.setBackgroundResource(R.drawable.right_half_round_white_bg);

				mServiceTextView.setTextColor(getResources().getColor(R.color.white));
				mAlbumTextView.setTextColor(getResources().getColor(R.color.white));
				mCompanyTextView.setTextColor(getResources().getColor(R.color.standard_blue));
				break;

			default:
				break;
		}

	}

	private void initFragment()
	{
		mFragmentManager = getSupportFragmentManager();
		// FastApplyFragment is chosen if any of these holds: no node, status "0", not logged in,
		// or a detail ending in ".png". The null check comes first, so getStatus is never called
		// on null, and String.valueOf turns a null detail into "null", which fails the suffix
		// test. For example, a logged-in user with status "1" and detail "a.png" gets
		// FastApplyFragment.
		if ((mNode == null)||("0".equals(mNode.getStatus())) || (!DdUtil.isLoginIn(mthis))||new StringBuilder(String.valueOf(mNode.getDetail())).toString().endsWith(".png"))
		{
			mFirstSegmentFragment = new FastApplyFragment(mNode);
		} else
		{
			mFirstSegmentFragment = new WebViewFragment(mNode);
		}

		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.first_segment_layout, mFirstSegmentFragment);
		mFragmentTransaction.commit();

		// Applies the default service state, showing the first layout and styling its tab as
		// selected.
		switchFragment();
	}

	/**
	 * No data to load; onCreate still calls this.
	 */
	@Override
	protected void accessData()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			{
				// Only when the service segment is showing a WebViewFragment: step back in the web
				// history if possible and consume the key, otherwise finish. Other segments fall
				// through to the base class.
				if (mCheckedIndex == CheckedState.Service_state && mFirstSegmentFragment instanceof WebViewFragment)
				{
					WebViewFragment fragment = (WebViewFragment) mFirstSegmentFragment;
					if (fragment.canGoBack())
					{
						fragment.goBack();
						return true;
					}
					finish();
				}
			}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
