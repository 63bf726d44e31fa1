/*
 * Mutable bean for one posted comment under a review: who wrote it, in which stage, and its text
 * and creation date as received. Only the content and date have getters; the id, order, stage,
 * user type and user name are set but not read back here.
 */
package com.aldenex.decerate.api.mode;

/**
 * 点评下的一条评论（Comment 的 commentList 项）
 */
public class CommentNode {
	private long id;
	private long orderId;
	/** 阶段：10 设计、20 服务、30 施工 */
	private int stage;
	private int userType;
	private String userName;
	private String content;
	/**
	 * Kept as the server's text, not parsed into a date.
	 */
	private String createDate;

	public void setId(long id) {
		this.id = id;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
