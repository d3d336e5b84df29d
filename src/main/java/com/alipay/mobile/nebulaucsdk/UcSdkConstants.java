package com.alipay.mobile.nebulaucsdk;

/**
 * Names of the third-party web kernel's files in the app: the kernel library packed as a native
 * library, its unpacked form, and the version folder it is unpacked into.
 */
public class UcSdkConstants {
    /** The kernel version the app carries; a local update points it at another version. */
    public static String UC_VERSION = "bundled";

    /** Whether the kernel is carried unpacked (as native libraries) instead of as a 7z package. */
    public static boolean isNoZipMode = false;

    /** The native-library file name of the packed kernel, as the class loader finds it. */
    public static final String PURE_SO_NAME = "webviewuc";

    /** The packed kernel's file in the app's native library folder. */
    public static final String SO_NAME = "lib" + PURE_SO_NAME + ".so";

    /** The prefix of the unpacked kernel's native libraries; "_" and the version follow. */
    public static final String UC_NOZIPLIB_PREFIX = "libucnozip";

    /** How an unpacked library's name spells the path separators and dots of its place in the kernel folder. */
    public static final String UC_PATH_SLASH = "__";
    public static final String UC_PATH_DOT = "_dot_";
}
