/*
 * Holds one image entry of a note diary: text content, diary id, picture and stage note name.
 * fromJson builds one from a fastjson JSONObject by converting each key through DdUtil.
 */
package com.taldario.dddecorate.mode;

import com.alibaba.fastjson.JSONObject;
import com.taldario.util.DdUtil;

import java.io.Serializable;

public class BrowserImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private int noteDiaryId;
	private String pic;
	private String stageNoteName;
	
	/**
	 * Leaves noteDiaryId at 0 and the three strings null.
	 */
	public BrowserImage() {
	}
	
	public BrowserImage(String content, int noteDiaryId, String pic,
			String stageNoteName) {
		super();
		this.content = content;
		this.noteDiaryId = noteDiaryId;
		this.pic = pic;
		this.stageNoteName = stageNoteName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNoteDiaryId() {
		return noteDiaryId;
	}

	public void setNoteDiaryId(int noteDiaryId) {
		this.noteDiaryId = noteDiaryId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStageNoteName() {
		return stageNoteName;
	}

	public void setStageNoteName(String stageNoteName) {
		this.stageNoteName = stageNoteName;
	}

	/**
	 * If any step throws, including json.get on a null json, the stack trace is printed and null
	 * is returned, so callers must check the result.
	 */
	public static BrowserImage fromJson(JSONObject json) {
		BrowserImage object = null;
		try {
			String content = DdUtil.getStr(json.get("content"));
			int noteDiaryId = DdUtil.getInt(json.get("noteDiaryId"));
			String pic = DdUtil.getStr(json.get("pic"));
			String stageNoteName = DdUtil.getStr(json.get("stageNoteName"));
			object = new BrowserImage(content, noteDiaryId, pic, stageNoteName);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return object;
	}
}
