/*
 * Plain bean for one designer's data: an int id, years and works count alongside name, picture,
 * style, score text and summary, each with a getter and setter.
 */
package com.taldario.dddecorate.mode;

public class Stylist {
	/**
	 * Ints default to 0 until set, so a 0 here cannot be told apart from a value that was never
	 * set.
	 */
	private int designerId;
	private String name;
	private String pic;//logo 地址
	private String designstyle;//所属风格
	private int designyear;//该设计师所拥有的设计年数
	/**
	 * Kept as text, so the setter accepts any format, and callers must parse it before comparing
	 * scores.
	 */
	private String designscorestr;//设计师评分 格式为：5.0 
	private String summary;
	private int workscount;
	
	public int getDesignerId() {
		return designerId;
	}
	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDesignstyle() {
		return designstyle;
	}
	public void setDesignstyle(String designstyle) {
		this.designstyle = designstyle;
	}
	public int getDesignyear() {
		return designyear;
	}
	public void setDesignyear(int designyear) {
		this.designyear = designyear;
	}
	public String getDesignscorestr() {
		return designscorestr;
	}
	public void setDesignscorestr(String designscorestr) {
		this.designscorestr = designscorestr;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getWorkscount() {
		return workscount;
	}
	public void setWorkscount(int workscount) {
		this.workscount = workscount;
	}
}
