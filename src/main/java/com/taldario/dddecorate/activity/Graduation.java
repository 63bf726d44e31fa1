/*
 * Offers two entries and a back arrow. "new_home" goes through DdUtil.userLogin and then opens
 * DiaryActivity via start; "everyone_diary" opens StrategyActivity with the "id" extra set to "1".
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;

public class Graduation extends BaseActivity{

	private TextView new_home,everyone_diary;
	private ImageView topbackbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graduation);
		
		new_home = (TextView) findViewById(R.id.new_home);
		everyone_diary = (TextView) findViewById(R.id.everyone_diary);
		topbackbtn = (ImageView) findViewById(R.id.topbackbtn);
		
		new_home.setOnClickListener(new ClickListener());
		everyone_diary.setOnClickListener(new ClickListener());
		topbackbtn.setOnClickListener(new ClickListener());
	}
	
	/** 处理物理按键back */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key finishes the screen, and the event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * One instance is attached to each clickable view and tells them apart by view id.
	 */
	class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId()){
			case R.id.topbackbtn:
			{
				finish();
			}
			break;
			
			case R.id.new_home:
			{
				DdUtil.userLogin(mthis, new ICallBack()
				{
					@Override
					public void OnCallBack()
					{
						// start sets isNoTabBar, so the diary screen shows its back button and
						// handles keys normally.
						DiaryActivity.start(mthis);
					}
				});
				
			}
			break;
			
			case R.id.everyone_diary:
			{
				Intent intent = new Intent(mthis, StrategyActivity.class);
				intent.putExtra("id", "1");
				startActivity(intent);
			}
			break;
			}
		}
	}

}
