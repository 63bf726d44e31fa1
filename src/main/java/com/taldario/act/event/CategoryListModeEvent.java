package com.taldario.act.event;

/** 栏目列表模式切换事件 */
public class CategoryListModeEvent extends BaseEvent{
}
