/*
 * Handles a container-switch event from a template. The first event argument, when present, is
 * read as a page code. That code is logged, broadcast through HomePageUtil to request a home page
 * refresh, and recorded as a custom statistics hit under the page name given at construction.
 */
package com.milavan.cs.dynamicx.handler;

import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class CNContainerSwitchEventHandler extends DXAbsEventHandler {

    private static final String TAG = "DXCNContainerSwitchEventHandler";
    public static final long DX_EVENT_CNCONTAINERSWITCH = -5590813331280513609L;
    private String mPageName;

    public CNContainerSwitchEventHandler(String pageName) {
        super();
        mPageName = pageName;
    }


    @Override
    public void prepareBindEventWithArgs(Object[] vals, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(vals, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        String pageCode = null;
        // A missing or null first argument leaves pageCode null, but the broadcast still runs and
        // the hit is recorded as PageSwitch_null through string concatenation.
        if (args.length > 0 && args[0] != null) {
            pageCode = args[0].toString();
        }
        Log.d(TAG, "pageCode:" + pageCode);
        HomePageUtil.broadcastForRefreshHomePage(pageCode);
        CNStatisticHelper.customHit(mPageName, "PageSwitch_" + pageCode);
    }
}
