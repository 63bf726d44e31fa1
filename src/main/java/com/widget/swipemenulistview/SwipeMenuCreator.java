package com.widget.swipemenulistview;

/**
 * 为每一行创建滑动菜单（往menu里添加菜单项）
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
