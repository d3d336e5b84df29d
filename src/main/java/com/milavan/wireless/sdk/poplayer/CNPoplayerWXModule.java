package com.milavan.wireless.sdk.poplayer;

import com.milavan.wireless.sdk.poplayer.weex.CNPoplayerWXSDKInstance;
import com.milavan.wireless.sdk.poplayer.weex.CNPoplayerWeexView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * Weex module that exposes popup calls to JavaScript. The three show methods pass the index id and
 * config straight to CNPoplayerHelper on the alert, normal or resident channel. close() looks up
 * the popup view that hosts this Weex instance and closes it.
 */
public class CNPoplayerWXModule extends WXModule {

    @JSMethod
    public void showAlertWithConfig(String poplayerIndexId, Map<String, String> config) {
        // The config map from JS is changed in place by the helper.
        CNPoplayerHelper.showAlertPoplayerWithConfig(poplayerIndexId, config);
    }

    @JSMethod
    public void showNormalWithConfig(String poplayerIndexId, Map<String, String> config) {
        CNPoplayerHelper.showNormalPoplayerWithConfig(poplayerIndexId, config);
    }

    @JSMethod
    public void showResidentWithConfig(String poplayerIndexId, Map<String, String> config) {
        CNPoplayerHelper.showResidentPoplayerWithConfig(poplayerIndexId, config);
    }


    @JSMethod
    @SuppressWarnings("unused") //for JS function
    public void close() {
        // close does nothing if no host view is found, and any error while closing is printed, not
        // thrown.
        try {
            CNPoplayerWeexView rootView = findRootView();
            if(rootView == null) {
                return;
            }
            rootView.close();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null when there is no Weex instance, when it is not a CNPoplayerWXSDKInstance, or
     * when its mPopLayerRef is null. It also passes on a null from mPopLayerRef.get(), which close
     * checks.
     */
    private CNPoplayerWeexView findRootView() {
        if (mWXSDKInstance == null) {
            return null;
        }
        CNPoplayerWeexView view = null;
        if (mWXSDKInstance instanceof CNPoplayerWXSDKInstance
                && ((CNPoplayerWXSDKInstance) mWXSDKInstance).mPopLayerRef != null) {
            view = ((CNPoplayerWXSDKInstance) mWXSDKInstance).mPopLayerRef.get();
        }
        return view;
    }

}
