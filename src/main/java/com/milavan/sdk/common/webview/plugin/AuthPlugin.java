/*
 * Bridges the page's openRealPerson call to RPSDK verification. The token from the event params
 * starts RPSDK, and when RPSDK reports an audit result, the plugin sends a success flag back to
 * the page through the bridge context captured by the listener.
 */
package com.milavan.sdk.common.webview.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.milavan.sdk.common.ut.OctopusUT;

public class AuthPlugin extends H5SimplePlugin{

    private static final String OPEN_REAL_PERSON="openRealPerson";
    private static final String TOKEN="token";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(OPEN_REAL_PERSON);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        switch (action) {
            // The event counts as handled even when there is no token or an exception is caught;
            // in those cases the page gets no bridge result.
            case OPEN_REAL_PERSON:
                JSONObject map = event.getParam();
                try {
                    // The start hit is logged with the raw parameters before the token is checked.
                    OctopusUT.customHit("Auth_Token_Start", map.toJSONString());
                    if (map != null && map.containsKey(TOKEN)) {
                        String tokenCode = map.getString(TOKEN);
                        if (!TextUtils.isEmpty(tokenCode)) {
                            RPSDK.start(tokenCode, event.getActivity(), new RPSDK.RPCompletedListener() {
                                @Override
                                public void onAuditResult(RPSDK.AUDIT audit) {
                                    JSONObject jsonObject = new JSONObject();
                                    // Only AUDIT_PASS counts as success; any other audit value is
                                    // sent as false.
                                    if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                        jsonObject.put("success", true);
                                    } else {
                                        jsonObject.put("success", false);
                                    }
                                    context.sendBridgeResult(jsonObject);
                                    // The end hit records the audit code after the page has
                                    // already been answered.
                                    OctopusUT.customHit("Auth_Token_End", audit.getAudit()+"");
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            return true;

        }
        return super.handleEvent(event, context);
    }
}
