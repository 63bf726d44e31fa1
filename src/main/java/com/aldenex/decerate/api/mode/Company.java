/*
 * Read-only record of a decoration company for display: logo, name, counts, score and promotion
 * text. There are no setters, so every value arrives by filling the private fields directly, which
 * the field-visibility annotation permits for Jackson.
 */
package com.aldenex.decerate.api.mode;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 装修公司（日记相关人员接口的 infoMap.company），由 DdUtil.autoFeedFieldsBySelfName
 * 按字段名填入，所以字段名与服务器的键一致。与 com.taldario.dddecorate.mode.Company 不同：
 * 这里 companyId 是字符串。旧接口层（BizCompany）由 Jackson 按字段填入。
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class Company {
	private String companyId;
	private String logo;
	private String name;
	/**
	 * Counts and scores stay as strings exactly as received, so callers show them without parsing;
	 * only praise is an int.
	 */
	private String caseNumber;
	private String companyDesignersAmount;
	private String constructionAmount;
	private String scoreStr;
	private String feature;
	/** 公司的保障/活动说明 */
	private String activity;
	/** 评分 */
	private String score;
	/** 好评数 */
	private int praise;

	public String getCompanyId() {
		return companyId;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getCaseNumber() {
		return caseNumber;
	}
	public String getCompanyDesignersAmount() {
		return companyDesignersAmount;
	}
	public String getConstructionAmount() {
		return constructionAmount;
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public String getFeature() {
		return feature;
	}
	public String getActivity() {
		return activity;
	}
	public String getScore() {
		return score;
	}
	public int getPraise() {
		return praise;
	}
}
