/*
 * Adapts a full-size ACTextureView camera preview, hosted inside this FrameLayout, to the
 * MFDataProvider protocol. openAsync builds a preview-only camera configuration from the Bundle,
 * connects the camera's frame, prepare and error callbacks to the listener it was given, and opens
 * the camera; close stops it. switchCamera, toggleTorch and getCameraFacing act directly on the
 * same view.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mobile.antcamera.ACTextureView;
import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;

/**
 * @Description: 默认摄像头数据提供者
 */
public class AntCameraProvider extends FrameLayout implements MFDataProvider {
    private String TAG = "AntCameraProvider[" + hashCode() + "]";
    private Context mContext;
    private MFDataProvider.MFDataListener mDataListener;
    private ACTextureView mCameraView;

    public AntCameraProvider(Context context) {
        super(context);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public AntCameraProvider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit(context);
    }

    private void doInit(Context context) {
        // Shared by all three constructors, so the preview view is a child filling this layout
        // whichever constructor builds it.
        mContext = context;
        // init camera view
        mCameraView = new ACTextureView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCameraView, params);
    }

    @Override
    public int open(Bundle data) {
        return 0;
    }

    @Override
    public int openAsync(Bundle data, MFDataListener listener) {
        mDataListener = listener;
        // Missing keys fall back to 1280x720 and the front camera; any facing value other than 1,
        // for example 0, selects the back camera.
        int previewWidth = data.getInt("previewWidth", 1280);
        int previewHeight = data.getInt("previewHeight", 720);
        // 1 = front camera
        int cameraFacing = data.getInt("cameraFacing", 1);
        ACUserConfigure cameraConfigure = ACUserConfigure.create()
                .setFacing(cameraFacing == 1 ? ACUserConfigure.CameraFace.Front : ACUserConfigure.CameraFace.Back)
                .setPreviewSize(previewWidth, previewHeight)
                .setSceneMode(ACUserConfigure.SceneMode.OnlyPreview);
        // The frame listener is set before open, so frames delivered right after the camera starts
        // already reach the data listener, each with the width, height and format from that
        // frame's info.
        mCameraView.setFrameListener(new ACCallbacks.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, AntCameraInfoWrapper rst) {
                if (mDataListener != null) {
                    mDataListener.onRecv(data, rst.getFrameInfo().getWidth(), rst.getFrameInfo().getHeight(),
                            rst.getFrameInfo().getFormat(), null);
                }
            }
        });
        mCameraView.open(cameraConfigure, new ACCallbacks.PrepareCallback() {
            @Override
            public void onPrepared(AntCameraInfoWrapper rst) {
                if (mDataListener != null) {
                    // Status 0 is sent together with the frame size and format the camera reports
                    // once it is prepared.
                    mDataListener.onPrepared(0, rst.getFrameInfo().getWidth(), rst.getFrameInfo().getHeight(),
                            rst.getFrameInfo().getFormat(), null);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (mDataListener != null) {
                    mDataListener.onError(errCode, errMsg);
                }
            }
        });
        // Returns 0 at once; the outcome arrives later through onPrepared or onError.
        return 0;
    }

    public void switchCamera() {
        if (mCameraView != null) {
            mCameraView.switchCamera();
        }
    }

    public void toggleTorch(boolean on) {
        if (mCameraView != null) {
            mCameraView.setTorch(on);
        }
    }

    public int getCameraFacing() {
        // Maps the back camera to 0 and every other facing to 1, the same convention openAsync
        // reads from the cameraFacing key.
        if (mCameraView.getCameraFacing() == ACUserConfigure.CameraFace.Back) {
            return 0;
        }
        return 1;
    }

    @Override
    public int close() {
        mCameraView.stop();
        return 0;
    }

    @Override
    public int forceClose() {
        return 0;
    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public int write() {
        return 0;
    }

    @Override
    public int seek() {
        return 0;
    }

    @Override
    public int getInfo(int what, Bundle bundle) {
        return 0;
    }

    @Override
    public int sendUserData() {
        return 0;
    }
}
