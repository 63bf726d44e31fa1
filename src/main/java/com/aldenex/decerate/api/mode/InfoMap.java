/*
 * Read-only result header of an old-style response. With no setters, Jackson fills the private
 * flag and next-page fields directly.
 */
package com.aldenex.decerate.api.mode;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 旧接口应答的 infoMap：flag 为 "1" 表示成功；nextPage 是下一页的页码，0 表示没有下一页
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class InfoMap {
	private String flag;
	private int nextPage;

	public String getFlag() {
		return flag;
	}

	public int getNextPage() {
		return nextPage;
	}
}
