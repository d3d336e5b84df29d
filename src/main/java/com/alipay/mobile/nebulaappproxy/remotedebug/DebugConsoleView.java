package com.alipay.mobile.nebulaappproxy.remotedebug;

import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;

/**
 * The remote-debug console's view: a container in the page's activity that holds the console page
 * made for the debugged app.
 */
public class DebugConsoleView extends FrameLayout {
    private final Page page;

    public DebugConsoleView(Page page) {
        super(page.getRender().getActivity());
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
