package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces com.baoyz.swipemenulistview.SwipeMenu (not served): the buttons of one row's swipe
 * menu, in the order they were added (the index given to the item-click listener).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
