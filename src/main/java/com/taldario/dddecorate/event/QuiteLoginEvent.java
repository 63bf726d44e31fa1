package com.taldario.dddecorate.event;

/**
 * 退出登录的消息事件
 * 
 */
public class QuiteLoginEvent extends BaseEvent{
}
