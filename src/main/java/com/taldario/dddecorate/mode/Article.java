/*
 * Carries one article: its ids, author, title, three levels of label ids and names, body texts,
 * status, order, dates and a share link, each reached through a getter and setter. Keywords are
 * held as one comma-separated string in tags. getTagNames(int) splits that string into the
 * tagNames array once and keeps the array, so later lookups by position reuse it. inCollect starts
 * at 0, while every other Integer field stays null until it is set.
 */
package com.taldario.dddecorate.mode;

import com.tool.utils.DataUtils;

import java.io.Serializable;

public class Article implements Serializable {
	/**
	 * Fixed at 1; Java serialization compares this value when it reads an instance back.
	 */
	private static final long serialVersionUID = 1L;

	/** 文章ID*/
	private Integer articleId;
	/** 点击量 */
	private Integer clicknum;
	/**
	 * Starts at 0, so unboxing getInCollect() on a new object gives 0 instead of throwing.
	 */
	private Integer inCollect = 0;
	/** 父级ID */
	private Integer parentId;
	/** 专题编号 */
	private Integer subPage;
	/** 关键字 */
	private String tags;
	/** 文章频道 */
	private Integer channel;
	/** 发表人ID */
	private Integer authorId;
	/** 属于渠道 */
	public static final Integer CHANNEL_HOME = 131;
	/** 发表人 */
	private String author;
	/** 文章标题 */
	private String title;
	/** 一级标题编号 */
	private Integer firstLevelLabelPid;
	/** 二级标题编号 */
	private Integer secondLevelLabelPid;
	/** 三级标题编号 */
	private Integer thirdLevelLabelPid;
	/** 一级标题名称 */
	private String firstLevelLabelName;
	/** 二级标题名称 */
	private String secondLevelLabelName;
	/** 三级标题名称 */
	private String thirdLevelLabelName;
	/** 文章详情 */
	private String detail;
	/** 文章Logo */
	private String logoPic;
	/** 文章简介 */
	private String introduction;
	/** 文章内容 */
	private String content;
	/** 状态 */
	private Integer status;
	/** 排序 */
	private Integer orderIndex;
	/** 创建时间 */
	private String createDate;
	/** 修改时间 */
	private String updateDate;
	/** 标签名称 */
	private String[] tagNames;
	
	/**
	 * Has no default and is null until setShareLink is called.
	 */
	private String shareLink;

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public Integer getArticleId() {
		return articleId;
	}

	public void setArticleId(Integer articleId) {
		this.articleId = articleId;
	}

	public Integer getClicknum() {
		return clicknum;
	}

	public void setClicknum(Integer clicknum) {
		this.clicknum = clicknum;
	}

	public Integer getInCollect() {
		return inCollect;
	}

	public void setInCollect(Integer inCollect) {
		this.inCollect = inCollect;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getSubPage() {
		return subPage;
	}

	public void setSubPage(Integer subPage) {
		this.subPage = subPage;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getAuthorId() {
		return authorId;
	}

	public void setAuthorId(Integer authorId) {
		this.authorId = authorId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getFirstLevelLabelPid() {
		return firstLevelLabelPid;
	}

	public void setFirstLevelLabelPid(Integer firstLevelLabelPid) {
		this.firstLevelLabelPid = firstLevelLabelPid;
	}

	public Integer getSecondLevelLabelPid() {
		return secondLevelLabelPid;
	}

	public void setSecondLevelLabelPid(Integer secondLevelLabelPid) {
		this.secondLevelLabelPid = secondLevelLabelPid;
	}

	public Integer getThirdLevelLabelPid() {
		return thirdLevelLabelPid;
	}

	public void setThirdLevelLabelPid(Integer thirdLevelLabelPid) {
		this.thirdLevelLabelPid = thirdLevelLabelPid;
	}

	public String getFirstLevelLabelName() {
		return firstLevelLabelName;
	}

	public void setFirstLevelLabelName(String firstLevelLabelName) {
		this.firstLevelLabelName = firstLevelLabelName;
	}

	public String getSecondLevelLabelName() {
		return secondLevelLabelName;
	}

	public void setSecondLevelLabelName(String secondLevelLabelName) {
		this.secondLevelLabelName = secondLevelLabelName;
	}

	public String getThirdLevelLabelName() {
		return thirdLevelLabelName;
	}

	public void setThirdLevelLabelName(String thirdLevelLabelName) {
		this.thirdLevelLabelName = thirdLevelLabelName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getLogoPic() {
		return logoPic;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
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

	/**
	 * Splits tags on commas only while DataUtils.notEmpty reports tagNames as empty, then keeps
	 * the result in tagNames. Example: tags "a,b" gives ["a","b"], so index 1 returns "b" and
	 * index 2 returns "". Once the array is filled, later setTags calls do not change what this
	 * method returns.
	 */
	public String getTagNames(int index) {
		if(!DataUtils.notEmpty(tagNames)) {
			tagNames = tags.split(",");
		}
		// An index at or beyond the array length returns an empty string instead of throwing.
		return tagNames.length > index ? tagNames[index] : "";
	}
	
	/**
	 * Returns the stored array without splitting tags, so it is null until getTagNames(int) or
	 * setTagNames has filled it.
	 */
	public String[] getTagNames() {
		return this.tagNames;
	}

	/**
	 * A non-empty array set here is used by getTagNames(int) in place of tags, because the split
	 * only happens when the array is empty.
	 */
	public void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}

}
