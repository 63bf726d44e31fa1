/*
 * Plain bean for one chat message, filled through its setters.
 */
package com.taldario.dddecorate.mode;

/**
 * 一条聊天消息（/msg/querySecondMsgDetailPage.do 的 resultList 项）。
 * type 0 是本人发的，1 是别人发的（也是列表的 view type）；createManType 是发送人角色；
 * createDateTime 是毫秒时间。
 */
public class Chat {
	private int type;
	private String content;
	/**
	 * Milliseconds, the same unit DdUtil.formatTime takes.
	 */
	private long createDateTime;
	private int createManType;
	/**
	 * Starts false and changes only through setbSendSuccess, so a message read from the server
	 * reads false unless something sets it.
	 */
	private boolean bSendSuccess;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}
	public int getCreateManType() {
		return createManType;
	}
	public void setCreateManType(int createManType) {
		this.createManType = createManType;
	}
	public boolean isbSendSuccess() {
		return bSendSuccess;
	}
	public void setbSendSuccess(boolean bSendSuccess) {
		this.bSendSuccess = bSendSuccess;
	}
}
