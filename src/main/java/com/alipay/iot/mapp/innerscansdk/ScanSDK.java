/*
 * Wraps a list of native decoding engines behind a synchronized singleton: every initialize method
 * funnels into commonInit, which picks a per-profile detect size, oned mask and model files,
 * copies bundled raw resources into the app files directory, creates one or more engines and
 * applies profile tuning. Decode calls pass a frame to engine 0 or to an engine chosen by instance
 * id, then store a JSON statistics string and an EvaluationResult that the last-result getters
 * return. The two decode methods without an instance id also feed processImageBackflow. That
 * method caches downscaled JPEG snapshots (t0, t1, t2) on a HandlerThread and, within per-day and
 * interval limits kept in SharedPreferences, hands them to an ImageBackflowCallback. Proximity
 * readings come from sysfs nodes, and a separate detect engine answers whether a code is present;
 * most setters and all decode calls do nothing or return null until commonInit has finished.
 */
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.streammedia.qr.DetectRectResult;
import com.alipay.streammedia.qr.OnedExtraItemInfo;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrEngineConfig;
import com.alipay.streammedia.qr.QrExtraItemInfo;
import com.alipay.streammedia.qr.QrNativeException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to configure or run code recognizing business
 * <p>
 * It will preserve singleton
 */
public class ScanSDK {
    private static final String TAG = "iot.mapp.innerscansdk";
    /**
     * Single-bit symbology flags. They are OR-ed into the mask that commonInit passes to
     * QrEngineConfig.Builder, and callers may pass their own OR of them as onedMode.
     */
    public static final int ONED_EAN13 = 0x0001;
    public static final int ONED_EAN8  = 0x0002;
    public static final int ONED_UPCA  = 0x0004;
    public static final int ONED_UPCE  = 0x0008;
    public static final int ONED_CODE39  = 0x0010;
    public static final int ONED_CODE128 = 0x0020;
    /**
     * Union of the six public flags and further bits that have no public constant; it is the
     * starting value of mOnedMode and the mask chosen for Profile_Other_720P and
     * Profile_Other_1080P.
     */
    private static final int ALL_ONED_MODE = ONED_EAN13 | ONED_EAN8 | ONED_UPCA | ONED_UPCE |
            0x0100 | 0x0200 | 0x0400 | ONED_CODE39 | ONED_CODE128 | 0x0040 | 0x0080 | 0x0800;
    private static final int INVALID_ONED = -1;
    /**
     * Per-profile masks picked in commonInit's switch; RUYI_ONED_MODE also serves
     * Profile_Xinkaipu, and F1_ONED_MODE has no bits set. Any caller onedMode other than -1
     * replaces whichever mask the switch picked.
     */
    private static final int F4_ONED_MODE = ONED_CODE39 | ONED_CODE128;
    private static final int F1_ONED_MODE = 0;
    private static final int RUYI_ONED_MODE = ONED_UPCA | ONED_EAN13 | ONED_EAN8 | ONED_CODE39 | ONED_CODE128;
    private static final int MILAVAN_ONED_MODE = ONED_CODE39 | ONED_CODE128;
    private static final int GOLF_ONED_MODE = ONED_UPCA | 0x0200 | ONED_CODE39 | ONED_CODE128 | 0x0040 | 0x0100 | ONED_EAN13
            | ONED_EAN8 | ONED_UPCE;
    /**
     * Report history lives in a private SharedPreferences file under this name, as a string set of
     * decimal millisecond timestamps kept under SHARED_PREFERENCES_KEY.
     */
    private static final String SHARED_PREFERENCES_REPO_KEY = "scan_sdk_backflow";
    private static final String SHARED_PREFERENCES_KEY = "backflow_ts"; // timestamp of backflow report
    /**
     * Default area fractions for the distance hint in generateQrResultEvaluation; setTooCloseRatio
     * and setTooFarRatio replace them at run time.
     */
    private static final double DEFAULT_TOO_CLOSE_RATIO = 0.15;
    private static final double DEFAULT_TOO_FAR_RATIO = 0.07;
    /**
     * 45 seconds in milliseconds; processImageBackflow clears a lone t1 snapshot once it is older
     * than this.
     */
    private static final long MAX_IMAGE_BACKFLOW_TIMEOUT = 45 * 1000;

    /**
     * Proximity sensor device nodes
     */
    private static final String PSS1PO_CALI_ENABLE = "/sys/bus/platform/drivers/als_ps/ltr507_ps_enable";
    /**
     * distanceDetect reads this node as the live reading. During commonInit the enable node above
     * is written with 1, and the calibration node below is read once as the threshold.
     */
    private static final String PSS1PO_CALI_VALUE = "/sys/bus/platform/drivers/als_ps/ps";
    private static final String PSS1PO_CALL_RESULT = "/sys/bus/platform/drivers/als_ps/nvvalue";
    private static final String PSS1PO_CLOSE_TO_STATE = "/sys/bus/platform/drivers/als_ps/psstatus";

    static {
        // madecode is loaded with no catch, so a failure to load it propagates out of class
        // initialization; a failure to load xnn is swallowed and the class still loads.
        System.loadLibrary("madecode");
        try {
            System.loadLibrary("xnn");
        } catch (Throwable t) {
            //ignore
        }
    }
    /**
     * Preserve singleton
     */
    private volatile static ScanSDK sInstance = null;

    /**
     * Stored at the end of commonInit; backflowImages uses it to reach SharedPreferences.
     */
    private Context mContext = null;

    /**
     * Real two dimension handler
     */
    private List<QRNativeEngineApi> qrNativeEngines = new ArrayList<>();
    /**
     * Handler to check if two dimension is exist
     */
    private QRNativeEngineApi qrDetectEngine = null;

    /**
     * Becomes true only as the last step of commonInit; it blocks re-initialization and gates most
     * public calls.
     */
    private boolean isInited = false;

    /**
     * JSON string that generateQrResultStat builds for the latest decode; getLastQrResultStat
     * returns it.
     */
    private String lastQrResultStatistics = null;

    private EvaluationResult lastQrResultEvaluation = null;

    /**
     * Last answers from qrdetect and distanceDetect. processImageBackflow reads them when the fuse
     * options of the backflow config are set.
     */
    private boolean lastQrDetectResult = false;

    private boolean lastDistanceDetectResult = false;

    private double mTooCloseRatio = DEFAULT_TOO_CLOSE_RATIO;
    private double mTooFarRatio = DEFAULT_TOO_FAR_RATIO;

    private boolean isEnableMotionDetect = false;

    /**
     * Oned mask sent to every engine config; the profile switch or the caller's onedMode
     * overwrites it.
     */
    private int mOnedMode = ALL_ONED_MODE;

    private String mQrEngineVersion = "N/A";

    /**
     * Profile chosen at init; generateQrResultEvaluation reads it on every decode for the F1 and
     * Milavan 720P/1080P special cases.
     */
    private Profile mProfile = null;

    /**
     * used for store what sdk mode we're in
     */
    private boolean mOCRMode = false;
    private boolean mOCREnable = false;
    private boolean mMultiCodeEnable = false;
    private boolean mMultiInstanceMode = false;
    private boolean mOnedEnhance = true;
    private boolean mQrDetectEnable = false;
    private boolean mPsensorEnable = false;
    private boolean mImageBackflowEnable = false;
    private boolean mHighOnedModels = false;
    /**
     * Default backflow limits; setImageBackflowConfig replaces the reference.
     */
    private ImageBackflowConfig mImageBackflowConfig = new ImageBackflowConfig();
    private ImageBackflowCallback mImageBackflowCallback = null;

    /**
     * image backflow detection worker thread
     */
    private HandlerThread mWorkerThread = null;
    /**
     * Handler for mWorkerThread. Every backflow encode, clear and report task is posted here, so
     * it must exist whenever mImageBackflowEnable is true; both are created together.
     */
    private Handler mWorkerHandler = null;

    /**
     * Pending t0 time set by setT0Timestamp, 0 when none; the next unrecognized frame in
     * processImageBackflow consumes it.
     */
    private long mSettingT0Timestamp = 0;
    /**
     * JPEG snapshots written and cleared only from worker tasks, while the timestamps below are
     * updated on the decode thread. A timestamp of 0 means that slot is empty.
     */
    private byte[] mImageCacheT0 = null;
    private byte[] mImageCacheT1 = null;
    private byte[] mImageCacheT2 = null;
    private long mT0Timestamp = 0;
    private long mT1Timestamp = 0;
    private long mT2Timestamp = 0;
    /**
     * Time of the last recognized frame seen by backflow handling. It opens the
     * backflowTriggerInterval window and is reset to 0 once an unrecognized frame passes that
     * window.
     */
    private long mLastImageBackflowTriggerTimestamp = 0;

    /**
     * calibration pslval
     */
    private int mPsensorCalibrationValue = -1;


    /**
     * Lazily creates the one instance; the method is synchronized on the class, so two concurrent
     * first calls cannot build two instances.
     */
    synchronized public static ScanSDK getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new ScanSDK();
        return sInstance;
    }

    /**
     * Replaces any file at destPath and streams the resource into it in 4096-byte chunks until
     * read returns -1, so each run of commonInit rewrites the model files from the bundled
     * resources.
     */
    private void copyModelFile(String destPath, InputStream model) throws IOException {
        File f = new File(destPath);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fout = new FileOutputStream(f);
        byte[] buffer = new byte[4096];
        int n;
        while ((n = model.read(buffer)) != -1) {
            fout.write(buffer, 0, n);
        }
        fout.flush();
        fout.close();
    }

    /**
     * Writes value to a device node, logging and swallowing any IOException so initialization goes
     * on when the node is absent.
     */
    private void writeDevNode(String path, String value) {
        try {
            BufferedWriter w = new BufferedWriter(new FileWriter(path));
            w.write(value);
            w.close();
        } catch (IOException e) {
            Log.e(TAG, "writeDevNode exp: " + e.getMessage());
        }
    }

    /**
     * Reads only the first line of a sysfs node and trims it. An IOException is logged and becomes
     * the string -1, which the parseInt callers read as the number -1.
     */
    private String getDevNodeValue(String path) {
        try {
            FileReader f = new FileReader(path);
            BufferedReader b = new BufferedReader(f, 32);
            String v = b.readLine();
            f.close();
            return v.trim();
        } catch (IOException e) {
            Log.e(TAG, "getDevNodeValue exp: " + e.getMessage());
        }
        return "-1";
    }

    /**
     * Shared body of every initialize method. A -1 for onedMode, detectW, detectH or instanceCount
     * means use the profile default; the trailing flags turn on QR presence detection, the
     * proximity sensor and image backflow. It is reached only through the synchronized
     * initializers, which serialize it on this instance.
     */
    private void commonInit(Context context, Profile initProfile, OCRSetting ocrSetting, int onedMode,
                            int detectW, int detectH, int instanceCount, boolean enableQrDetect,
                            String qrDetectModelPath, boolean enablePsensor, boolean enableImageBackflow)
            throws QrNativeException, IOException {
            // The whole body runs only while isInited is false. Once an initialization completes,
            // later calls with another profile or settings return without any effect.
            if (!isInited) {
                Log.d(TAG, "qr module init.");
                QRNativeEngineApi.loadLibrariesOnce(null);
                QRNativeEngineApi.setAppSignCheck(null);
                // All model files are written under the app's private files directory, and every
                // engine built below is pointed at the same paths.
                String path = context.getFilesDir().getAbsolutePath();

                String qrModelPath = path + File.separator + "qrcode_model.xnntflite";
                // A null profile is treated as Profile_Camera_F1, which gives the empty oned mask
                // and clears mOnedEnhance.
                if (initProfile == null) {
                    initProfile = Profile.Profile_Camera_F1;
                }
                int defaultW = 720;
                int defaultH = 540;
                InputStream qrModel = null;
                // Each case picks the QR model resource, a default detect size and a oned mask.
                // The caller's size is used only when both detectW and detectH are set: for
                // Profile_Milavan_S002, (-1, -1) gives 1638x1228, (800, -1) still gives 1638x1228,
                // and (800, 600) gives 800x600.
                switch (initProfile) {
                    case Profile_Ruyi_Low:
                        qrModel = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 640;
                            defaultH = 480;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = RUYI_ONED_MODE;
                        break;
                    case Profile_Ruyi_High:
                        qrModel = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 720;
                            defaultH = 540;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = RUYI_ONED_MODE;
                        break;
                    case Profile_Ruyi_800x600:
                        qrModel = context.getResources().openRawResource(R.raw.qr_ruyi_240_160);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 400;
                            defaultH = 300;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = RUYI_ONED_MODE;
                        break;
                    case Profile_Camera_F4:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 960;
                            defaultH = 540;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = F4_ONED_MODE;
                        // F4 and F1 clear mOnedEnhance. The oned model files are still copied
                        // below, but no engine config receives their paths.
                        mOnedEnhance = false;
                        break;
                    case Profile_Camera_F1:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 720;
                            defaultH = 540;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = F1_ONED_MODE;
                        mOnedEnhance = false;
                        break;
                    case Profile_Milavan_1080P:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 960;
                            defaultH = 540;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = MILAVAN_ONED_MODE;
                        break;
                    case Profile_Milavan_720P:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 640;
                            defaultH = 360;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = MILAVAN_ONED_MODE;
                        break;
                    case Profile_Other_720P:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 640;
                            defaultH = 360;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = ALL_ONED_MODE;
                        break;
                    case Profile_Other_1080P:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 960;
                            defaultH = 540;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = ALL_ONED_MODE;
                        break;
                    case Profile_Xinkaipu:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 640;
                            defaultH = 480;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = RUYI_ONED_MODE;
                        break;
                    case Profile_Milavan_S002:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 1638;
                            defaultH = 1228;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = MILAVAN_ONED_MODE;
                        mHighOnedModels = true;
                        break;
                    case Profile_Milavan_S001:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 1024;
                            defaultH = 683;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = MILAVAN_ONED_MODE;
                        mHighOnedModels = true;
                        break;
                    case Profile_Golf:
                        qrModel = context.getResources().openRawResource(R.raw.qr4_int8);
                        if (detectW == -1 || detectH == -1) {
                            defaultW = 1296;
                            defaultH = 972;
                        } else {
                            defaultW = detectW;
                            defaultH = detectH;
                        }
                        mOnedMode = GOLF_ONED_MODE;
                        break;
                    // Profiles without a case arrive here. No QR model resource is opened, the
                    // caller's detect size is taken as is, -1 included, and mOnedMode keeps its
                    // current value.
                    default:
                        defaultW = detectW;
                        defaultH = detectH;
                        break;
                }
                // A caller mask replaces the profile's. For example, ONED_EAN13 | ONED_CODE128
                // gives 0x0021 whatever the profile; the -1 sentinel keeps the profile's choice.
                if (onedMode != -1) {
                    mOnedMode = onedMode;
                }
                if (qrModel != null) {
                    copyModelFile(qrModelPath, qrModel);
                }

                // onedInitDone becomes true once the segmentation model is copied and goes back to
                // false if any of the four classifier streams is null. Together with mOnedEnhance,
                // it decides whether engines get the five oned model paths.
                boolean onedInitDone = false;
                String onedSegmentModelPath = path + File.separator + "oned_segmentation.xnntflite";
                InputStream qrOnedSegmentModel = null;
                // Only the Milavan S001/S002 profiles set mHighOnedModels, which selects the high
                // variants of the segmentation and one-by-one models.
                if (mHighOnedModels) {
                    qrOnedSegmentModel = context.getResources().openRawResource(R.raw.oned_segmentation_high);
                } else {
                    qrOnedSegmentModel = context.getResources().openRawResource(R.raw.oned_segmentation);
                }
                if (qrOnedSegmentModel != null) {
                    copyModelFile(onedSegmentModelPath, qrOnedSegmentModel);
                    onedInitDone = true;
                }

                String onedCode128ModelPath = path + File.separator + "oned_code128_whole_cla.xnntflite";
                InputStream qrOnedModel = context.getResources().openRawResource(R.raw.oned_code128_whole_classify);
                if (qrOnedModel != null) {
                    copyModelFile(onedCode128ModelPath, qrOnedModel);
                } else {
                    onedInitDone = false;
                }

                String onedCode128OneByOneModelPath = path + File.separator + "oned_code128_one_by_one_cla.xnntflite";
                InputStream qrOnedOneByOneModel;
                if (mHighOnedModels) {
                    qrOnedOneByOneModel = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify_high);
                } else {
                    qrOnedOneByOneModel = context.getResources().openRawResource(R.raw.oned_code128_one_by_one_classify);
                }
                if (qrOnedOneByOneModel != null) {
                    copyModelFile(onedCode128OneByOneModelPath, qrOnedOneByOneModel);
                } else {
                    onedInitDone = false;
                }

                String onedEan13ModelPath = path + File.separator + "oned_ean13_whole_classify.xnntflite";
                InputStream qrOnedEan13Model = context.getResources().openRawResource(R.raw.oned_ean13_whole_classify);
                if (qrOnedEan13Model != null) {
                    copyModelFile(onedEan13ModelPath, qrOnedEan13Model);
                } else {
                    onedInitDone = false;
                }

                String onedEan13OneByOneModelPath = path + File.separator + "oned_ean13_one_by_one_classify.xnntflite";
                InputStream qrOnedEan13OneByOneModel = context.getResources().openRawResource(R.raw.oned_ean13_one_by_one_classify);
                if (qrOnedEan13OneByOneModel != null) {
                    copyModelFile(onedEan13OneByOneModelPath, qrOnedEan13OneByOneModel);
                } else {
                    onedInitDone = false;
                }

                // Counts below 1, including the -1 that the simpler initializers pass, give one
                // engine. A count of 3 creates three engines.
                int instanceNum = instanceCount;
                if (instanceNum < 1) {
                    instanceNum = 1;
                }

                // A non-null OCRSetting adds five more bundled files, copied under fixed names,
                // whose paths go to setOcrModelFiles. If any of those streams is null, OCR is
                // dropped and the engines are built as in the branches without OCR.
                if (ocrSetting != null) {
                    String onedOcrModelPath = path + File.separator + "1_ocr_model.xnntflite";
                    InputStream ocrModels = context.getResources().openRawResource(R.raw.dct_1);
                    boolean ocrModelInit = false;
                    if (ocrModels != null) {
                        copyModelFile(onedOcrModelPath, ocrModels);
                        ocrModelInit = true;
                    }

                    String onedOcrRecPath = path + File.separator + "2_ocr_rec_model.xnntflite";
                    InputStream ocrRecModels = context.getResources().openRawResource(R.raw.rec_2);
                    if (ocrRecModels != null) {
                        copyModelFile(onedOcrRecPath, ocrRecModels);
                    } else {
                        ocrModelInit = false;
                    }

                    String onedOcrLexiconPath = path + File.separator + "3_lexicon.txt";
                    InputStream ocrLexiconModels = context.getResources().openRawResource(R.raw.lexicon_3);
                    if (ocrLexiconModels != null) {
                        copyModelFile(onedOcrLexiconPath, ocrLexiconModels);
                    } else {
                        ocrModelInit = false;
                    }

                    String onedOcrConfigPath = path + File.separator + "4_config.json";
                    InputStream ocrConfigModels = context.getResources().openRawResource(R.raw.config_4);
                    if (ocrConfigModels != null) {
                        copyModelFile(onedOcrConfigPath, ocrConfigModels);
                    } else {
                        ocrModelInit = false;
                    }

                    String onedTransformGrayPath = path + File.separator + "5_transform_gray.xnntflite";
                    InputStream transGrayModels = context.getResources().openRawResource(R.raw.transform_gray3_5);
                    if (transGrayModels != null) {
                        copyModelFile(onedTransformGrayPath, transGrayModels);
                    } else {
                        ocrModelInit = false;
                    }

                    // Four engine configurations come from two choices: OCR files versus the QR
                    // model file, and whether the oned model files are attached, which happens
                    // only when onedInitDone and mOnedEnhance both hold. The OCR variants do not
                    // call setQrModelFile.
                    if (ocrModelInit) {
                        if (!onedInitDone || !mOnedEnhance) {
                            // Engines are appended in creation order, and that order is the
                            // instanceId used by the WithInstanceId decode methods.
                            for (int i = 0; i < instanceNum; i++) {
                                QRNativeEngineApi engine = new QRNativeEngineApi();
                                qrNativeEngines.add(engine);
                                engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                        .setOcrModelFiles(onedOcrModelPath, onedOcrRecPath, onedOcrLexiconPath,
                                                onedOcrConfigPath, onedTransformGrayPath)
                                        .build());
                                // The rotation from OCRSetting is applied to each engine after its
                                // config is built.
                                engine.setCameraRotate(ocrSetting.cameraRotate);
                            }
                        } else {
                            for (int i = 0; i < instanceNum; i++) {
                                QRNativeEngineApi engine = new QRNativeEngineApi();
                                qrNativeEngines.add(engine);
                                engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                        .setOcrModelFiles(onedOcrModelPath, onedOcrRecPath, onedOcrLexiconPath,
                                                onedOcrConfigPath, onedTransformGrayPath)
                                        .setOnedModelFile(onedSegmentModelPath, onedCode128ModelPath, onedCode128OneByOneModelPath,
                                                onedEan13ModelPath, onedEan13OneByOneModelPath)
                                        .build());
                                engine.setCameraRotate(ocrSetting.cameraRotate);
                            }
                        }
                        // mOCRMode records that the OCR models were loaded; setOnedOCR checks it
                        // before toggling OCR at run time.
                        mOCRMode = true;
                        mOCREnable = true;
                    } else {
                        if (!onedInitDone || !mOnedEnhance) {
                            for (int i = 0; i < instanceNum; i++) {
                                QRNativeEngineApi engine = new QRNativeEngineApi();
                                qrNativeEngines.add(engine);
                                engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                        .setQrModelFile(qrModelPath).build());
                            }
                        } else {
                            for (int i = 0; i < instanceNum; i++) {
                                QRNativeEngineApi engine = new QRNativeEngineApi();
                                qrNativeEngines.add(engine);
                                engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                        .setQrModelFile(qrModelPath)
                                        .setOnedModelFile(onedSegmentModelPath, onedCode128ModelPath, onedCode128OneByOneModelPath,
                                                onedEan13ModelPath, onedEan13OneByOneModelPath)
                                        .build());
                            }
                        }
                    }
                } else {
                    if (!onedInitDone || !mOnedEnhance) {
                        for (int i = 0; i < instanceNum; i++) {
                            QRNativeEngineApi engine = new QRNativeEngineApi();
                            qrNativeEngines.add(engine);
                            engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                    .setQrModelFile(qrModelPath).build());
                        }
                    } else {
                        for (int i = 0; i < instanceNum; i++) {
                            QRNativeEngineApi engine = new QRNativeEngineApi();
                            qrNativeEngines.add(engine);
                            engine.initEngine(new QrEngineConfig.Builder(defaultW, defaultH, mOnedMode)
                                    .setQrModelFile(qrModelPath)
                                    .setOnedModelFile(onedSegmentModelPath, onedCode128ModelPath, onedCode128OneByOneModelPath,
                                            onedEan13ModelPath, onedEan13OneByOneModelPath)
                                    .build());
                        }
                    }
                }

                // Presence detection uses a separate engine instance. A caller path is used only
                // when it is non-empty and the file exists; otherwise the bundled model is copied
                // to qr_detect_model.xnntflite and used.
                if (enableQrDetect) {
                    qrDetectEngine = new QRNativeEngineApi();
                    String qrDetectPath = qrDetectModelPath;
                    boolean fileIsExist = false;
                    if (!TextUtils.isEmpty(qrDetectModelPath)) {
                        File fileByPath = new File(qrDetectModelPath);
                        fileIsExist = fileByPath.exists();
                    }

                    if (!fileIsExist) {
                        qrDetectPath = path + File.separator + "qr_detect_model.xnntflite";
                        InputStream qrDetectModel = context.getResources().openRawResource(R.raw.clf_code_rgb_defualt_1_0);
                        if (qrDetectModel != null) {
                            copyModelFile(qrDetectPath, qrDetectModel);
                        }
                    }

                    qrDetectEngine.initQrDetect(qrDetectPath);
                    mQrDetectEnable = true;
                }

                // The enable node is written first, then the stored calibration value is read
                // once. A read or parse failure leaves mPsensorCalibrationValue at -1, which
                // distanceDetect treats as unusable even though mPsensorEnable is set.
                if (enablePsensor) {
                    writeDevNode(PSS1PO_CALI_ENABLE, "1");
                    try {
                        mPsensorCalibrationValue = Integer.parseInt(getDevNodeValue(PSS1PO_CALL_RESULT));
                    } catch (NumberFormatException exp) {
                        Log.e(TAG, "psensor calibration value parse exp: " + exp.getMessage());
                    }
                    mPsensorEnable = true;
                }

                // One HandlerThread serializes backflow JPEG encoding, cache clearing and
                // reporting, so those steps run in posting order off the decode thread.
                if (enableImageBackflow) {
                    mWorkerThread = new HandlerThread("WorkerThread");
                    mWorkerThread.start();
                    mWorkerHandler = new Handler(mWorkerThread.getLooper());
                    mImageBackflowEnable = true;
                }

                if (instanceNum > 1) {
                    mMultiInstanceMode = true;
                }

                // Profile tuning runs after all engines exist and applies to each one.
                // isEnableMotionDetect mirrors the motion-detect state chosen here;
                // enableMotionDetect and disableMotionDetect change it later.
                if (initProfile == Profile.Profile_Ruyi_Low || initProfile == Profile.Profile_Ruyi_High
                || initProfile == Profile.Profile_Ruyi_800x600) {
                    for (QRNativeEngineApi api: qrNativeEngines) {
                        api.setContrastEnhanceOn();
                        api.setMotionDetectOn();
                    }
                    isEnableMotionDetect = true;
                }
                if (initProfile == Profile.Profile_Camera_F4 || initProfile == Profile.Profile_Camera_F1) {
                    if (initProfile == Profile.Profile_Camera_F4) {
                        for (QRNativeEngineApi api: qrNativeEngines) {
                        }
                    }
                    for (QRNativeEngineApi api: qrNativeEngines) {
                        api.setMotionDetectOn();
                    }
                    isEnableMotionDetect = true;
                }
                // These six profiles switch off motion detection and the engine-side QR detect,
                // including the two profiles that have no switch case.
                if (initProfile == Profile.Profile_Milavan_720P || initProfile == Profile.Profile_Milavan_1080P
                        || initProfile == Profile.Profile_Milavan_S002 || initProfile == Profile.Profile_Lazada_720P
                        || initProfile == Profile.Profile_Lazada_1080P || initProfile == Profile.Profile_Milavan_S001) {
                    for (QRNativeEngineApi api: qrNativeEngines) {
                        api.setMotionDetectOff();
                        api.setQrDetectOff();
                    }

                    // The S001/S002 profiles add multi-code and oned scale tuning on top of the
                    // Milavan settings.
                    if (initProfile == Profile.Profile_Milavan_S002 || initProfile == Profile.Profile_Milavan_S001) {
                        for (QRNativeEngineApi api: qrNativeEngines) {
                            api.setMultiCodeOn();
                            api.setOnedBarPixelScaleOn();
                            api.setXnnDetectOff();
                            api.setOnedDetectEdgeExpandOn();
                            api.setOnedCnnSegmentationWidth(400);
                            api.turnOnQrBenchmarkLightLMode();
                            api.setOnedCnnMaxTryNums(15);
                        }
                        mMultiCodeEnable = true;
                    }
                    isEnableMotionDetect = false;
                }
                // The Golf profile turns motion detection and QR detect off and turns edge
                // expansion, bar pixel scale and contrast enhancement on.
                if (initProfile == Profile.Profile_Golf) {
                    for (QRNativeEngineApi api: qrNativeEngines) {
                        api.setMotionDetectOff();
                        api.setQrDetectOff();
                        api.setOnedDetectEdgeExpandOn();
                        api.setOnedBarPixelScaleOn();
                        api.setContrastEnhanceOn();
                    }
                    isEnableMotionDetect = false;
                }
                // The Other profiles also turn on debug and perf output and oned OCR, multi-scale
                // and multi-binarizer decoding.
                if (initProfile == Profile.Profile_Other_720P || initProfile == Profile.Profile_Other_1080P) {
                    for (QRNativeEngineApi api : qrNativeEngines) {
                        api.setContrastEnhanceOn();
                        api.setDebugOn();
                        api.setPerfOn();
                        api.setOnedOcrOn();
                        api.setOnedDetectEdgeExpandOn();
                        api.setOnedMultiScaleOn();
                        api.setOnedMultiBinarizerOn();
                        api.setQrDetectOff();
                        api.setMotionDetectOff();
                    }
                    isEnableMotionDetect = false;
                }

                // The engine version comes from the first engine, which exists because instanceNum
                // is at least 1. isInited is set only after every earlier step succeeds, so an
                // exception thrown above leaves the SDK uninitialized, and a later initialize call
                // runs the whole sequence again.
                mProfile = initProfile;
                mContext = context;
                mQrEngineVersion = qrNativeEngines.get(0).getVersion();
                // init ok
                isInited = true;
                Log.d(TAG, "qr module init.");
            }
    }

    /**
     * The four simpler initializers pass -1 for oned mode, detect size and instance count, and
     * false for QR detect, proximity sensor and image backflow. They differ only in the OCR
     * setting and oned mask they forward.
     */
    synchronized public void initializeWithOCR(Context context, Profile initProfile, OCRSetting ocrSetting)
            throws QrNativeException, IOException {
        commonInit(context, initProfile, ocrSetting, -1, -1, -1, -1, false, null, false, false);
    }

    synchronized public void initialize(Context context, Profile initProfile) throws QrNativeException, IOException {
        commonInit(context, initProfile, null, -1, -1, -1, -1, false, null, false, false);
    }

    synchronized public void initializeWithOnedMode(Context context, Profile initProfile, int onedMode)
            throws QrNativeException, IOException {
        commonInit(context, initProfile, null, onedMode, -1, -1, -1, false, null, false, false);
    }

    synchronized public void initializeWithOCRAndOnedMode(Context context, Profile initProfile, OCRSetting ocrSetting, int onedMode)
            throws QrNativeException, IOException {
        commonInit(context, initProfile, ocrSetting, onedMode, -1, -1, -1, false, null, false,false);
    }

    /**
     * Reads the nested class's private fields directly. ocrOn becomes an OCRSetting that carries
     * cameraRotate; with ocrOn false, the rotation is ignored. A null setting behaves like
     * initialize.
     */
    synchronized public void initializeWithCommonSetting(Context context, Profile initProfile, CommonSetting commonSetting)
            throws QrNativeException, IOException {
        if (commonSetting != null) {
            commonInit(context, initProfile, commonSetting.ocrOn ? new OCRSetting(commonSetting.cameraRotate) : null, commonSetting.onedMode,
            commonSetting.detectW, commonSetting.detectH, commonSetting.instanceCount,
                    commonSetting.qrDetectOn, commonSetting.qrDetectModel,
                    commonSetting.psensorOn, commonSetting.imageBackflowOn);
        } else {
            commonInit(context, initProfile, null, -1, -1, -1, -1, false, null, false, false);
        }
    }

    /**
     * Convenient function for argb2i420 format convert
     */
    public void argbToI420(byte[] yuvI420, int[] argb, int width, int height) {
        // Java converter that writes planar I420: width*height luma bytes, then the U plane, then
        // the V plane, each a quarter of the luma size. Null arrays, or arrays shorter than the
        // frame needs, are logged and leave the output untouched.
        if (yuvI420 == null || argb == null) {
            Log.d(TAG, "argbToI420 invalid params");
            return;
        }

        final int frameSize = width * height;
        if (yuvI420.length < frameSize * 3 / 2 || argb.length < frameSize) {
            Log.d(TAG, "i420 or argb length invalid");
            return;
        }

        int yIndex = 0;
        int uIndex = frameSize;
        // For a 4x2 image, frameSize is 8 and the output needs 12 bytes: Y at 0-7, U at 8-9 and V
        // at 10-11.
        int vIndex = frameSize * 5 / 4;

        int a, R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                a = (argb[index] & 0xff000000) >> 24;
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // Integer BT.601 limited-range conversion. Pure white (255,255,255) gives Y =
                // ((220*255+128)>>8)+16 = 235 and U = V = 128; the clamps below keep each byte
                // within 0-255.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuvI420[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma comes from the top-left pixel of each 2x2 block rather than an average,
                // so only even rows and even columns write U and V bytes.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuvI420[uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuvI420[vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }
                index++;
            }
        }
    }

    /**
     * nv21 image convert to i420
     * @param nv21 source bytes
     * @param yuvI420 dest bytes
     * @param width width of the image
     * @param height height of the image
     */
    public void nv21ToI420(byte[] nv21, byte[] yuvI420, int width, int height ) {
        // Splits NV21, a full luma plane followed by interleaved V,U pairs at quarter resolution,
        // into the separate U and V planes of I420. The three ByteBuffers wrap regions of yuvI420,
        // so their put calls write straight into the destination array.
        if (yuvI420 == null || nv21 == null) {
            Log.d(TAG, "nv21ToI420 invalid params");
            return;
        }

        if (yuvI420.length < width * height * 3 / 2 || nv21.length < width * height * 3 / 2) {
            Log.d(TAG, "i420 or nv21 bytes length invalid");
            return;
        }

        ByteBuffer   yBuffer  =  ByteBuffer.wrap(yuvI420,  0, width * height);
        ByteBuffer   uBuffer  =  ByteBuffer.wrap(yuvI420,  width * height,  width * height  / 4);
        ByteBuffer   vBuffer  =  ByteBuffer.wrap(yuvI420,  width * height  + width *height  / 4,  width * height  / 4);

        yBuffer.put(nv21, 0, width * height);
        // Walks the chroma pairs two bytes at a time, V first. For 4x2 input, NV21 bytes 8-11 = V0
        // U0 V1 U1 become U0 U1 at offsets 8-9 and V0 V1 at offsets 10-11 of the I420 array.
        for  (int i = width * height; i < nv21.length;  i += 2)  {
            vBuffer.put(nv21[i]);
            uBuffer.put(nv21[i + 1]);
        }
    }

    /**
     * native function for argb2i420 format convert
     */
    public native void nativeArgbToI420(byte[] yuvI420, int[] argb, int width, int height);

    /**
     * native function for nv21 to i420 format convert
     */
    public native void nativeNV21ToI420(byte[] yuvI420, byte[] nv21, int width, int height);

    /**
     * Maps a decode result to an integrity level and an optional distance hint. Valid results are
     * Completed. Unrecognized results are Partial_Completed when the engine reported a detect
     * rect. Every other case is Incomplete. Only the Milavan 720P and 1080P profiles attach the
     * frame bytes to a completed result.
     */
    private static EvaluationResult generateQrResultEvaluation(QRNativeEngineApi engine,
                                                           QrDecodeResult result, int realW, int realH,
                                                           double tooCloseRatio, double tooFarRatio,
                                                                    Profile profile, byte[] data) {
        // A missing result or engine gives Incomplete. The remaining checks run in order: valid,
        // then recognized but sensitivity-filtered, then unrecognized.
        if (result == null || engine == null) {
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }

        if (result.resultIsValid()) {
            if ((profile == Profile.Profile_Milavan_720P) || (profile == Profile.Profile_Milavan_1080P)) {
                return new EvaluationResult(Integrity.Result_Completed, null, null, data);
            } else {
                return new EvaluationResult(Integrity.Result_Completed, null, null, null);
            }
        } else if (result.isRecognized() && result.isSensitivityFilter()) {
            // A code was read but the sensitivity filter suppressed it, so the frame counts as
            // Incomplete rather than Completed.
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        } else if (!result.isRecognized()) {
            // The detect mode is asked of the same engine that produced the result.
            QRNativeEngineApi.DetectMode detectMode = engine.getDetectMode(result);

            /**
             * On F1, the detect rect is only reported when oned detection is involved
             */
            if (profile == Profile.Profile_Camera_F1 && detectMode != QRNativeEngineApi.DetectMode.ONED
                    && detectMode != QRNativeEngineApi.DetectMode.ALL) {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }

            List<DetectRectResult> detectResult = result.getDetectRect();
            if (detectResult != null && detectResult.size() > 0) {
                DetectRectResult rectResult = detectResult.get(0);
                // Only the first detect rect is used, and it counts only when its x and h are
                // non-zero.
                if (rectResult != null && rectResult.rect.x != 0 && rectResult.rect.h != 0) {
                    // found qr detect rect
                    int qrDetectRectArea = rectResult.rect.w * rectResult.rect.h;
                    // The rect area is compared with fractions of the frame area. For a 720x540
                    // frame (388800) with the default ratios, rects above 58320 give Too_Close and
                    // rects below 27216 give Too_Far; 200x200 = 40000 gives Partial_Completed with
                    // a null hint.
                    int realResolutionArea = realW * realH;
                    DistanceHint distanceHint = null;
                    if (qrDetectRectArea > realResolutionArea * tooCloseRatio) {
                        // too close
                        distanceHint = DistanceHint.Hint_Too_Close;
                    } else if (qrDetectRectArea < realResolutionArea * tooFarRatio) {
                        // too far
                        distanceHint = DistanceHint.Hint_Too_Far;
                    }

                    // Rect takes left, top, right, bottom, so the engine's x, y, w, h become x, y,
                    // x+w, y+h.
                    return new EvaluationResult(Integrity.Result_Partial_Completed, distanceHint,
                            new Rect(rectResult.rect.x, rectResult.rect.y,
                                    rectResult.rect.x + rectResult.rect.w,
                                    rectResult.rect.y + rectResult.rect.h), null);
                } else {
                    // no qr detect rect found
                    return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
                }
            } else {
                return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
            }
        } else {
            return new EvaluationResult(Integrity.Result_Incomplete, null, null, null);
        }
    }


    /**
     * Ratio of the detect rect area to the image area above which the code
     * is evaluated as too close.
     */
    public void setTooCloseRatio(double tooCloseRatio) {
        // Not gated by isInited; the new ratio applies from the next decode's evaluation.
        mTooCloseRatio = tooCloseRatio;
    }

    /**
     * Ratio of the detect rect area to the image area below which the code
     * is evaluated as too far.
     */
    public void setTooFarRatio(double tooFarRatio) {
        mTooFarRatio = tooFarRatio;
    }

    public double getTooCloseRatio() {
        return mTooCloseRatio;
    }

    public double getTooFarRatio() {
        return mTooFarRatio;
    }

    /**
     * Toggles debug and perf output together on each engine. If a native call throws, the loop
     * stops there, so earlier engines keep the new setting and later ones keep the old.
     */
    public void setLog(boolean enableLog) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }
        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                if (enableLog) {
                    engine.setDebugOn();
                    engine.setPerfOn();
                } else {
                    engine.setDebugOff();
                    engine.setPerfOff();
                }
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "set log exp: " + exp.getMessage());
        }
    }

    /**
     * Before init this does nothing. After init it creates the worker only if commonInit did not.
     * Disabling only clears the flag; the worker thread keeps running and cached snapshots stay in
     * place.
     */
    public void setImageBackflow(boolean enable) {
        if (isInited) {
            mImageBackflowEnable = enable;
            if (enable && mWorkerThread == null && mWorkerHandler == null) {
                mWorkerThread = new HandlerThread("WorkerThread");
                mWorkerThread.start();
                mWorkerHandler = new Handler(mWorkerThread.getLooper());
            }
        }
    }

    /**
     * The caller's object is kept by reference, so later edits to its fields change backflow
     * behaviour directly; a null config is ignored.
     */
    public void setImageBackflowConfig(ImageBackflowConfig config) {
        if (isInited && config != null) {
            mImageBackflowConfig = config;
        }
    }

    /**
     * Returns a field-by-field copy, so edits to it take effect only when passed back through
     * setImageBackflowConfig; returns null before init.
     */
    public ImageBackflowConfig getImageBackflowConfig() {
        if (isInited) {
            return new ImageBackflowConfig(mImageBackflowConfig);
        }
        return null;
    }

    /**
     * backflowImages invokes the callback on the worker thread. With a null callback, reports are
     * still recorded in the history but not delivered.
     */
    public void setImageBackflowCallback(ImageBackflowCallback callback) {
        if (isInited) {
            mImageBackflowCallback = callback;
        }
    }

    /**
     * Acts only when the OCR models were loaded at init; otherwise the call is silently ignored.
     * mOCREnable is updated only after every engine accepted the change.
     */
    public void setOnedOCR(boolean enable) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        if (mOCRMode) {
            try {
                for (QRNativeEngineApi engine: qrNativeEngines) {
                    if (enable) {
                        engine.setOnedOcrOn();
                    }
                    else {
                        engine.setOnedOcrOff();
                    }
                }
                mOCREnable = enable;
            } catch (QrNativeException exp) {
                Log.e(TAG, "set oned ocr exp: " + exp.getMessage());
            }
        }
    }

    public void setMultiCodeOn(boolean enable) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                if (enable) {
                    engine.setMultiCodeOn();
                } else {
                    engine.setMultiCodeOff();
                }
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "set multi code exp: " + exp.getMessage());
        }
    }

    public void setOnedCnnSegmentationWidth(int width) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setOnedCnnSegmentationWidth(width);
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "set oned cnn exp: " + exp.getMessage());
        }
    }

    /**
     * isEnableMotionDetect is updated only when every engine accepted the call; an exception
     * leaves the flag as it was. disableMotionDetect follows the same rule.
     */
    public void enableMotionDetect() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setMotionDetectOn();
            }
            isEnableMotionDetect = true;
        } catch (QrNativeException exp) {
            Log.e(TAG, "enable motion detect exp: " + exp.getMessage());
        }
    }

    public void enableOnedCode128LminFilter() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setOnedCode128LminFilterOn();
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "enable oned code 128L min filter exp: " + exp.getMessage());
        }
    }

    public void disableOnedCode128LminFilter() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setOnedCode128LminFilterOff();
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "disable oned code 128L min filter exp: " + exp.getMessage());
        }
    }

    public void enableSaveImg() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setSaveImgOn();
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "enable save img exp: " + exp.getMessage());
        }
    }

    public void disableSaveImg() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setSaveImgOff();
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "disable save img exp: " + exp.getMessage());
        }
    }

    public void disableMotionDetect() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setMotionDetectOff();
            }
            isEnableMotionDetect = false;
        } catch (QrNativeException exp) {
            Log.e(TAG, "disable motion detect exp: " + exp.getMessage());
        }
    }

    public void setMotionDetectScore(int motionScore) {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.setMotionScore(motionScore);
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "set motion score exp: " + exp.getMessage());
        }
    }

    public void turnOnQrBenchmarkMode() {
        if (!isInited || qrNativeEngines.size() == 0) {
            return;
        }

        try {
            for (QRNativeEngineApi engine: qrNativeEngines) {
                engine.turnOnQrBenchmarkMode();
            }
        } catch (QrNativeException exp) {
            Log.e(TAG, "turn on qr benchmark mode exp: " + exp.getMessage());
        }
    }

    public boolean isEnableMotionDetect() {
        return isEnableMotionDetect;
    }

    /**
     * Builds the statistics JSON for one decode. QR and oned counts are summed, so 2 detected and
     * 1 decoded QR plus 1 detected oned give detectedNum 3 and decodedNum 1. Per-item fields come
     * from the first item of each list, or 0 when there is none (-1 for binarizerIndex).
     */
    private static String generateQrResultStat(QrDecodeResult result, String sdkVersion) {
        if (result == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            QrExtraItemInfo extraItemInfo = null;
            int totalDetected = 0;
            int totalDecoded = 0;
            if (result.qrExtraInfo != null && result.qrExtraInfo.items != null && result.qrExtraInfo.items.size() > 0) {
                extraItemInfo = result.qrExtraInfo.items.get(0);
                totalDetected += result.qrExtraInfo.detectedNum;
                totalDecoded += result.qrExtraInfo.decodedNum;
            }

            OnedExtraItemInfo onedExtraItemInfo = null;
            if (result.onedExtraInfo != null && result.onedExtraInfo.items != null && result.onedExtraInfo.items.size() > 0) {
                onedExtraItemInfo = result.onedExtraInfo.items.get(0);
                totalDetected += result.onedExtraInfo.detectedNum;
                totalDecoded += result.onedExtraInfo.decodedNum;
            }

            if (!TextUtils.isEmpty(sdkVersion)) {
                object.put("ver", sdkVersion);
            }
            object.put("qrMode", result.qrMode);
            object.put("detectedStatus", result.detectedStatus);
            object.put("isRecognized", result.isRecognized);
            object.put("totalTime", result.totalTime);
            object.put("xnnTime", result.xnnTime);
            object.put("dotsSize", extraItemInfo == null ? 0 : extraItemInfo.dotsSize);
            object.put("pixelsPerDot", extraItemInfo == null ? 0 : extraItemInfo.pixelsPerDot);
            object.put("ecLevel", extraItemInfo == null ? 0 : extraItemInfo.ecLevel);
            object.put("isSensitivityFilter", result.isSensitivityFilter);
            object.put("sensitivityLevel", result.sensitivityLevel);
            object.put("detectedNum", totalDetected);
            object.put("decodedNum", totalDecoded);

            /**
             * oned extra information
             */
            object.put("barPixels", onedExtraItemInfo == null ? 0 : onedExtraItemInfo.onedBarPixels);
            object.put("scaleFactor", onedExtraItemInfo == null ? 0 : onedExtraItemInfo.onedDecodeScaleFactor);
            object.put("rotate", onedExtraItemInfo == null ? 0 : onedExtraItemInfo.onedRotate);
            object.put("binarizerIndex", onedExtraItemInfo == null ? -1 : onedExtraItemInfo.onedBinarizerIndex);
            object.put("barType", onedExtraItemInfo == null ? 0 : onedExtraItemInfo.onedBarType);

            object.put("qrDetectToDecodeCostTime", result.qrDetectToDecodeCostTime);
            object.put("qrMotionToDetectCostTime", result.qrMotionToDetectCostTime);
            object.put("qrDetectToDecodeCostFrames", result.qrDetectToDecodeCostFrames);
            object.put("qrMotionToDetectCostFrames", result.qrMotionToDetectCostFrames);

            if (extraItemInfo != null) {
                JSONArray rotateJsonArray = new JSONArray();
                for (int i = 0; i < extraItemInfo.rotates.length; i++) {
                    rotateJsonArray.put(extraItemInfo.rotates[i]);
                }
                object.put("rotates", rotateJsonArray);
            } else {
                // default value
                JSONArray rotateJsonArray = new JSONArray();
                // Without QR item info, rotates is a fixed three-element array of zeros.
                for (int i = 0; i < 3; i++) {
                    rotateJsonArray.put(0);
                }
                object.put("rotates", rotateJsonArray);
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the string of whatever was put before it is still
            // returned.
            Log.e(TAG, e.getMessage());
        }
        return object.toString();
    }

    /**
     * Decodes an NV21 frame on the engine at instanceId. A null sensitivity becomes HIGH and a
     * null work mode becomes QR, and any format other than ImageFormat.NV21 returns null. Unlike
     * qrcodeDecodeV2WithYuv, it does not drive image backflow.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceIdAndYuv(int instanceId, byte[] picData, int width, int height,
                                                             QRNativeEngineApi.WorkMode workMode,
                                                             QRNativeEngineApi.SensitivityLevel sensitivityLevel,
                                                             int imageFormat) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv error because of sdk not initialized");
            return null;
        }

        if (picData == null) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv invalid data");
            return null;
        }
        
        // Instance ids follow commonInit's creation order, from 0 up to the engine count minus 1.
        if (instanceId >= qrNativeEngines.size()) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv instanceId invalid");
            return null;
        }
        
        QRNativeEngineApi.SensitivityLevel sLevel = sensitivityLevel;
        if (sensitivityLevel == null) {
            // if sensitivity is null, set to high
            sLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        QRNativeEngineApi.WorkMode mode = workMode;
        if (workMode == null) {
            mode = QRNativeEngineApi.WorkMode.QR;
        }

        if (imageFormat != ImageFormat.NV21) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceIdAndYuv image format not support");
            return null;
        }

        QrDecodeResult result = null;
        try {
            // Decoding runs on the caller thread
            result = qrNativeEngines.get(instanceId).imgQrDecodeByteByYUV(picData, width,
                    height, mode, sLevel, true);

            // The statistics and evaluation fields are shared by every instance and decode path,
            // so after concurrent decodes the getters return whichever call wrote last.
            lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), result, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, picData);
        } catch (QrNativeException e) {
            // On a native exception the result stays null and both last-result fields are cleared,
            // so the getters report null for this frame.
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            Log.e(TAG, e.getName() + (e.getCode()));
        }
        return result;
    }

    /**
     * Same flow as the YUV variant, but it decodes through imgQrDecodeByte and has no image format
     * check.
     */
    public QrDecodeResult qrcodeDecodeV2WithInstanceId(int instanceId, byte[] picData, int width, int height,
                                QRNativeEngineApi.WorkMode workMode,
                                QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId error because of sdk not initialized");
            return null;
        }

        if (picData == null) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId invalid data");
            return null;
        }

        if (instanceId >= qrNativeEngines.size()) {
            Log.e(TAG, "qrcodeDecodeV2WithInstanceId instanceId invalid");
            return null;
        }

        QRNativeEngineApi.SensitivityLevel sLevel = sensitivityLevel;
        if (sensitivityLevel == null) {
            // if sensitivity is null, set to high
            sLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        QRNativeEngineApi.WorkMode mode = workMode;
        if (workMode == null) {
            mode = QRNativeEngineApi.WorkMode.QR;
        }

        QrDecodeResult result = null;
        try {
            // Decoding runs on the caller thread
            result = qrNativeEngines.get(instanceId).imgQrDecodeByte(picData, width,
                    height, mode, sLevel);

            lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(instanceId), result, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, picData);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            Log.e(TAG, e.getName() + (e.getCode()));
        }
        return result;
    }

    /**
     * Returns whether the live proximity reading exceeds the calibration read at init. With
     * calibration 800, a reading of 950 gives true and 600 gives false; a failed read becomes -1
     * and gives false. Each exit also stores the answer in lastDistanceDetectResult, which
     * processImageBackflow checks when backflowFusePsensor is set.
     */
    public boolean distanceDetect() {
        if (!isInited) {
            Log.e(TAG, "distance detect error because of sdk not initialized");
            lastDistanceDetectResult = false;
            return false;
        }

        if (!mPsensorEnable) {
            lastDistanceDetectResult = false;
            return false;
        }

        if (mPsensorCalibrationValue < 0) {
            Log.e(TAG, "psensor disable");
            lastDistanceDetectResult = false;
            return false;
        }

        lastDistanceDetectResult = false;
        try {
            lastDistanceDetectResult = Integer.parseInt(getDevNodeValue(PSS1PO_CALI_VALUE)) > mPsensorCalibrationValue;
        } catch (NumberFormatException exp) {
            Log.e(TAG, "psensor value parse exp: " + exp.getMessage());
        }
        return lastDistanceDetectResult;
    }

    /**
     * Runs the separate presence-detect engine; returns false when QR detect was not enabled at
     * init or the native call throws. The answer is kept for the backflowFuseQrDetect check, so
     * call it on a frame before decoding that frame.
     */
    public boolean qrdetect(byte[] picData, int width, int height) {
        if (!isInited) {
            Log.e(TAG, "qrdetect error because of sdk not initialized");
            lastQrDetectResult = false;
            return false;
        }
        if (picData == null) {
            Log.e(TAG, "qrdetect invalid data");
            lastQrDetectResult = false;
            return false;
        }

        if (mQrDetectEnable && qrDetectEngine != null) {
            lastQrDetectResult = false;
            try {
                lastQrDetectResult = qrDetectEngine.qrDetect(picData, width, height);
            } catch (QrNativeException e) {
                Log.e(TAG, e.getName() + (e.getCode()));
            }
            return lastQrDetectResult;
        } else {
            lastQrDetectResult = false;
            return false;
        }
    }

    /**
     * Adds val % align to val. With align 2, an odd value rounds up to the next even number: 135
     * becomes 136, and 180 stays 180.
     */
    private static int sizeAlign(int val, int align) {
        return val + (val % align);
    }

    /**
     * Downscale NV21 image, only works for channel Y
     * Keep the same channel U/V
     */
    private static byte[] downScaleY8(byte[] in, int w, int h, int scale) {
        // Keeps every scale-th pixel of every scale-th row as the new luma plane. The buffer is
        // sized for even dimensions and prefilled with 127, so the chroma part and any padding row
        // stay near neutral and the JPEG comes out grayscale. For 720x540 at scale 4 the output is
        // 180x136 (36720 bytes), of which 180*135 = 24300 are copied luma.
        int outW = w / scale;
        int outH = h / scale;
        byte[] res = new byte[sizeAlign(outW, 2) * sizeAlign(outH, 2) * 3 / 2];
        Arrays.fill(res, (byte)127);
        int outIdx = 0;
        for (int i = 0; i < h; i = i + scale) {
            for (int j = 0; j < w; j = j + scale) {
                int index = i * w + j;
                res[outIdx++] = in[index];
            }
        }

        return res;
    }

    /**
     * Timestamps are zeroed at once on the calling thread, while a task queued on the worker
     * clears the byte caches after any encode already posted. A snapshot save queued before the
     * clear is therefore overwritten with null.
     */
    private void clearImageBackflow() {
        mT0Timestamp = 0;
        mT1Timestamp = 0;
        mT2Timestamp = 0;
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT0 = null;
                mImageCacheT1 = null;
                mImageCacheT2 = null;
            }
        });
    }

    /**
     * Downscales the NV21 frame with downScaleY8 and encodes it as JPEG at the given quality.
     * YuvImage and the crop rect use the even-aligned size so they match the buffer; for example,
     * 720x540 at downscale 4 gives a 180x136 JPEG.
     */
    private byte[] resizeAndCompressImage(byte[] img, int width, int height, int downScale, int imageQuality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        /**
         * downscale to specific scale
         */
        img = downScaleY8(img, width, height, downScale);

        /**
         * yuv image compress to jpeg
         */
        YuvImage yuv = new YuvImage(img, ImageFormat.NV21, sizeAlign(width / downScale, 2),
                sizeAlign(height / downScale, 2), null);
        yuv.compressToJpeg(new Rect(0, 0, sizeAlign(width / downScale, 2),
                sizeAlign(height / downScale, 2)), imageQuality, outputStream);
        return outputStream.toByteArray();
    }

    private void saveT1BackflowImage(final byte[] img, final int width, final int height) {
        // The encode runs later on the worker thread and reads the frame array as it is at that
        // time, since no copy is made here. It also reads the downscale and quality from the
        // config current at that time; the t2 and t0 savers below work the same way.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT1 = resizeAndCompressImage(img, width, height, mImageBackflowConfig.backflowImageDownscale,
                        mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    private void saveT2BackflowImage(final byte[] img, final int width, final int height) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT2 = resizeAndCompressImage(img, width, height, mImageBackflowConfig.backflowImageDownscale,
                        mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    private void saveT0BackflowImage(final byte[] img, final int width, final int height) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mImageCacheT0 = resizeAndCompressImage(img, width, height, mImageBackflowConfig.backflowImageDownscale,
                        mImageBackflowConfig.backflowImageQuality);
            }
        });
    }

    /**
     * Orders timestamp strings numerically, so 999 sorts before 1000, where plain string order
     * would not. If either string is not a number, that pair falls back to string order.
     */
    private TreeSet<String> sortReports(Set<String> reports) {
        TreeSet<String> set = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                long leftTime;
                long rightTime;
                try {
                    leftTime = Long.parseLong(left);
                    rightTime = Long.parseLong(right);
                } catch (NumberFormatException exp) {
                    return left.compareTo(right);
                }
                if (leftTime < rightTime) {
                    return -1;
                } else if (leftTime > rightTime) {
                    // is greater
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        set.addAll(reports);
        return set;
    }

    /**
     * Drops entries more than 24 hours (86400000 ms) older than now. Entries that do not parse
     * count as timestamp 0 and are dropped too; the set passed in is modified and returned.
     */
    private TreeSet<String> trimOver24HoursReports(TreeSet<String> reports) {
        Iterator<String> it = reports.iterator();
        long now = System.currentTimeMillis();
        HashSet<String> needRemove = new HashSet<>();
        while (it.hasNext()) {
            String cur = it.next();
            long timestamp = 0;
            try {
                timestamp = Long.parseLong(cur);
            } catch (NumberFormatException exp) {
                // ignore
            }
            if (now - timestamp > 24 * 60 * 60 * 1000) {
                needRemove.add(cur);
            }
        }
        reports.removeAll(needRemove);
        return reports;
    }

    /**
     * Runs on the worker thread and decides whether this snapshot set may be reported. With no
     * history, or none from the last 24 hours, the stored set is reset to just now and the
     * callback fires. Otherwise the report is skipped when the 24-hour count has reached
     * maxBackflowCountPerDay or the newest entry is younger than backflowReportInterval seconds;
     * if neither holds, now is added and the callback fires.
     */
    private void backflowImages(byte[] t0, byte[] t1, byte[] t2) {
        Log.i(TAG, "backflow images begin t0 = " + (t0 != null ? t0.length : 0)
                + ", t1 = " + t1.length + ", t2 = " + t2.length);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE).edit();
        Set<String> reports = mContext.getSharedPreferences(SHARED_PREFERENCES_REPO_KEY, Context.MODE_PRIVATE)
                .getStringSet(SHARED_PREFERENCES_KEY, null);
        long now = System.currentTimeMillis();
        if (reports == null || reports.size() == 0) {
            // first time backflow data
            HashSet<String> history = new HashSet<>();
            history.add(String.valueOf(now));
            editor.putStringSet(SHARED_PREFERENCES_KEY, history);
            editor.apply();
            if (mImageBackflowCallback != null) {
                mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
            }
        } else {
            Log.i(TAG, "backflow record list = " + reports.toString());
            TreeSet<String> sortedReport = sortReports(reports);
            TreeSet<String> last24HoursReports = trimOver24HoursReports(sortedReport);
            if (last24HoursReports.size() == 0) {
                HashSet<String> history = new HashSet<>();
                history.add(String.valueOf(now));
                editor.putStringSet(SHARED_PREFERENCES_KEY, history);
                editor.apply();
                if (mImageBackflowCallback != null) {
                    mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
                }
            } else {
                String maxReport = last24HoursReports.last();
                long max = 0;
                try {
                    max = Long.parseLong(maxReport);
                } catch (NumberFormatException exp) {
                    // ignore
                }
                // With the defaults (3 per day, 3600 s), reports 5 h and 2 h ago allow a third one
                // now, and a try 30 minutes later is blocked by the count. With a single report 20
                // minutes ago, the interval blocks it.
                if (last24HoursReports.size() >= mImageBackflowConfig.maxBackflowCountPerDay) {
                    Log.i(TAG, "backflow report reach max count(" + mImageBackflowConfig.maxBackflowCountPerDay + ") per day");
                    return;
                } else if (now - max < mImageBackflowConfig.backflowReportInterval * 1000) {
                    Log.i(TAG, "backflow report less than report interval(" + mImageBackflowConfig.backflowReportInterval + ")");
                    return;
                } else {
                    // commit report
                    last24HoursReports.add(String.valueOf(now));
                    // Only the trimmed set is written back, so entries older than 24 hours leave
                    // storage when a report is committed here or when the history is reset above.
                    editor.putStringSet(SHARED_PREFERENCES_KEY, last24HoursReports);
                    editor.apply();
                    if (mImageBackflowCallback != null) {
                        mImageBackflowCallback.onImageBackflowAvailable(t0, t1, t2, now);
                    }
                }
            }
        }
        Log.i(TAG, "backflow images end");
    }

    /**
     * Queued on the worker after any pending snapshot encodes, so the caches read here hold
     * finished JPEGs; the clear it triggers is queued behind this task.
     */
    private void backflowT0T1T2Image() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(mImageCacheT0, mImageCacheT1, mImageCacheT2);
                clearImageBackflow();
            }
        });
    }

    /**
     * Same as the t0 variant but passes null for t0; it is used when no t0 was captured.
     */
    private void backflowT1T2Image() {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                backflowImages(null, mImageCacheT1, mImageCacheT2);
                clearImageBackflow();
            }
        });
    }

    /**
     * Feeds each decoded frame into the snapshot state machine; only the two decode methods
     * without an instance id call it, and it acts only when backflow is enabled. Unrecognized
     * frames may capture t0 (after setT0Timestamp), t1 (a frame with zero detectedStatus) and t2
     * (a later frame with non-zero detectedStatus). A recognized, unfiltered frame decides whether
     * the cached set is reported.
     */
    private void processImageBackflow(QrDecodeResult result, byte[] picData, int width, int height) {
        if (!mImageBackflowEnable || mImageBackflowConfig == null) {
            return;
        }
        if (!result.isRecognized) {
            long now = System.currentTimeMillis();
            // Unrecognized frames are ignored for backflowTriggerInterval seconds after the last
            // recognized frame (3 s by default). After that the mark is reset to 0, so later
            // unrecognized frames pass until the next recognition sets it again.
            if (now - mLastImageBackflowTriggerTimestamp < mImageBackflowConfig.backflowTriggerInterval * 1000) {
                return;
            }
            mLastImageBackflowTriggerTimestamp = 0;
            // The first unrecognized frame after setT0Timestamp consumes the pending mark,
            // provided it differs from the current t0. mT0Timestamp takes the caller's value and
            // is later compared with System.currentTimeMillis, so the caller must pass
            // milliseconds on that clock.
            if (mSettingT0Timestamp != 0 && (mT0Timestamp == 0 || mT0Timestamp != mSettingT0Timestamp)) {
                Log.i(TAG, "backflow trigger t0");
                saveT0BackflowImage(picData, width, height);
                mT0Timestamp = mSettingT0Timestamp;
                mSettingT0Timestamp = 0;
            }
            // Each fuse flag holds when its option is off, when the matching feature was not
            // enabled at init, or when the last qrdetect or distanceDetect call returned true.
            boolean fuseQrFlag = !mImageBackflowConfig.backflowFuseQrDetect || !mQrDetectEnable || lastQrDetectResult;
            boolean fusePsensorFlag = !mImageBackflowConfig.backflowFusePsensor || !mPsensorEnable || lastDistanceDetectResult;
            // t1 needs both fuse flags, a qrMode other than 4 and a zero detectedStatus. It is
            // captured once and replaced only when t0 has become newer than it.
            if (fuseQrFlag && fusePsensorFlag && result.qrMode != 4 && result.detectedStatus == 0) {
                if (mT1Timestamp == 0) {
                    Log.i(TAG, "backflow trigger t1");
                    saveT1BackflowImage(picData, width, height);
                    mT1Timestamp = System.currentTimeMillis();
                } else if (mT1Timestamp < mT0Timestamp) {
                    // t1 is older than t0, refresh it
                    Log.i(TAG, "backflow t1 refresh");
                    saveT1BackflowImage(picData, width, height);
                    mT1Timestamp = System.currentTimeMillis();
                }
            }
            // t2 comes from a frame with non-zero detectedStatus, only after a t1 exists, and is
            // replaced when t1 has become newer.
            if (result.detectedStatus != 0) {
                if (mT2Timestamp == 0 && mT1Timestamp != 0) {
                    Log.i(TAG, "backflow trigger t2");
                    saveT2BackflowImage(picData, width, height);
                    mT2Timestamp = System.currentTimeMillis();
                } else if (mT2Timestamp < mT1Timestamp) {
                    // t2 is older than t1, refresh it
                    Log.i(TAG, "backflow t2 refresh");
                    saveT2BackflowImage(picData, width, height);
                    mT2Timestamp = System.currentTimeMillis();
                }
            }
            /**
             * if neither t0 nor t2 is cached and t1 is older than 45s, clear all cache.
             */
            if (mT0Timestamp == 0 && mT2Timestamp == 0 && !mQrDetectEnable && !mPsensorEnable &&
                    now - mT1Timestamp > MAX_IMAGE_BACKFLOW_TIMEOUT) {
                // For example, a t1 captured 50 s ago with no t0 or t2 is cleared here. When t1 is
                // 0, now - 0 also exceeds 45 s, so the clear runs with nothing cached.
                clearImageBackflow();
            }
        } else if (!result.isSensitivityFilter()) {
            long now = System.currentTimeMillis();
            // Reporting needs both t1 and t2. Age is measured from t0 when present, otherwise from
            // t1, against backflowThreshold seconds: with the default 12 s, a t1 captured 15 s
            // before this recognition reports t1 and t2, while one captured 8 s before only clears
            // the caches.
            if (mT2Timestamp != 0 && mT1Timestamp != 0) {
                if (mT0Timestamp != 0) {
                    Log.i(TAG, "backflow trigger ready report");
                    if (now - mT0Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                        Log.i(TAG, "backflow trigger report");
                        backflowT0T1T2Image();
                    } else {
                        clearImageBackflow();
                    }
                } else {
                    Log.i(TAG, "backflow trigger ready report");
                    if (now - mT1Timestamp > mImageBackflowConfig.backflowThreshold * 1000) {
                        Log.i(TAG, "backflow trigger report");
                        backflowT1T2Image();
                    } else {
                        clearImageBackflow();
                    }
                }
            } else {

                clearImageBackflow();
            }
            // This recognition time starts the trigger interval checked at the top of the
            // unrecognized branch.
            mLastImageBackflowTriggerTimestamp = now;
        } else {
            // A recognized but sensitivity-filtered frame discards every cached snapshot.
            clearImageBackflow();
        }
    }

    /**
     * Ignored before init. Marks the next unrecognized frame to be cached as t0, with this value
     * as its timestamp.
     */
    public void setT0Timestamp(long timeMs) {
        if (isInited) {
            mSettingT0Timestamp = timeMs;
        }
    }

    /**
     * Decodes an NV21 frame on engine 0 and drives image backflow before computing the statistics
     * and evaluation. Backflow reads the last qrdetect and distanceDetect answers, so those calls
     * belong before this one for the same frame.
     */
    public QrDecodeResult qrcodeDecodeV2WithYuv(byte[] picData, int width, int height,
                                                 QRNativeEngineApi.WorkMode workMode,
                                                 QRNativeEngineApi.SensitivityLevel sensitivityLevel,
                                                 int imageFormat) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv error because of sdk not initialized");
            return null;
        }

        if (picData == null) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv invalid data");
            return null;
        }

        QRNativeEngineApi.SensitivityLevel sLevel = sensitivityLevel;
        if (sensitivityLevel == null) {
            // if sensitivity is null, set to high
            sLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        QRNativeEngineApi.WorkMode mode = workMode;
        if (workMode == null) {
            mode = QRNativeEngineApi.WorkMode.QR;
        }

        if  (imageFormat != ImageFormat.NV21) {
            Log.e(TAG, "qrcodeDecodeV2WithYuv image format not support");
            return null;
        }

        QrDecodeResult result = null;
        try {
            // Decoding runs on the caller thread
            result = qrNativeEngines.get(0).imgQrDecodeByteByYUV(picData, width,
                    height, mode, sLevel, true);
            processImageBackflow(result, picData, width, height);
            lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), result, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, picData);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            Log.e(TAG, e.getName() + (e.getCode()));
        }
        return result;
    }

    /**
     * Same as qrcodeDecodeV2WithYuv, but it decodes through imgQrDecodeByte and has no image
     * format check.
     */
    public QrDecodeResult qrcodeDecodeV2(byte[] picData, int width, int height,
                                          QRNativeEngineApi.WorkMode workMode,
                                          QRNativeEngineApi.SensitivityLevel sensitivityLevel) {
        if (!isInited) {
            Log.e(TAG, "qrcodeDecodeV2 error because of sdk not initialized");
            return null;
        }

        if (picData == null) {
            Log.e(TAG, "qrcodeDecodeV2 invalid data");
            return null;
        }

        QRNativeEngineApi.SensitivityLevel sLevel = sensitivityLevel;
        if (sensitivityLevel == null) {
            // if sensitivity is null, set to high
            sLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        }

        QRNativeEngineApi.WorkMode mode = workMode;
        if (workMode == null) {
            mode = QRNativeEngineApi.WorkMode.QR;
        }

        QrDecodeResult result = null;
        try {
            // Decoding runs on the caller thread
            result = qrNativeEngines.get(0).imgQrDecodeByte(picData, width, height, mode, sLevel);
            processImageBackflow(result, picData, width, height);
            lastQrResultStatistics = generateQrResultStat(result, getSDKVersion());
            lastQrResultEvaluation = generateQrResultEvaluation(qrNativeEngines.get(0), result, width, height,
                    mTooCloseRatio, mTooFarRatio, mProfile, picData);
        } catch (QrNativeException e) {
            lastQrResultStatistics = null;
            lastQrResultEvaluation = null;
            Log.e(TAG, e.getName() + (e.getCode()));
        }
        return result;
    }

    /**
     * Both getters return what the most recent decode call on any path stored: null before the
     * first decode and after a native exception.
     */
    public String getLastQrResultStat() {
        return lastQrResultStatistics;
    }

    public EvaluationResult getLastQrResultEvaluation() {
        return lastQrResultEvaluation;
    }

    /**
     * Pairs a fixed SDK version string with the engine version read at init; before init the core
     * part reads N/A.
     */
    public String getSDKVersion() {
        return "1.3.2.20200714112959, Core: " + mQrEngineVersion;
    }

    public enum DistanceHint {
        Hint_Too_Close,
        Hint_Too_Far
    }

    /**
     * Levels produced by generateQrResultEvaluation: Completed for a valid result,
     * Partial_Completed when only a usable detect rect was found, and Incomplete otherwise.
     */
    public enum Integrity {
        Result_Completed,
        Result_Partial_Completed,
        Result_Incomplete
    }

    /**
     * data is set only for completed results on the Milavan 720P/1080P profiles. detectRect and
     * hint are set only for partial results.
     */
    public static class EvaluationResult {
        public Integrity integrity;
        public DistanceHint hint;
        /**
         * Pixel coordinates in the decoded frame, as left, top, right, bottom.
         */
        public Rect detectRect;
        public byte[] data;

        public EvaluationResult(Integrity integrity, DistanceHint hint, Rect rect, byte[] data) {
            this.integrity = integrity;
            this.hint = hint;
            this.detectRect = rect;
            this.data = data;
        }
    }

    /**
     * Carries only the camera rotation that is applied to each engine through setCameraRotate when
     * OCR models load; the constructor argument replaces the default of 90.
     */
    public static class OCRSetting {
        public int cameraRotate = 90;

        public OCRSetting(int rotate) {
            cameraRotate = rotate;
        }
    }

    /**
     * Bundle of commonInit arguments that initializeWithCommonSetting reads directly. A -1 or
     * false means use the profile default or leave the feature off, and a null qrDetectModel means
     * the bundled detect model.
     */
    public static class CommonSetting {
        private int detectW = -1;
        private int detectH = -1;
        private boolean ocrOn = false;
        private int cameraRotate = 90;
        private int onedMode = -1;
        private int instanceCount = -1;
        private boolean qrDetectOn = false;
        private String qrDetectModel;
        private boolean psensorOn = false;
        private boolean imageBackflowOn = false;

        public CommonSetting(int detectW, int detectH, boolean ocrOn, int cameraRotate,
                              int onedMode, int instanceCount, boolean qrDetectOn, String qrDetectModel,
                              boolean psensorOn, boolean imageBackflowOn) {
            this.detectW = detectW;
            this.detectH = detectH;
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
            this.onedMode = onedMode;
            this.instanceCount = instanceCount;
            this.qrDetectOn = qrDetectOn;
            this.qrDetectModel = qrDetectModel;
            this.psensorOn = psensorOn;
            this.imageBackflowOn = imageBackflowOn;
        }

        public void setImageBackflowOn(boolean imageBackflowOn) {
            this.imageBackflowOn = imageBackflowOn;
        }

        public CommonSetting() {
        }

        public CommonSetting(int instanceCount) {
            this.instanceCount = instanceCount;
        }

        public CommonSetting(boolean ocrOn, int cameraRotate) {
            this.ocrOn = ocrOn;
            this.cameraRotate = cameraRotate;
        }

        public void setQrDetectOn(boolean qrDetectOn) {
            this.qrDetectOn = qrDetectOn;
        }

        public void setPsensorOn(boolean psensorOn) {
            this.psensorOn = psensorOn;
        }
    }

    /**
     * Device profiles used by commonInit's switch and tuning blocks, and by
     * generateQrResultEvaluation for its profile-specific branches.
     */
    public enum Profile {
        Profile_Camera_F4,
        Profile_Camera_F1,
        Profile_Ruyi_Low,
        Profile_Ruyi_High,
        Profile_Ruyi_800x600,
        Profile_Xinkaipu,
        Profile_Milavan_1080P,
        Profile_Milavan_720P,
        Profile_Other_720P,
        Profile_Other_1080P,
        Profile_Milavan_S002,
        Profile_Lazada_720P,
        Profile_Lazada_1080P,
        Profile_Golf,
        Profile_Milavan_S001;
    }

    /**
     * Called on the backflow worker thread with JPEG bytes. t0 is null when no t0 snapshot was
     * captured, and timestamp is the report time that is also stored in the history.
     */
    public interface ImageBackflowCallback {
        void onImageBackflowAvailable(byte[] t0, byte[] t1, byte[] t2, long timestamp);
    }

    /**
     * Limits and encoding settings that processImageBackflow, backflowImages and the encode tasks
     * read at each use, so changes take effect on the next frame or report.
     */
    public static class ImageBackflowConfig {
        /**
         * backflow trigger threshold, unit second,
         * if qrcode not recognized for backflowThreshold seconds, backflow will be trigger
         */
        public int backflowThreshold = 12;

        /**
         * soft limit of max backflow record per day,
         * if backflow trigger reaches {@see maxBackflowCountPerDay}, backflow data will not be reported
         */
        public int maxBackflowCountPerDay = 3;

        /**
         * soft limit of min backflow report interval, unit second,
         * if backflow data will not be reported in {@see backflowReportInterval} seconds after last report
         */
        public int backflowReportInterval = 3600;

        /**
         * minimal backflow image cache trigger interval, if &lt; 0 means no limit,
         * unit second
         */
        public int backflowTriggerInterval = 3;

        /**
         * backflow image downscale, 2 means 1/2 scale, 4 means 1/4 scale
         */
        public int backflowImageDownscale = 4;

        /**
         * compress quality
         */
        public int backflowImageQuality = 75;

        /**
         * backflow image compress format
         */
        public String backflowImageCompressFormat = "jpeg";

        /**
         * trigger backflow only when qr detected
         * If qr detect is not enabled, no effect
         */
        public boolean backflowFuseQrDetect = false;

        /**
         * trigger backflow only when psensor detected
         * If psensor is not enabled, no effect
         */
        public boolean backflowFusePsensor = false;

        public ImageBackflowConfig() {}

        /**
         * Package-private copy constructor that getImageBackflowConfig uses to hand out a detached
         * copy.
         */
        ImageBackflowConfig(ImageBackflowConfig config) {
            backflowThreshold = config.backflowThreshold;
            maxBackflowCountPerDay = config.maxBackflowCountPerDay;
            backflowReportInterval = config.backflowReportInterval;
            backflowTriggerInterval = config.backflowTriggerInterval;
            backflowImageDownscale = config.backflowImageDownscale;
            backflowImageQuality = config.backflowImageQuality;
            backflowImageCompressFormat = config.backflowImageCompressFormat;
            backflowFuseQrDetect = config.backflowFuseQrDetect;
            backflowFusePsensor = config.backflowFusePsensor;
        }
    }
}
