// Stand-in for the liveness SDK's older camera view; only its listener contract is used (the
// screen's camera view is face.auth.view.CameraSurfaceView, whose events the screen hands on).
package com.alibaba.security.biometrics.face.auth.widget;

import android.hardware.Camera;

public class CameraSurfaceView {
    public interface Listener {
        void surfaceCreated();

        void surfaceChanged(int width, int height);

        void surfaceDestroyed();

        void onStartPreviewed();

        void onSurfaceError(int errType);

        void onPreviewFrame(byte[] data, Camera camera);
    }
}
