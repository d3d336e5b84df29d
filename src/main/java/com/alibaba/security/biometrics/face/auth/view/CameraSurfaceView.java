/*
 * Hosts the camera preview surface and relays camera and surface events to one optional
 * SurfaceViewListener. The constructor registers the view as its own SurfaceHolder callback.
 * surfaceCreated marks the surface ready, startCamera configures and opens the shared CameraMgr,
 * surfaceChanged starts the preview and reports the preview size, and surfaceDestroyed stops the
 * camera once per created surface. Failures in surfaceCreated and startCamera are logged, reported
 * and passed to the listener as FaceDetect.ERROR_CAMERA_UNCONNECT. scaleCamera resizes the view to
 * a fraction of the screen while keeping the view's own aspect ratio.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.build.CameraEventListener;
import com.alibaba.security.biometrics.build.ConfigReader;
import com.alibaba.security.biometrics.build.ErrorReporter;
import com.alibaba.security.biometrics.face.auth.FaceDetect;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    Context context;

    SurfaceHolder surfaceHolder;

    /* 屏幕宽高比 */
    float screenRate;

    /**
     * Holds a single listener that a later setSurfaceViewListener call replaces, and it may be
     * null. Every forwarding path checks for null first, so events that arrive before a listener
     * is set are dropped.
     */
    SurfaceViewListener surfaceListener = null;

    /**
     * Is set in surfaceCreated and cleared in surfaceDestroyed after the camera is stopped, so
     * stopCamera runs at most once for each created surface.
     */
    private boolean surfaceReady = false;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // 获取手机屏幕宽高比
        screenRate = DisplayUtil.getScreenRate(context.getApplicationContext());

        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Push-buffer surfaces are what camera previews need on old Android releases. Newer
        // releases ignore this call and pick the type themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this view so the system calls the three surface methods below as the surface's
        // lifecycle changes.
        surfaceHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.debug("CameraSurfaceView", "[surfaceCreated] start ...");
        try {
            // The flag is set before the listener runs, so if the listener throws, the camera is
            // still stopped when the surface is destroyed.
            surfaceReady = true;

            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated();
            }

        } catch (Throwable throwable) {
            LogUtil.error("CameraSurfaceView", throwable);
            ErrorReporter.getInstance().report(throwable);
            if (surfaceListener != null) {
                surfaceListener.onError(FaceDetect.ERROR_CAMERA_UNCONNECT);
            }
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceCreated] ... end");
    }

    public void startCamera(final boolean startPreview) {
        LogUtil.debug("CameraSurfaceView", "[startCamera] start ... --startPreview: " + startPreview);
        try {

            // Both expected sizes come from config and fall back to 0. They and the event listener
            // are set before openCamera runs, so they are already in place when the camera is
            // opened.
            CameraMgr.getInstance().setExpectWidth(ConfigReader.getInt(context, CameraMgr.KEY_EXPECTWIDTH, 0));
            CameraMgr.getInstance().setExpectHeight(ConfigReader.getInt(context, CameraMgr.KEY_EXPECTHEIGHT, 0));
            // The anonymous listener reads surfaceListener each time an event fires, not when it
            // is created, so a listener swapped in later still gets camera errors and start
            // events.
            CameraMgr.getInstance().setListener(new CameraEventListener() {
                @Override
                public void onError(int code) {
                    if (surfaceListener != null) {
                        surfaceListener.onError(code);
                    }
                }

                @Override
                public void onCameraStarted() {
                    if (surfaceListener != null) {
                        surfaceListener.onCameraStarted();
                    }
                }
            });
            // 初始化照相机
            CameraMgr.getInstance().openCamera(context);

            // Raw preview frames go straight to onPreviewFrame2 and are dropped while no listener
            // is set.
            CameraMgr.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    if (surfaceListener != null) {
                        surfaceListener.onPreviewFrame2(bytes, camera);
                    }
                }
            });

            // When startPreview is false, the preview begins later, because surfaceChanged calls
            // startPreview on the holder.
            if (startPreview) {
                CameraMgr.getInstance().startPreview(surfaceHolder, screenRate);
            }

        } catch (Throwable throwable) {
            LogUtil.error("CameraSurfaceView", throwable);
            ErrorReporter.getInstance().report(throwable);
            if (surfaceListener != null) {
                surfaceListener.onError(FaceDetect.ERROR_CAMERA_UNCONNECT);
            }
        }

        LogUtil.debug("CameraSurfaceView", "[startCamera] ... end");
    }

    public void scaleCamera(final float scale) {
        LogUtil.debug("CameraSurfaceView", "[scaleCamera] start ... --scale: " + scale);
        try {
            // Uses the application context's default display, so the size is the whole screen, not
            // the parent's bounds.
            Display display = ((WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //获取屏幕的宽
            int screenWidth = display.getWidth();
            //获取屏幕的高
            int screenHeight = display.getHeight();

            // Requires FrameLayout.LayoutParams that hold explicit pixel sizes. A zero width or
            // height causes a division by zero, which the catch below only logs and reports,
            // leaving the layout unchanged.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            int width = params.width;
            int height = params.height;

            // Cross-multiplying compares screenWidth/screenHeight with width/height without float
            // division. Example: screen 1080x1920 and view 720x960 give 1,036,800 against
            // 1,382,400, so the else branch sets height = 1920*0.85 = 1632 and width =
            // 1632*720/960 = 1224.
            if ((screenWidth * height) > (screenHeight * width)) {
                params.width = (int) (screenWidth * scale);
                params.height = (params.width * height) / width;
            } else {
                params.height = (int) (screenHeight * scale);
                params.width = (params.height * width) / height;
            }

            LogUtil.debug("CameraSurfaceView", "... run --width: " + width + " height: " + height);
            setLayoutParams(params);
        } catch (Throwable throwable) {
            LogUtil.error("CameraSurfaceView", throwable);
            ErrorReporter.getInstance().report(throwable);
        }
        LogUtil.debug("CameraSurfaceView", "[scaleCamera] ... end");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.debug("CameraSurfaceView", "[surfaceChanged] start ... --width: " + width + " height: " + height);
        try {
            // The preview restarts on every surface format or size change, using the screen ratio
            // computed in the constructor.
            CameraMgr.getInstance().startPreview(surfaceHolder, screenRate);
            if (surfaceListener != null) {
                // The preview size is read after startPreview, so it reflects what CameraMgr chose
                // for this surface. Unlike surfaceCreated, a failure here is only logged and
                // reported, and the listener is not told.
                surfaceListener.onPreviewSizeChanged(
                        CameraMgr.getInstance().getPreviewWidth(),
                        CameraMgr.getInstance().getPreviewHeight());
            }
        } catch (Throwable throwable) {
            LogUtil.error("CameraSurfaceView", throwable);
            ErrorReporter.getInstance().report(throwable);
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceChanged] ... end");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.debug("CameraSurfaceView", "[surfaceDestroyed] start ...");
        if (surfaceReady) {
            CameraMgr.getInstance().stopCamera();
            surfaceReady = false;
        }
        // The listener hears about destruction even if the surface never reached surfaceCreated.
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceDestroyed] ... end");
    }

    public interface SurfaceViewListener {

        /**
         * Receives each raw preview frame together with the Camera that produced it.
         */
        void onPreviewFrame2(byte[] data, Camera camera);

        void onSurfaceCreated();

        void onCameraStarted();

        void onPreviewSizeChanged(int width, int height);

        void onSurfaceDestroyed();

        void onError(int code);
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        surfaceListener = listener;
    }
}
