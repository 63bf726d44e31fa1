/*
 * Carries one diary record's data as a serializable bean. Every value is a public String except
 * pictureList, and each also has a plain getter and setter, so code may read or write a field
 * directly or through its accessor with the same effect. Instances come from the no-argument
 * constructor, which leaves every String null and pictureList an empty ArrayList, or from the
 * all-argument constructor, which fills every field at once. No method here parses, validates or
 * cross-checks any value, so counts, areas, dates and flags stay as raw text and their format is
 * up to whoever fills and reads them.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 工地实体类  */
public class DiaryListMode implements Serializable{
	/**
	 * Java serialization compares this value when it reads back a stored instance. While it stays
	 * 1, a stored form written before a field was added or removed is still accepted, and any
	 * field missing from that form keeps its default value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves every String field null and pictureList as the empty ArrayList from its initializer,
	 * so a bean built here can be filled through setters or direct field access in any order.
	 */
	public DiaryListMode() {}
	
	/**
	 * Every one of the 46 parameters is a String except the last one, pictureList. Because all but
	 * one share a type, swapping two arguments still compiles, so callers must follow this exact
	 * order. That order differs from the field declaration order, because pictureList is declared
	 * among the other fields but comes last here.
	 */
	public DiaryListMode(String diaryId, String createDate, String updateDate, String head, String signature,
			String stageCode, String canVisit, String applyId, String taldarioUserId, String showName, String title,
			String introduction, String orderId, String source, String houseType, String budget, String houseStyle,
			String region, String regionCircle, String housePurpose, String houseDec, String houseStatus,
			String picAmount, String totalPicAmount, String districtName, String address, String decArea,
			String useArea, String readCount, String noteDiaryNumber, String checkedNoteDiaryNumber,
			String checkedLastUpdateNoteDiaryId, String checkedLastUpdateNoteDiaryPictures,
			String checkedLastUpdateNoteDiaryContent, String checkedLastUpdateNoteDiaryCreateDate,
			String checkedLastUpdateNoteDiaryUpdateDate, String houseTypeName, String budgetName,
			String houseStyleName, String regionName, String regionCircleName, String housePurposeName,
			String houseDecName, String houseStatusName, String stageNoteName,List<String> pictureList) {
		// Object's constructor runs first and the field initializers run next, so pictureList
		// already holds a new empty ArrayList before the assignments below replace it.
		super();
		this.diaryId = diaryId;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.head = head;
		this.signature = signature;
		this.stageCode = stageCode;
		this.canVisit = canVisit;
		this.applyId = applyId;
		this.taldarioUserId = taldarioUserId;
		this.showName = showName;
		this.title = title;
		this.introduction = introduction;
		this.orderId = orderId;
		this.source = source;
		this.houseType = houseType;
		this.budget = budget;
		this.houseStyle = houseStyle;
		this.region = region;
		this.regionCircle = regionCircle;
		this.housePurpose = housePurpose;
		this.houseDec = houseDec;
		this.houseStatus = houseStatus;
		this.picAmount = picAmount;
		this.totalPicAmount = totalPicAmount;
		this.districtName = districtName;
		this.address = address;
		this.decArea = decArea;
		this.useArea = useArea;
		this.readCount = readCount;
		this.noteDiaryNumber = noteDiaryNumber;
		this.checkedNoteDiaryNumber = checkedNoteDiaryNumber;
		this.checkedLastUpdateNoteDiaryId = checkedLastUpdateNoteDiaryId;
		this.checkedLastUpdateNoteDiaryPictures = checkedLastUpdateNoteDiaryPictures;
		this.checkedLastUpdateNoteDiaryContent = checkedLastUpdateNoteDiaryContent;
		this.checkedLastUpdateNoteDiaryCreateDate = checkedLastUpdateNoteDiaryCreateDate;
		this.checkedLastUpdateNoteDiaryUpdateDate = checkedLastUpdateNoteDiaryUpdateDate;
		this.houseTypeName = houseTypeName;
		this.budgetName = budgetName;
		this.houseStyleName = houseStyleName;
		this.regionName = regionName;
		this.regionCircleName = regionCircleName;
		this.housePurposeName = housePurposeName;
		this.houseDecName = houseDecName;
		this.houseStatusName = houseStatusName;
		this.stageNoteName = stageNoteName;
		// Stores the caller's list reference itself, so later changes to that list show through
		// this bean, and passing null leaves pictureList null rather than empty.
		this.pictureList = pictureList;
	}	
	
	/**
	 * Dates are kept as text exactly as supplied and nothing here parses them, so any ordering or
	 * comparison is left to the caller.
	 */
	public String diaryId;
	public String createDate;
	public String updateDate;
	
	public String head;
	public String signature;
	public String stageCode;
	public String canVisit;
	
	public String applyId;
	public String taldarioUserId;	
	public String showName;
	public String title;
	public String introduction;
	public String orderId;
	public String source;
	public String houseType;
	public String budget;
	public String houseStyle;
	public String region;
	public String regionCircle;
	
	public String housePurpose;
	public String houseDec;
	public String houseStatus;
	/**
	 * This is the only field with an initializer, so it is non-null after the no-argument
	 * constructor. It can still become null through the full constructor, the setter or direct
	 * assignment. Serializing the bean requires the list it holds to be serializable, which the
	 * default ArrayList is.
	 */
	public List<String> pictureList = new ArrayList<String>();
	/**
	 * Count-like values such as this one are Strings set independently of pictureList, and nothing
	 * keeps picAmount equal to the list's size.
	 */
	public String picAmount;
	
	public String totalPicAmount;
	public String districtName;
	public String address;
	public String decArea;
	public String useArea;
	
	public String readCount;
	public String noteDiaryNumber;
	
	/**
	 * The six checked* fields are set one by one and are never compared with each other or with
	 * noteDiaryNumber. checkedLastUpdateNoteDiaryPictures is a single String, not a List like
	 * pictureList, so any splitting falls to the reader.
	 */
	public String checkedNoteDiaryNumber;
	public String checkedLastUpdateNoteDiaryId;
	public String checkedLastUpdateNoteDiaryPictures;
	public String checkedLastUpdateNoteDiaryContent;
	public String checkedLastUpdateNoteDiaryCreateDate;
	public String checkedLastUpdateNoteDiaryUpdateDate;
	
	/**
	 * The *Name fields are stored apart from the similarly named fields above, for example
	 * houseType and houseTypeName or budget and budgetName, and setting one never updates the
	 * other.
	 */
	public String houseTypeName;
	public String budgetName;
	public String houseStyleName;
	public String regionName;
	public String regionCircleName;
	public String housePurposeName;
	public String houseDecName;
	public String houseStatusName;
	public String stageNoteName;
	/**
	 * Each accessor below only reads or writes the public field of the same name, so accessors and
	 * direct field access are interchangeable.
	 */
	public String getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getStageCode() {
		return stageCode;
	}
	public void setStageCode(String stageCode) {
		this.stageCode = stageCode;
	}
	public String getCanVisit() {
		return canVisit;
	}
	public void setCanVisit(String canVisit) {
		this.canVisit = canVisit;
	}
	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	public String getTaldarioUserId() {
		return taldarioUserId;
	}
	public void setTaldarioUserId(String taldarioUserId) {
		this.taldarioUserId = taldarioUserId;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getBudget() {
		return budget;
	}
	public void setBudget(String budget) {
		this.budget = budget;
	}
	public String getHouseStyle() {
		return houseStyle;
	}
	public void setHouseStyle(String houseStyle) {
		this.houseStyle = houseStyle;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegionCircle() {
		return regionCircle;
	}
	public void setRegionCircle(String regionCircle) {
		this.regionCircle = regionCircle;
	}
	public String getHousePurpose() {
		return housePurpose;
	}
	public void setHousePurpose(String housePurpose) {
		this.housePurpose = housePurpose;
	}
	public String getHouseDec() {
		return houseDec;
	}
	public void setHouseDec(String houseDec) {
		this.houseDec = houseDec;
	}
	public String getHouseStatus() {
		return houseStatus;
	}
	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}
	public String getPicAmount() {
		return picAmount;
	}
	public void setPicAmount(String picAmount) {
		this.picAmount = picAmount;
	}
	public String getTotalPicAmount() {
		return totalPicAmount;
	}
	public void setTotalPicAmount(String totalPicAmount) {
		this.totalPicAmount = totalPicAmount;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDecArea() {
		return decArea;
	}
	public void setDecArea(String decArea) {
		this.decArea = decArea;
	}
	public String getUseArea() {
		return useArea;
	}
	public void setUseArea(String useArea) {
		this.useArea = useArea;
	}
	public String getReadCount() {
		return readCount;
	}
	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	public String getNoteDiaryNumber() {
		return noteDiaryNumber;
	}
	public void setNoteDiaryNumber(String noteDiaryNumber) {
		this.noteDiaryNumber = noteDiaryNumber;
	}
	public String getCheckedNoteDiaryNumber() {
		return checkedNoteDiaryNumber;
	}
	public void setCheckedNoteDiaryNumber(String checkedNoteDiaryNumber) {
		this.checkedNoteDiaryNumber = checkedNoteDiaryNumber;
	}
	public String getCheckedLastUpdateNoteDiaryId() {
		return checkedLastUpdateNoteDiaryId;
	}
	public void setCheckedLastUpdateNoteDiaryId(String checkedLastUpdateNoteDiaryId) {
		this.checkedLastUpdateNoteDiaryId = checkedLastUpdateNoteDiaryId;
	}
	public String getCheckedLastUpdateNoteDiaryPictures() {
		return checkedLastUpdateNoteDiaryPictures;
	}
	public void setCheckedLastUpdateNoteDiaryPictures(String checkedLastUpdateNoteDiaryPictures) {
		this.checkedLastUpdateNoteDiaryPictures = checkedLastUpdateNoteDiaryPictures;
	}
	public String getCheckedLastUpdateNoteDiaryContent() {
		return checkedLastUpdateNoteDiaryContent;
	}
	public void setCheckedLastUpdateNoteDiaryContent(String checkedLastUpdateNoteDiaryContent) {
		this.checkedLastUpdateNoteDiaryContent = checkedLastUpdateNoteDiaryContent;
	}
	public String getCheckedLastUpdateNoteDiaryCreateDate() {
		return checkedLastUpdateNoteDiaryCreateDate;
	}
	public void setCheckedLastUpdateNoteDiaryCreateDate(String checkedLastUpdateNoteDiaryCreateDate) {
		this.checkedLastUpdateNoteDiaryCreateDate = checkedLastUpdateNoteDiaryCreateDate;
	}
	public String getCheckedLastUpdateNoteDiaryUpdateDate() {
		return checkedLastUpdateNoteDiaryUpdateDate;
	}
	public void setCheckedLastUpdateNoteDiaryUpdateDate(String checkedLastUpdateNoteDiaryUpdateDate) {
		this.checkedLastUpdateNoteDiaryUpdateDate = checkedLastUpdateNoteDiaryUpdateDate;
	}
	public String getHouseTypeName() {
		return houseTypeName;
	}
	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}
	public String getBudgetName() {
		return budgetName;
	}
	public void setBudgetName(String budgetName) {
		this.budgetName = budgetName;
	}
	public String getHouseStyleName() {
		return houseStyleName;
	}
	public void setHouseStyleName(String houseStyleName) {
		this.houseStyleName = houseStyleName;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getRegionCircleName() {
		return regionCircleName;
	}
	public void setRegionCircleName(String regionCircleName) {
		this.regionCircleName = regionCircleName;
	}
	public String getHousePurposeName() {
		return housePurposeName;
	}
	public void setHousePurposeName(String housePurposeName) {
		this.housePurposeName = housePurposeName;
	}
	public String getHouseDecName() {
		return houseDecName;
	}
	public void setHouseDecName(String houseDecName) {
		this.houseDecName = houseDecName;
	}
	public String getHouseStatusName() {
		return houseStatusName;
	}
	public void setHouseStatusName(String houseStatusName) {
		this.houseStatusName = houseStatusName;
	}
	public String getStageNoteName() {
		return stageNoteName;
	}
	public void setStageNoteName(String stageNoteName) {
		this.stageNoteName = stageNoteName;
	}
	
	/**
	 * Returns the live list, not a copy, so adding to it changes this bean's state. The result is
	 * null if null was stored.
	 */
	public List<String> getPictureList() {
		return pictureList;
	}
	/**
	 * Keeps the given reference as is, with no copy and no null check.
	 */
	public void setPictureList(List<String> pictureList) {
		this.pictureList = pictureList;
	}
}
