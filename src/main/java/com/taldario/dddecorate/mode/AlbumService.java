package com.taldario.dddecorate.mode;

import java.io.Serializable;

/**
 * 实景图库的一个案例（/case/list.do 的 resultList 项）。可序列化：作为 Intent extra "bean" 传给图片浏览页。
 */
public class AlbumService implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/** 封面图片地址 */
	private String cover;
	/** 图片张数 */
	private String picNumber;
	private String companyName;
	private String designerName;
	private String houseName;
	private String decAreaName;
	private String styleName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getPicNumber() {
		return picNumber;
	}
	public void setPicNumber(String picNumber) {
		this.picNumber = picNumber;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDesignerName() {
		return designerName;
	}
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getDecAreaName() {
		return decAreaName;
	}
	public void setDecAreaName(String decAreaName) {
		this.decAreaName = decAreaName;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
}
