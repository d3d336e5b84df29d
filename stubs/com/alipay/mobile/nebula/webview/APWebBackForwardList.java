package com.alipay.mobile.nebula.webview;

import java.util.List;

/** Stand-in for the H5 container's copy of a web view's history: its entries and the current index. */
public class APWebBackForwardList {
    private final List<APWebHistoryItem> items;
    private final int currentIndex;

    public APWebBackForwardList(List<APWebHistoryItem> items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    public int getSize() {
        return items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public APWebHistoryItem getItemAtIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
