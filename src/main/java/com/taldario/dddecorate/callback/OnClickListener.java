package com.taldario.dddecorate.callback;

import android.view.View;

public interface OnClickListener{
	/**
	 * 取消点击
	 * @param v	被点击的视图
	 */
	public void onCancelClick(View v);
	
}
