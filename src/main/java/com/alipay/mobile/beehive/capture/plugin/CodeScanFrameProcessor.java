/*
 * Runs camera preview frames through a barcode scan engine off the caller's thread and reports the
 * first decoded code to a listener. The constructor creates and starts the engine and takes a
 * pooled executor. process queues each frame onto that executor. There, doProcess stamps the time,
 * works out a region of interest with pendingROI, and decodes. isCapableToProcess reads that stamp
 * on the caller's side to throttle frames, and release tears the engine down.
 */
package com.alipay.mobile.beehive.capture.plugin;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.beehive.plugins.utils.H5PLogger;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaScanEngineImpl;

import java.util.Map;
import java.util.concurrent.Executor;

public class CodeScanFrameProcessor {
    /**
     * Minimum gap in milliseconds that isCapableToProcess requires since the last decode began.
     */
    private final static long TIME_INTERVAL = 1L;
    private H5PLogger mLogger = H5PLogger.getLogger("CodeScanFrameProcessor");
    /**
     * Start time of the latest decode. It is written on the executor thread and read by the
     * caller, hence volatile. It starts at zero, so the first frame is always accepted.
     */
    private volatile long mProcessTimeRecord;
    private final Executor mExecutor;
    private MaScanEngineImpl scanEngine;

    public interface CodeScanResultListener {
        void onScanResult(String barcodeType, String barcresult, String rawBytes);
    }

    private CodeScanResultListener mScanResultListener;

    public CodeScanFrameProcessor(Context context, Map<String, Object> paramMap,CodeScanResultListener listener) {
        this.mScanResultListener = listener;
        // Decoding and the listener callback run on this task-schedule executor, not on the thread
        // that calls process.
        mExecutor = MicroServiceUtil.getMicroService(TaskScheduleService.class).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        scanEngine = new MaScanEngineImpl();
        // init precedes start, and both happen here, so the engine is ready before the first frame
        // can be queued.
        scanEngine.init(context, paramMap);
        scanEngine.start();
    }

    public boolean isCapableToProcess() {
        // True once more than one millisecond has passed since the last decode started. The stamp
        // is set when a job begins, not when it is queued, so frames queued behind a pending job
        // still pass this check.
        return System.currentTimeMillis() - mProcessTimeRecord > TIME_INTERVAL;
    }

    public void process(final byte[] data, final Camera camera, final int cameraWidth, final int cameraHeight, final int viewWidth, final int viewHeight, final int viewRotation) {
        // Frames are dropped silently when there is no camera or engine. The viewRotation argument
        // becomes the orientation used for the region of interest.
        if(scanEngine != null && camera != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        doProcess(data, camera, cameraWidth, cameraHeight, viewWidth, viewHeight, viewRotation);
                    } catch (Throwable t) {
                        // Any failure inside a decode, including one thrown by the engine or the
                        // listener, is logged here instead of escaping to the executor thread.
                        mLogger.e("process### exception:" + t.getMessage());
                    }
                }
            });
        }
    }

    private void doProcess(byte[] data, Camera camera, int cw, int ch, int vw, int vh, int sensorOrientation) {
        mProcessTimeRecord = System.currentTimeMillis();
        // Camera.Size is an inner class of Camera, so it is built through a camera instance to
        // hand the engine the preview dimensions.
        Camera.Size previewSize = camera.new Size(cw, ch);
        Rect roi = pendingROI(cw, ch, vw, vh, sensorOrientation);
        // roi is null when any dimension is not positive, and it is passed to the engine as is.
        BQCScanResult result = scanEngine.process(data, camera, roi, previewSize, 35);
        mLogger.d(String.format("process###time+%s,cw=%s,ch=%s,vw=%s,vh=%s,rect=%s", mProcessTimeRecord,cw,ch,vw,vh,roi));
        // Only multi-code results are reported, and of those only the first entry. A null or empty
        // array, or any other result type, produces no callback.
        if (result instanceof MultiMaScanResult) {
            MultiMaScanResult multiScanResult = (MultiMaScanResult) result;
            MaScanResult[] maScanResults = multiScanResult.maScanResults;
            if (maScanResults != null && maScanResults.length > 0) {
                MaScanResult maScanResult = maScanResults[0];
                if (mScanResultListener != null) {
                    // The code's charset is what fills the listener's third argument.
                    mScanResultListener.onScanResult(maScanResult.type.toString(), maScanResult.text, maScanResult.charset);
                }
            }
        }
    }

    // Maps the visible view area onto camera preview coordinates; null when any size is not positive.
    private Rect pendingROI(int cw, int ch, int vw, int vh, int sensorOrientation) {
        if (cw <= 0 || ch <= 0 || vw <= 0 || vh <= 0) {
            return null;
        }
        boolean needReserveXY = false;
        // Only 90 and 270 count as rotated. Any other value, including 0 or 180, takes the
        // unrotated path.
        if(sensorOrientation == 90 || sensorOrientation == 270) {
            needReserveXY = true;
        }
        // In the unrotated case, width and height are swapped up front so the fit below works on
        // the transposed preview. The rotated case instead transposes the finished rectangle.
        if (!needReserveXY) {
            int tmp = cw;
            cw = ch;
            ch = tmp;
        }
        Rect roi = new Rect();
        float scale1 = cw/(float)vh;
        float scale2 = ch/(float)vh;
        if (scale1 < scale2) {
            // Example, orientation 0 with a 1920x1080 preview and a 1080x1920 view: after the swap
            // cw=1080 and ch=1920, so scale1=0.5625 and scale2=1.0. Then tcw=607.5, left=656,
            // right=1263, top=0, bottom=1080.
            float tcw = vw*scale1;
            // The ROI is centred horizontally: left is half the leftover width, and right is left
            // plus the scaled width.
            roi.left = (int)((ch-tcw)/2.0f);
            roi.top = 0;
            roi.right = roi.left + (int)tcw;
            roi.bottom = cw;
        } else {
            // Example, orientation 90 with the same sizes: no swap, so scale1=1.0 and
            // scale2=0.5625. Then tch=1080, top=420, bottom=1500, left=0, right=1080.
            roi.left = 0;
            float tch = vh*scale2;
            roi.top = (int)((cw-tch)/2.0f);
            roi.right = ch;
            roi.bottom = roi.top + (int)tch;
        }
        if (needReserveXY) {
            // Transposes x and y, so the orientation-90 example becomes left 420, top 0, right
            // 1500, bottom 1080 in preview coordinates.
            return new Rect(roi.top,roi.left,roi.bottom,roi.right);
        } else {
            return roi;
        }
    }

    public void release() {
        mLogger.d("release###");
        // Tears down the engine the constructor started. The executor obtained from the service is
        // left as it is.
        if(scanEngine != null) {
            scanEngine.destroy();
        }
    }
}
