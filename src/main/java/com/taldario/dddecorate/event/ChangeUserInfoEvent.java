/*
 * Payload-free event subclass; its arrival alone is the whole signal.
 */
package com.taldario.dddecorate.event;

/**
 *
 * @Title 修改用户基本信息通知Event
 */
public class ChangeUserInfoEvent extends BaseEvent {

    public ChangeUserInfoEvent() {
    }

}
