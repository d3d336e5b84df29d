// Stand-in for the liveness SDK's registry of the screen's widgets.
package com.alibaba.security.biometrics.build;

import java.util.ArrayList;
import java.util.List;

public class WidgetManager {
    private static final WidgetManager INSTANCE = new WidgetManager();
    private final List<BaseWidget> widgets = new ArrayList<>();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    void add(BaseWidget widget) {
        widgets.add(widget);
    }

    public void clear() {
        widgets.clear();
    }
}
