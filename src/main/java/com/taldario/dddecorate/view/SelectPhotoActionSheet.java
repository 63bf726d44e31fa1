/*
 * Builds a full-width popup from select_photo_dialog with camera, album and cancel actions, each
 * forwarded to the ActionSheetListener given at construction. Cancel and a tap on empty_view both
 * close the window first and then call onCancelClick. Camera and album clicks leave it open, so
 * the listener decides when to dismiss it. The window is focusable, uses popwindowAnim and gets a
 * partly transparent black background.
 */
package com.taldario.dddecorate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.ActionSheetListener;

/** * 弹出选择窗口 */
public class SelectPhotoActionSheet extends PopupWindow {
	private TextView btn_pick_photo, btn_take_photo, btn_cancel;
	public View mMenuView = null;
	private View mRootView;
	public SelectPhotoActionSheet(final Activity context, final ActionSheetListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent; the size comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.select_photo_dialog, null);
		btn_take_photo = (TextView) mMenuView.findViewById(R.id.camera_tv);
		btn_pick_photo = (TextView) mMenuView.findViewById(R.id.album_tv);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.cancel_tv);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
				listener.onCancelClick(btn_cancel);
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onAlbumClick(btn_cancel);
			}
		});
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onCameraClick(btn_take_photo);
			}
		});
		mRootView = mMenuView.findViewById(R.id.empty_view);
		// A tap on empty_view behaves exactly like the cancel button.
		mRootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
				listener.onCancelClick(btn_cancel);
			}
		});

		// 设置弹出窗口的内容视图
		setContentView(mMenuView);
		// 设置弹出窗口的宽度和高度
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获取焦点
		this.setFocusable(true);
		// 设置弹出窗口的动画效果
		this.setAnimationStyle(R.style.popwindowAnim);
		// 设置弹出窗口的背景颜色
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// Gives the focusable popup a non-null background of partly transparent black behind the
		// menu.
		this.setBackgroundDrawable(dw);
	}

}
