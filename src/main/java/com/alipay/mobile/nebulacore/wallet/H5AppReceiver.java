/*
 * Relays app lifecycle broadcasts to the web content of the topmost H5 page. A user-leave-hint
 * broadcast becomes an appPause event and a brought-to-foreground broadcast becomes appResume,
 * both sent with no data and no callback. Other actions, a missing H5Service or no top page mean
 * nothing is sent.
 */
package com.alipay.mobile.nebulacore.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.msg.MsgCodeConstants;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5AppReceiver extends BroadcastReceiver{
    
    private static final String TAG ="H5AppReceiver";
    public static final String appPause = "appPause";
    public static final String appResume = "appResume";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || intent.getAction() == null){
            return;
        }
        H5Log.d(TAG,"onReceive:"+intent.getAction());
        
        // Any Throwable from the service lookup or the bridge is logged here, so onReceive never
        // throws back to the broadcast framework.
        try {
            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
            if(h5Service != null){
                H5Page page = h5Service.getTopH5Page();
                if(page != null){
                    // Actions are compared ignoring case.
                    if(MsgCodeConstants.FRAMEWORK_ACTIVITY_USERLEAVEHINT.equalsIgnoreCase(intent.getAction())){
                        page.getBridge().sendToWeb(appPause,null,null);
                    }else if(MsgCodeConstants.FRAMEWORK_BROUGHT_TO_FOREGROUND.equalsIgnoreCase(intent.getAction())){
                        page.getBridge().sendToWeb(appResume,null,null);
                    }
                    
                }
            }
        }catch (Throwable e){
            H5Log.e(TAG,e);
        }
        
        
    }
}
