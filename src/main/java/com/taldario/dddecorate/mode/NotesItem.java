/*
 * Serializable row model for a stage note: stage name, acceptance status, state text, material
 * detail, three material-time strings, a flag for rows that act as time titles, and an
 * edit-permission code. Public fields and their accessors reach the same values, and position
 * records where the row sits on the page.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;

public class NotesItem implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized items readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**阶段名**/
    public String name;
    /**已验收或未验收**/
    public String status; 
    /**施工状态**/
    public String statusDescription;
    /**材料详情**/
    public String detail;

    public String materialTime;

    /**
     * Nothing here derives this or materialTimeYYYYMM from materialTime, so whoever fills the item
     * must set all three consistently.
     */
    public String materialTimeDD;

    public String materialTimeYYYYMM;
    /**是否为时间title**/
    public boolean bTitle;
    /**和服务器保持一致  0为不可编辑，1为可编辑**/
    public String editStatus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMaterialTime() {
		return materialTime;
	}

	public void setMaterialTime(String materialTime) {
		this.materialTime = materialTime;
	}

	public String getMaterialTimeDD() {
		return materialTimeDD;
	}

	public void setMaterialTimeDD(String materialTimeDD) {
		this.materialTimeDD = materialTimeDD;
	}

	public String getMaterialTimeYYYYMM() {
		return materialTimeYYYYMM;
	}

	public void setMaterialTimeYYYYMM(String materialTimeYYYYMM) {
		this.materialTimeYYYYMM = materialTimeYYYYMM;
	}

	/**
	 * The accessors keep the b prefix of the field name.
	 */
	public boolean isbTitle() {
		return bTitle;
	}

	public void setbTitle(boolean bTitle) {
		this.bTitle = bTitle;
	}

	public String getEditStatus() {
		return editStatus;
	}

	/**
	 * Kept as text; no check here limits the value to "0" or "1".
	 */
	public void setEditStatus(String editStatus) {
		this.editStatus = editStatus;
	}

	/**页面position位置**/
    public int position;
}
