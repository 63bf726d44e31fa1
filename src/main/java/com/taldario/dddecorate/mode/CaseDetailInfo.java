/*
 * Describes one decoration case together with its designer and its company. The case's style,
 * house, price and area each appear as an int paired with a ...Name string. The designer and
 * company details follow as flat fields. It extends BaseMode, which makes it Serializable. Every
 * numeric field is a primitive int, so an unset value reads as 0 rather than null.
 */
package com.taldario.dddecorate.mode;

public class CaseDetailInfo extends BaseMode {
  /**
   * A value of 0 means the case id was never set.
   */
  private int caseId;
  private String caseName;
 
  /**
   * Pairs: style with styleName, house with houseName, price with priceName, decArea with
   * decAreaName. The int holds the value and the String holds its text.
   */
  private int style;
  private String styleName;
  private int house;
  private String houseName;
  private int price;
  private String priceName;
  /**
   * The area is an int here, while ApplayInfo keeps decArea as a String, so moving a value between
   * them needs parsing.
   */
  private int decArea;
  private String decAreaName;
  private String detail;
  /**
   * Designer block: id, name, avatar, style, summary, score, works count and years. Designer keeps
   * its id and score as Strings, so matching it to designerId needs a conversion.
   */
  private int designerId;
  private String designerName;
  private String designerAvatar;
  private String designStyle;
  private String designSummary;
  private int designerScore;
  private int worksAmount;
  /**
   * A primitive int, so it can never be null; Article's inCollect is a boxed Integer that starts
   * at 0.
   */
  private int inCollect;
  private int designerYear;
  /**
   * Company block: name, id, logo, feature text, score, case count, designer count and
   * construction count.
   */
  private String companyName;
  private int companyId;
  private String companyLogo;
  private String companyFeature;
  private int companyScore;
  private int caseNumber;
  /**
   * The picture description is text; the class holds no picture list.
   */
  private String picDesc;
  private int companyDesignersAmount;
  private int constructionAmount;
/**
 * Each accessor below only reads or writes its own field, with no checking or conversion.
 */
public int getPrice() {
	return price;
}
public void setPrice(int price) {
	this.price = price;
}
public int getStyle() {
	return style;
}
public void setStyle(int style) {
	this.style = style;
}
public int getHouse() {
	return house;
}
public void setHouse(int house) {
	this.house = house;
}
public int getCaseId() {
	return caseId;
}
public void setCaseId(int caseId) {
	this.caseId = caseId;
}
public String getCaseName() {
	return caseName;
}
public void setCaseName(String caseName) {
	this.caseName = caseName;
}
public String getStyleName() {
	return styleName;
}
public void setStyleName(String styleName) {
	this.styleName = styleName;
}
public String getHouseName() {
	return houseName;
}
public void setHouseName(String houseName) {
	this.houseName = houseName;
}
public int getDecArea() {
	return decArea;
}
public void setDecArea(int decArea) {
	this.decArea = decArea;
}
public String getDecAreaName() {
	return decAreaName;
}
public void setDecAreaName(String decAreaName) {
	this.decAreaName = decAreaName;
}
public String getDetail() {
	return detail;
}
public void setDetail(String detail) {
	this.detail = detail;
}
public String getPriceName() {
	return priceName;
}
public void setPriceName(String priceName) {
	this.priceName = priceName;
}
public String getDesignerName() {
	return designerName;
}
public void setDesignerName(String designerName) {
	this.designerName = designerName;
}
public int getDesignerId() {
	return designerId;
}
public void setDesignerId(int designerId) {
	this.designerId = designerId;
}
public String getDesignerAvatar() {
	return designerAvatar;
}
public void setDesignerAvatar(String designerAvatar) {
	this.designerAvatar = designerAvatar;
}
public String getDesignStyle() {
	return designStyle;
}
public void setDesignStyle(String designStyle) {
	this.designStyle = designStyle;
}
public String getDesignSummary() {
	return designSummary;
}
public void setDesignSummary(String designSummary) {
	this.designSummary = designSummary;
}
public int getDesignerScore() {
	return designerScore;
}
public void setDesignerScore(int designerScore) {
	this.designerScore = designerScore;
}
public int getWorksAmount() {
	return worksAmount;
}
public void setWorksAmount(int worksAmount) {
	this.worksAmount = worksAmount;
}
public int getInCollect() {
	return inCollect;
}
public void setInCollect(int inCollect) {
	this.inCollect = inCollect;
}
public int getDesignerYear() {
	return designerYear;
}
public void setDesignerYear(int designerYear) {
	this.designerYear = designerYear;
}
public String getCompanyName() {
	return companyName;
}
public void setCompanyName(String companyName) {
	this.companyName = companyName;
}
public int getCompanyId() {
	return companyId;
}
public void setCompanyId(int companyId) {
	this.companyId = companyId;
}
public String getCompanyLogo() {
	return companyLogo;
}
public void setCompanyLogo(String companyLogo) {
	this.companyLogo = companyLogo;
}

public String getCompanyFeature() {
	return companyFeature;
}
public void setCompanyFeature(String companyFeature) {
	this.companyFeature = companyFeature;
}
public int getCompanyScore() {
	return companyScore;
}
public void setCompanyScore(int companyScore) {
	this.companyScore = companyScore;
}
public int getCaseNumber() {
	return caseNumber;
}
public void setCaseNumber(int caseNumber) {
	this.caseNumber = caseNumber;
}
public String getPicDesc() {
	return picDesc;
}
public void setPicDesc(String picDesc) {
	this.picDesc = picDesc;
}
public int getCompanyDesignersAmount() {
	return companyDesignersAmount;
}
public void setCompanyDesignersAmount(int companyDesignersAmount) {
	this.companyDesignersAmount = companyDesignersAmount;
}
public int getConstructionAmount() {
	return constructionAmount;
}
public void setConstructionAmount(int constructionAmount) {
	this.constructionAmount = constructionAmount;
}

}
