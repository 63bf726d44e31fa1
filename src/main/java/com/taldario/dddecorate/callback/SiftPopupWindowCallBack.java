/*
 * Reports a chosen filter as both an index and a code string, or a close.
 */
package com.taldario.dddecorate.callback;

/**
 * 筛选的回调函数
 *	
 */
public interface SiftPopupWindowCallBack {

	public abstract void onSift(int currentSift,String currentSiftCode);
	
	public abstract void onClose();

}
