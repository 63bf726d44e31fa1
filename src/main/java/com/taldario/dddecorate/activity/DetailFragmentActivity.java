/*
 * Hosts three fragments at once, one in each of three stacked FrameLayouts, and switches between
 * them with three tab-like text views by toggling layout visibility instead of swapping fragments.
 * The note passed in the launching Intent goes only to the first fragment. mCheckedIndex holds the
 * selected tab. Each tab click sets it and calls switchFragment, which redraws visibility and tab
 * colors from that single value. Because the fragments are not replaced after setup, each one
 * keeps its state while hidden.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.AlbumServiceFragment;
import com.taldario.dddecorate.fragment.BaseFragment;
import com.taldario.dddecorate.fragment.FastApplyFragment;
import com.taldario.dddecorate.fragment.SearchDecorateCompany;
import com.taldario.dddecorate.mode.NotesItem;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 详细信息  有3个fragment
 *
 */
public class DetailFragmentActivity extends BaseFragmentActivity {
	/**
	 * Read from the Intent extra "node". It is null if the extra is missing or there is no Intent,
	 * and FastApplyFragment is then built with null.
	 */
	private NotesItem mNode;
	
	private FragmentManager            mFragmentManager;
	private FragmentTransaction        mFragmentTransaction;
	@ViewInject(R.id.first_segment_layout)
	FrameLayout               mFirstSegmentLayout;
	@ViewInject(R.id.second_segment_layout)
	FrameLayout                 mSecondSegmentLayout;
	@ViewInject(R.id.third_segment_layout)
	FrameLayout                 mThirdSegmentLayout;
	private BaseFragment               mFirstSegmentFragment;
	private BaseFragment               mSecondSegmentFragment;
	private BaseFragment               mThirdSegmentFragment;
	@ViewInject(R.id.service_tv)
	TextView                         mServiceTextView;
	@ViewInject(R.id.album_tv)
	TextView                         mAlbumTextView;
	@ViewInject(R.id.company_tv)
	TextView                         mCompanyTextView;
	
	/**
	 * Starts on the service tab, so the first fragment is the one shown after onCreate.
	 */
	private CheckedState               mCheckedIndex = CheckedState.Service_state;

	@Override
	protected void onCreate(Bundle arg0) {
		// parseIntent must run before initFragment so that mNode is set when FastApplyFragment is
		// constructed. initFragment comes last because switchFragment touches the @ViewInject
		// layouts and tab views, which must be populated by then.
		parseIntent();
		setContentView(R.layout.activity_find_decorate_layout);
		super.onCreate(arg0);
		initFragment();
	}
	
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mNode = (NotesItem) intent.getSerializableExtra("node"); 
		}
	}

	/**
	 * All three fragments go into a single transaction, each replacing whatever its container
	 * held, so all of them exist from the start; switchFragment then hides two of the three
	 * containers.
	 */
	private void initFragment() {
		mFragmentManager      = getSupportFragmentManager(); 
		mFirstSegmentFragment = new FastApplyFragment(mNode);
		mSecondSegmentFragment = new AlbumServiceFragment();
		mThirdSegmentFragment = new SearchDecorateCompany();
		mFragmentTransaction  = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.first_segment_layout, mFirstSegmentFragment);
		mFragmentTransaction.replace(R.id.second_segment_layout, mSecondSegmentFragment);
		mFragmentTransaction.replace(R.id.third_segment_layout, mThirdSegmentFragment);
		mFragmentTransaction.commit();
		switchFragment();
	}
	
	private void switchFragment() {
		// Each case shows exactly one container and hides the other two. It then gives the
		// selected tab a white background with blue text, and the others blue backgrounds with
		// white text. The outer tabs use half-round drawables so the group reads as one rounded
		// bar, while the middle tab only changes its background color. Example: clicking the album
		// tab sets Album_state, so only second_segment_layout stays visible.
		switch (mCheckedIndex) {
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

	@Override
	protected void initView() {
		// Sets the inherited mthis, which the back button listener below uses to finish the
		// activity.
		mthis =this;
		mServiceTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCheckedIndex = CheckedState.Service_state;
				switchFragment();
			} 
		});

		mAlbumTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) { 
				mCheckedIndex = CheckedState.Album_state;
				switchFragment();
			} 
		});
		
		mCompanyTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCheckedIndex = CheckedState.Company_state;
				switchFragment();
			}
		});

		// mBackImageBtn is inherited; here it is bound to the topbackbtn view.
		mBackImageBtn=findViewById(R.id.topbackbtn);
		mBackImageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mthis.finish();
			}
		});
	}
	

	
	/**
	 * Only defers to the base implementation.
	 */
	@Override
	protected void accessData() {
		super.accessData();
	}

	/**
	 * The three tab selections, in the same left-to-right order as the service, album and company
	 * tabs.
	 */
	enum CheckedState{
		Service_state, Album_state, Company_state;
	}
}
