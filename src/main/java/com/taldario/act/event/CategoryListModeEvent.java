package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 栏目列表模式切换事件 */
public class CategoryListModeEvent extends BaseEvent{
}
