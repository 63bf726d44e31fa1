/*
 * Plain bean for one node inside a stage: a status text and its detail page address, both null
 * until set.
 */
package com.taldario.dddecorate.mode;

/**
 * 装修阶段内的一个节点（DecorateProgress.notes 的项）：状态文字和详情页地址。
 */
public class Note {
	private String statusStr;
	private String detail;

	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
