/*
 * Plain bean for one stage of the decoration progress: detail is the stage's page address and
 * notes holds its nodes, which is null when the response has none.
 */
package com.taldario.dddecorate.mode;

import java.util.List;

/**
 * 装修进度的一个阶段（/stage/timeShaft.do 的 resultList 项）：阶段详情页地址和阶段内的节点。
 * 与 com.aldenex.decerate.api.mode.DecorateProgress 无关。
 */
public class DecorateProgress {
	private String detail;
	private List<Note> notes;

	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public List<Note> getNotes() {
		return notes;
	}
	public void setNotes(List<Note> notes) {
		this.notes = notes;
	}
}
