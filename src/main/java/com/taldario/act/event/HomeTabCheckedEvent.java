package com.taldario.act.event;

/** HomeTab选中效果 */
public class HomeTabCheckedEvent{}
