package com.alipay.multimedia.js.base;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/** Stand-in for the multimedia JS plug-ins' base: reads call params from the page's event. */
public class MMH5SimplePlugin extends H5SimplePlugin {

    /** The param as text, or null when absent. */
    protected String getStringParam(H5Event event, String key) {
        if (event == null || event.getParam() == null) {
            return null;
        }
        return event.getParam().getString(key);
    }
}
