/*
 * Handles a close event by recording a statistics hit for the page and then finishing the held
 * activity. Argument zero is not read; argument one is the tracking code and argument two the
 * extra params.
 */
package com.milavan.cs.cubex.event;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class CNCubeXPopEventHandler extends DXAbsEventHandler {
    private Activity mActivity;
    private String mPageName;
    public CNCubeXPopEventHandler(String pageName,Activity activity){
        mPageName = pageName;
        mActivity = activity;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        String code = null;
        if(args.length > 1 && args[1] != null) {
            code = args[1].toString();
        }
        Map<String,String> params = null;
        if(args.length > 2 && args[2] != null) {
            params = DXTemplateUtil.toMap(args[2]);
            // A third argument that maps to nothing is still reported, wrapped under the key args.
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
            try {
                // Concatenating null gives the fixed hit name track_code_miss_null.
                CNStatisticHelper.customHit(mPageName,"track_code_miss_"+null,params);
            }catch (Exception e){}
        }
        // Tracking runs first, so the hit is sent before the activity closes; a null activity only
        // skips the finish.
        if(mActivity != null){
            mActivity.finish();
        }
    }
}
