/*
 * Supplies the app key and the black-box object by fetching both from the CourierSDK singleton on
 * every call, so nothing is cached here.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.sdk.CourierSDK;

public class CPAppKeySupplier implements AppKeySupplier {

    private final Context context;

    public CPAppKeySupplier(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        // Index 0 selects the first key held by the black-box object, and this method returns
        // whatever getAppKeyByIndex gives for it.
        return CourierSDK.instance().getBlackBoxes().getAppKeyByIndex(0);
    }

    @Override
    public IBlackBoxes getBlackBoxes() {
        return CourierSDK.instance().getBlackBoxes();
    }
}
