package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.content.Context;

import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alipay.mobile.nebula.util.H5Utils;

/** The host abilities the container asks for: the host app's short name is its label. */
public class NebulaCommonAbilityProxy implements RVCommonAbilityProxy {
    @Override
    public String getAppAlias() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return null;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }
}
