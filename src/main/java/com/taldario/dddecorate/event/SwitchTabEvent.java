/*
 * Event that carries a tab index in a public field.
 */
package com.taldario.dddecorate.event;

public class SwitchTabEvent extends BaseEvent{

	public int tab;
	
	public SwitchTabEvent(int tab){
		this.tab = tab;
	}
}
