/*
 * Mutable bean for one message topic on the first message page: its type and id, name, latest
 * content and last update time. Every field has a matching getter and setter.
 */
package com.aldenex.decerate.api.mode;

/**
 * 消息话题（/msg/queryFirstMsgPage.do 的 resultList 项）。topicType、topicId 原样传给聊天页
 * （按 int、long 读出）；updateDateTime 是毫秒时间，0 表示没有。
 */
public class DDMessage {
	private int topicType;
	/**
	 * Kept as a long so that topic ids beyond the int range are not cut short.
	 */
	private long topicId;
	private String topicName;
	private String content;
	private long updateDateTime;

	public int getTopicType() {
		return topicType;
	}
	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}
	public long getTopicId() {
		return topicId;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getUpdateDateTime() {
		return updateDateTime;
	}
	public void setUpdateDateTime(long updateDateTime) {
		this.updateDateTime = updateDateTime;
	}
}
