package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when the soft keyboard shows over a page. */
public interface KeyBoardVisiblePoint extends Extension {
    void onKeyboardVisible(String publicId, String pageUrl);
}
