package com.alipay.mobile.beehive.poiselect.service;

import android.os.Bundle;

import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Stand-in for the POI picker's service contract: opens the list or map picker with the caller's
 * options and keeps the listener of the running pick. The picker's list screen is not in this
 * project; a host with a picker registers one under this name.
 */
public abstract class PoiSelectService extends ExternalService {
    public abstract void startPoiSelect(Bundle param, OnPoiSelectedListener listener);

    public abstract void startMapPoiSelect(Bundle param, OnPoiSelectedListener listener);

    public abstract OnPoiSelectedListener getPoiSelectListener();

    public abstract void setPoilistener(OnPoiSelectedListener listener);

    /** Opens the place-detail screen; a host picker without one opens nothing. */
    public void startPoiDetail(Bundle param, com.alipay.mobile.beehive.api.PoiExtExecutor executor) {
    }
}
