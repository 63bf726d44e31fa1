/*
 * Base activity that adds swipe-to-go-back through a SwipeBackActivityHelper and builds a shared
 * 48dp title bar. onCreate creates the helper before anything reads it, so getSwipeBackLayout,
 * setSwipeBackEnable, scrollToFinishActivity and onPostCreate rely on onCreate having run, while
 * findViewById copes with the helper being absent. onSaveInstanceState always stores a flag that
 * makes a recreated instance start the app's launch activity. Subclasses supply initView, initData
 * and initListener, which init runs in that order.
 */
package com.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.ddlibrary.R;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.widget.button.ClickButton;
import com.widget.swipebacklayout.SwipeBackActivityBase;
import com.widget.swipebacklayout.SwipeBackActivityHelper;
import com.widget.swipebacklayout.SwipeBackLayout;

public abstract class AbstractBaseActivity extends Activity implements SwipeBackActivityBase{
	
	/**title布局类型：普通**/
	public static int TITLE_TYPE_COMMON = 1;
	
	/**
	 * 暂时未定义
	 */
	public static int TITLE_TYPE_BOTH_TEXT = 2;
	
	/**title布局类型：含分享**/
	public static int TITLE_TYPE_SHARE = 3;
	
	public TextView tv_share;
	public TextView tv_title;
	public TextView tv_left;
	public TextView tv_right;
	public TextView tv_collection;
	public RelativeLayout layout_title;
	private SwipeBackActivityHelper mHelper;//滑动返回
	protected SwipeBackLayout mSwipeBackLayout;
	
	/**
	 * 初始化
	 */
	public void init() {
		// Nothing in this class calls init, so a subclass has to call it itself.
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 初始化组件
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 初始化监听
	 */
	public abstract void initListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onSaveInstanceState only ever writes this flag as true, so any recreation from saved
		// state (a rotation or a restore after the process was killed) starts the app's launch
		// intent with FLAG_ACTIVITY_CLEAR_TOP. This activity is not finished here and carries on
		// with the swipe-back setup.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isReStar", false)){
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		}
		
		// The helper must exist before getSwipeBackLayout reads it. Only drags from the left edge
		// start the swipe-back gesture.
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper finishes its setup here, after the subclass's onCreate has run.
		mHelper.onPostCreate();
	}
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
        // Views not found in the activity's own hierarchy are looked up through the helper. The
        // null check covers calls made before onCreate assigns it.
        if (v == null && mHelper != null) {
            v = mHelper.findViewById(id);
        }
        return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}
	@Override
	public void scrollToFinishActivity() {
		getSwipeBackLayout().scrollToFinishActivity();
	}
	
	/**
	 * @param layout_title 父布局
	 * @param isReturn 是否有返回事件
	 * @param title 标题
	 * @param cbtn_right 标题栏rightbtn
	 * 公用标题栏构建
	 */
	public void setTitle(RelativeLayout layout_title,boolean isReturn,String title,ClickButton cbtn_right){
		View title_view = LayoutInflater.from(this).inflate(R.layout.title_layout_common, null);
		// The bar is inflated without a parent, so its height is set through explicit layout
		// params: 48dp converted to pixels for the screen density, e.g. 96px at density 2.0.
		title_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
		tv_title = (TextView) title_view.findViewById(R.id.tv_title);
		// An empty title hides the text view instead of showing blank text.
		if(DataUtils.notEmpty(title)){
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		
		// Looked up in title_view, which is not attached until the end.
		tv_left = (TextView) title_view.findViewById(R.id.tv_left);
		// With isReturn the left view closes this activity. Its label comes from the layout, not
		// from the caller.
		if(isReturn){
			tv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			tv_left.setVisibility(View.VISIBLE);
		} else {
			tv_left.setVisibility(View.GONE);
		}
		// The right view is held in a local, so this overload leaves the tv_right field as it was.
		// A null button hides it.
		TextView btn_right = (TextView) title_view.findViewById(R.id.tv_right);
		if(cbtn_right!=null){
			btn_right.setText(cbtn_right.btn_name);
			btn_right.setOnClickListener(cbtn_right.onClick);
			btn_right.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.GONE);
		}
		
		// A new bar is added on every call, so calling setTitle twice on the same parent adds two
		// bars.
		layout_title.addView(title_view);
	}


	/**
	 * @param layout_title 父布局
	 * @param title 标题
	 * @param cbtn_left
	 * @param cbtn_right 标题栏leftbtn，rightbtn
	 * 公用标题栏构建
	 */
	public void setTitle(RelativeLayout layout_title,String title,ClickButton cbtn_left,ClickButton cbtn_right){
		View title_view = LayoutInflater.from(this).inflate(R.layout.title_layout_common, null);
		title_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 48)));
		tv_title = (TextView) title_view.findViewById(R.id.tv_title);
		if(DataUtils.notEmpty(title)){
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		
		// Looked up in title_view, as in the other overload.
		tv_left = (TextView) title_view.findViewById(R.id.tv_left);
		// Unlike the other overload, the left view takes its label and click handler from
		// cbtn_left. Nothing finishes the activity unless that handler does.
		if(cbtn_left!=null){
			tv_left.setText(cbtn_left.btn_name);
			tv_left.setOnClickListener(cbtn_left.onClick);
			tv_left.setVisibility(View.VISIBLE);
		} else {
			tv_left.setVisibility(View.GONE);
		}
		tv_right = (TextView) title_view.findViewById(R.id.tv_right);
		if(cbtn_right!=null){
			tv_right.setText(cbtn_right.btn_name);
			tv_right.setOnClickListener(cbtn_right.onClick);
			tv_right.setVisibility(View.VISIBLE);
		} else {
			tv_right.setVisibility(View.GONE);
		}
		
		layout_title.addView(title_view);
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The flag is set on every save, which is what makes onCreate relaunch the app on any
		// restore.
		outState.putBoolean("isReStar", true);
		super.onSaveInstanceState(outState);
	}

}
