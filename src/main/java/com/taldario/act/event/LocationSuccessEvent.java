package com.taldario.act.event;

/** 定位成功事件 */
public class LocationSuccessEvent extends BaseEvent{}
