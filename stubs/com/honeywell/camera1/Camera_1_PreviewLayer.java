// Stand-in for the barcode decoder SDK's (com.honeywell) camera-1 preview view: scanning opens and
// closes the camera-1 driver.
package com.honeywell.camera1;

import android.content.Context;
import android.view.SurfaceView;

public class Camera_1_PreviewLayer extends SurfaceView {

    public Camera_1_PreviewLayer(Context context) {
        super(context);
    }

    public void startScanning() {
        Camera_1_Manager.getInstance(getContext()).openCamera();
    }

    public void stopScanning() {
        Camera_1_Manager.getInstance(getContext()).closeCamera();
    }
}
