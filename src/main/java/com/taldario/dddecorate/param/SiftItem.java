/*
 * Plain name/value pair for one filter choice: name is shown to the user and value is sent to the
 * server.
 */
package com.taldario.dddecorate.param;

import java.io.Serializable;

/**
 * 筛选字典的一项（styleDictionary、houseDictionary 等）：显示名和提交给服务器的值。
 * 由 SiftItemParam 包装；可序列化，因为 SiftItemParam 是可序列化的。
 */
public class SiftItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	/**
	 * The no-argument form lets parsers create an item and fill it through the setters.
	 */
	public SiftItem() {
	}

	public SiftItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
