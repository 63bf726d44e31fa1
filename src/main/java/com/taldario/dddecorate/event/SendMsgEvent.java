/*
 * Event holding one action string, readable by field or getter.
 */
package com.taldario.dddecorate.event;

/**
 * 消息事件
 *
 */
public class SendMsgEvent extends BaseEvent{

	public String action;

	public SendMsgEvent(String actionStr) {
		this.action = actionStr;
	}


	public String getAction() {
		return action;
	}


}
