package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's customisation provider contract, implemented by the app. */
public interface H5InsideCustomProvider {
    String matchAppIdCustom(String appId);

    boolean shouldShowRightCloseButtonView(H5Page h5Page);

    String customLoadingViewClassName();

    String customH5ActivityName();

    String customH5TransActivityName();

    String getCustomConfig(String key);
}
