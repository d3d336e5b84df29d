package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the H5EventFilter of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public class H5EventFilter {
    private final List<String> actions = new ArrayList<>();

    public void addAction(String action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
    }

    public void setEventsList(List<String> events) {
        actions.clear();
        if (events != null) {
            for (String event : events) {
                addAction(event);
            }
        }
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
