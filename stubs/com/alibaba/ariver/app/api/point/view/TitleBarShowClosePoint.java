package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told of whether the title bar shows its close button. */
public interface TitleBarShowClosePoint extends Extension {
    void showClose(boolean isClose);
}
