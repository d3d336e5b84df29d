/*
 * Handles a template click by recording a statistics hit for the page and then routing to the
 * clicked URL. Arguments are positional: target URL, tracking code and extra params, and any of
 * them may be absent or null.
 */
package com.milavan.cs.cubex.event;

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

public class CNCubeXOpenUrlEventHandler extends DXAbsEventHandler {

    private String mPageName;

    public CNCubeXOpenUrlEventHandler(String pageName) {
        mPageName = pageName;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        String targetUrl = null;
        if(args.length > 0 && args[0] != null) {
            targetUrl = args[0].toString();
            // This marker value ends handling before any tracking or navigation happens.
            if("cubex_un_jump".equals(targetUrl)) {
                return;
            }
        }
        String code = null;
        if(args.length > 1 && args[1] != null) {
            code = args[1].toString();
        }
        Map<String,String> params = null;
        if(args.length > 2 && args[2] != null) {
            params = DXTemplateUtil.toMap(args[2]);
            // When the third argument cannot be turned into a non-empty map, its string form is
            // still sent under the single key args.
            if(params == null || params.size() == 0) {
                params = new HashMap<String, String>();
                params.put("args",args[2].toString());
            }
        }
        if(!TextUtils.isEmpty(code)) {
            try {
                CNStatisticHelper.customHit(mPageName,code,params);
            }catch (Exception e){}
        }else {

            // Without a code, the hit name embeds the URL: target x gives track_code_miss_x, or
            // track_code_miss_null when no URL was passed.
            try {
                CNStatisticHelper.customHit(mPageName,"track_code_miss_"+targetUrl,params);
            }catch (Exception e){}
        }
        // The URL first goes through the SSO redirect conversion of TaoBaoBindHelper, and the
        // converted value, not the raw one, is launched.
        String convertedTargetUrl = TaoBaoBindHelper.getInstance().convertUrlByTbSsoRedirect(targetUrl);
        Log.d("CubeX","click targetUrl "+ targetUrl);
        Log.d("CubeX","click convertedTargetUrl "+ convertedTargetUrl);
        CommonRouter.getInstance().launch(convertedTargetUrl);
    }
}
