/*
 * Plain bean for one decoration case, shared by the case list, a case's recommendations and a
 * company's cases. Each attribute comes as a numeric dictionary value with its display name beside
 * it, except the price, which has only a name.
 */
package com.taldario.dddecorate.mode;

/**
 * 装修案例（/case/list.do 的 resultList 项、案例详情的 recommendList 项、公司详情的 case）。
 * decArea 为 -1 表示没有面积；house、style 是户型、风格的字典值，作为 int 传给案例页。
 */
public class Case {
	private int caseId;
	private String name;
	private String cover;
	/**
	 * A missing decArea reads 0, the int default, so only an explicit -1 from the server marks a
	 * case as having no area.
	 */
	private int decArea;
	private String decAreaName;
	private int house;
	private String houseName;
	private int style;
	private String styleName;
	/**
	 * priceName has no numeric partner, so the price can only be shown, not passed on as a value.
	 */
	private String priceName;

	public int getCaseId() {
		return caseId;
	}
	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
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
	public int getHouse() {
		return house;
	}
	public void setHouse(int house) {
		this.house = house;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	public String getPriceName() {
		return priceName;
	}
	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}
}
