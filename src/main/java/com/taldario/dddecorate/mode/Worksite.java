/*
 * Plain bean for one work site listing: two int ids plus text for name, address, stage, price,
 * style, house, first picture and area. Each value has a getter and setter with no checks.
 */
package com.taldario.dddecorate.mode;

public class Worksite {
	/**
	 * Held as an int here, while DiaryListMode keeps diaryId as a String, so moving a value
	 * between the two needs Integer.parseInt or String.valueOf.
	 */
	private int diaryId;
	private int workSiteId;
	private String name;
	private String address;
	private String stageCodeName;
	private String priceName;
	private String styleName;
	private String houseName;
	private String firstPic;
	/**
	 * Stored as text, not a number, so any area arithmetic requires parsing first.
	 */
	private String decArea;

	public int getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(int diaryId) {
		this.diaryId = diaryId;
	}
	public int getWorkSiteId() {
		return workSiteId;
	}
	public void setWorkSiteId(int workSiteId) {
		this.workSiteId = workSiteId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStageCodeName() {
		return stageCodeName;
	}
	public void setStageCodeName(String stageCodeName) {
		this.stageCodeName = stageCodeName;
	}
	public String getPriceName() {
		return priceName;
	}
	public void setPriceName(String priceName) {
		this.priceName = priceName;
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
	public String getFirstPic() {
		return firstPic;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public String getDecArea() {
		return decArea;
	}
	public void setDecArea(String decArea) {
		this.decArea = decArea;
	}
	
}
