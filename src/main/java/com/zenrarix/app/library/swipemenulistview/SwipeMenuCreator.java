/*
 * Callback that fills the given SwipeMenu with its items.
 */
package com.zenrarix.app.library.swipemenulistview;

/**
 * 创建菜单
 * 
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
