package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 评论消息事件 */
public class HomeCommentMsgEvent extends BaseEvent{}
