/*
 * Holds one diary entry as plain string fields plus a list of picture strings, each with a getter
 * and setter; the fields are public, so code can also read and write them directly without the
 * accessors.
 */
package com.taldario.dddecorate.mode;

import java.util.ArrayList;

public class DiaryDetailInfo {
	
	public String id;
	
	public String taldarioUserId;
	
	public String applyId;
	
	public String stageNote;
	
	public String stageNoteName;
	
	public String content;
	
	public String createaDate;
	
	public String updateDate;
	
	/**
	 * Starts as an empty list, so getPictureList returns a non-null list unless setPictureList has
	 * stored null.
	 */
	ArrayList<String> pictureList = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaldarioUserId() {
		return taldarioUserId;
	}

	public void setTaldarioUserId(String taldarioUserId) {
		this.taldarioUserId = taldarioUserId;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getStageNote() {
		return stageNote;
	}

	public void setStageNote(String stageNote) {
		this.stageNote = stageNote;
	}

	public String getStageNoteName() {
		return stageNoteName;
	}

	public void setStageNoteName(String stageNoteName) {
		this.stageNoteName = stageNoteName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateaDate() {
		return createaDate;
	}

	public void setCreateaDate(String createaDate) {
		this.createaDate = createaDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this entry's pictures.
	 */
	public ArrayList<String> getPictureList() {
		return pictureList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setPictureList(ArrayList<String> pictureList) {
		this.pictureList = pictureList;
	}
	
	
}
