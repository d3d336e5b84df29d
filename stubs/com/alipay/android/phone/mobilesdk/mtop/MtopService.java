package com.alipay.android.phone.mobilesdk.mtop;

import com.alipay.mobile.nebula.util.H5Utils;

import mtopsdk.mtop.intf.Mtop;

/** Stand-in for the mPaaS gateway (mtop) service: the gateway instance of an account site. */
public class MtopService {
    public Mtop getMtopFromSite(String site) {
        return Mtop.instance(site, H5Utils.getContext());
    }
}
