/*
 * Camera screen that reads a Chinese ID card. onCreate loads the ID-card OCR engine, opens the
 * shared single-thread OcrExecutor and hooks camera preview frames. A frame is dropped while the
 * executor is busy, the screen is closing or the engine flag is off. Otherwise the frame is
 * recognised on the executor thread, and a frame that yields enough fields becomes an OcrResult
 * that is tracked and returned through TicketManager. The "inverse" extra selects the back side
 * and "closeSelf" decides whether the screen finishes after a hit. onDestroy queues the engine
 * release on the same executor, so the release runs after recognition that is already queued.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.R;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.Const;
import com.milavan.wireless.sdk.ai.common.ImageProcessor;
import com.milavan.wireless.sdk.ai.common.PermissionUtils;
import com.milavan.wireless.sdk.ai.common.view.CameraView;
import com.milavan.wireless.sdk.router.extra.BundleWarp;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h3>Introduction</h3>
 * 身份证OCR识别
 */
public class IDCardOcrActivity extends Activity {

    private CameraView mCameraView;
    private ImageView mBgView;
    private ImageView mFlashView;
    /**
     * Per-screen engine wrapper: it is initialised on the main thread and used for recognition and
     * release on the executor thread.
     */
    private Ocr mOcr = new Ocr();
    /**
     * volatile because it is written on the main thread and read on the executor thread; onDestroy
     * clears it so that queued frames skip recognition.
     */
    private volatile boolean mIsOcrEngineReady = false;
    /**
     * true scans the back of the card, false the front.
     */
    private boolean mInverse = false;
    private boolean mCloseSelf = true;
    /**
     * Set on the executor thread just before finish(), so later preview frames are no longer
     * submitted.
     */
    private boolean mIsClosing = false;
    /**
     * Number of screens that opened the static executor and are not yet destroyed; only the last
     * one closes it. Touched on the main thread only.
     */
    private static int sOpenCount = 0;

    public static final int RESULT_GET_DATA = 0x111;
    private static final int MSG_REFRESH = 0x01;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_idcard_ocr);
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        mInverse = bundleWarp.getBoolean("inverse", false);
        // Defaults: front side, and the screen closes after the first successful read.
        mCloseSelf = bundleWarp.getBoolean("closeSelf", true);

        mBgView = findViewById(R.id.ocr_id_card_bg);
        if (mInverse) {
            mBgView.setImageResource(R.drawable.ocr_id_card_back_bg);
        }
        // Models load synchronously on the main thread, before the executor is opened and before
        // frames arrive.
        mOcr.init(this, Ocr.BizType.idCard, null);
        mIsOcrEngineReady = true;
        // This must run before preview frames come in: isFull() treats a null executor as full, so
        // frames are dropped until open() has run.
        OcrExecutor.open();
        sOpenCount++;

        mCameraView = findViewById(R.id.camera_view);
        mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] mNv21Data, final int width, final int height, int orientation, boolean isMirrorForPre) {
                // With one worker thread, a frame that arrives while a recognition is running is
                // dropped rather than queued, so frames do not pile up behind slow work.
                if (OcrExecutor.isFull() || mIsClosing || !mIsOcrEngineReady) {
                    return;
                }
                OcrExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Taken when the task starts rather than when it is queued, so cost_time
                        // covers recognition plus image saving and excludes queue wait.
                        long cameraTime = System.currentTimeMillis();

                        List<Algorithm.Result> results = null;
                        // Checked again on the worker thread because onDestroy may have cleared
                        // the flag after this task was queued.
                        if (mIsOcrEngineReady) {
                            results = mOcr.recognitionIDCard(mInverse, mNv21Data, width, height);
                        }

                        if (!mInverse) {
                            // 名称、性别、民族、出生日期、住址、证件号码
                            if (results != null && results.size() > 5 && !TextUtils.isEmpty(results.get(0).label)) {
                                List<String> list = new ArrayList<>();
                                for (Algorithm.Result res : results) {
                                    list.add(res.label + "");
                                }
                                AILog.d("正面识别成功 " + list);

                                OcrResult ocrResult = new OcrResult();
                                //识别正面
                                ocrResult.side = Type.front;
                                ocrResult.name = results.get(0).label;
                                ocrResult.sex = results.get(1).label;
                                ocrResult.ethnicity = results.get(2).label;
                                ocrResult.birth = results.get(3).label;
                                ocrResult.address = results.get(4).label;
                                ocrResult.number = results.get(5).label;
                                // The image is built from the same NV21 frame that produced the
                                // fields, turned into a Bitmap and rotated by 90 degrees.
                                ocrResult.image = ImageProcessor.bitmapRotation(ImageProcessor.save(mNv21Data, width, height), 90);


                                RouteCallback.Result result = new RouteCallback.Result(ocrResult);
                                long trackTime = System.currentTimeMillis();
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put("cost_time", String.valueOf(trackTime - cameraTime));
                                AI.getInstance().getTrackerProvider().event(Const.Track.OCR_IDCARD_SUCCESS, stringMap);
                                // The callback is sent from the executor thread, not the main
                                // thread.
                                TicketManager.doCallback(getIntent(), result);
                                // With closeSelf false the screen stays open, and each later frame
                                // that passes the check reports again.
                                if (mCloseSelf) {
                                    mIsClosing = true;
                                    finish();
                                }
                            }

                        } else {
                            // 签发机关、有效期限
                            if (results != null && results.size() > 1
                                    && !TextUtils.isEmpty(results.get(0).label)
                                    && !TextUtils.isEmpty(results.get(1).label)
                            ) {
                                List<String> list = new ArrayList<>();
                                for (Algorithm.Result res : results) {
                                    list.add(res.label + "");
                                }
                                AILog.d("反面识别成功 " + list);

                                OcrResult ocrResult = new OcrResult();
                                //识别反面
                                ocrResult.side = Type.back;
                                ocrResult.authority = results.get(0).label;
                                ocrResult.expiry = results.get(1).label;
                                ocrResult.image = ImageProcessor.bitmapRotation(ImageProcessor.save(mNv21Data, width, height), 90);

                                RouteCallback.Result result = new RouteCallback.Result(ocrResult);
                                // The back side sends the success event without a cost_time entry.
                                AI.getInstance().getTrackerProvider().event(Const.Track.OCR_IDCARD_SUCCESS, null);
                                TicketManager.doCallback(getIntent(), result);
                                if (mCloseSelf) {
                                    mIsClosing = true;
                                    finish();
                                }
                            }
                        }
                    }
                });
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing still goes through onDestroy, which sends the null callback.
                finish();
            }
        });
        mFlashView = findViewById(R.id.btn_flash);

        mFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and isFlashOpen follow the last button press only; this code never
                // reads the real flash state.
                if (!isFlashOpen) {
                    mCameraView.openFlash();
                    mFlashView.setImageResource(R.drawable.ocr_id_card_flash_on);
                    isFlashOpen = true;
                } else {
                    mCameraView.closeFlash();
                    mFlashView.setImageResource(R.drawable.ocr_id_card_flash_off);
                    isFlashOpen = false;
                }
            }
        });

        // The grant runnable does nothing; the camera is refreshed from
        // onRequestPermissionsResult, which matches this request code 10.
        PermissionUtils.askPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, new Runnable() {
            @Override
            public void run() {

            }
        });
        AI.getInstance().getTrackerProvider().event(Const.Track.OCR_IDCARD, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This needs results for both requested permissions, but only index 0, the camera, has to
        // be granted for the refresh.
        if (10 == requestCode && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCameraView.refreshCamera();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that frames still waiting in the queue skip recognition.
        mIsOcrEngineReady = false;
        // Release is queued rather than called here, so it waits for a recognition running on the
        // single worker; shutdown() in close() still runs tasks that were already submitted.
        OcrExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mOcr != null) {
                    mOcr.release();
                }
            }
        });
        // Static executor: a new activity's open() replaces it, so only the last screen still
        // open closes it.
        if (--sOpenCount == 0) {
            OcrExecutor.close();
        }
        mCameraView.onPause();
        // A null result is sent on destroy, including after a successful read has already called
        // back.
        TicketManager.doCallback(getIntent(), null);
    }

    //闪光灯开关状态
    private boolean isFlashOpen = false;

    /**
     * Source-retained constants used as plain strings for OcrResult.side.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String back = "back";
        String front = "front";
    }

    /**
     * Callback payload. A front read fills name to number, a back read fills authority and expiry,
     * and the constructor sets type to "idcard".
     */
    public static class OcrResult {
        public String name;
        public String sex;
        public String ethnicity;
        public String address;
        public String type;
        public Bitmap image;
        public String number;
        public String birth;
        public String authority;
        public String expiry;
        public String side;
        public OcrResult() {
            this.type = "idcard";
        }
    }


}
