package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told of a tap on the title bar's option button or menu item. */
public interface TitleBarOptionClickPoint extends Extension {
    void onOptionClick(int index, boolean isFromMenu);
}
