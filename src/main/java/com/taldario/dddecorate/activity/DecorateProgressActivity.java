/*
 * Shows the signed-in user's display name and avatar in a header and hosts a
 * DecorateProgressListFragment in the progress_container area below it; the back button closes the
 * activity. The header fields are filled only when DdUtil.getUser returns a user.
 */
package com.taldario.dddecorate.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.DecorateProgressListFragment;
import com.taldario.dddecorate.view.CircleImageView;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.aldenex.decerate.api.mode.TaldaRioUser;

public class DecorateProgressActivity extends BaseFragmentActivity {
	private DecorateProgressListFragment mFragment;

	private TextView mUserNameTv;
	
	private CircleImageView circle_user_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_decoration_progress);
		mUserNameTv = (TextView) findViewById(R.id.username);
		circle_user_photo=(CircleImageView) findViewById(R.id.circle_user_photo);
		// May be null when no user is available; both header blocks below are then skipped,
		// leaving the layout's defaults in place.
		TaldaRioUser user = DdUtil.getUser(DecorateProgressActivity.this);
		if (user != null) {
			// 如果有数据，则显示用户名
			mUserNameTv.setText(user.getShowName() + "");
		}
		MyQuery aq=new MyQuery(mthis);
		if (user != null) {
			String head=user.getHead();
			// The avatar URL is handed to MyQuery, which loads it into the circular image view.
			aq.id(circle_user_photo).image(head);
		}
		View ib_back= findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    DecorateProgressActivity.this.finish();
			}
		});
		// Uses replace rather than add, so the container holds only this fragment after the
		// commit.
		mFragment = new DecorateProgressListFragment();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(R.id.progress_container, mFragment);
		mFragmentTransaction.commit();

	}

}
