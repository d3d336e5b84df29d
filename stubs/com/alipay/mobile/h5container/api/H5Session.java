package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

/** Stand-in for the H5Session of the outside H5 container SDK (its page engine is a host not in this project): the pages of one started app; only the members its callers use. */
public interface H5Session extends H5CoreNode {
    String getId();

    H5Scenario getScenario();

    H5ContentProvider getWebProvider();

    Bundle getSceneParams();
}
