package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 重启Main事件 */
public class MainRestartEvent extends BaseEvent{}
