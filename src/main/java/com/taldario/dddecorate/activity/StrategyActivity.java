/*
 * Screen with two segments: a knowledge list and a diary list, each in its own container. The "id"
 * intent extra picks the mode. With no extra, it opens on the knowledge list with the back button
 * hidden and uses press-back-twice to exit. With "1", it opens directly on the diary list, and
 * back closes it. Segment taps set mSegment and then call switchSegment, which creates each
 * fragment lazily and swaps visibility and tab colours. The four category tabs highlight
 * themselves and pass a pid from 0 to 3 to the knowledge fragment.
 */
package com.taldario.dddecorate.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.BaseListFragment;
import com.taldario.dddecorate.fragment.DiaryListFragment;
import com.taldario.dddecorate.fragment.KnowledgeListFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StrategyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.second_segment_layout)
	private View mRightSegmentLayout;
	@ViewInject(R.id.topbackbtn)
	private View mTopBtn;

	@ViewInject(R.id.first_segment_layout)
	private View mLeftSegmentLayout;

	@ViewInject(R.id.left_tv)
	private TextView mLeftTv;

	@ViewInject(R.id.allText)
	private TextView mAllTv;
	@ViewInject(R.id.design)
	private TextView mDesign;
	@ViewInject(R.id.construction)
	private TextView mConstruction;
	@ViewInject(R.id.maintain)
	private TextView mMaintain;
	@ViewInject(R.id.scrollViewtext)
	private HorizontalScrollView scrollViewtext;

	@ViewInject(R.id.right_tv)
	private TextView mRightTv;

	enum SegmentEnum {
		Left, Right
	}

	private SegmentEnum mSegment = SegmentEnum.Left;

	private BaseListFragment mLeftFragment;

	private BaseListFragment mRightFragment;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the fields used after that call are @ViewInject
		// views that must come from this layout.
		setContentView(R.layout.activity_strategy_layout);
		super.onCreate(savedInstanceState);

		// Any value other than null or "1" runs neither branch, so no fragment is added and the
		// back button keeps its layout visibility.
		id = getIntent().getStringExtra("id");
		if (id == null) {
			initFragment();
			mTopBtn.setVisibility(View.GONE);

		} else {
			if (id.equals("1")) {
				mTopBtn.setVisibility(View.VISIBLE);
				// Only the diary fragment is created; mLeftFragment stays null and mSegment stays
				// Left until the left tab is tapped and switchSegment builds it.
				mRightFragment = new DiaryListFragment();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.second_segment_layout, mRightFragment);
				ft.commit();
				mLeftTv.setBackgroundResource(R.drawable.left_half_round_blue_bg);
				mLeftTv.setTextColor(getResources().getColor(R.color.white));
				mRightTv.setBackgroundResource(R.drawable.right_half_round_white_bg);
				mRightTv.setTextColor(getResources().getColor(R.color.blue));
				mRightSegmentLayout.setVisibility(View.VISIBLE);
				mLeftSegmentLayout.setVisibility(View.GONE);
				scrollViewtext.setVisibility(View.GONE);
			}
		}
		
		// Registered in every mode, but onClick acts only while mLeftFragment is a
		// KnowledgeListFragment.
		mAllTv.setOnClickListener(this);
		mDesign.setOnClickListener(this);
		mConstruction.setOnClickListener(this);
		mMaintain.setOnClickListener(this);
	}

	private void initFragment() {
		mLeftFragment = new KnowledgeListFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.first_segment_layout, mLeftFragment);
		ft.commit();
	}

	/**
	 * Reads mSegment, which must be set first. Each fragment is added once and reused; both
	 * containers stay in place and only their visibility changes, so each list keeps its state
	 * across switches.
	 */
	private void switchSegment() {
		switch (mSegment) {
		case Left:
			if (mLeftFragment == null) {
				mLeftFragment = new KnowledgeListFragment();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.replace(R.id.first_segment_layout, mLeftFragment);
				ft.commit();
			}
			mLeftTv.setBackgroundResource(R.drawable.left_half_round_white_bg);
			mLeftTv.setTextColor(getResources().getColor(R.color.blue));
			mRightTv.setBackgroundResource(R.drawable.right_half_round_blue_bg);
			mRightTv.setTextColor(getResources().getColor(R.color.white));
			mLeftSegmentLayout.setVisibility(View.VISIBLE);
			mRightSegmentLayout.setVisibility(View.GONE);
			// The category tab bar belongs to the knowledge list, so it is shown only with the
			// left segment.
			scrollViewtext.setVisibility(View.VISIBLE);
			break;
		case Right:
			if (mRightFragment == null) {
				mRightFragment = new DiaryListFragment();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.second_segment_layout, mRightFragment);
				ft.commit();
			}

			mLeftTv.setBackgroundResource(R.drawable.left_half_round_blue_bg);
			mLeftTv.setTextColor(getResources().getColor(R.color.white));
			mRightTv.setBackgroundResource(R.drawable.right_half_round_white_bg);
			mRightTv.setTextColor(getResources().getColor(R.color.blue));
			mRightSegmentLayout.setVisibility(View.VISIBLE);
			mLeftSegmentLayout.setVisibility(View.GONE);
			scrollViewtext.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化左右分段切换监听
	 */
	protected void initView() {
		super.initView();
		mLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSegment = SegmentEnum.Left;
				StrategyActivity.this.switchSegment();
			}
		});

		mRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSegment = SegmentEnum.Right;
				StrategyActivity.this.switchSegment();
			}
		});

	}

	protected void accessData() {
		super.accessData();
	}

	/**
	 * Time of the last back press in default mode, used for the two-second exit window.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (id == null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Example: a press at 10000 ms shows the toast and stores 10000. A second press at
				// 11500 ms gives a gap of 1500, which is not above 2000, so the app finishes and
				// exits. A press at 12500 ms would instead show the toast again and start a new
				// window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				return true;
			}
		} else {
			if (id.equals("1")) {
				// 4 is the value of KeyEvent.KEYCODE_BACK. Every key event returns true in this
				// mode, so none reach the superclass.
				if (keyCode == 4) {
					finish();
				}
				
				return true;
			}
		}
		// Ids other than null and "1" get the default key handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its pid (all 0, design 1, construction 2, maintain 3), draws itself with
		// the blue edge and greys the other three. Any other view leaves the pid at 0, and it is
		// still passed on.
		if (mLeftFragment instanceof KnowledgeListFragment) {
			KnowledgeListFragment knowledgeList = (KnowledgeListFragment) mLeftFragment;
			int firstLevelLabelPid = 0;
			switch (v.getId()) {
			case R.id.allText:
				firstLevelLabelPid = 0;
				mAllTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_blue_edge_bg));
				mAllTv.setTextColor(getResources().getColor(R.color.blue));

				mDesign.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mDesign.setTextColor(getResources().getColor(R.color.gray_txt));

				mConstruction
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.round_gray_edge_bg));
				mConstruction.setTextColor(getResources().getColor(
						R.color.gray_txt));

				mMaintain.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mMaintain.setTextColor(getResources().getColor(R.color.gray_txt));
				break;
			case R.id.design:
				firstLevelLabelPid = 1;
				mDesign.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_blue_edge_bg));
				mDesign.setTextColor(getResources().getColor(R.color.blue));

				mAllTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mAllTv.setTextColor(getResources().getColor(R.color.gray_txt));

				mConstruction
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.round_gray_edge_bg));
				mConstruction.setTextColor(getResources().getColor(
						R.color.gray_txt));

				mMaintain.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mMaintain.setTextColor(getResources().getColor(R.color.gray_txt));
				break;
			case R.id.construction:
				firstLevelLabelPid = 2;
				mConstruction.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_blue_edge_bg));
				mConstruction.setTextColor(getResources().getColor(
						R.color.blue));

				mDesign.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mDesign.setTextColor(getResources().getColor(R.color.gray_txt));

				mAllTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mAllTv.setTextColor(getResources().getColor(R.color.gray_txt));

				mMaintain.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mMaintain.setTextColor(getResources().getColor(R.color.gray_txt));
				break;
			case R.id.maintain:
				firstLevelLabelPid = 3;
				mMaintain.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_blue_edge_bg));
				mMaintain.setTextColor(getResources().getColor(R.color.blue));

				mDesign.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mDesign.setTextColor(getResources().getColor(R.color.gray_txt));

				mConstruction
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.round_gray_edge_bg));
				mConstruction.setTextColor(getResources().getColor(
						R.color.gray_txt));

				mAllTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_gray_edge_bg));
				mAllTv.setTextColor(getResources().getColor(R.color.gray_txt));

				break;

			default:

				break;
			}
			// Passes the selected pid to the knowledge list after the tab styles are updated.
			knowledgeList.setFirstLevelLabelPid(firstLevelLabelPid);
		}

	}

}
