/*
 * Handles an open-URL event by reading up to three positional arguments: URL, tracking code and
 * query parameters. It records a statistics hit, launches the URL through CommonRouter, and sends
 * a click report when the parameters carry an id. The page name passed at construction labels each
 * statistics hit.
 */
package com.milavan.cs.dynamicx.handler;

import android.text.TextUtils;

import com.milavan.base.strategy.ResponseDo;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class CNOpenUrlEventHandler extends DXAbsEventHandler {

    private String mPageName;

    public CNOpenUrlEventHandler(String pageName) {
        super();
        mPageName = pageName;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        String cnOpenUrl = null;
        if (args.length > 0 && args[0] != null) {
            cnOpenUrl = args[0].toString();
        }
        String trackCode = null;
        if (args.length > 1 && args[1] != null) {
            trackCode = args[1].toString();
        }
        Map<String, String> queryMap = null;
        if (args.length > 2 && args[2] != null) {
            queryMap = DXTemplateUtil.toMap(args[2]);
        }
        // Without a tracking code, the hit falls back to a code built from the URL, for example
        // track_code_miss_ followed by the URL text. Exceptions from either statistics call are
        // swallowed, so the launch below still runs.
        if (!TextUtils.isEmpty(trackCode)) {
            try {
                CNStatisticHelper.customHit(mPageName, trackCode, queryMap);
            } catch (Exception e) {
            }
        } else {
            String spmCode = "track_code_miss_" + cnOpenUrl;
            try {
                CNStatisticHelper.customHit(mPageName, spmCode, queryMap);
            } catch (Exception e) {
            }
        }

        CommonRouter.getInstance().launch(cnOpenUrl);

        // report a click when the component id is present
        boolean flag = false;
        // queryMap stays null when the third argument is absent or null, so the null check guards
        // the id lookup.
        if(queryMap != null && queryMap.containsKey("id")) {
            flag = true;
        }
        if(flag) {
            componentHitReport(queryMap.get("id"));
        }
    }

    /**
     * Builds an encoded mtop request whose only data parameter is the component id. It is sent
     * with a null callback, so no response or error is handled here.
     */
    private void componentHitReport(String componentId) {
        Map<String, String> params = new HashMap<>();
        params.put("componentId", componentId);
        CNMtopRequest request = new CNMtopRequest
                .Builder()
                .setApi("mtop.milavan.aquila.service.click.report")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true)
                .build();
        CNMtopNetwork.CNMtopNetworkCallback mtopNetworkCallback = null;
        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(request, ResponseDo.class, mtopNetworkCallback);
    }
}
