package com.aldenex.decerate.api.mode;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 登录用户（登录、注册、用户信息接口的 infoMap.taldarioUser）。由
 * DdUtil.autoFeedFieldsBySelfName 按字段名填入，所以字段名与服务器的键一致；
 * 由 DdUtil.saveUser/getUser 序列化保存。diaryId 为 "-1" 表示还没有日记。
 * 旧接口层（BizUser）由 Jackson 按字段填入，并带上登录结果 flag、reason。
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class TaldaRioUser implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private long id;
	private String userName;
	private String showName;
	private String phone;
	/** 头像地址 */
	private String head;
	private String diaryId;
	/** 未读消息数 */
	private String messageAmount;
	private String flag;
	private String reason;

	public long getId() {
		return id;
	}
	public String getUserName() {
		return userName;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}
	public String getMessageAmount() {
		return messageAmount;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
