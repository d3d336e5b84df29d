package tv.danmaku.ijk.media.encode;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.xmedia.common.biz.log.Logger;

import java.io.IOException;

/**
 * Stand-in for the camera encoder SDK's base encoder (camera, GPU and native video encoder host).
 * It runs a GL thread: on start the subclass makes the camera texture there, each camera frame
 * is drawn through the subclass's screen and encoder passes, and messages sent to its handler go
 * to handleGLMessage. No video is encoded.
 */
public abstract class CameraEncoder {
    protected final Logger logger = new Logger("CameraEncoder");
    protected SessionConfig mConfig;
    protected Camera.Size mPreviewSize;
    protected int mBufferWidth;
    protected int mBufferHeight;
    private final HandlerThread mGlThread;
    private final Handler mHandler;
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;

    public CameraEncoder(SessionConfig config) {
        mConfig = config;
        mGlThread = new HandlerThread("CameraEncoder-GL");
        mGlThread.start();
        mHandler = new Handler(mGlThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleGLMessage(msg);
            }
        };
    }

    protected abstract SurfaceTexture createCameraTexture();

    protected abstract void drawOnScreen(float[] transform);

    protected abstract void drawOnEncoder(float[] transform);

    protected abstract void releaseRender();

    protected void handleGLMessage(Message inputMessage) {
        logger.d("unhandled GL message " + inputMessage.what);
    }

    public void setBeautyValue(int beautyValue) {
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** Takes the opened camera and starts its preview into the texture the subclass makes on the GL thread. */
    public void startPreview(final Camera camera) {
        mCamera = camera;
        mPreviewSize = camera.getParameters().getPreviewSize();
        mBufferWidth = mPreviewSize.width;
        mBufferHeight = mPreviewSize.height;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSurfaceTexture = createCameraTexture();
                mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                drawFrame();
                            }
                        });
                    }
                });
                try {
                    camera.setPreviewTexture(mSurfaceTexture);
                    camera.startPreview();
                } catch (IOException e) {
                    logger.e(e, "startPreview");
                }
            }
        });
    }

    private void drawFrame() {
        if (mSurfaceTexture == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        float[] transform = new float[16];
        mSurfaceTexture.getTransformMatrix(transform);
        drawOnScreen(transform);
        drawOnEncoder(transform);
    }

    /** Stops the preview, lets the subclass release its renderer and ends the GL thread. */
    public void release() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    mCamera.stopPreview();
                }
                releaseRender();
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
            }
        });
        mGlThread.quitSafely();
    }
}
