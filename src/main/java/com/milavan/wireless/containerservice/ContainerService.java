package com.milavan.wireless.containerservice;

import android.app.Activity;
import android.content.Context;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.wireless.hybridx.ecology.api.container.IContainerService;

/**
 * The hybrid "container" domain's provider (/hx_container/container): hands the page's title,
 * back-key interception and navigation bar to the container activity that hosts it; an activity
 * that is no such container answers false.
 */
public class ContainerService implements IContainerService {
    @Override
    public void init(Context context) {}

    @Override
    public boolean setTitle(String title, Activity activity) {
        if (activity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) activity).setNavTitleText(title);
            return true;
        }
        return false;
    }

    @Override
    public boolean setInterceptOnBack(boolean isIntercept, Activity activity) {
        if (activity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) activity).setInterceptBack(isIntercept);
            return true;
        }
        if (activity instanceof HxWeexV2ContainerActivity) {
            ((HxWeexV2ContainerActivity) activity).setInterceptBack(isIntercept);
            return true;
        }
        return false;
    }

    @Override
    public boolean showNavigationBar(boolean isShow, Activity activity) {
        if (activity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) activity).setNavBarShow(isShow);
            return true;
        }
        return false;
    }
}
