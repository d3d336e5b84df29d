package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for a menu of the mini-app container's title bar (its toolbar menu and its pop menu): its items in order, found by tag. */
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

    /** Whether the menu pops up from the title bar; the pop-up is the container host's. */
    public void setShowPopMenu(boolean show) {
    }

    /** Takes the page's menu items ({"name", "tag"}), after the ones held unless override. */
    public void setMenu(com.alibaba.fastjson.JSONArray menus, boolean override) {
        if (override) {
            items.clear();
        }
        if (menus == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            com.alibaba.fastjson.JSONObject menu = menus.getJSONObject(i);
            if (menu != null) {
                items.add(new PopMenuItem(menu.getString("name"), menu.getString("tag"), null, false));
            }
        }
    }

    /** Pops the menu up at the anchor; the pop-up is drawn by the container host, not in this build. */
    public void showMenu(android.view.View anchor) {
    }
}
