/*
 * Two loading-message strings; only LOAD_SAVE ends with an ellipsis.
 */
package com.taldario.dddecorate.constant;

public class ToastConstants {

	/** 保存中   正在跟后台交互 的时候*/
	public static final String LOAD_SAVE = "保存中…";
	
	public static final String LOAD_HINT = "加载中";
	
	
}
