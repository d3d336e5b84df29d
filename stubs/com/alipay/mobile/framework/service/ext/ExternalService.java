package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.region.RegionChangeParam;

/** Stand-in for the ExternalService of the outside mini-app container SDK; only the members its callers use. */
public class ExternalService {
    /** Called by the framework when it creates the service. */
    protected void onCreate(Bundle bundle) {
    }

    /** Called by the framework when it drops the service. */
    protected void onDestroy(Bundle bundle) {
    }

    /** The framework's notice of a region switch; the base service keeps no region state. */
    public void onRegionChangeEvent(int event, RegionChangeParam param) {
    }

    /** Whether the service may be kept across a switch between these regions; the base service keeps none. */
    public boolean surviveRegionChange(String fromRegion, String toRegion) {
        return false;
    }

    /** The framework's service container that created this service. */
    public com.alipay.mobile.framework.MicroApplicationContext getMicroApplicationContext() {
        return com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
