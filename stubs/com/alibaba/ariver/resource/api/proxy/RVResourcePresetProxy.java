package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/** Stand-in for the mini-app container's source of preset (bundled) apps and their packages. */
public interface RVResourcePresetProxy extends Proxiable {
    /** App id to the preset app's info. */
    Map<String, AppModel> getPresetAppInfos();

    /** App id to the preset app's bundled package. */
    Map<String, PresetPackage> getPresetPackage();

    /** A bundled package: the app version it holds. */
    class PresetPackage {
        private final String version;

        public PresetPackage(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
