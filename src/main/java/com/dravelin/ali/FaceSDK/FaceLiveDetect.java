/*
 * Loads a native live-detection library, trying an x86 build first on x86 devices and then the
 * generic one, both when the class initializes and again in getInstance through SoLoader. Two
 * static flags gate every Java wrapper: isSoLoaded says a library loaded, and isInited says native
 * init returned 0. The init wrappers, the per-frame process call and uninit also drive
 * LiveDetect's 3D hooks: start on init, wake-up after each processed frame, end on uninit. Most
 * wrappers catch any Throwable from native code and return a numeric code instead, so callers go
 * init, then process per frame, then uninit, checking codes at each step.
 */
package com.dravelin.ali.FaceSDK;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.biometrics.util.SoLoader;
import com.dravelin.ali.facedetectv1small.LiveDetect;

public class FaceLiveDetect {

    /**
     * Set by the first load attempt that succeeds; the wrappers check it so that an absent library
     * yields error codes instead of link errors.
     */
    private static boolean isSoLoaded = false;

    /**
     * Set only when native init returns 0 and cleared only when native uninit returns 0, so init
     * runs once and processing is refused before it.
     */
    private static boolean isInited = false;

    public static final int THID_METHOD_GAZE_EXTEND = 0;
    public static final int THID_METHOD_SHAKE = 1;
    public static final int THID_METHOD_NOD = 2;
    public static final int THID_METHOD_LeftHead = 3;
    public static final int THID_METHOD_RightHead = 4;
    /**
     * Equals the count of method ids declared above it, 0 through 4.
     */
    public static final int THID_METHOD_NUM = 5;

    /**
     * Parallel prompt tables of 11 entries each, indexed the same way, one per language.
     */
    public static final String noteInfos_CN[] = {"请靠近", "请远离", "检测通过", "检测未通过", "检测失败", "没有找到人脸", "没有找到眼睛", "请点头", "请保证仅一人使用", "请摇头", "请看屏幕"};
    public static final String noteInfos_EN[] = {"move closer", "move farther", "live", "not live", "failure", "no face", "no eye", "wait...", "not single face", "Shake Head", "Open/Close Mouth"};

    public static synchronized native int jniGetHardwardInfo(byte[] hdinfobyte);

    public static synchronized native String jniGetSDKVersionInfo(long[] sdkVersion);

    public static synchronized native int THIDSetMethod(int nId, int[] pnParams, int nParamsCount);

    public static FaceLiveDetect _instance = null;

    public synchronized native int THIDSetLiveParam(int detectType, int[] par);

    public synchronized native int THIDGetLiveParam(int detectType, int[] par);

    public synchronized static native int EncData(byte[] hdinfobyte, int Len, byte[] headinffeature, byte[] key);

    public synchronized static native int THIDInitLiveDetectChannel(int nChannelNum, int[] par);

    public synchronized static native int THIDUninitLiveDetectChannel(int nChannelNum);

    public synchronized static native int THIDSetNextObjPositionEx(int nChannelIndex, int nPosX, int nPosY);

    private synchronized static native int jniInitLiveDetect(int[] par);

    public synchronized static native int jniUninitLiveDetect();

    public static native int jniLiveDetectProcess(byte[] imgdata, int[] detectresult);

    /**
     * The singleton is created lazily, and loading is retried through SoLoader only if the static
     * initializer failed. The instance is returned even when every load fails, so later return
     * codes must be checked.
     */
    public static synchronized FaceLiveDetect getInstance(Context context) {
        if (_instance == null) {
            _instance = new FaceLiveDetect();
        }
        if (!isSoLoaded && isCpuX86()) {
            isSoLoaded = SoLoader.getInstance(context).loadSo("FaceLiveDetect_x86");
        }
        if (!isSoLoaded) {
            isSoLoaded = SoLoader.getInstance(context).loadSo("FaceLiveDetect");
        }
        return _instance;
    }

    /**
     * Any Throwable from System.loadLibrary, including UnsatisfiedLinkError, is caught and
     * reported as false after printing the stack trace.
     */
    public static boolean TryLoadso(String solibname) {
        boolean bLoadsoSucess = false;
        try {
            System.loadLibrary(solibname);
            bLoadsoSucess = true;
        } catch (Throwable e) {
            bLoadsoSucess = false;
            e.printStackTrace();
        }

        return bLoadsoSucess;
    }

    static {
        // Runs at class load, before any Context exists, using the default library search path.
        if (!isSoLoaded && isCpuX86()) {
            isSoLoaded = TryLoadso("FaceLiveDetect_x86");
        }
        if (!isSoLoaded) {
            isSoLoaded = TryLoadso("FaceLiveDetect");
        }
    }

    /**
     * An exact "x86" match on the legacy CPU_ABI or CPU_ABI2 fields wins; otherwise, on API 21 and
     * later, any SUPPORTED_ABIS entry containing "x86" counts, which also matches "x86_64".
     */
    public static boolean isCpuX86() {
        boolean bIsX86 = false;
        if ("x86".equalsIgnoreCase(android.os.Build.CPU_ABI) || "x86".equalsIgnoreCase(android.os.Build.CPU_ABI2)) {
            bIsX86 = true;
        } else if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null) {
                for (String one : abis) {
                    if (one != null && one.toLowerCase().contains("x86")) {
                        bIsX86 = true;
                        break;
                    }
                }
            }
        }

        return bIsX86;
    }

    public static int InitLiveDetect(int nImgWidth, int nImgHeight) {
        // 8 is returned when the library isn't loaded or the native call throws.
        int RetCode = 8;

        // 下标2、3为图像宽高，过小时保留默认的640x480
        int[] Param = {1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60, 100};

        // Example: 1280x720 replaces both entries; 300x240 keeps 640x480 because the width is
        // under 320.
        if (nImgWidth >= 320 && nImgHeight >= 240) {
            Param[2] = nImgWidth;
            Param[3] = nImgHeight;
        }

        if(isSoLoaded) {
            if (!isInited) {
                try {
                    RetCode = jniInitLiveDetect(Param);
                } catch (Throwable e) {
                    return RetCode;
                }

                if ((RetCode == 0)) {
                    isInited = true;
                }

                // Runs after any native return code, not only 0.
                LiveDetect.THIDStart3DWorking();
            } else {
                // Already initialized: reports success without repeating native init or the 3D
                // start.
                RetCode = 0;
            }
        }

        return RetCode;
    }

    public static int THIDLiveDetectProcess(byte[] imgdata, int[] detectresult) {
        // 18 means the library isn't loaded or init hasn't succeeded; 8 means the native call
        // threw.
        int RetCode = 18;
        if (isSoLoaded) {
            if (isInited) {
                RetCode = 8;
                try {
                    RetCode = jniLiveDetectProcess(imgdata, detectresult);
                } catch (Throwable e) {
                    return RetCode;
                }
                // Runs after every native call that returns, whatever its code.
                LiveDetect.THIDWeakUp3DWorking();
            }
        }
        return RetCode;
    }

    public static int THIDInitLiveDetect(int detectType, int narrCount, int[] Param) {
        // Unlike InitLiveDetect, this reports 0 when already initialized and 8 when no library is
        // loaded.
        int RetCode = 0;
        int[] DefaultParam = {1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60, 100};
        if (isSoLoaded) {
            if (!isInited) {
                DefaultParam[0] = detectType;
                DefaultParam[1] = narrCount;
                if (Param != null) {
                    // Param overrides defaults from index 2 onward, so its length must be at most
                    // 10; a longer array makes arraycopy throw, outside the try.
                    System.arraycopy(Param, 0, DefaultParam, 2, Param.length);
                }

                RetCode = 8;
                try {
                    RetCode = jniInitLiveDetect(DefaultParam);
                } catch (Throwable e) {
                    return RetCode;
                }
                if (RetCode == 0) {
                    isInited = true;
                }
                LiveDetect.THIDStart3DWorking();
            }
        } else {
            RetCode = 8;
        }

        return RetCode;
    }

    public static int THIDUninitLiveDetect() {
        int RetCode = 0;
        if (isSoLoaded) {
            // The 3D hook is ended before native uninit, even when init never ran.
            LiveDetect.THIDEnd3dWorking();
            RetCode = jniUninitLiveDetect();
            if (RetCode == 0) {
                isInited = false;
            }
        } else {
            RetCode = 8;
        }
        return RetCode;
    }

    public static String THIDGetHardwardInfo() {
        String temdata = null;
        if (isSoLoaded) {
            // A fixed 100-byte buffer is filled by native code; ISO-8859-1 maps each byte to one
            // char, and trim strips padding, including NUL bytes.
            byte[] header = new byte[100];
            try {
                int nResult = jniGetHardwardInfo(header);
                // Null is returned when the library isn't loaded, the native result is nonzero, or
                // the call throws.
                if (nResult == 0) {
                    temdata = (new String(header, "ISO-8859-1")).trim();
                }
            } catch (Throwable e) {
                return temdata;
            }
        }
        return temdata;
    }

    public static String GetSDKVersionInfo(long[] nRetArr) {
        String temdata = null;
        if (isSoLoaded) {
            String version;
            try {
                version = jniGetSDKVersionInfo(nRetArr);
            } catch (Throwable e) {
                return temdata;
            }
            temdata = version.trim();
        }
        return temdata;
    }
}
