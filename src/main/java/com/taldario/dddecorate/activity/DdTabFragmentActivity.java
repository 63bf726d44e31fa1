/*
 * Header-bar builder for tab-based fragment activities, mirroring the activity-level setTitle
 * overloads. It inflates a 48dp header into a layout_head_title container and shows or hides the
 * title, back and text-button slots. The one- and two-argument overloads delegate to the
 * three-argument one with null buttons. The four-argument overload searches the given root view
 * rather than the activity, so a fragment's own layout can host the header. Each call appends
 * another header instead of replacing the previous one.
 */
package com.taldario.dddecorate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.widget.activity.AbstractTabFragmentActivity;
import com.widget.button.ClickButton;

/** 通用FragmentActivity */
public abstract class DdTabFragmentActivity extends AbstractTabFragmentActivity {

	/**
	 * 设置标题栏
	 * @param text 标题内容
	 */
	public void setTitle(String text) {
		// No back button and no right button.
		setTitle(text, false, null);
	}

	/**
	 * 设置标题栏
	 * @param text      标题内容
	 * @param isReturn  是否返回
	 */
	public void setTitle(String text, boolean isReturn) {
		setTitle(text, isReturn, null);
	}

	/**
	 * 设置标题栏
	 * @param text      标题内容
	 * @param isReturn  是否返回
	 * @param cbtn_right 右侧按钮
	 */
	public void setTitle(String text, boolean isReturn, ClickButton cbtn_right) {
		// The content view must contain a RelativeLayout with id layout_head_title.
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
		// Inflated without a parent, so its match-parent width and 48dp height are applied on the
		// next line.
		View view = LayoutInflater.from(this).inflate(R.layout.head_title_common, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
		headView.addView(view);

		MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
		// Text rejected by DataUtils.notEmpty hides the title.
		if (DataUtils.notEmpty(text)) {
			tv_title.setText(text);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}

		// The lookup is limited to the header container, not the whole activity.
		View btn_back = headView.findViewById(R.id.btn_back);
		if (isReturn) {
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.GONE);
		}

		MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
		// A null button hides the right slot; otherwise it shows btn_name and forwards clicks to
		// onClick.
		if (cbtn_right != null) {
			btn_right.setText(cbtn_right.btn_name);
			btn_right.setOnClickListener(cbtn_right.onClick);
			btn_right.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.GONE);
		}
	}	
	
	/**
	 * 设置标题栏
	 * @param layout_head_title 标题栏父布局
	 * @param text       标题内容
	 * @param cbtn_left  左侧按钮
	 * @param cbtn_right 右侧按钮
	 */
	public void setTitle(View layout_head_title, String text, ClickButton cbtn_left, ClickButton cbtn_right) {
        // A null root makes this call do nothing; the root must contain a RelativeLayout with id
        // layout_head_title.
        if (layout_head_title != null) {
        	RelativeLayout headView = (RelativeLayout) layout_head_title.findViewById(R.id.layout_head_title);
        	// This layout has left and right text buttons, with no back button.
        	View view = LayoutInflater.from(this).inflate(R.layout.head_title_both_txt, null);
        	view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
			headView.addView(view);
			
			MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
			if (DataUtils.notEmpty(text)) {
				tv_title.setText(text);
				tv_title.setVisibility(View.VISIBLE);
			} else {
				tv_title.setVisibility(View.GONE);
			}
			
			MyTextView btn_left = (MyTextView) headView.findViewById(R.id.btn_left);
			// Same rule as the right slot: null hides it, otherwise it uses btn_name and onClick.
			if (cbtn_left != null) {
				btn_left.setText(cbtn_left.btn_name);
				btn_left.setOnClickListener(cbtn_left.onClick);
				btn_left.setVisibility(View.VISIBLE);
			} else {
				btn_left.setVisibility(View.GONE);
			}
			
			MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
			if (cbtn_right != null) {
				btn_right.setText(cbtn_right.btn_name);
				btn_right.setOnClickListener(cbtn_right.onClick);
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
		}
	}
}
