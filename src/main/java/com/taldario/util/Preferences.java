package com.taldario.util;

/**
 * 运行期共用的值。PRIMARYKEY 是本机设备标识，由 AndroidUtil 求出，拼进网页地址的 deviceid。
 */
public class Preferences {
	public static String PRIMARYKEY;
}
