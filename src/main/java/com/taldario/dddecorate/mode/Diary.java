/*
 * Read-only bean for one diary in the old list response. Jackson fills the private fields directly
 * because field visibility is ANY, and there are no setters. Unlike Case, the area arrives as text
 * in decArea rather than as a number, and updateDate is a ready-made date string.
 */
package com.taldario.dddecorate.mode;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 装修日记（旧接口 /diary/list.do 的 resultList 项，由 Jackson 按字段填入）：作者的头像、名字与签名，
 * 房子的区域、商圈、预算、户型、面积与风格，阶段、正文、配图、更新时间和详情页地址
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class Diary {
	private String head;
	private String showName;
	private String signature;
	private String regionName;
	private String regionCircleName;
	private String budgetName;
	private String houseDecName;
	private String decArea;
	private String houseStyleName;
	private String stageNoteName;
	private String content;
	/**
	 * Declared as ArrayList, so Jackson builds that concrete type; it is null when the item has no
	 * pictures.
	 */
	private ArrayList<String> pictureList;
	private String updateDate;
	/**
	 * detail is the address of the diary's own page.
	 */
	private String detail;

	public String getHead() {
		return head;
	}
	public String getShowName() {
		return showName;
	}
	public String getSignature() {
		return signature;
	}
	public String getRegionName() {
		return regionName;
	}
	public String getRegionCircleName() {
		return regionCircleName;
	}
	public String getBudgetName() {
		return budgetName;
	}
	public String getHouseDecName() {
		return houseDecName;
	}
	public String getDecArea() {
		return decArea;
	}
	public String getHouseStyleName() {
		return houseStyleName;
	}
	public String getStageNoteName() {
		return stageNoteName;
	}
	public String getContent() {
		return content;
	}
	public ArrayList<String> getPictureList() {
		return pictureList;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public String getDetail() {
		return detail;
	}
}
