/*
 * Shows a diary author's head image, taken from the "image_name" intent extra, above a
 * DiaryUserListFragment placed in the frame_layout container. A shared ClickListener handles the
 * back arrow and two tabs: the left tab opens StrategyActivity and closes this screen, and the
 * right tab starts DiaryDetail. The hardware back key always finishes the activity.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.fragment.BaseListFragment;
import com.taldario.dddecorate.fragment.DiaryUserListFragment;
import com.taldario.util.MyQuery;

public class DiaryDetail extends BaseFragmentActivity {
	
	private ImageView head_iamge,topbackbtn;
	private TextView textView_constellation, textView_description,left_tv,right_tv;
	
	private FrameLayout frameLayout;
	private BaseListFragment diaryUserListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_detail);
		
		// Runs right after setContentView, because the replace targets R.id.frame_layout from that
		// layout.
		iniFragment();
		
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		textView_constellation = (TextView) findViewById(R.id.textView_constellation);
		textView_description = (TextView) findViewById(R.id.textView_description);
		head_iamge = (ImageView) findViewById(R.id.head_image);
		
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		
		setInfo();
		left_tv.setOnClickListener(new ClickListener());
		right_tv.setOnClickListener(new ClickListener());
		System.out.println("iniFragment()输出的是+"+right_tv);
		topbackbtn = (ImageView) findViewById(R.id.topbackbtn);
		topbackbtn.setOnClickListener(new ClickListener());
	}

	/**
	 * 设置上方的日记个人信息
	 */
	@SuppressWarnings("deprecation")
	private void setInfo() {
		String s = getIntent().getStringExtra("image_name");
		// head_image serves both as the query root and as the id looked up, and the image loads
		// from the extra's value.
		MyQuery myQuery = new MyQuery(head_iamge);
		myQuery.id(R.id.head_image).image(s).visible();
	}

	/**
	 * 将fragment添加到容器布局中来
	 */
	private void iniFragment() 
	{	
		// A new fragment is made on each onCreate and replaces whatever the container held, with a
		// fade transition.
		diaryUserListFragment = new DiaryUserListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.replace(R.id.frame_layout, diaryUserListFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void initView() {
		super.initView();
	}
	
	/** 处理物理按键back */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed and closes the screen; every other key goes to the base
		// class.
		boolean returned = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		} else
		{
			returned = super.onKeyDown(keyCode, event);
		}

		return returned;
	}
	
	@Override
	protected void accessData()
	{
		super.accessData();
	}
	
	/**
	 * One instance is attached to each clickable view, and it tells them apart by view id.
	 */
	class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{
				case R.id.topbackbtn:
				{
					finish();
				}
				break;
				
				case R.id.left_tv:
				{
					Intent intent = new Intent(mthis, StrategyActivity.class);
					// With REORDER_TO_FRONT, an existing StrategyActivity in the task is brought
					// forward instead of a new one being stacked, and this screen then finishes.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}
				break;
				case R.id.right_tv:
				{
					// The same flag applies here: an existing DiaryDetail in the task is moved to
					// the front rather than created again, and this screen is not finished.
					Intent intent = new Intent(mthis, DiaryDetail.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
		
	}
	

}
