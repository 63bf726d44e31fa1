/*
 * Plain bean for the construction team shown on the related-person page. Every field is a String,
 * so the reflective filler stores each value through toString, and numbers such as caseAmount and
 * workYear arrive as text. A key missing from the map leaves its field null, and a key present
 * with a null value also sets null.
 */
package com.taldario.dddecorate.mode;

/**
 * 工长工队（/diary/relatedperson/detail.do 的 infoMap.construction），
 * 由 DdUtil.autoFeedFieldsBySelfName 按字段名填入。
 */
public class Construction {
	private String teamPic;
	private String leader;
	private String caseAmount;
	private String workYear;
	private String scoreStr;
	private String remark;

	public String getTeamPic() {
		return teamPic;
	}
	public void setTeamPic(String teamPic) {
		this.teamPic = teamPic;
	}
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public String getCaseAmount() {
		return caseAmount;
	}
	public void setCaseAmount(String caseAmount) {
		this.caseAmount = caseAmount;
	}
	public String getWorkYear() {
		return workYear;
	}
	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}
	public String getScoreStr() {
		return scoreStr;
	}
	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
