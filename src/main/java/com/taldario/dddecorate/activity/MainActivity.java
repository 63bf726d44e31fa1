/*
 * Tab host activity: each child of the bottom bar, by index, shows the fragment whose class name
 * is at the same index in fragmentTags. The fragment returned by showFragment is kept as
 * currentFragment, and activity results and onResume are forwarded to it. A version-update check
 * starts on creation. Back exits only on a second press within two seconds.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.UpdateVersionLoader;
import com.widget.activity.AbstractTabFragmentActivity;

public class MainActivity extends AbstractTabFragmentActivity {

	private LinearLayout layout_bottom;
	/**
	 * Order must match the child order of layout_bottom: child j opens fragmentTags[j], so more
	 * children than entries would index past the array.
	 */
	private String[] fragmentTags = new String[] {
			"com.taldario.dddecorate.home.fragment.HomeFragment",
			"com.taldario.dddecorate.service.fragment.ServiceFragment", 
			"com.taldario.dddecorate.home.fragment.JudgeIsLoginFragment", 
			};

	private Fragment currentFragment;
	private long exitTime = 0;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Assumes initView has already set currentFragment.
		currentFragment.onActivityResult(arg0, arg1, data);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main_activity);
		init();
		update();
		mSwipeBackLayout.setEdgeTrackingEnabled(0);
	}

	// 查询更新
	private void update() {
		UpdateVersionLoader uvl = new UpdateVersionLoader(this);
		uvl.start();
	}

	@Override
	public void initView() {
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
 		// The first tab's fragment is shown at start; no bottom child is marked selected yet.
 		currentFragment = showFragment(R.id.frame_content, fragmentTags[0]);
	}

	@Override
	public void initData() {}

	@Override
	public void initListener() {
		// The child count is read once, so children added later get no listener.
		final int size = layout_bottom.getChildCount();
		for (int i = 0; i < size; i++) {
			layout_bottom.getChildAt(i).setOnClickListener(new View.OnClickListener() { 
 				@Override 
				public void onClick(View v) {
					// Selects the tapped child, deselects all others, and switches to the matching
					// fragment.
					for (int j = 0; j < size; j++) {
						if (layout_bottom.getChildAt(j) == v) {
							layout_bottom.getChildAt(j).setSelected(true);
							currentFragment = showFragment(R.id.frame_content, fragmentTags[j]);
						} else {
							layout_bottom.getChildAt(j).setSelected(false);
						}
					}
				}
			});
		}
	}
	
    @Override
    protected void onResume() {
            super.onResume();
            // Calls the current fragment's onResume directly on each activity resume.
            currentFragment.onResume();
    }

	@Override
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always toasts; for example, a press at t shows
		// the toast, a press at t+1500 exits, and one at t+2500 toasts again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the process after closing the activity.
			System.exit(0);
		}
	}
}
