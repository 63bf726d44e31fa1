/*
 * Plain holder for a team profile: remark, working years, leader, team picture, company id, case
 * count, score text and construction id, each with a getter and setter.
 */
package com.taldario.dddecorate.mode;

/**
 * Does not implement Serializable, unlike most classes in this package.
 */
public class Captain {

	private String remark;
	private int workYear;
	private String leader;
	private String teamPic;
	private int company_id;
	
	private int caseAmount;
	/**
	 * The score is stored only as text. The int fields workYear, company_id, caseAmount and
	 * constructionId read 0 when they are unset.
	 */
	private String scoreStr;
	private int constructionId;
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getWorkYear() {
		return workYear;
	}

	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getTeamPic() {
		return teamPic;
	}

	public void setTeamPic(String teamPic) {
		this.teamPic = teamPic;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public int getCaseAmount() {
		return caseAmount;
	}

	public void setCaseAmount(int caseAmount) {
		this.caseAmount = caseAmount;
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public int getConstructionId() {
		return constructionId;
	}

	public void setConstructionId(int constructionId) {
		this.constructionId = constructionId;
	}
	
}
