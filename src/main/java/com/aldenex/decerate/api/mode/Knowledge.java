/*
 * Read-only record for one decoration article in a list: title, picture, keywords and detail-page
 * address. Jackson fills it straight into the private fields because there are no setters.
 */
package com.aldenex.decerate.api.mode;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 装修知识（旧接口 /article/list.do 的 resultList 项）：标题、配图、关键词与详情页地址
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class Knowledge {
	private String title;
	private String logoPic;
	private String keywords;
	private String detail;

	public String getTitle() {
		return title;
	}

	public String getLogoPic() {
		return logoPic;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getDetail() {
		return detail;
	}
}
