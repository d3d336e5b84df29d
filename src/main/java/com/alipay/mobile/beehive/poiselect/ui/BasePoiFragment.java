/*
 * Gives POI-selection fragments shared service lookups. Each call asks the launcher's
 * micro-application context for a service by its interface name and casts the result, so callers
 * get whatever instance is registered at that moment. The inside-mode check combines the same
 * geocode lookup with a class-name test. MAX_RESULT and PAGE_SIZE are protected paging limits for
 * subclasses to use.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.apmap.util.AdapterUtil;
import com.alipay.mobile.beehive.global.impl.BeehiveBaseFragment;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;

public class BasePoiFragment extends BeehiveBaseFragment {
    protected static final int MAX_RESULT = 100;
    protected static final int PAGE_SIZE = 20;

    protected PoiSelectService findPoiSelectService() {
        return (PoiSelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                PoiSelectService.class.getName());
    }

    protected GeocodeService getGeocodeService() {
        return (GeocodeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                GeocodeService.class.getName());
    }

    /**
     * 是否是 inside 模式且 geocode 服务实现是 lbs 提供的
     */
    protected boolean isUsingLbsGeocodeServiceOfInsideMode() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        if(AdapterUtil.isInsideMode(microApplicationContext.getApplicationContext())) {
            GeocodeService geocodeService = (GeocodeService) microApplicationContext.findServiceByInterface(
                    GeocodeService.class.getName());

            if(geocodeService != null) {
                // The decision rests on the runtime class of the registered implementation. It
                // returns true only when inside mode is on, a service is registered, and its class
                // name begins with this package prefix; a null service or any other prefix falls
                // through to false.
                if(geocodeService.getClass().getName().startsWith("com.alipay.mobilelbs")) {
                    return true;
                }
            }
        }

        return false;
    }
}
