// Stand-in for the liveness SDK's camera widget: the screen's camera view
// (face.auth.view.CameraSurfaceView) in a frame the size of the display.
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;

public class CameraWidget extends BaseWidget {
    private CameraSurfaceView surfaceView;

    public CameraWidget(RelativeLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    @Override
    protected View createView() {
        FrameLayout frame = new FrameLayout(layout.getContext());
        surfaceView = new CameraSurfaceView(layout.getContext(), null);
        Display display = windowManager.getDefaultDisplay();
        frame.addView(surfaceView, new FrameLayout.LayoutParams(display.getWidth(), display.getHeight()));
        return frame;
    }

    @Override
    public void fitInScreen(Point center, int width) {
    }

    public void setSurfaceViewListener(CameraSurfaceView.SurfaceViewListener listener) {
        if (surfaceView != null) {
            surfaceView.setSurfaceViewListener(listener);
        }
    }

    public void startCamera(boolean startPreview) {
        if (surfaceView != null) {
            surfaceView.startCamera(startPreview);
        }
    }

    public void scaleCamera(float scale) {
        if (surfaceView != null) {
            surfaceView.scaleCamera(scale);
        }
    }

    public void stopCamera() {
        CameraMgr.getInstance().stopCamera();
    }
}
