package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the menu of the mini-app container's title bar: its items in order, found by tag. */
public class NebulaToolbarMenu {
    private final List<PopMenuItem> items = new ArrayList<>();

    public List<PopMenuItem> getMenuItemList() {
        return items;
    }

    public boolean hasMenu(String tag) {
        for (PopMenuItem item : items) {
            if (tag != null && tag.equals(item.tag)) {
                return true;
            }
        }
        return false;
    }

    /** Inserts the item at the index, or appends it when the index is past the end. */
    public void addMenu(int index, PopMenuItem item) {
        items.add(Math.min(Math.max(index, 0), items.size()), item);
    }

    public void removeMenu(String tag) {
        for (Iterator<PopMenuItem> it = items.iterator(); it.hasNext(); ) {
            if (tag != null && tag.equals(it.next().tag)) {
                it.remove();
            }
        }
    }
}
