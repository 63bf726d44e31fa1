package com.taldario.util;

import java.util.HashSet;

/**
 * 运行期共用的值。PRIMARYKEY 是本机设备标识，由 AndroidUtil 求出，拼进网页地址的 deviceid。
 */
public class Preferences {
	public static String PRIMARYKEY;
	/** 已写过日记的阶段（字典值），写日记时这些阶段不能再选 */
	public static HashSet<String> m_stageNoteHistoryHashSet = new HashSet<String>();
}
