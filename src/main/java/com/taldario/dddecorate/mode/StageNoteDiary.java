/*
 * Plain bean for one stage entry of a diary, filled through its setters and passed whole as a
 * Serializable extra. The ids, the day count and the date are all text, so they are compared and
 * shown as strings.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 日记里的一篇阶段日记（日记详情、我的日记、工地详情的 stageNoteDiary 项）。
 * createDate 形如 "yyyy-MM-dd HH:mm"，spendDay 是装修的第几天。
 * 可序列化：作为 Intent extra 传给图片浏览页。
 */
public class StageNoteDiary implements Serializable {
	/**
	 * A fixed version id keeps instances that this same class serialized readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String noteDiaryId;
	private String diaryId;
	private String stageNoteName;
	private String content;
	private String createDate;
	private String spendDay;
	/**
	 * Serialization needs the list set here to be serializable itself, for example an ArrayList.
	 * Each entry is a picture address.
	 */
	private List<String> pictureList;

	public String getNoteDiaryId() {
		return noteDiaryId;
	}
	public void setNoteDiaryId(String noteDiaryId) {
		this.noteDiaryId = noteDiaryId;
	}
	public String getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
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
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSpendDay() {
		return spendDay;
	}
	public void setSpendDay(String spendDay) {
		this.spendDay = spendDay;
	}
	public List<String> getPictureList() {
		return pictureList;
	}
	public void setPictureList(List<String> pictureList) {
		this.pictureList = pictureList;
	}
}
