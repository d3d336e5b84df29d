// Stand-in for the liveness SDK's camera event listener: camera started, or an error code.
package com.alibaba.security.biometrics.build;

public interface CameraEventListener {
    void onError(int code);

    void onCameraStarted();
}
