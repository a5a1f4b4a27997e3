package com.baoyz.swipemenulistview;

/**
 * Replaces com.baoyz.swipemenulistview.SwipeMenuCreator (not served): fills the menu that a
 * SwipeMenuListView row reveals when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
