package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told of a check of a segment of the title bar's segment control. */
public interface TitleBarSegCheckPoint extends Extension {
    void onSegItemChecked(int index);
}
