/*
 * Plain bean for the supervisor on the related-person page. Every field is a String, so the
 * reflective filler stores each map value through toString, numbers included, and keys missing
 * from the map leave their fields null.
 */
package com.taldario.dddecorate.mode;

/**
 * 监理人员（/diary/relatedperson/detail.do 的 infoMap.supervisor），
 * 由 DdUtil.autoFeedFieldsBySelfName 按字段名填入。
 */
public class Supervisor {
	private String pic;
	private String name;
	private String caseAmount;
	private String workYear;
	private String supervisorPop;

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getSupervisorPop() {
		return supervisorPop;
	}
	public void setSupervisorPop(String supervisorPop) {
		this.supervisorPop = supervisorPop;
	}
}
