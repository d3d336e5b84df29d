/*
 * Implements Signature by passing the sorted request parameters, together with the app key given
 * at construction, to the black box that CourierSDK returns, which produces the signature.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.sdk.CourierSDK;

import java.util.TreeMap;

public class BlackBoxSignature implements Signature {

    private Context context;
    private String appKey;

    public BlackBoxSignature(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public String sign(TreeMap<String, String> arguments) {
        return CourierSDK.instance().getBlackBoxes().sign(appKey, arguments);
    }

}
