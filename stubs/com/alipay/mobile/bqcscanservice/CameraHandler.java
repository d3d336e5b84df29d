// Stand-in for the mPaaS scan service's camera handler: opens, previews and closes the device
// camera for the service and reports to its callback.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public interface CameraHandler {
    void init(Context context, BQCScanCallback callback);

    void configAndOpenCamera(Map<String, Object> configs);

    void onSurfaceViewAvailable();

    void closeCamera();

    void release(long code);

    void destroy();
}
