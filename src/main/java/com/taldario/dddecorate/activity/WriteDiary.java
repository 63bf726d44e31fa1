/*
 * Shows the diary entry screen with camera, album, back and share buttons, all routed through
 * ClickListener, which switches on the view id. The camera button opens a SelectPhotoActionSheet
 * that uses itemsOnClick, the share button opens a SelectSharePopupWindow that uses itemsClick,
 * and the album button opens WriteDiaryActivity.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.ActionSheetListener;
import com.taldario.dddecorate.view.SelectPhotoActionSheet;
import com.taldario.dddecorate.view.SelectSharePopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WriteDiary extends BaseActivity {
	private ImageView write_diary_camera_image;
	private ImageView write_diary_album_image;
	private ImageView topbackbtn;
	@ViewInject(R.id.rootview)
	private View  	  mRootView;
	private SelectPhotoActionSheet mActionSheet;
	private SelectSharePopupWindow shareMenuWindow ;
	private ImageView  share ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynewhome_diary);
		write_diary_camera_image=(ImageView)findViewById(R.id.write_diary_camera_image);
		write_diary_album_image=(ImageView)findViewById(R.id.write_diary_album_image);
		topbackbtn = (ImageView)findViewById(R.id.topbackbtn);
		share = (ImageView)findViewById(R.id.share_diary);
		write_diary_camera_image.setOnClickListener(new ClickListener());
		write_diary_album_image.setOnClickListener(new ClickListener());
		topbackbtn.setOnClickListener(new ClickListener());
		share.setOnClickListener(new ClickListener());
	}
	/**
	 * Holds no state, so the separate instance given to each button behaves the same.
	 */
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.topbackbtn:
				finish();
			
				break;
				
			case R.id.write_diary_camera_image:
				//弹出进入相机还是，相册的选择框
				mActionSheet = new SelectPhotoActionSheet(WriteDiary.this, itemsOnClick);
				// The sheet is anchored at the bottom center of the view with id mian and kept in
				// mActionSheet so the album case and itemsOnClick can dismiss it.
				mActionSheet.showAtLocation((View) WriteDiary.this.findViewById(R.id.mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.write_diary_album_image:
				startActivity(new Intent(mthis, WriteDiaryActivity.class));
				// mActionSheet exists only after the camera button has been tapped once, hence the
				// null check.
				if (mActionSheet != null) {
					mActionSheet.dismiss();
				}
				
				break;
			case R.id.share_diary:
				// A new popup is created on every tap.
				shareMenuWindow = new SelectSharePopupWindow(WriteDiary.this, itemsClick);
				shareMenuWindow.showAtLocation((View) WriteDiary.this.findViewById(R.id.mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			
			}
		}
		
	}
	
	/**
	 * 为弹出窗口view设置点击监听
	 */
	private View.OnClickListener itemsClick=new View.OnClickListener() {
		public void onClick(View view) {
		}
	};
	
	//单点击事件控制,选择从那里获取照片
	private ActionSheetListener itemsOnClick = new ActionSheetListener() {
		public void onClick(View v) {
			// mActionSheet is assigned before the sheet is shown, so it is set while the sheet's
			// views can be clicked.
			mActionSheet.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
		}
		@Override
		public void onCameraClick(View v) {
			
		}
		@Override
		public void onAlbumClick(View v) {
			
		}
		@Override
		public void onCancelClick(View v) {
			
		}
		@Override
		public void onJianLiClick(View v) {
		}
		@Override
		public void onOtherClick(View v) {
		}
	};
	ActionSheetListener actionSheetListener;
}
