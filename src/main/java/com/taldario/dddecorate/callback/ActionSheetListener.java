package com.taldario.dddecorate.callback;

import android.view.View;

/**
 * 页面专用
 * 点击事件监听
 */
public interface ActionSheetListener {
	/**相机响应*/
	public abstract void onCameraClick(View v);
	/**相册响应*/
	public abstract void onAlbumClick(View v);
	/**监理响应*/
	public abstract void onJianLiClick(View v);
	/**其他响应*/
	public abstract void onOtherClick(View v);
	/**取消响应*/
	public abstract void onCancelClick(View v);
}
