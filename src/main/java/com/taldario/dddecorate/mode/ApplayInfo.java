/*
 * Holds one decoration request, covering city, district, address, budget, area, apply time, house
 * type, style and current stage, and stores it through AndroidUtil under one fixed key.
 * getApplyInfo loads the saved copy or returns a blank one. Callers then change the public fields
 * directly or through the setters, and saveApplyInfo writes the whole object back under the same
 * key. Several choices are kept as a pair: a value field plus a matching ...Name field holding its
 * text.
 */
package com.taldario.dddecorate.mode;

import android.content.Context;

import com.aldenex.common.AndroidUtil;

import java.io.Serializable;

public class ApplayInfo implements Serializable {
	/**
	 * Fixed at 1; Java serialization compares this value when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both loading and saving use this key, so changing it leaves copies saved under the old key
	 * unread.
	 */
	public static final String SAVE_DISK_FILE_NAME = "applayInfo_save_disk_file_name";

	/** 城市 */
	public String regionName;
	/** 意向区域 - Id*/
	public String region;
	/** 意向区域 - 区 */
	public String districtName;
	public String address;
	/** 装修预算 */
	public String price;
	public String priceName;
	public String decArea;
	public String applyTime;
	/** 户型 */
	public String houseType;
	public String houseTypeName;
	/** 风格 */
	public String houseStyle;
	public String houseStyleName;
	
	/**
	 * Stage pair: a name field and a value field, kept apart like the price, house type and style
	 * pairs.
	 */
	public String currentStageName;
	public String currentStageValue;
	
	/**
	 * Never returns null. When the helper finds nothing under the key and returns null, a new
	 * instance is returned with every field null.
	 */
	public static ApplayInfo getApplyInfo(Context context) {
		ApplayInfo info = AndroidUtil.readSaveObject(context, SAVE_DISK_FILE_NAME, ApplayInfo.class);
		if (info == null) {
			info = new ApplayInfo();
		}
		return info;
	}

	/**
	 * Stores the object under SAVE_DISK_FILE_NAME. Edits made after the last call are not seen by
	 * a later getApplyInfo.
	 */
	public static void saveApplyInfo(Context context, ApplayInfo info) {
		AndroidUtil.writeSaveObject(context, SAVE_DISK_FILE_NAME, info);
	}
	
	public String getCurrentStageName() {
		return currentStageName;
	}

	public void setCurrentStageName(String currentStageName) {
		this.currentStageName = currentStageName;
	}

	public String getCurrentStageValue() {
		return currentStageValue;
	}

	public void setCurrentStageValue(String currentStageValue) {
		this.currentStageValue = currentStageValue;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHouseStyleName() {
		return houseStyleName;
	}

	public void setHouseStyleName(String houseStyleName) {
		this.houseStyleName = houseStyleName;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getDecArea() {
		return decArea;
	}

	public void setDecArea(String decArea) {
		this.decArea = decArea;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getHouseStyle() {
		return houseStyle;
	}

	public void setHouseStyle(String houseStyle) {
		this.houseStyle = houseStyle;
	}

	public String getHouseTypeName() {
		return houseTypeName;
	}

	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}
}
