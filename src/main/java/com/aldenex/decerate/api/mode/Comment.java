/*
 * Plain mutable bean for one company's review in one stage. It holds the ids that tie it to an
 * application, a company and an order, the rating, and the comments already posted. Callers fill
 * it through setters and read back the company name, order, score, budget id and comment list.
 */
package com.aldenex.decerate.api.mode;

import java.util.ArrayList;

/**
 * 一个阶段对一家公司的点评（设计、服务、施工点评详情的 resultList 项）：订单、评分和已有的评论。
 * score 为 0 表示还没有评分；checkBudgetId 只有服务点评提交时带上。
 */
public class Comment {
	private long applyId;
	private long companyId;
	private String companyName;
	private long orderId;
	private int score;
	private int checkBudgetId;
	/** 已有的评论，第二条为追评 */
	private ArrayList<CommentNode> mCommentNodeList;

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getCheckBudgetId() {
		return checkBudgetId;
	}
	public void setCheckBudgetId(int checkBudgetId) {
		this.checkBudgetId = checkBudgetId;
	}
	/**
	 * Returns the held list itself, so changes made through it show in this object. It is null
	 * until set.
	 */
	public ArrayList<CommentNode> getmCommentNodeList() {
		return mCommentNodeList;
	}
	public void setmCommentNodeList(ArrayList<CommentNode> mCommentNodeList) {
		this.mCommentNodeList = mCommentNodeList;
	}
}
