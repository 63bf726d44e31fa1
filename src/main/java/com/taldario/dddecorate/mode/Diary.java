package com.taldario.dddecorate.mode;

import java.util.ArrayList;

/**
 * 装修日记列表的一项（/diary/list.do 的 resultList 项）：写日记的人、房子的概况、最近一篇的内容和图片。
 * detail 是日记详情网页的地址。
 */
public class Diary {
	/** 头像地址 */
	private String head;
	private String showName;
	private String signature;
	private String stageNoteName;
	private String regionName;
	private String regionCircleName;
	private String budgetName;
	private String houseDecName;
	private String decArea;
	private String houseStyleName;
	private String updateDate;
	private String detail;
	private String content;
	private ArrayList<String> pictureList;

	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getStageNoteName() {
		return stageNoteName;
	}
	public void setStageNoteName(String stageNoteName) {
		this.stageNoteName = stageNoteName;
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
	public String getBudgetName() {
		return budgetName;
	}
	public void setBudgetName(String budgetName) {
		this.budgetName = budgetName;
	}
	public String getHouseDecName() {
		return houseDecName;
	}
	public void setHouseDecName(String houseDecName) {
		this.houseDecName = houseDecName;
	}
	public String getDecArea() {
		return decArea;
	}
	public void setDecArea(String decArea) {
		this.decArea = decArea;
	}
	public String getHouseStyleName() {
		return houseStyleName;
	}
	public void setHouseStyleName(String houseStyleName) {
		this.houseStyleName = houseStyleName;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public ArrayList<String> getPictureList() {
		return pictureList;
	}
	public void setPictureList(ArrayList<String> pictureList) {
		this.pictureList = pictureList;
	}
}
