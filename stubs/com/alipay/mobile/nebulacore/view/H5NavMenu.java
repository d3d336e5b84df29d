package com.alipay.mobile.nebulacore.view;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the H5 container's title-bar menu: the set of menu item tags it shows. */
public class H5NavMenu {
    private final Set<String> tags = new LinkedHashSet<>();

    public boolean hasMenu(String tag) {
        return tags.contains(tag);
    }

    public void removeMenu(String tag) {
        tags.remove(tag);
    }
}
