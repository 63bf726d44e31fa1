/*
 * Thin static wrappers over fastjson that bind JSON text or an already parsed JSONObject to a
 * given class, and JSON array text to a typed list.
 */
package com.taldario.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson 的转换帮助：JSON 文本或 JSONObject 转成对象，JSON 数组文本转成列表。
 */
public class FastJsonUtil {

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> T jsonToObject(JSONObject json, Class<T> clazz) {
		// Called on the object itself, so a null json throws NullPointerException rather than
		// returning null.
		return json.toJavaObject(clazz);
	}

	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
