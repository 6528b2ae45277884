package com.zenrarix.app.library.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左划菜单
 * 
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public SwipeMenuItem getMenuItem(int index) {
		return items.get(index);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
