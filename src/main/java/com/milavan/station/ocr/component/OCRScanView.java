/*
 * A SurfaceView holding a Camera field; its constructor runs init, which calls setupCamera, while
 * setupCamera, start and stop have empty bodies.
 */
package com.milavan.station.ocr.component;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

public class OCRScanView extends SurfaceView {

    private Camera camera;

    public OCRScanView(Context context) {
        super(context);
        init();
    }

    public void init() {
        setupCamera();
    }

    public void setupCamera() {
    }

    public void start() {

    }

    public void stop() {

    }
}
