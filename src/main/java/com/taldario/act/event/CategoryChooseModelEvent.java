package com.taldario.act.event;

/** 栏目选择模式切换事件 */
public class CategoryChooseModelEvent extends BaseEvent{
}
