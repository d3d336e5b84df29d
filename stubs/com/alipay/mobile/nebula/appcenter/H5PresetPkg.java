package com.alipay.mobile.nebula.appcenter;

import java.util.HashMap;

/** Stand-in for the H5 container's set of preset packages and the asset folder holding them. */
public class H5PresetPkg {
    private HashMap<String, H5PresetInfo> preSetInfo;
    private String presetPath;

    public HashMap<String, H5PresetInfo> getPreSetInfo() {
        return preSetInfo;
    }

    public void setPreSetInfo(HashMap<String, H5PresetInfo> preSetInfo) {
        this.preSetInfo = preSetInfo;
    }

    public String getPresetPath() {
        return presetPath;
    }

    public void setPresetPath(String presetPath) {
        this.presetPath = presetPath;
    }
}
