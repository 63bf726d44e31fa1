/*
 * Holds one named filter group and its option list. The constructor and the setter keep the
 * caller's list reference, so changes to that list show through getSift_items.
 */
package com.taldario.dddecorate.param;

import java.util.List;

public class SiftParam {
	private String name;
	private List<SiftItemParam> sift_items;
	public SiftParam(){
		
	}
	public SiftParam(String name , List<SiftItemParam> sift_items){
		this.name = name;
		this.sift_items = sift_items;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SiftItemParam> getSift_items() {
		return sift_items;
	}
	public void setSift_items(List<SiftItemParam> sift_items) {
		this.sift_items = sift_items;
	}
	
}
