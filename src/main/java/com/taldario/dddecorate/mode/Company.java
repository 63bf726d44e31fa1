/*
 * Plain bean for one decoration company, filled through its setters and used by the list, the
 * detail page and its recommendations. Counts, score, distance and coordinates arrive as
 * ready-made text rather than numbers, so they can be shown as they are. companyId is an int, so a
 * missing id reads 0.
 */
package com.taldario.dddecorate.mode;

/**
 * 装修公司（/company/list.do 的 resultList 项、公司详情的 company 和 recommendCompany）。
 * 与 com.aldenex.decerate.api.mode.Company 不同：这里 companyId 是 int。
 * address、companyInfo 默认 ""，详情页用 equals("") 判断是否隐藏。
 */
public class Company {
	private int companyId;
	private String name;
	private String logo;
	/**
	 * The "" defaults last only until setAddress or setCompanyInfo runs. A setter called with null
	 * stores null, and equals("") is then false.
	 */
	private String address = "";
	private String companyInfo = "";
	/**
	 * caseNumber, companyDesignersAmount and constructionAmount are counts kept as text.
	 * DdUtil.getInt converts them and gives -1 for text that is not a number.
	 */
	private String caseNumber;
	private String companyDesignersAmount;
	private String constructionAmount;
	private String scoreStr;
	private String feature;
	private String distanceStr;
	/** 地图坐标 */
	private String poi_x;
	/**
	 * poi_y pairs with poi_x. Both are text and must be parsed before they can be used as numbers.
	 */
	private String poi_y;
	private String shareLink;

	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompanyInfo() {
		return companyInfo;
	}
	public void setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}
	public String getCaseNumber() {
		return caseNumber;
	}
	public void setCaseNumber(String caseNumber) {
		this.caseNumber = caseNumber;
	}
	public String getCompanyDesignersAmount() {
		return companyDesignersAmount;
	}
	public void setCompanyDesignersAmount(String companyDesignersAmount) {
		this.companyDesignersAmount = companyDesignersAmount;
	}
	public String getConstructionAmount() {
		return constructionAmount;
	}
	public void setConstructionAmount(String constructionAmount) {
		this.constructionAmount = constructionAmount;
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public String getDistanceStr() {
		return distanceStr;
	}
	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}
	public String getPoi_x() {
		return poi_x;
	}
	public void setPoi_x(String poi_x) {
		this.poi_x = poi_x;
	}
	public String getPoi_y() {
		return poi_y;
	}
	public void setPoi_y(String poi_y) {
		this.poi_y = poi_y;
	}
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
