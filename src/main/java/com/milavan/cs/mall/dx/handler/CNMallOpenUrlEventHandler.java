/*
 * Handles a DinamicX click event that opens a mall link. It reads up to three positional arguments
 * (target URL, tracking point, extra data), records a custom statistics hit under the page name
 * given at construction, then converts the URL and hands it to the common router.
 */
package com.milavan.cs.mall.dx.handler;

import android.text.TextUtils;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.auth.TaoBaoBindHelper;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转商城的协议
 */
public class CNMallOpenUrlEventHandler extends DXAbsEventHandler {

    /**
     * Page name reported with every statistics hit this handler records.
     */
    private String mPageName;

    public CNMallOpenUrlEventHandler(String pageName) {
        mPageName = pageName;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // args[0] is the target URL; a missing or null entry leaves it null and it is still passed
        // on to conversion and launch.
        String targetUrl = null;
        if (args.length > 0 && args[0] != null) {
            targetUrl = args[0].toString();
        }
        String sendPoint = null;
        if (args.length > 1 && args[1] != null) {
            sendPoint = args[1].toString();
        }
        Map<String, String> ext = null;
        if (args.length > 2 && args[2] != null) {
            // args[2] is turned into a map for the hit's extra fields.
            ext = DXTemplateUtil.toMap(args[2]);
            // When conversion yields null or an empty map, the raw value is kept under the single
            // key "args" so it is still reported.
            if (ext == null || ext.size() == 0) {
                ext = new HashMap<>();
                ext.put("args", args[2].toString());
            }
        }
        // Statistics exceptions are swallowed so that a tracking failure never stops the
        // navigation below.
        try {
            if (!TextUtils.isEmpty(sendPoint)) {
                CNStatisticHelper.customHit(mPageName, sendPoint, ext);
            } else {
                // With no tracking point, the hit name is built from the URL, e.g. URL "x" gives
                // "track_code_miss_x" and a null URL gives "track_code_miss_null".
                CNStatisticHelper.customHit(mPageName, "track_code_miss_" + targetUrl, ext);
            }
        } catch (Exception e) {
        }
        // Both the original and the converted URL are logged; only the converted one is launched.
        String convertedTargetUrl = TaoBaoBindHelper.getInstance().convertUrlByTbSsoRedirect(targetUrl);
        Log.d("Mall", "click targetUrl " + targetUrl);
        Log.d("Mall", "click convertedTargetUrl " + convertedTargetUrl);
        CommonRouter.getInstance().launch(convertedTargetUrl);
    }
}
