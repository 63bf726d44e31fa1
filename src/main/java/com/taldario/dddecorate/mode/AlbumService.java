/*
 * Holds one album entry that Jackson fills straight into its private fields, because field
 * visibility is ANY and there are no setters, so callers only read it. Every value, picNumber
 * included, is kept as text, and a key missing from the response leaves its field null. Being
 * Serializable lets the whole object travel as an extra.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 案例图集（旧接口 /case/list.do 的 resultList 项，由 Jackson 按字段填入）：名称、封面、户型、面积、
 * 风格，所属公司、设计师与图片张数；整个对象作为 "bean" 交给图片浏览页
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class AlbumService implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cover;
	private String houseName;
	private String decAreaName;
	private String styleName;
	private String companyName;
	private String designerName;
	private String picNumber;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCover() {
		return cover;
	}
	public String getHouseName() {
		return houseName;
	}
	public String getDecAreaName() {
		return decAreaName;
	}
	public String getStyleName() {
		return styleName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getDesignerName() {
		return designerName;
	}
	public String getPicNumber() {
		return picNumber;
	}
}
