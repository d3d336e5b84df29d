/*
 * Passes a Weex-supplied SPM-C value to the hosting activity when that activity implements ISpm.
 * setSpmC is listed as an H5 action, but onH5Event does nothing except return true.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.bgx.spm.ISpm;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * spm 接口模块
 * <p>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CNCSpm extends BaseCNCHybridModule {

    private static final String ACTION_SETSPMC = "setSpmC";

    @JSMethod
    public void setSpmC(String spmC) {
        // Any exception is swallowed, and no result is sent to the caller in any case.
        try {
            Activity activity = getActivity();
            if (activity != null) {
                if (activity instanceof ISpm) {
                    ((ISpm) activity).setSpmc(spmC);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_SETSPMC);
        return actions;
    }

    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // Accepts the event without reading it or replying.
        return true;
    }
}
