/* Stand-in for the Weex 2 (MUS) render engine: monitor data of one page (its URLs and detail values). */
package com.taobao.android.weex_framework;

import java.util.HashMap;
import java.util.Map;

public class MUSMonitorInfo {
    private String bundleUrl;
    private String scriptUrl;
    private final Map<String, Object> details = new HashMap<>();
    private MUSInstanceConfig.MUSRenderType renderType;
    private int instanceId;
    private boolean localReplace;
    private boolean preBuild;

    public void setRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setLocalReplace(boolean localReplace) {
        this.localReplace = localReplace;
    }

    public boolean isPreBuild() {
        return preBuild;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public void put(String key, Object value) {
        details.put(key, value);
    }
}
