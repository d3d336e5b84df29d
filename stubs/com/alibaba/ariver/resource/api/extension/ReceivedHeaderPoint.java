package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container's extension point told of a page response's headers. */
public interface ReceivedHeaderPoint extends Extension {
    void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> headers);
}
