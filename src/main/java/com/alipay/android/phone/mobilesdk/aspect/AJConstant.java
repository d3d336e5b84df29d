package com.alipay.android.phone.mobilesdk.aspect;

/**
 * Constants of the privacy API logging aspects.
 */
public final class AJConstant {

    private AJConstant() {
    }

    /** Builds the ids under which a use of a sensitive API is logged. */
    public static final class IDProducer {

        private IDProducer() {
        }

        /** The id of a call of a guarded method, e.g. "android.net.wifi.WifiInfo#getSSID". */
        public static String forUsePermission(Class targetClass, String methodName) {
            return (targetClass == null ? "null" : targetClass.getName()) + "#" + methodName;
        }

        /** The same id narrowed by what was reached, e.g. a content uri or an intent action. */
        public static String forUsePermission(Class targetClass, String methodName, String detail) {
            return forUsePermission(targetClass, methodName) + "#" + detail;
        }

        /** The id of a runtime permission request, e.g. "RequestPermission#android.permission.CAMERA". */
        public static String forRequestPermission(String permission) {
            return "RequestPermission#" + permission;
        }
    }
}
