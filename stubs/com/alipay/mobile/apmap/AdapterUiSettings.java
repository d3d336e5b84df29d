package com.alipay.mobile.apmap;

/** Stand-in for the map adapter SDK's map UI settings: keeps whether the scale bar shows. */
public class AdapterUiSettings {
    private boolean scaleControlsEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
