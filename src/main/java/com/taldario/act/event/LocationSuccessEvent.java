package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 定位成功事件 */
public class LocationSuccessEvent extends BaseEvent{}
