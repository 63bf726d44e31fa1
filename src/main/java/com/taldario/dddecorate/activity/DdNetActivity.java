/*
 * Base activity for network-backed screens that builds a 48dp header bar by inflating one of three
 * header layouts into the layout's layout_head_title container, then filling in the title, back
 * button and optional button slots. The one- and two-argument setTitle overloads pass null for the
 * missing buttons and delegate to the three-argument version. Every setTitle call inflates and
 * appends a new header view instead of replacing an earlier one, so it should be called once per
 * screen. initView creates the shared MyQuery helper, so subclasses that override initView need to
 * call super before using mq.
 */
package com.taldario.dddecorate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.taldario.util.MyQuery;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.widget.activity.AbstractNetActivity;
import com.widget.button.ClickButton;

/** 通用Activity */
public abstract class DdNetActivity extends AbstractNetActivity {

	/**
	 * Null until initView runs, then bound to this activity.
	 */
	public MyQuery mq;

	@Override
	public void initView() {
		mq = new MyQuery(this);
	}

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
		// The content view must contain a RelativeLayout with id layout_head_title, or this cast
		// or the addView below fails.
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
		// Inflated without a parent, so the header's width and height are set by hand on the next
		// line (48dp converted to pixels for this screen's density).
		View view = LayoutInflater.from(this).inflate(R.layout.head_title_common, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
		// Appended to the container, so repeated calls stack extra headers.
		headView.addView(view);

		MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
		// Text that DataUtils.notEmpty rejects hides the title view instead of showing it blank.
		if (DataUtils.notEmpty(text)) {
			tv_title.setText(text);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}

		// Unlike the other lookups here, this searches the whole activity rather than only
		// headView.
		View btn_back = findViewById(R.id.btn_back);
		if (isReturn) {
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the activity returns to the previous screen in the back stack.
					finish();
				}
			});
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.GONE);
		}

		MyTextView btn_right = (MyTextView) headView.findViewById(R.id.btn_right);
		// A null button hides the right slot; otherwise it shows btn_name and forwards clicks to
		// the button's onClick.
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
	 * @param text       标题内容
	 * @param cbtn_left  左侧按钮
	 * @param cbtn_right 右侧按钮
	 */
	public void setTitle(String text, ClickButton cbtn_left, ClickButton cbtn_right) {
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
		// This layout has left and right text buttons instead of a back button.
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

		// The left slot follows the same rule as the right: null hides it, otherwise it uses
		// btn_name and onClick.
		MyTextView btn_left = (MyTextView) headView.findViewById(R.id.btn_left);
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

	/**
	 * 设置标题栏
	 * @param text 标题内容
	 */
	public void setTitle(boolean isReturn, String text, ClickButton clickPraise, ClickButton clickShare) {
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_head_title);
		// This layout holds a back button, a title and two image buttons.
		View view = LayoutInflater.from(this).inflate(R.layout.head_title_txt_img, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
		headView.addView(view);
		
		View btn_back = headView.findViewById(R.id.btn_back);
		MyTextView tv_title = (MyTextView) headView.findViewById(R.id.tv_title);
		ImageView phaise = (ImageView) headView.findViewById(R.id.phaise);
		ImageView share = (ImageView) headView.findViewById(R.id.share);
		
		if (isReturn) {
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			btn_back.setVisibility(View.GONE);
		}
		
		// Only null hides the title here, so an empty string leaves it showing with no text, and a
		// non-null title keeps the layout's default visibility.
		if (text != null) {
			tv_title.setText(text);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		if (clickPraise != null) {
			// Image slots take their drawable from img_id rather than showing btn_name.
			phaise.setImageResource(clickPraise.img_id);
			phaise.setOnClickListener(clickPraise.onClick);
			phaise.setVisibility(View.VISIBLE);
		} else {
			phaise.setVisibility(View.GONE);
		}
		
		if (clickShare != null) {
			share.setImageResource(clickShare.img_id);
			share.setOnClickListener(clickShare.onClick);
			share.setVisibility(View.VISIBLE);
		} else {
			share.setVisibility(View.GONE);
		}
	}
}
