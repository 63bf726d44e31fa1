package com.taldario.dddecorate.mode;

import java.util.HashMap;
import java.util.List;

/**
 * 服务器的通用返回：infoMap（flag、reason 及各接口自己的键）和 resultList。
 * T 是 resultList 的项类型；整体按 JsonResult.class 解析时各项保持为 JSON 对象，
 * 调用方再用 resultList 的 JSON 文本转成 T。
 */
public class JsonResult<T> {
	private HashMap<String, Object> infoMap;
	private List<T> resultList;

	public HashMap<String, Object> getInfoMap() {
		return infoMap;
	}
	public void setInfoMap(HashMap<String, Object> infoMap) {
		this.infoMap = infoMap;
	}
	public List<T> getResultList() {
		return resultList;
	}
	public void setResultList(List<T> resultList) {
		this.resultList = resultList;
	}
}
