// Stand-in for the real-person SDK's connection to the liveness service, a host (camera and native
// detector) that is not in this build. The host that runs the service registers it with
// setService; with none registered, connecting fails.
package com.alibaba.security.rp.utils;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;

public class LivenessServiceHelper {
    private static volatile IAuthAidlService sService;
    private IAuthAidlService connected;
    private ILivenessServiceConnCallback callback;

    public static void setService(IAuthAidlService service) {
        sService = service;
    }

    /** Returns false when no liveness service can be bound. */
    public boolean connectService(ILivenessServiceConnCallback callback) {
        IAuthAidlService service = sService;
        if (service == null) {
            return false;
        }
        this.callback = callback;
        connected = service;
        callback.onConnection();
        return true;
    }

    public void disConnectService() {
        ILivenessServiceConnCallback last = callback;
        callback = null;
        if (last != null) {
            last.onDisConnection();
        }
    }

    public IAuthAidlService getAuthAidlService() {
        return connected;
    }
}
