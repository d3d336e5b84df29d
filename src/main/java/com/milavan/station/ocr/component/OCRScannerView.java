/*
 * Shows a camera preview for recognition one frame at a time, with a mask overlay and an optional
 * torch toggle laid over it. All camera work (open, parameter setup, preview start and stop,
 * torch, release) is posted to a HandlerThread created in the constructor, and view changes are
 * posted to the main looper. onPreviewFrame hands each NV21 buffer to the ResultHandler and
 * re-arms a one-shot preview callback until the handler returns true, which stops preview. A
 * takePicture request sets an atomic flag that the next delivered frame consumes, turning it into
 * a Bitmap for the CaptureCallback. Callers construct the view, configure ROI and handlers, call
 * startCamera, later stopCamera, and finally release to quit the thread.
 */
package com.milavan.station.ocr.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.station.ocr.R;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.CameraHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 识别view
 */
public class OCRScannerView extends FrameLayout implements Camera.PreviewCallback {


    /**
     * Builds the view with the parent's context and attaches it with default layout params; the
     * constructor has already started the camera thread, so the caller owns a later release call.
     */
    public static OCRScannerView inflate(ViewGroup parent) {
        OCRScannerView view = new OCRScannerView(parent.getContext());
        parent.addView(view);
        return view;
    }


    private static final String TAG = "OCRScannerView";

    /**
     * Started in setupMaskView and backs the handler field; release quits it and sets it to null.
     */
    private HandlerThread cameraThread = null;

    /**
     * UI线程的handler
     */
    private Handler mainHandler;

    /**
     * 摄像头子线程的handler
     */
    private Handler handler;

    /**
     * 摄像头
     */
    private Camera camera = null;

    /**
     * 预览view
     */
    private CameraPreview preview = null;

    /**
     * 是否在预览
     */
    private boolean previewing = true;

    /**
     * 蒙层view
     */
    private MaskView maskView = null;

    /**
     * Root of the inflated torch layout; it is rebuilt on each setROI while torchViewVisible is
     * true and removed otherwise.
     */
    private View torchView = null;

    /**
     * Its boolean result controls the frame loop: true stops preview, and false or a null handler
     * requests another frame.
     */
    private ResultHandler resultHandler = null;

    /**
     * Read only inside setROI, so changing it takes effect on the next setROI call.
     */
    private boolean torchViewVisible = true;

    private CaptureCallback mCaptureCallback;
    /**
     * True from a takePicture call until a frame has been captured; while it is true, further
     * requests are answered at once with a null bitmap.
     */
    private final AtomicBoolean takePicture = new AtomicBoolean(false);

    /**
     * Both constructors go through setupMaskView, so the overlay and the camera thread exist
     * however the view is created.
     */
    public OCRScannerView(Context context) {
        super(context);
        setupMaskView();
    }

    public OCRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMaskView();
    }


    //在创建时就创建好蒙层view，根据状态决定是否显示
    private void setupMaskView() {
        // The mask is added first; setupPreview later brings it back to the front after the
        // preview is added.
        maskView = new MaskView(getContext());
        addView(maskView);

        // The thread starts at construction, not in startCamera, so runOnCameraThread works from
        // then until release.
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        handler = new Handler(cameraThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * 获取扫描结果信息处理回调，在子线程回调
     */
    public interface ResultHandler {
        /**
         * Return true to end scanning, or false to receive the next frame.
         */
        boolean onFrame(NV21Frame nv21Frame);
    }

    public interface CaptureCallback {
        /**
         * The bitmap is null when a capture was already pending at the time of the request.
         */
        void onCaptured(Bitmap bitmap);
    }


    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * 设置扫描roi
     *
     * @param roi [-1, -1] 表示全屏幕
     */
    public void setROI(final float[] roi) {

        // roi is read when the posted runnable runs, so writes to the same array before then are
        // seen; a first element of -1 hides the mask but still stores the ROI.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (roi[0] == -1) {
                    maskView.setROI(roi);
                    maskView.setVisibility(View.GONE);
                } else {
                    maskView.setROI(roi);
                    maskView.setVisibility(View.VISIBLE);
                }

                // The torch control is positioned from this ROI, so it is rebuilt on every call to
                // follow the new rectangle.
                if (torchViewVisible) {
                    setupTorchView(roi);
                } else {
                    if (torchView != null) {
                        removeView(torchView);
                        torchView = null;
                    }
                }
            }
        });
    }

    public void setTorchViewVisible(boolean torchViewVisible) {
        this.torchViewVisible = torchViewVisible;
    }

    private void setupTorchView(float[] roi) {
        if (torchView != null) { //只显示一次
            removeView(torchView);
            torchView = null;
        }

        // Inflated without a parent so that the LayoutParams passed to addView below apply.
        final View torch = LayoutInflater.from(getContext()).inflate(R.layout.torch_layout, null);

        final View torchView = torch.findViewById(R.id.torchView);
        final TextView torchTextView = torch.findViewById(R.id.torchText);
        torchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on/off state lives only in the label text: the text decides which action
                // runs, and each branch swaps the label.
                if (TextUtils.equals(torchTextView.getText(), "轻触照亮")) {
                    turnOnTorch();
                    torchTextView.setText("轻触关闭");
                } else {
                    turnOffTorch();
                    torchTextView.setText("轻触照亮");
                }
            }
        });

        int width = getWidth();
        int height = getHeight();

        int x = (int) (roi[0] * height);
        // y is the ROI's bottom edge in pixels, and both fractions are scaled by height; for
        // example, height 1920, roi[1] 0.2 and roi[3] 0.3 give 384 + 576 = 960, and each product
        // is truncated separately.
        int y = (int) (roi[1] * height) + (int) (roi[3] * height);


        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The torch row spans the full width, and its top sits 10 px above the ROI's bottom edge
        // (950 in the example above); before layout, getHeight is 0, so the margin becomes -10.
        params.topMargin = y - 10;
        addView(torch, params);
        this.torchView = torch;
    }


    /**
     * 启动摄像头预览
     */
    public void startCamera() {
        //检查权限
        if (!checkCameraPermission()) {
            // Without permission nothing is posted, so camera and preview stay null and later
            // calls that check for null do nothing.
            Toast.makeText(getContext(), "无摄像头访问权限", Toast.LENGTH_SHORT).show();
            return;
        }

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                XOneEvent.i("ocr_open_camera");
                //启动摄像头
                Camera camera = CameraHelper.openCamera();
                if (camera != null) {
                    setupCameraParams(camera);
                    //开启预览
                    setupPreview(camera);
                    // The field is set after setup, and because this runs on the camera thread's
                    // queue, a stopCamera posted later sees it.
                    OCRScannerView.this.camera = camera;
                    // The open event is closed with a success flag in both branches.
                    XOneEvent.o("ocr_open_camera", "", "", true, Collections.<String, Object>emptyMap());
                } else {
                    XOneEvent.o("ocr_open_camera", "", "", false, Collections.<String, Object>emptyMap());

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "摄像头打开失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });


    }

    /**
     * Nothing is triggered directly: the flag waits for the next frame reaching the check in
     * onPreviewFrame, so no capture happens while previewing is false.
     */
    public void takePicture(CaptureCallback callback) {
        if (takePicture.get()) {
            if (callback != null) {
                callback.onCaptured(null);
            }
            return;
        }

        // The callback is stored before the flag is raised so that the frame that sees the flag
        // also finds the callback.
        this.mCaptureCallback = callback;
        takePicture.set(true);
    }

    /**
     * 设置预览格式、1280x720 分辨率、15 fps 帧率及对焦方式
     *
     * @param camera
     */
    private void setupCameraParams(Camera camera) {
        // Any failure is reported and the camera keeps whatever parameters were already applied.
        try {
            Camera.Parameters params = camera.getParameters();
            // 设置预览图片格式
            params.setPreviewFormat(ImageFormat.NV21);
            // Only an exact 1280x720 entry is accepted; otherwise the device's default preview
            // size stays.
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null) {

                boolean support = false;
                for (Size size : sizes) {
                    if (size.width == 1280 && size.height == 720) {
                        support = true;
                        break;
                    }
                }

                if (support) {
                    params.setPreviewSize(1280, 720);
                }

            }

            // Fps ranges are in thousandths, so 15000 means 15 fps; only the fixed range
            // 15000-15000 is accepted.
            List<int[]> frameRate = params.getSupportedPreviewFpsRange();
            if (frameRate != null) {

                boolean support = false;
                for (int[] fps : frameRate) {
                    if (fps.length == 2 && fps[0] == 15000 && fps[1] == 15000) {
                        support = true;
                        break;
                    }
                }

                if (support) {
                    params.setPreviewFpsRange(15000, 15000);
                }

            }

            // 设置对焦方式
            List<String> flashModes = params.getSupportedFocusModes();
            if (flashModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (flashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            // The picture size follows the same exact-match rule as the preview size.
            List<Size> pictureSizes = params.getSupportedPictureSizes();
            if (pictureSizes != null) {
                boolean support = false;
                for (Size size : pictureSizes) {
                    if (size.width == 1280 && size.height == 720) {
                        support = true;
                        break;
                    }
                }

                if (support) {
                    params.setPictureSize(1280, 720);
                }

            }

            // Every change is applied in one setParameters call, and a throw here goes to the
            // catch above.
            camera.setParameters(params);
        } catch (Exception e) {
            UTHelper.commitException("SetupCameraParamsException", e);
        }
    }

    /**
     * 创建预览view
     *
     * @param camera
     */
    public void setupPreview(final Camera camera) {
        // The view is created on the UI thread because startCamera calls this from the camera
        // thread.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                //创建预览view
                CameraPreview mPreview = new CameraPreview(getContext(), camera, OCRScannerView.this);
                addView(mPreview);
                if (maskView != null) {
                    bringChildToFront(maskView); //保证蒙层一直在最上面
                }
                OCRScannerView.this.preview = mPreview;
                // Runs after preview is assigned, since observeSurfaceChange reads that field.
                observeSurfaceChange();
            }
        });
    }


    private void observeSurfaceChange() {
        if (preview != null) {
            SurfaceHolder holder = preview.getHolder();
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Every surface size or format change restarts preview on the camera thread,
                    // keeping camera calls on one thread.
                    runOnCameraThread(new Runnable() {
                        @Override
                        public void run() {
                            preview.stopCameraPreview();
                            preview.showCameraPreview();
                        }
                    });
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });

        }

    }

    /**
     * 启动预览
     */
    public void startPreview() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // Set before restarting so that onPreviewFrame stops dropping frames.
                previewing = true;
                if (preview != null) {
                    preview.showCameraPreview();
                }
            }
        });


    }

    /**
     * 尝试自动对焦
     */
    public void autoFocus() {
        // Does nothing when preview has not been created yet, for example right after startCamera
        // has been posted.
        runOnCameraThread(() -> {
            if (preview != null) {
                preview.autoFocus();
            }
        });
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * 暂停预览
     */
    public void stopPreview() {
        // With previewing false, onPreviewFrame returns before re-arming the one-shot callback, so
        // the frame loop ends.
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                previewing = false;
                if (preview != null) {
                    preview.stopCameraPreview();
                }
            }
        });
    }

    /**
     * 停止摄像头，同时需要移除preview
     */
    public void stopCamera() {
        // Stops frame callbacks, detaches the camera from the preview, removes the view on the UI
        // thread, then releases the camera; does nothing if no camera was opened.
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    if (preview != null) {
                        preview.stopCameraPreview(); //停止回调
                        preview.setCamera(null, null);
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                removeView(preview); //释放preview
                            }
                        });
                    }
                    camera.release(); //释放摄像头
                    camera = null;
                }
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Returning here also skips re-arming the callback, so no further frame is requested
            // from this path.
            if (!previewing) {
                return;
            }

            // The preview size is read from the camera on each frame, so it reflects what
            // setupCameraParams actually applied.
            Camera.Parameters parameters = camera.getParameters();
            Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;

            if (resultHandler != null) {
                boolean result = resultHandler.onFrame(new NV21Frame(camera, parameters, data, width, height, 90, 1));
                if (result) {
                    // stopPreview only posts to the camera thread, so previewing turns false after
                    // this frame finishes.
                    stopPreview();
                } else {
                    camera.setOneShotPreviewCallback(this); //继续下一次回调
                }
            } else {
                camera.setOneShotPreviewCallback(this); //继续下一次回调
            }

            // The capture reuses the same frame buffer after result handling, and the flag is
            // cleared only after capture returns; if capture throws, the flag stays set and the
            // next frame retries.
            if (takePicture.get()) {
                capture(data, camera);
                takePicture.set(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Encodes the whole NV21 frame to JPEG at quality 80, then decodes it back into a Bitmap in
     * the camera's native orientation, with no rotation applied.
     */
    public void capture(byte[] bytes, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        int w = size.width;
        int h = size.height;
        YuvImage image = new YuvImage(bytes, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, w, h), 80, os);
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        if (mCaptureCallback != null) {
            mCaptureCallback.onCaptured(bmp);
        }


    }


    /**
     * This is a runtime permission check against CAMERA in the view's context.
     */
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开闪光灯
     */
    public void turnOnTorch() {
        // Turning the torch on also resumes preview and frame delivery; any parameter error, such
        // as a device with no flash-mode list, is printed and ignored.
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                previewing = true;
                if (preview != null) {
                    preview.showCameraPreview();
                }
                if (camera != null) {
                    try {
                        Camera.Parameters mParameters = camera.getParameters();
                        List<String> flashModes = mParameters.getSupportedFlashModes();
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        }
                        camera.setParameters(mParameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * 关闭闪光灯
     */
    public void turnOffTorch() {
        // Turning the torch off likewise resumes preview before the flash mode is changed.
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                previewing = true;
                if (preview != null) {
                    preview.showCameraPreview();
                }
                if (camera != null) {
                    try {
                        Camera.Parameters mParameters = camera.getParameters();
                        List<String> flashModes = mParameters.getSupportedFlashModes();
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        camera.setParameters(mParameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Returns null after release.
     */
    public HandlerThread getCameraThread() {
        return cameraThread;
    }

    /**
     * After release the handler is null, so posted work is silently dropped.
     */
    private void runOnUIThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    private void runOnCameraThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }


    /**
     * Pending work on both handlers is discarded, so stopCamera's posted release must already have
     * run before this call or the camera stays open.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (cameraThread != null) {
            cameraThread.quit();
            cameraThread = null;
        }
    }
}
