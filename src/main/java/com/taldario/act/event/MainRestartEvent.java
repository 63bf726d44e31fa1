package com.taldario.act.event;

/** 重启Main事件 */
public class MainRestartEvent extends BaseEvent{}
