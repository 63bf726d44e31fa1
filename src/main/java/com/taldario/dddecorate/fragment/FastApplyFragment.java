/*
 * Shows an introduction image and a sign-up number for a notes item, with a button that opens the
 * registration screen. The image and number are filled only when the fragment is built with a
 * node; the no-argument constructor leaves both as the layout defines them.
 */
package com.taldario.dddecorate.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.RegisterActivity;
import com.taldario.dddecorate.mode.NotesItem;
import com.taldario.util.DdUtil;

public class FastApplyFragment extends BaseFragment {
	private NotesItem mNode;
	private ImageView mIntroduceImageView;
	private Button register;
	private TextView number_id;

	public FastApplyFragment() {
	}

	public FastApplyFragment(NotesItem node) {
		this.mNode = node;
	}

	@Override
	protected void initView(View mRootView) {
		mIntroduceImageView = (ImageView) mRootView
				.findViewById(R.id.introduce_image);
		number_id = (TextView) mRootView.findViewById(R.id.number_id);
		if (mNode != null) {
			DdUtil.displayImage(getActivity(), mIntroduceImageView,
					mNode.getDetail(), R.drawable.default_large_ic);
			// String concatenation turns whatever getSignNumber returns into text, so setText
			// takes the CharSequence overload rather than the one that expects a string resource
			// id.
			number_id.setText(""+DdUtil.getSignNumber(mthis));
		}
		register = (Button) mRootView.findViewById(R.id.apply_btn);
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), RegisterActivity.class);
				// The registration screen always receives the same extras: intention "common" and
				// a one-space remark.
				intent.putExtra("intention", "common");
				intent.putExtra("remark", " ");
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.fragment_fast_apply_layout;
	}
}
