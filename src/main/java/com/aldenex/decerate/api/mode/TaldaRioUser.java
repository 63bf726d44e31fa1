/*
 * Holds the logged-in user's profile and login state as one mutable, serializable object. A
 * response handler fills it from the server's user map and DdUtil stores it. getTaldaRioUser then
 * reads the stored user back for any screen that needs it. Most profile fields have setters only;
 * the id, names, phone, head picture, diary id, message count and flag can be read.
 */
package com.aldenex.decerate.api.mode;

import android.content.Context;

import com.taldario.util.DdUtil;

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
	/**
	 * Fixed at 1, so stored users stay readable after fields are added, but changing a field's
	 * type breaks reading users saved before the change.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private long id;
	/**
	 * Renaming any of these fields stops it being filled from the server key of the same name, and
	 * it also changes the stored form.
	 */
	private String address;
	private int applyNumber;
	private String createTime;
	private String dcX;
	private String dcY;
	private String email;
	private String gender;
	private int grades;
	private String ip;
	private String isBindMobile;
	private int mapId;
	private String password;
	private String phoneCode;
	private String realName;
	private String userSource;
	private String userName;
	private String showName;
	private String phone;
	/** 头像地址 */
	private String head;
	/**
	 * A string, so the no-diary marker is compared as the text "-1", not as a number.
	 */
	private String diaryId;
	/** 未读消息数 */
	private String messageAmount;
	private String flag;
	private String reason;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/** 登录的用户，没有登录时为 null */
	public static TaldaRioUser getTaldaRioUser(Context context) {
		// Static shortcut so callers need only a Context; the result comes wholly from
		// DdUtil.getUser.
		return DdUtil.getUser(context);
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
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
	public void setAddress(String address) {
		this.address = address;
	}
	public void setApplyNumber(int applyNumber) {
		this.applyNumber = applyNumber;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDcX(String dcX) {
		this.dcX = dcX;
	}
	public void setDcY(String dcY) {
		this.dcY = dcY;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrades(int grades) {
		this.grades = grades;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setIsBindMobile(String isBindMobile) {
		this.isBindMobile = isBindMobile;
	}
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setUserSource(String userSource) {
		this.userSource = userSource;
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
