/*
 * Read-only infoMap of a login response: the user, the result flag and the reason, filled by
 * Jackson into private fields.
 */
package com.aldenex.decerate.api.mode;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 登录应答的 infoMap：登录的用户与结果（flag 为 "1" 表示成功，reason 是说明）
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class UserInfoMap {
	/**
	 * The field name taldarioUser must match the server key exactly for Jackson to fill it.
	 */
	private TaldaRioUser taldarioUser;
	private String flag;
	private String reason;

	public TaldaRioUser getTaldarioUser() {
		return taldarioUser;
	}

	public String getFlag() {
		return flag;
	}

	public String getReason() {
		return reason;
	}
}
