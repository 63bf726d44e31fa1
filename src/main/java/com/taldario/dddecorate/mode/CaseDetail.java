/*
 * Plain bean for one picture of a case: picId identifies it, path is the image address and
 * description its caption; unset fields stay null or 0.
 */
package com.taldario.dddecorate.mode;

/**
 * 案例的一张图片（/case/first/detail.do 的 resultList 项）：图片地址、说明和图片ID。
 */
public class CaseDetail {
	private int picId;
	private String path;
	private String description;

	public int getPicId() {
		return picId;
	}
	public void setPicId(int picId) {
		this.picId = picId;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
