/*
 * Wraps a SiftItem with a selection flag and a sift type, so filter options can carry per-entry
 * state. getSiftItemParams turns raw items into wrappers that all start unselected and share one
 * type. getSiftTtem/setSiftTtem and getSiftitem/setSiftitem read and write the same field.
 */
package com.taldario.dddecorate.param;

import com.taldario.dddecorate.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public class SiftItemParam extends BaseMode {
	public boolean isSelected = false;
	public SiftItem siftTtem;
	private String siftType;

	/**
	 * Keeps the input order. An empty list gives an empty result, and a null list throws
	 * NullPointerException in the loop.
	 */
	public static List<SiftItemParam> getSiftItemParams(List<SiftItem> siftitems , String siftType){
		List<SiftItemParam> list = new ArrayList<SiftItemParam>();
		for(SiftItem item : siftitems){
			list.add(new SiftItemParam(item , siftType));
		}
		return list;
	}
	
	public SiftItemParam(){
		
	}
	public SiftItemParam(SiftItem siftitem , String siftType){
		this.siftTtem = siftitem;
		this.isSelected = false;
		this.siftType = siftType;
	}
	public SiftItemParam(SiftItem siftitem , String siftType,boolean isSelected){
		this.siftTtem = siftitem;
		this.isSelected = isSelected;
		this.siftType = siftType;
	}
	public SiftItem getSiftTtem() {
		return siftTtem;
	}
	public void setSiftTtem(SiftItem siftTtem) {
		this.siftTtem = siftTtem;
	}
	public String getSiftType() {
		return siftType;
	}
	public void setSiftType(String siftType) {
		this.siftType = siftType;
	}

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public SiftItem getSiftitem() {
		return siftTtem;
	}
	public void setSiftitem(SiftItem siftitem) {
		this.siftTtem = siftitem;
	}
	
}
