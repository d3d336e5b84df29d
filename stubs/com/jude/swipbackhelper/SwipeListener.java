/* Stand-in for the swipe-back helper library (not on a served registry): told about an edge swipe. */
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
