/*
 * Starts, stops and configures Locus collection for Weex scripts. Each call first fetches the
 * ConfigService and passes its application to Locus. When that service is not registered, the
 * method returns silently and tells the script nothing.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.locus.Locus;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class OctansModule extends WXModule {

    @JSMethod
    public void startTrack() {
        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig == null) {
            return;
        }
        Locus.startTrack(absConfig.application);
    }

    @JSMethod
    public void endTrack() {
        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig == null) {
            return;
        }
        Locus.endTrack(absConfig.application);
    }

    @JSMethod
    public void updateCollectConfig(int position, int onoff) {
        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig == null) {
            return;
        }
        // position and onoff are passed to Locus unchanged; this module gives them no meaning of
        // its own.
        Locus.updateCollectConfig(absConfig.application, position, onoff);
    }

}
