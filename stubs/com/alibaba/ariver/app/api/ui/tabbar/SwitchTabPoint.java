package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when an app switches to another tab. */
public interface SwitchTabPoint extends Extension {
    void onSwitchTab(App app, int index);
}
