package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 栏目选择模式切换事件 */
public class CategoryChooseModelEvent extends BaseEvent{
}
