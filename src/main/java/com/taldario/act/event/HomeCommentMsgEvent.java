package com.taldario.act.event;

/** 评论消息事件 */
public class HomeCommentMsgEvent extends BaseEvent{}
