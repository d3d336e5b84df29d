/*
 * Wraps a native QR and barcode library behind Java methods that hold two native handles:
 * instanceId for the decode engine and detectInstanceId for a separate phone QR presence detector.
 * Both handles are -1 while no native instance exists. The native library has to be loaded first,
 * and loadLibrariesOnce is the shown way to do that. After that, initEngine or initQrDetect
 * obtains a handle, and every later native call passes that handle back as its first argument.
 * Nearly every instance method is a no-op, or returns null or false, while its handle is -1, and
 * each rewraps any Error from the JNI boundary as a QrNativeException with RUNTIME_ERROR. Results
 * from imgQrDecodeByte and imgQrDecodeByteByYUV are also post-filtered in Java by a tilt check
 * against the chosen SensitivityLevel, and Destory and DestoryQrDetect release the handles and
 * reset them to -1.
 */
package com.alipay.streammedia.qr;

import android.util.Log;

/**
 * Each instance holds at most one decode handle and one detect handle at a time. Calling an init
 * method again overwrites the field without releasing the earlier handle, so Destory or
 * DestoryQrDetect has to run first if the old native object is to be freed.
 */
public class QRNativeEngineApi {
    /**
     * Log tag used only by the static library-load and sign-check paths.
     */
    private static final String TAG = "QRNativeEngine";

    /**
     * Decode engine handle returned by init(). The value -1 means no engine, and the decode,
     * setting and getVersion methods all test for it before calling into native code.
     */
    private long instanceId = -1;
    /**
     * Detector handle returned by initPhoneQrDetect. It is kept apart from instanceId so the two
     * native objects are created and released independently, with -1 again meaning none.
     */
    private long detectInstanceId = -1;

    /**
     * The flag is volatile so the write made inside the synchronized block is visible to other
     * threads. It is set only after loadLibrary returns without an Error, so a failed load leaves
     * it false and the next call tries again.
     */
    private static volatile boolean mIsLibLoaded = false;

    /**
     * Checker used by the static check(). The field starts null, so setAppSignCheck has to run
     * before check() is called.
     */
    private static SoSignCheck sLocalSignCheck = null;

    /**
     * Loader used by loadLibrariesOnce when the caller passes null. It calls System.loadLibrary
     * directly, which on Android maps a name such as qrengine to the matching lib*.so in the app's
     * native library directories.
     */
    private static final LibLoader sLocalLibLoader = new LibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    /**
     * Checker that setAppSignCheck installs when it is given null. It performs no check and
     * returns true every time.
     */
    private static final SoSignCheck sLocalSoSignChecker = new SoSignCheck() {
        @Override
        public boolean check() throws UnsatisfiedLinkError, SecurityException {
            return true;
        }
    };

    /**
     * Creates the detector from a model resource path. The native call returns either a handle or
     * one of the codes -8 and -1000. Those two codes reset the field to -1 and are thrown as
     * QrNativeException carrying the same code, while any other value, negative ones included, is
     * kept as the handle.
     */
    public void initQrDetect(String path) throws QrNativeException {
        try {
            detectInstanceId = initPhoneQrDetect(path);
            if (detectInstanceId == -8) {
                detectInstanceId = -1;
                throw new QrNativeException(-8);
            } else if (detectInstanceId == -1000) {
                detectInstanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            // An UnsatisfiedLinkError, for example when the library was never loaded, arrives here
            // and is wrapped with RUNTIME_ERROR.
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Returns false without calling native code when no detector exists. A false result therefore
     * does not by itself show that the frame was examined.
     */
    public boolean qrDetect(byte[] input, int nWidth, int nHeight) throws QrNativeException {
        try {
            boolean result = false;
            if(detectInstanceId !=-1){
                result = phoneQrDetect(detectInstanceId, input, nWidth, nHeight);
            }
            return result;
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Releases the detector. The field is reset only after phoneQrUninit returns, so a second call
     * is a no-op; if the native call throws, though, the old handle stays in the field while the
     * Error is wrapped.
     */
    public void DestoryQrDetect() throws QrNativeException {
        try {
            if (detectInstanceId != -1) {
                phoneQrUninit(detectInstanceId);
            }
            detectInstanceId = -1;
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * This toggle and the three detector toggles after it silently do nothing while
     * detectInstanceId is -1. They only take effect after a successful initQrDetect.
     */
    public void setQrDetectDebugOn() throws QrNativeException{
        try {
            if (detectInstanceId != -1) {
                phoneQrDebugLogOn(detectInstanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectDebugOff() throws QrNativeException{
        try {
            if (detectInstanceId != -1) {
                phoneQrDebugLogOff(detectInstanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectPerfOn() throws QrNativeException{
        try {
            if (detectInstanceId != -1) {
                phoneQrPerfLogOn(detectInstanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectPerfOff() throws QrNativeException{
        try {
            if (detectInstanceId != -1) {
                phoneQrPerfLogOff(detectInstanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 初始化二维码识别引擎
     *
     * @param engineConfig
     */
    public void initEngine(QrEngineConfig engineConfig) throws QrNativeException {
        // Uses the same error convention as initQrDetect. For example, a native return of -1000
        // leaves instanceId at -1 and the caller receives QrNativeException(-1000); a return of 42
        // is stored as the engine handle.
        try {
            instanceId = init(engineConfig);
            if (instanceId == -8) {
                instanceId = -1;
                throw new QrNativeException(-8);
            } else if (instanceId == -1000) {
                instanceId = -1;
                throw new QrNativeException(-1000);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 筛选不符合敏感度条件的识别结果
     *
     * @param result
     * @param sensitivityLevel
     */
    private void check(QrDecodeResult result, SensitivityLevel sensitivityLevel) {
        // The flag is cleared first so a result is only flagged when the tests below find a large
        // tilt. With an empty item list the flag stays false.
        result.isSensitivityFilter = false;
        if (result.qrExtraInfo.items.size() > 0) {
            // Only the first extra item is tested. Its rotates[0] and rotates[1] are compared by
            // absolute value, so tilt in either direction counts.
            QrExtraItemInfo info = result.qrExtraInfo.items.get(0);
            //敏感等级为正常
            if (sensitivityLevel == SensitivityLevel.NORMAL) {
                // NORMAL flags a result when either angle exceeds 0.1 in magnitude. For example,
                // rotates {0.07, -0.02} passes NORMAL but is flagged under LOW, because 0.07 >
                // 0.05.
                if (Math.abs(info.rotates[0]) > 0.1 || Math.abs(info.rotates[1]) > 0.1) {
                    result.isSensitivityFilter = true;
                }
            }
            //敏感等级为严格
            else if (sensitivityLevel == SensitivityLevel.LOW) {
                // LOW uses the tighter 0.05 bound. HIGH matches neither branch, so under HIGH
                // nothing is ever flagged.
                if (Math.abs(info.rotates[0]) > 0.05 || Math.abs(info.rotates[1]) > 0.05) {
                    result.isSensitivityFilter = true;
                }
            }
        }

    }

    /**
     * 获取二维码检测模式
     *
     * @param decodeResult
     * @return
     */
    public DetectMode getDetectMode(QrDecodeResult decodeResult) {
        // Any status above NA's index (0) goes to the switch. Values 1 to 4 map to single modes,
        // and every other positive value, such as 5, 6 or 8, becomes ALL. Zero and negative
        // statuses give NA.
        if (decodeResult.detectedStatus > DetectMode.NA.getIndex()) {
            switch (decodeResult.detectedStatus) {
                case 1:
                    return DetectMode.NORMAL_QR;
                case 2:
                    return DetectMode.XNN_QR;
                case 3:
                    return DetectMode.XNN_NORMAL_QR;
                case 4:
                    return DetectMode.ONED;
                default:
                    return DetectMode.ALL;
            }
        } else {
            return DetectMode.NA;
        }
    }

    /**
     * 传入data和roi后解析二维码
     *
     * @param data
     * @param nWidth
     * @param nHeight
     * @param imgMode
     * @param rect
     * @return
     * @throws QrNativeException
     */
    public QrDecodeResult ImgQrDecodeByteByROI(byte[] data, int nWidth, int nHeight,
            WorkMode imgMode, DetectRect rect) throws QrNativeException{
        try {
            if (instanceId != -1) {
                // The rectangle's x and y come from getters while width and height are read as the
                // public fields w and h. Unlike the other decode methods, the native result is
                // returned without a null test or sensitivity filtering.
                return qrDecodeByteByROI(instanceId, data, nWidth, nHeight, imgMode.getIndex(), rect.getX(), rect.getY(), rect.w, rect.h);
            } else {
                // A null here means the engine was never initialized or has been destroyed; it
                // does not mean that no code was found.
                return null;
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 识别二维码
     *
     * @param input
     * @param nWidth
     * @param nHeight
     * @param imgMode
     * @return
     * @throws QrNativeException
     */
    public QrDecodeResult imgQrDecodeByte(byte[] input, int nWidth, int nHeight,
            WorkMode imgMode, SensitivityLevel sensitivityLevel) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The mode crosses to native as its enum index, which is 0 to 3 as declared unless
                // setIndex has changed it.
                QrDecodeResult nativeResult = qrDecodeByte(instanceId, input, nWidth, nHeight, imgMode.getIndex());
                // A null from native is reported as UNKNOWN_ERROR rather than as an empty result.
                // It has to be caught here because the stamping and check() below dereference the
                // result.
                if (nativeResult == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                // The level index is stored on the result before filtering so callers can tell
                // which threshold produced isSensitivityFilter.
                nativeResult.sensitivityLevel = sensitivityLevel.getIndex();
                check(nativeResult, sensitivityLevel);
                return nativeResult;
            } else {
                return null;
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 直接识别yuv格式的二维码
     *
     * @param input
     * @param nWidth
     * @param nHeight
     * @param imgMode
     * @param sensitivityLevel
     * @param isEnableOnedFallback
     * @return
     * @throws QrNativeException
     */
    public QrDecodeResult imgQrDecodeByteByYUV(byte[] input, int nWidth, int nHeight,
            WorkMode imgMode, SensitivityLevel sensitivityLevel, boolean isEnableOnedFallback) throws QrNativeException {
        try {
            if (instanceId != -1) {
                QrDecodeResult nativeResult = qrDecodeByteUseYUV(instanceId, input, nWidth, nHeight, imgMode.getIndex(),
                        isEnableOnedFallback ? 1 : 0);
                if (nativeResult == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                // Same post-processing order as imgQrDecodeByte: stamp the level, then run the
                // tilt filter on the first extra item.
                nativeResult.sensitivityLevel = sensitivityLevel.getIndex();
                check(nativeResult, sensitivityLevel);
                return nativeResult;
            } else {
                return null;
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 传入AppId，传入图片解析二维码
     *
     * @param input
     * @param nWidth
     * @param nHeight
     * @param imgMode
     * @param appId
     * @return
     * @throws QrNativeException
     */
    public QrDecodeResult imgQrDecodeByteWithCheck(byte[] input, int nWidth, int nHeight,
            WorkMode imgMode, String appId) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // appId is passed to native along with the image. This path skips both the level
                // stamp and check(), so neither sensitivityLevel nor isSensitivityFilter is set in
                // Java.
                QrDecodeResult nativeResult = qrDecodeByteWithCheck(instanceId, input, nWidth, nHeight, imgMode.getIndex(),
                        appId);
                if (nativeResult == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                return nativeResult;
            } else {
                return null;
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Installs the checker that check() uses; a null argument selects the local checker that
     * always returns true. The field is static, so the choice applies to every instance and to
     * later calls from any thread.
     */
    public static void setAppSignCheck(SoSignCheck pAppSignCheck) {
        if (pAppSignCheck == null) {
            sLocalSignCheck = sLocalSoSignChecker;
        } else {
            sLocalSignCheck = pAppSignCheck;
        }
    }

    /**
     * Loads the qrengine library at most once. The lock on SoLoadLock.class serializes concurrent
     * first calls, the volatile flag lets later calls skip the load, and a null loader falls back
     * to System.loadLibrary.
     */
    public static void loadLibrariesOnce(LibLoader libLoader) throws QrNativeException {
        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                LibLoader realLoader = libLoader;
                if (libLoader == null) {
                    realLoader = sLocalLibLoader;
                }

                try {
                    Log.w(TAG, "begin load lib!");
                    // Only Error subclasses such as UnsatisfiedLinkError are caught, logged and
                    // wrapped. A SecurityException is a RuntimeException, so it passes through
                    // unwrapped and also leaves mIsLibLoaded false.
                    realLoader.loadLibrary("qrengine");
                    mIsLibLoaded = true;
                } catch (Error e) {
                    Log.e(TAG, "msg:" + e.getMessage());
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    /**
     * Delegates to the checker chosen by setAppSignCheck and returns its boolean unchanged. Only
     * an Error thrown by the checker is wrapped as RUNTIME_ERROR.
     */
    public static boolean check() throws QrNativeException {
        try {
            Log.w(TAG, "begin call so sign check!");
            return sLocalSignCheck.check();
        } catch (Error e){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Releases the decode engine. instanceId becomes -1 only after uninit returns, so repeated
     * calls are harmless, while an Error from uninit leaves the handle in place.
     */
    public void Destory() throws QrNativeException {
        try {
            if (instanceId != -1) {
                uninit(instanceId);
            }
            instanceId = -1;
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 引擎开启debug模式
     *
     * @throws QrNativeException
     */
    public void setDebugOn() throws QrNativeException {
        // Like every engine toggle below, this is a silent no-op while instanceId is -1. Settings
        // applied before initEngine or after Destory are dropped, not queued.
        try {
            if (instanceId != -1) {
                debugLogOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 引擎关闭debug模式
     *
     * @throws QrNativeException
     */
    public void setDebugOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                debugLogOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 引擎开启perf模式
     *
     * @throws QrNativeException
     */
    public void setPerfOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                perfLogOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 引擎关闭perf模式
     *
     * @throws QrNativeException
     */
    public void setPerfOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                perfLogOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 开启native存图逻辑
     *
     * @throws QrNativeException
     */
    public void setSaveImgOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                // Only the handle is forwarded; whether and where images get written is decided
                // entirely inside the native library.
                saveImgOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 关闭native存图逻辑
     *
     * @throws QrNativeException
     */
    public void setSaveImgOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                saveImgOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 开启native动态检测
     *
     * @throws QrNativeException
     */
    public void setMotionDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                // Works together with setMotionScore, which sends the threshold value through its
                // own separate native call.
                motionDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 关闭native动态检测
     *
     * @throws QrNativeException
     */
    public void setMotionDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                motionDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 开启native二维码有无检测
     *
     * @throws QrNativeException
     */
    public void setQrDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 关闭native二维码有无检测
     *
     * @throws QrNativeException
     */
    public void setQrDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 开启native一维码图片水平镜像
     *
     * @throws QrNativeException
     */
    public void setOnedOcrImgMirrorOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrImgMirrorOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 关闭native一维码图片水平镜像
     *
     * @throws QrNativeException
     */
    public void setOnedOcrImgMirrorOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrImgMirrorOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启图片灰度调整
     *
     * @throws QrNativeException
     */
    public void setContrastEnhanceOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                contrastEnhanceOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭图片灰度调整
     *
     * @throws QrNativeException
     */
    public void setContrastEnhanceOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                contrastEnhanceOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native添加一维码自适应二值化选项
     *
     * @throws QrNativeException
     */
    public void addOnedV1Binarized(int binarizedType) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The type is accepted only in the range 1 to 9: 0 and 10 raise PARAM_ERROR, while
                // 5 is forwarded. The range test sits inside the handle check, so when no engine
                // exists nothing is validated and nothing is thrown.
                if (binarizedType <= 0 || binarizedType >= 10) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.PARAM_ERROR);
                }
                addOnedV1Binarized(instanceId, binarizedType);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 开启一维码Code128小于最小像素的功能
     *
     * @throws QrNativeException
     */
    public void setOnedCode128LminFilterOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedCode128LminFilterOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * 关闭一维码Code128小于最小像素的功能
     *
     * @throws QrNativeException
     */
    public void setOnedCode128LminFilterOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedCode128LminFilterOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启自定义过滤选项功能
     *
     * @param decodeResultFilterItem
     * @throws QrNativeException
     */
    public void setDecodeFilterItem(String decodeResultFilterItem) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The filter string is forwarded without any Java-side parsing. A null argument
                // reaches native as a null jstring, and turning the filter on or off is a separate
                // pair of calls.
                setDecodeResultFilterItem(instanceId, decodeResultFilterItem);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启自定义过滤选项开关
     *
     * @throws QrNativeException
     */
    public void setResultFilterOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭自定义过滤选项开关
     *
     * @throws QrNativeException
     */
    public void setResultFilterOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启使用原图来解码二维码
     *
     * @throws QrNativeException
     */
    public void setQrDecodeUseOrgImgOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDecodeUseOrgImgOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭使用原图来解码二维码
     *
     * @throws QrNativeException
     */
    public void setQrDecodeUseOrgImgOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrDecodeUseOrgImgOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启检测一维码中的自适应二值化策略
     *
     * @throws QrNativeException
     */
    public void setOnedV1FirstOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedV1FirstOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭检测一维码中的自适应二值化策略
     *
     * @throws QrNativeException
     */
    public void setOnedV1FirstOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedV1FirstOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native支持PDF14
     *
     * @throws QrNativeException
     */
    public void setQrPDF14On() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrPDF14On(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native不支持PDF14
     *
     * @throws QrNativeException
     */
    public void setQrPDF14Off() throws QrNativeException {
        try {
            if (instanceId != -1) {
                qrPDF14Off(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启一维码框结果强一致
     *
     * @throws QrNativeException
     */
    public void setOnedResultForceVerifyOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedResultForceVerifyOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭一维码框结果强一致
     *
     * @throws QrNativeException
     */
    public void setOnedResultForceVerifyOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedResultForceVerifyOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启二维码黑名单
     *
     * @throws QrNativeException
     */
    public void setDecodeResultFilterByBlackOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterByBlackOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭二维码黑名单
     *
     * @throws QrNativeException
     */
    public void setDecodeResultFilterByBlackOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                decodeResultFilterByBlackOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启坐标扩边
     *
     * @throws QrNativeException
     */
    public void setOnedDetectEdgeExpandOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectEdgeExpandOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭坐标扩边
     *
     * @throws QrNativeException
     */
    public void setOnedDetectEdgeExpandOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedDetectEdgeExpandOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启xnn检测能力
     *
     * @throws QrNativeException
     */
    public void setXnnDetectOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                xnnDetectOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭xnn检测能力
     *
     * @throws QrNativeException
     */
    public void setXnnDetectOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                xnnDetectOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启ocr能力
     *
     * @throws QrNativeException
     */
    public void setOnedOcrOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭ocr能力
     *
     * @throws QrNativeException
     */
    public void setOnedOcrOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启多码识别能力
     *
     * @throws QrNativeException
     */
    public void setMultiCodeOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                multiCodeOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭多码识别能力
     *
     * @throws QrNativeException
     */
    public void setMultiCodeOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                multiCodeOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启一维码crc校验
     *
     * @throws QrNativeException
     */
    public void setOnedOcrCheckOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrCheckOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭一维码crc校验
     *
     * @throws QrNativeException
     */
    public void setOnedOcrCheckOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedOcrCheckOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启一维码图片缩小
     *
     * @throws QrNativeException
     */
    public void setOnedBarPixelScaleOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedBarPixelScaleOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭一维码图片缩小
     *
     * @throws QrNativeException
     */
    public void setOnedBarPixelScaleOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedBarPixelScaleOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启图片放大逻辑
     *
     * @throws QrNativeException
     */
    public void setOnedMultiScaleOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiScaleOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭图片放大逻辑
     *
     * @throws QrNativeException
     */
    public void setOnedMultiScaleOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiScaleOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native开启指定一种二值化方式
     *
     * @throws QrNativeException
     */
    public void setOnedMultiBinarizerOn() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiBinarizerOn(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native关闭一维码单一化方式
     *
     * @throws QrNativeException
     */
    public void setOnedMultiBinarizerOff() throws QrNativeException {
        try {
            if (instanceId != -1) {
                onedMultiBinarizerOff(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native修改xnn扩边系数
     *
     * @param edgeFactor
     * @throws QrNativeException
     */
    public void setXnnEdgeExpandFactor(float edgeFactor) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The float factor is forwarded with no range check on the Java side.
                setXnnEdgeExpandFactor(instanceId, edgeFactor);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置图片的翻转方式
     *
     * @param imgRotate
     * @throws QrNativeException
     */
    public void setCameraRotate(int imgRotate) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The rotation is forwarded as a raw int, and no Java-side check restricts it to
                // particular angles.
                cameraRotate(instanceId, imgRotate);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置最大解码次数
     *
     * @param decodeLimits
     * @throws QrNativeException
     */
    public void setDecodelimits(int decodeLimits) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The limit is not validated here, so zero or negative counts reach native
                // unchanged.
                decodeTimesLimit(instanceId, decodeLimits);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置一维码分割宽度
     *
     * @param segmentationWidth
     * @throws QrNativeException
     */
    public void setOnedCnnSegmentationWidth(int segmentationWidth) throws QrNativeException {
        try {
            if (instanceId != -1) {
                setOnedCnnSegWidth(instanceId, segmentationWidth);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置一维码最大尝试次数
     *
     * @param maxOnedMaxTryNums
     * @throws QrNativeException
     */
    public void setOnedCnnMaxTryNums(int maxOnedMaxTryNums) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // The try count is forwarded as is; as with the other int settings, any range
                // rules live in native code.
                setCnnMaxTryNums(instanceId, maxOnedMaxTryNums);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置一维码多码识别场景最多处理的codeNums
     *
     * @param onedCodeDecodeNums
     * @throws QrNativeException
     */
    public void setMultiCodeDecodeOnedRects(int onedCodeDecodeNums) throws QrNativeException {
        try {
            if (instanceId != -1) {
                // Caps how many one-dimensional code regions native handles in multi-code scans;
                // the value is passed through unchecked.
                setMultiCodeDecodeRects(instanceId, onedCodeDecodeNums);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置二维码动态检测超参
     *
     * @param motionScore
     * @throws QrNativeException
     */
    public void setMotionScore(int motionScore) throws QrNativeException {
        try {
            if (instanceId != -1) {
                motionScore(instanceId, motionScore);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }


    /**
     * native设置二维码打开xnn模型
     * @throws QrNativeException
     */
    public void turnOnQrBenchmarkMode() throws QrNativeException {
        try {
            if (instanceId != -1) {
                // Takes no parameter; which model gets switched on is fixed inside the native
                // call.
                execQrBenchmarkMode(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * native设置二维码打开轻量级模型
     * @throws QrNativeException
     */
    public void turnOnQrBenchmarkLightLMode() throws QrNativeException {
        try {
            if (instanceId != -1) {
                execQrBenchmarkLightMode(instanceId);
            }
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public String getVersion() throws QrNativeException {
        try {
            String version = null;
            if (instanceId != -1) {
                // Returns null when no engine exists, so a version is only available between
                // initEngine and Destory.
                version = getQRSDKVersion(instanceId);
            }
            return version;
        } catch (Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Returns the new engine handle, or -8 or -1000 on failure as interpreted by initEngine. The
     * config object is read by native code.
     */
    native long init(QrEngineConfig engineConfig);

    native QrDecodeResult qrDecodeByteByROI(long handler, byte[] input, int nWidth, int nHeight,
            int imgMode, int myRectX, int myRectY, int myRectW, int myRectH);

    native QrDecodeResult qrDecodeByte(long handler, byte[] input, int nWidth, int nHeight,
            int imgMode);

    native QrDecodeResult qrDecodeByteUseYUV(long handler, byte[] input, int nWidth, int nHeight,
            int imgMode, int enableFallback);

    native QrDecodeResult qrDecodeByteWithCheck(long handler, byte[] input, int nWidth, int nHeight,
            int imgMode, String appId);

    /**
     * Destory follows this call by resetting instanceId so the freed handle is not passed again.
     */
    native void uninit(long handler);

    native void debugLogOn(long handler);

    native void debugLogOff(long handler);

    native void perfLogOn(long handler);

    native void perfLogOff(long handler);

    native String getQRSDKVersion(long handler);

    /**
     * Takes the model resource path and returns a detector handle, or -8 or -1000 on failure. The
     * phoneQr methods below take this detector handle, not the decode engine handle.
     */
    native long initPhoneQrDetect(String detectModelRes);

    native boolean phoneQrDetect(long handler, byte[] input, int nWidth, int nHeight);

    native void phoneQrUninit(long handler);

    native void phoneQrDebugLogOn(long handler);

    native void phoneQrDebugLogOff(long handler);

    native void phoneQrPerfLogOn(long handler);

    native void phoneQrPerfLogOff(long handler);

    native void saveImgOn(long handler);

    native void saveImgOff(long handler);

    native void motionDetectOn(long handler);

    native void motionDetectOff(long handler);

    native void qrDetectOn(long handler);

    native void qrDetectOff(long handler);

    native void onedOcrImgMirrorOn(long handler);

    native void onedOcrImgMirrorOff(long handler);

    native void contrastEnhanceOn(long handler);

    native void contrastEnhanceOff(long handler);

    /**
     * Native overload of the public addOnedV1Binarized, distinguished by its leading long handle;
     * the public method range-checks the type before calling it.
     */
    native void addOnedV1Binarized(long handler, int binarizedType);

    native void onedCode128LminFilterOn(long handler);

    native void onedCode128LminFilterOff(long handler);

    native void setDecodeResultFilterItem(long handler, String decodeResultFilterItem);

    native void decodeResultFilterOn(long handler);

    native void decodeResultFilterOff(long handler);

    native void qrDecodeUseOrgImgOn(long handler);

    native void qrDecodeUseOrgImgOff(long handler);

    native void onedV1FirstOn(long handler);

    native void onedV1FirstOff(long handler);

    native void qrPDF14On(long handler);

    native void qrPDF14Off(long handler);

    native void onedResultForceVerifyOn(long handler);

    native void onedResultForceVerifyOff(long handler);

    native void decodeResultFilterByBlackOn(long handler);

    native void decodeResultFilterByBlackOff(long handler);

    native void onedDetectEdgeExpandOn(long handler);

    native void onedDetectEdgeExpandOff(long handler);

    native void xnnDetectOn(long handler);

    native void xnnDetectOff(long handler);

    native void onedOcrOn(long handler);

    native void onedOcrOff(long handler);

    native void multiCodeOn(long handler);

    native void multiCodeOff(long handler);

    native void onedOcrCheckOn(long handler);

    native void onedOcrCheckOff(long handler);

    native void onedBarPixelScaleOn(long handler);

    native void onedBarPixelScaleOff(long handler);

    native void onedMultiScaleOn(long handler);

    native void onedMultiScaleOff(long handler);

    native void onedMultiBinarizerOn(long handler);

    native void onedMultiBinarizerOff(long handler);

    native void setXnnEdgeExpandFactor(long handler, float edgeExpandFactor);

    native void cameraRotate(long handler, int rotate);

    native void decodeTimesLimit(long handler, int limit);

    native void setOnedCnnSegWidth(long handler, int onedSegWidth);

    native void setCnnMaxTryNums(long handler, int CnnMaxtryNums);

    native void setMultiCodeDecodeRects(long handler, int rects);

    native void motionScore(long handler, int motionScore);

    native void execQrBenchmarkMode(long handler);

    native void execQrBenchmarkLightMode(long handler);

    /**
     * Image mode sent to native by index, with 0 to 3 as declared; getNameByIndex maps an index
     * back to the label.
     */
    public enum WorkMode {
        QR(0, "二维码模式"),
        ONED(1, "一维码模式"),
        ALL_ONED_FIRST(2, "一维码优先模式"),
        ALL_QR_FIRST(3, "二维码优先模式");

        private int index;
        private String name;

        WorkMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Enum constants are shared singletons, so setIndex changes the value that every later
         * decode call sends to native for this mode, across all instances.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Linear scan that returns the label of the first mode whose current index matches. An
         * index with no match, for example 7, gives "Unknown mode!" rather than null.
         */
        public static String getNameByIndex(int index) {
            for (WorkMode mode : WorkMode.values()) {
                if (mode.getIndex() == index) {
                    return mode.getName();
                }
            }

            return "Unknown mode!";
        }
    }

    /**
     * Return type of getDetectMode. ALL carries index 8, but getDetectMode also returns it for any
     * positive status outside 1 to 4.
     */
    public enum DetectMode {
        NA(0, "检测失败"),
        NORMAL_QR(1, "qr检测模块-检测到二维码"),
        XNN_QR(2, "XNN检测模块-检测到二维码"),
        XNN_NORMAL_QR(3, "qr和XNN检测模块-检测到二维码"),
        ONED(4, "检测到一维码"),
        ALL(8, "检测到一维码和二维码");

        private int index;
        private String name;

        DetectMode(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Changing NA's index also moves the threshold that getDetectMode compares detectedStatus
         * against, since it reads NA.getIndex() on each call.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static String getNameByIndex(int index) {
            for (DetectMode mode : DetectMode.values()) {
                if (mode.getIndex() == index) {
                    return mode.getName();
                }
            }

            return "Unknown mode!";
        }
    }

    /**
     * Tilt tolerance used by check(): HIGH adds no filter, NORMAL flags angles beyond 0.1 and LOW
     * flags angles beyond 0.05 in magnitude. The index is what gets stored on the decode result.
     */
    public enum SensitivityLevel {
        HIGH(0, "无限制"),
        NORMAL(1, "pitch或yaw偏转角度约小于60度"),
        LOW(2, "pitch或yaw偏转角度约小于30度");

        private int index;
        private String name;

        SensitivityLevel(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Changing the index alters only the value stored in result.sensitivityLevel. check()
         * compares the enum constants themselves, so filtering is unaffected.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns "Unknown Level!" for an index with no matching constant, for example 3.
         */
        public static String getNameByIndex(int index) {
            for (SensitivityLevel level : SensitivityLevel.values()) {
                if (level.getIndex() == index) {
                    return level.getName();
                }
            }

            return "Unknown Level!";
        }
    }
}
