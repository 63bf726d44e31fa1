/*
 * Plain bean for one customer-service contact, built from a response item by fromJson.
 */
package com.taldario.dddecorate.mode;

import com.alibaba.fastjson.JSONObject;

/**
 * 客服人员（/msg/queryTelForService.do 的 resultList 项）：电话、头像、姓名和岗位。
 */
public class CustomService {
	private String phone;
	private String avatar;
	private String name;
	private String type;

	/**
	 * 把 resultList 的一项转成客服；缺少的键为 null。
	 */
	public static CustomService fromJson(JSONObject json) {
		// fastjson matches keys to the setters by name and ignores keys that have no matching
		// setter.
		return json.toJavaObject(CustomService.class);
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
