/*
 * Null-safe emptiness checks overloaded for strings, collections, maps and arrays; a bare null
 * literal argument does not compile because all four overloads match it.
 */
package com.tool.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具：字符串、集合、Map、数组是否有内容
 */
public class DataUtils {

	/**
	 * 字符串非null且长度大于0
	 */
	public static boolean notEmpty(String str) {
		// Whitespace counts as content: " " returns true.
		return str != null && str.length() > 0;
	}

	/**
	 * 集合非null且有元素（fastjson的JSONArray也走这里）
	 */
	public static boolean notEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	/**
	 * Map非null且有元素（fastjson的JSONObject也走这里）
	 */
	public static boolean notEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * 数组非null且有元素
	 */
	public static boolean notEmpty(Object[] array) {
		return array != null && array.length > 0;
	}
}
