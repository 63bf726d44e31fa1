/*
 * Models one timeline node on top of BaseMode: a date string, title content, numeric state and
 * phase, a state label and an icon resource id. getDay and getYear cut fixed slices out of date,
 * and the static getStateStringByState turns a state code into a label.
 */
package com.taldario.dddecorate.mode;

import android.text.TextUtils;

public class Node extends BaseMode{

	private static final long serialVersionUID = 1L;
	private String date;
	/** 节点标题 **/
	private String content;
	/**
	 * The code read by getStateStringByState; stateString is set on its own and is never derived
	 * from this field here.
	 */
	private int state;
	private String stateString;
	private int phase;
	private int iconResId;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getStateString() {
		return stateString;
	}
	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
	public int getIconResId() {
		return iconResId;
	}
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	public int getPhase() {
		return phase;
	}
	public void setPhase(int phase) {
		this.phase = phase;
	}
	/**
	 * Returns characters 8 to 9 of date, or "" when date is null or empty. A non-empty date
	 * shorter than 10 characters makes substring throw.
	 */
	public String getDay(){
		String day = "";
		if(!TextUtils.isEmpty(date)){
			day = date.substring(8 , 10);
		}
		return day;
	}
	/**
	 * Returns characters 0 to 6 of date, so a string shaped like yyyy-MM-dd gives yyyy-MM; null or
	 * empty gives "", and a shorter non-empty date makes substring throw.
	 */
	public String getYear(){
		String year = "";
		if(!TextUtils.isEmpty(date)){
			year = date.substring(0 , 7);
		}
		return year;
	}

	/**
	 * Maps 1 to the not-started label, 2 to in-progress and 3 to done; 0 and every other code fall
	 * through to "".
	 */
	public static String getStateStringByState(int state){
		String stateString = "";
		switch(state){
		case 0:
			stateString = "";
			break;
		case 1:
			stateString = "未启动";
			break;
		case 2:
			stateString = "进行中";
			break;
		case 3:
			stateString = "完成";
			break;
		}
		return stateString;
	}
}
