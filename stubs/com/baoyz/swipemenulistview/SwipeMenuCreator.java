// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which Maven Central
// does not serve: fills each row's swipe menu with its items.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
