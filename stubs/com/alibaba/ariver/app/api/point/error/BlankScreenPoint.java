package com.alibaba.ariver.app.api.point.error;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's extension point told when a page shows a blank screen. */
public interface BlankScreenPoint extends Extension {
    void onBlankScreen(Page page, JSONObject params);
}
