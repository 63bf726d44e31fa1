/*
 * Plain bean for one item of the home feed, filled through its setters. One class covers three
 * kinds of item, so only some fields mean anything for a given item: the id fields are exclusive
 * by typeName, and pictureList belongs to diaries. The tag flags are ints compared with 1, not
 * booleans.
 */
package com.taldario.dddecorate.mode;

/**
 * 首页推荐流的一项（/home/list.do）。typeName 是 "案例"、"日记" 或 "攻略"，决定用哪个 id
 * 和哪种列表项；isRecommend/isHot/isTopic/canVisit 为 1 时显示对应标签。
 * 风格、户型、面积、价格名默认 ""，首页列表用 equals("") 拼接描述。
 */
public class HomeList {
	private String typeName;
	/**
	 * caseId and articleId are ints, so they read 0 on items of another kind, while diaryId is a
	 * String and reads null there.
	 */
	private int caseId;
	private int articleId;
	private String diaryId;
	/**
	 * Any value other than 1 leaves the tag hidden, including 0 and a missing key.
	 */
	private int canVisit;
	private int isRecommend;
	private int isHot;
	private int isTopic;
	private String title;
	private String content;
	private String cover;
	private String stageNoteName;
	/**
	 * These four "" defaults hold only while no setter runs with null. A setter called with null
	 * replaces the default with null, which an equals("") test does not catch.
	 */
	private String styleName = "";
	private String houseName = "";
	private String decAreaName = "";
	private String priceName = "";
	/** 日记图片地址 */
	private String[] pictureList;

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getCaseId() {
		return caseId;
	}
	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}
	public int getCanVisit() {
		return canVisit;
	}
	public void setCanVisit(int canVisit) {
		this.canVisit = canVisit;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getIsTopic() {
		return isTopic;
	}
	public void setIsTopic(int isTopic) {
		this.isTopic = isTopic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getStageNoteName() {
		return stageNoteName;
	}
	public void setStageNoteName(String stageNoteName) {
		this.stageNoteName = stageNoteName;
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
	public String getDecAreaName() {
		return decAreaName;
	}
	public void setDecAreaName(String decAreaName) {
		this.decAreaName = decAreaName;
	}
	public String getPriceName() {
		return priceName;
	}
	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}
	public String[] getPictureList() {
		return pictureList;
	}
	public void setPictureList(String[] pictureList) {
		this.pictureList = pictureList;
	}
}
