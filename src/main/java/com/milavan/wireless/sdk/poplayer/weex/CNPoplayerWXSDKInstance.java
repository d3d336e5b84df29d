/*
 * Weex SDK instance whose only addition is a back-reference to the Weex pop view it renders for.
 */
package com.milavan.wireless.sdk.poplayer.weex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;

public class CNPoplayerWXSDKInstance extends WXSDKInstance {

    /**
     * Weak, so the instance does not keep the pop view alive.
     */
    public WeakReference<CNPoplayerWeexView> mPopLayerRef;

    public CNPoplayerWXSDKInstance(Context context) {
        super(context);
    }
}
