/*
 * Plain bean for the review of one order, read from the time-axis response and shown and edited in
 * the rating dialog. It holds the ids that tie the review to its order, application, supervision
 * and company, five separate scores and two free-text remarks. Every member is a String and starts
 * null, so an unset score is null rather than "" or "0".
 */
package com.taldario.dddecorate.mode;

/**
 * 装修评价（/stage/timeShaft.do 的 infoMap.commentInfo）。分数是 "0"~"5" 的字符串，
 * 评价弹窗读出显示，提交前写回。
 */
public class CommentInfo {
	/**
	 * Each id is kept as text even when the value is numeric, so ids are compared with equals, not
	 * as numbers.
	 */
	private String commentId;
	private String orderId;
	private String applyId;
	private String superviseId;
	private String companyId;
	private String companyName;
	/**
	 * The five scores are independent: writing one back through its setter leaves the others as
	 * they were.
	 */
	private String designScore;
	private String constructionScore;
	private String companyServiceScore;
	private String supervisorScore;
	private String decorationScore;
	/**
	 * The two remarks are separate texts, each with its own getter and setter, and either may be
	 * null.
	 */
	private String companyComment;
	private String decorationComment;

	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	public String getSuperviseId() {
		return superviseId;
	}
	public void setSuperviseId(String superviseId) {
		this.superviseId = superviseId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDesignScore() {
		return designScore;
	}
	public void setDesignScore(String designScore) {
		this.designScore = designScore;
	}
	public String getConstructionScore() {
		return constructionScore;
	}
	public void setConstructionScore(String constructionScore) {
		this.constructionScore = constructionScore;
	}
	public String getCompanyServiceScore() {
		return companyServiceScore;
	}
	public void setCompanyServiceScore(String companyServiceScore) {
		this.companyServiceScore = companyServiceScore;
	}
	public String getSupervisorScore() {
		return supervisorScore;
	}
	public void setSupervisorScore(String supervisorScore) {
		this.supervisorScore = supervisorScore;
	}
	public String getDecorationScore() {
		return decorationScore;
	}
	public void setDecorationScore(String decorationScore) {
		this.decorationScore = decorationScore;
	}
	public String getCompanyComment() {
		return companyComment;
	}
	public void setCompanyComment(String companyComment) {
		this.companyComment = companyComment;
	}
	public String getDecorationComment() {
		return decorationComment;
	}
	public void setDecorationComment(String decorationComment) {
		this.decorationComment = decorationComment;
	}
}
