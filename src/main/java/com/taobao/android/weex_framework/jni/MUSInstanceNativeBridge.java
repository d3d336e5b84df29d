/*
 * Forwards calls from a Java MUSDKInstance to a native engine, addressing each native instance by
 * the long pointer the instance exposes through getNativePtr. bindInstance creates the native side
 * and returns that pointer, or 0 if the native symbol cannot be linked. Most later wrappers first
 * check the instance's destroyed and invalid flags and quietly return when either is set, so calls
 * made after teardown are dropped rather than sent to native code. Most wrappers also catch
 * UnsatisfiedLinkError and report it to MUSExceptionMonitor and MUSLog instead of throwing, so a
 * missing native method never reaches the caller.
 */
package com.taobao.android.weex_framework.jni;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.util.HashMap;

/**
 * Every member is static and the class holds no state; the native pointer lives on the
 * MUSDKInstance and is read again on each call.
 */
public class MUSInstanceNativeBridge {

    /**
     * A non-empty debugUrl picks the debug binding, which receives the URL but not instanceId; a
     * null or empty URL picks the normal binding with instanceId. For example, debugUrl "" has
     * length 0 and goes to nativeBindInstance. The returned pointer is the handle later wrappers
     * read back through getNativePtr.
     */
    public static long bindInstance(MUSDKInstance instance, int type, String debugUrl, int instanceId, boolean jsThreadMode, boolean logLevelFlag, boolean traceLevelFlag, String pageId) {
        // Starts at 0 so that a failed link leaves a zero pointer as the result.
        long instancePtr = 0;
        try {
            if (debugUrl != null && debugUrl.length() > 0) {
                instancePtr = nativeBindDebugInstance(instance, type, debugUrl, jsThreadMode, logLevelFlag, traceLevelFlag, pageId);
            } else {
                instancePtr = nativeBindInstance(instance, type, instanceId, jsThreadMode, logLevelFlag, traceLevelFlag, pageId);
            }
        } catch (UnsatisfiedLinkError error) {
            // Several wrappers in this class report link failures under the same "registerModule"
            // tag, so one monitor entry name covers calls other than registration.
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
        return instancePtr;
    }

    /**
     * The parameter is passed straight through as the native pointer that nativeDestroyInstance
     * expects. Unlike most wrappers, this one checks no destroyed or invalid flag first.
     */
    public static void destroyInstance(long instanceId) {
        try {
            nativeDestroyInstance(instanceId);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Only the native-destroyed flag is checked here, not isInvalid, so prepare still runs on an
     * instance that has been marked invalid.
     */
    public static void prepare(MUSDKInstance instance, byte[] data, String url, String config) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            // The bundle bytes, url and config are handed over unchanged; none of them go through
            // filterSpecialChars.
            nativePrepare(instance.getNativePtr(), data, url, config);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Like prepare, init skips only when the native side is destroyed.
     */
    public static void init(MUSDKInstance instance, String config) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            // The parent pointer falls back to 0 when either the instance config or its widget app
            // config is null; otherwise it is the widget app config's parentNativePtr. For
            // example, an instance with no instance config sends parent 0 together with its own
            // pointer.
            nativeInit(instance.getInstanceConfig() == null || instance.getInstanceConfig().getWidgetAppConfig() == null ? 0 : instance.getInstanceConfig().getWidgetAppConfig().parentNativePtr, instance.getNativePtr(), config);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Uses the same guard as prepare and passes data, url and config to native without filtering.
     */
    public static void executeScript(MUSDKInstance instance, byte[] data, String url, String config) {
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeExecuteScript(instance.getNativePtr(), data, url, config);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * No destroyed or invalid guard is applied here, and a link failure is only printed to the
     * stack trace rather than recorded in the exception monitor.
     */
    public static void createAppContext(MUSDKInstance instance, String widgetId) {
        try {
            nativeCreateAppContext(instance.getNativePtr(), widgetId);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles link errors the same way as createAppContext: no guard, and the error is only
     * printed.
     */
    public static void registerJSPlugin(MUSDKInstance instance, String name, String path) {
        try {
            nativeRegisterJSPlugin(instance.getNativePtr(), name, path);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips when the native side is destroyed or the instance is invalid, a stricter check than
     * prepare and init use.
     */
    public static void render(MUSDKInstance instance, String tree, String externalData) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // Only the tree string passes through filterSpecialChars; externalData reaches native
            // code as given.
            nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(tree), externalData);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * Of the string arguments, only nodesData is filtered; the bundle bytes, url and externalData
     * go through as they are.
     */
    public static void reload(MUSDKInstance instance, byte[] bundleData, String url, String nodesData, String externalData) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeReload(instance.getNativePtr(), bundleData, url, MUSUtils.filterSpecialChars(nodesData), externalData);
        } catch (UnsatisfiedLinkError error) {
            // Link failures here are tagged "reload", not with the shared registration tag.
            MUSExceptionMonitor.getInstance().record("reload", error);
            MUSLog.e("reload error", error);
        }
    }

    /**
     * Sends only the pointer; whatever the native dump produces is not returned to Java.
     */
    public static void dumpEngine(MUSDKInstance instance) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDump(instance.getNativePtr());
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("dumpEngine", error);
            MUSLog.e("dumpEngine error", error);
        }
    }

    /**
     * Takes the same arguments as render and filters the tree the same way, but calls
     * nativeRefresh.
     */
    public static void refresh(MUSDKInstance instance, String tree, String externalData) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(tree), externalData);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    public static void sendInstanceMessage(MUSDKInstance instance, String nodeId, String type, MUSValue data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // Only the MUSValue payload is filtered; nodeId and type are passed unchanged.
            nativeSendInstanceMessage(instance.getNativePtr(), nodeId, type, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("registerModule", error);
            MUSLog.e("registerModule error", error);
        }
    }

    /**
     * The width, height and shouldLayout flag are forwarded unchanged.
     */
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean shouldLayout) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateSize(instance.getNativePtr(), width, height, shouldLayout);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateSize", error);
            MUSLog.e("updateSize error", error);
        }
    }

    /**
     * Forwards the new base font size under the usual destroyed and invalid guard.
     */
    public static void updateBaseFontSize(MUSDKInstance instance, float value) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateBaseFontSize(instance.getNativePtr(), value);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateBaseFontSize", error);
            MUSLog.e("updateBaseFontSize error", error);
        }
    }

    /**
     * Screen size is given as whole-number width and height plus a float density, unlike
     * updateSize, which takes float dimensions.
     */
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float density) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateScreenSize(instance.getNativePtr(), width, height, density);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", error);
            MUSLog.e("updateScreenSize error", error);
        }
    }

    /**
     * The Java overload takes the instance; the native overload of the same name takes the pointer
     * plus an extra main-thread flag that is worked out here.
     */
    public static void dirtyNodeAndReLayout(MUSDKInstance instance, int nodeRef, boolean isCallInLoop) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The flag is true only when the current thread's Looper is the main Looper. On a
            // background thread without a Looper, myLooper returns null, the comparison fails, and
            // false is sent.
            dirtyNodeAndReLayout(instance.getNativePtr(), nodeRef, Looper.getMainLooper() == Looper.myLooper()? true:false, isCallInLoop);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dirtyNodeAndReLayout", e);
            MUSLog.e("dirtyNodeAndReLayout error", e);
        }
    }

    /**
     * Has the same shape as fireEventOnNode but calls nativeFireEvent; the event type MUSValue is
     * not filtered, only data is.
     */
    public static void fireEvent(MUSDKInstance instance, int nodeRef, MUSValue type, MUSValue data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEvent(instance.getNativePtr(), nodeRef, type, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            // Link failures are tagged "fireEventOnNode" even though this method calls
            // nativeFireEvent.
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * Only the data value goes through filterSpecialChars before it reaches nativeFireEventOnNode.
     */
    public static void fireEventOnNode(MUSDKInstance instance, int nodeRef, MUSValue type, MUSValue data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNode(instance.getNativePtr(), nodeRef, type, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * keepAlive is passed to native unchanged. The callback id func and the filtered arguments are
     * also recorded for WeexWatchUtil before the native call.
     */
    public static void invokeCallback(MUSDKInstance instance, int func, MUSValue[] args, boolean keepAlive) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The record is written before the native call, so it exists even when the native
            // symbol then fails to link. filterSpecialChars is applied separately here and on the
            // next line.
            WeexWatchUtil.recordInput(instance.getInstanceId(), "invokeCallback", func, MUSUtils.filterSpecialChars(args));
            nativeInvokeCallback(instance.getNativePtr(), func, MUSUtils.filterSpecialChars(args), keepAlive);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Link failures are reported under the "invokeCallback" tag, the same tag invokeCallback and
     * execute use.
     */
    public static void removeCallback(MUSDKInstance instance, int func) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRemoveCallback(instance.getNativePtr(), func);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * The whole argument array is filtered before it is passed with the pointer.
     */
    public static void execute(MUSDKInstance instance, MUSValue[] args) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Both type and data are forwarded as raw strings without filtering.
     */
    public static void debugHandleServerMsg(MUSDKInstance instance, String type, String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDebugHandleServerMsg(instance.getNativePtr(), type, data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
            MUSLog.e("debugHandleServerMsg error", e);
        }
    }

    /**
     * Passes the visibility flag unchanged under the standard guard.
     */
    public static void setVisible(MUSDKInstance instance, boolean visible) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setVisible", e);
            MUSLog.e("setVisible error", e);
        }
    }

    /**
     * The key is passed as a plain string, and only the MUSValue argument is filtered.
     */
    public static void dispatchEvent(MUSDKInstance instance, String key, MUSValue args) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDispatchEvent(instance.getNativePtr(), key, MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", e);
            MUSLog.e("dispatchEvent error", e);
        }
    }

    public static void callNativeNode(MUSDKInstance instance, int nodeRef, String name, MUSValue[] args) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The method name is wrapped with MUSValue.ofString because the native signature takes
            // a MUSValue, not a String; the argument array is filtered.
            callNativeUINode(instance.getNativePtr(), nodeRef, MUSValue.ofString(name), MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("callNativeNode", error);
            MUSLog.e("callNativeNode error", error);
        }
    }

    /**
     * Forwards type and schema strings unchanged once the instance passes the guard.
     */
    public static void register(MUSDKInstance instance, String type, String schema) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRegister(instance.getNativePtr(), type, schema);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("register", error);
            MUSLog.e("register error", error);
        }
    }

    /**
     * Despite its name, this is a guarded Java wrapper; the actual native method is
     * nativeregisterCSSRule. Selector and rule are passed without filtering.
     */
    public static void nativeRegisterCSSRule(MUSDKInstance instance, MUSValue selector, MUSValue rule) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeregisterCSSRule(instance.getNativePtr(), selector, rule);
        } catch (UnsatisfiedLinkError error) {
            MUSExceptionMonitor.getInstance().record("nativeregisterCSSRule", error);
            MUSLog.e("nativeregisterCSSRule error", error);
        }
    }

    /**
     * This has the strictest guard in the class. It also returns when isDestroyed is set, so a
     * task pointer is dropped once the Java instance is destroyed, even if the native side is
     * still bound.
     */
    public static void callNativeTask(MUSDKInstance instance, long poniter) {

        try {
            if (instance.isNativeDestroyed() || instance.isDestroyed() || instance.isInvalid()) {
                return;
            }
            // This resolves to the private native overload because the first argument is a long
            // pointer rather than the instance.
            callNativeTask(instance.getNativePtr(), poniter);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("callNativeTask", e);
            MUSLog.e("callNativeTask error", e);
        }
    }

    /**
     * Apart from the two bind methods, these private natives take the instance pointer first. They
     * are reached only through the guarded wrappers above.
     */
    private static native void callNativeTask(long instance, long poniter);
    private static native long nativeBindInstance(MUSDKInstance instance, int type, int instanceId, boolean jsThreadMode, boolean logLevelFlag, boolean traceLevelFlag, String pageId);
    private static native long nativeBindDebugInstance(MUSDKInstance instance, int type, String debugUrl, boolean jsThreadMode, boolean logLevelFlag, boolean traceLevelFlag, String pageId);
    private static native void nativeDestroyInstance(long instancePtr);
    private static native void nativePrepare(long instancePtr, byte[] bundleData, String url, String config);
    private static native void nativeInit(long parentPtr, long instancePtr, String config);
    private static native void nativeExecuteScript(long instancePtr, byte[] bundleData, String path, String config);
    private static native void nativeCreateAppContext(long instancePtr, String widgetId);
    private static native void nativeRegisterJSPlugin(long instancePtr, String name, String path);
    private static native void nativeRender(long instancePtr, String root, String externalData);
    private static native void nativeReload(long instancePtr, byte[] bundleData, String bundleStructure, String nodesData, String externalData);
    private static native void nativeDump(long instancePtr);
    private static native void nativeRefresh(long instancePtr, String root, String externalData);
    private static native void nativeSendInstanceMessage(long instancePtr, String nodeId, String type, MUSValue data);
    private static native void nativeUpdateSize(long instancePtr, float width, float height, boolean shouldLayout);
    private static native void nativeUpdateBaseFontSize(long instancePtr, float value);
    private static native void nativeUpdateScreenSize(long instancePtr, int width, int height, float density);
    private static native void dirtyNodeAndReLayout(long instancePtr, int nodeRef, boolean isMainThread, boolean isCallInLoop);
    private static native void nativeFireEvent(long instancePtr, int nodeRef, MUSValue type, MUSValue data);
    private static native void nativeFireEventOnNode(long instancePtr, int nodeRef, MUSValue type, MUSValue data);
    private static native void nativeInvokeCallback(long instancePtr, int func, MUSValue[] args, boolean keepAlive);
    private static native void nativeRemoveCallback(long instancePtr, int func);
    private static native void nativeExecute(long instancePtr, MUSValue[] args);
    private static native void nativeDebugHandleServerMsg(long instancePtr, String type, String data);
    private static native void nativeSetVisible(long instancePtr, boolean visible);
    private static native void nativeDispatchEvent(long instancePtr, String key, MUSValue args);
    private static native void callNativeUINode(long instancePtr, int nodeRef, MUSValue name, MUSValue[] args);
    private static native void nativeRegister(long instancePtr, String type, String schema);
    private static native void nativeregisterCSSRule(long nativePtr, MUSValue selector, MUSValue rule);

    /**
     * The tracing natives below are public and are called directly with no wrapper, so an
     * UnsatisfiedLinkError from them reaches the caller.
     */
    public static native void unicornTraceEventAsyncBegin0(String category, String name, long id, long timestamp);

    public static native void unicornTraceEventAsyncEnd0(String category, String name, long id, long timestamp);

    /**
     * Unlike Begin0, this variant also passes addr and species strings along with the id and
     * timestamp.
     */
    public static native void unicornTraceEventAsyncBegin1(
            String category, String name, long id, String addr, String species, long timestamp);

    public static native void unicornTraceEventAsyncEnd1(
            String category, String name, long id, String addr, String species, long timestamp);

    public static native void unicornTraceEvent0(String category, String name, long timestamp);

    /**
     * This is the non-async variant: it has no id, and it carries addr and species along with the
     * timestamp.
     */
    public static native void unicornTraceEvent1(
            String category, String name, String addr, String species, long timestamp);

    /**
     * Carries two key and value string pairs along with the category, name and timestamp.
     */
    public static native void unicornTraceEvent2(
            String category, String name, String key1, String val1, String key2, String val2, long timestamp);

    /**
     * Returns a map from String keys to Double values for the given id, built entirely on the
     * native side.
     */
    public static native HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long id);

    public static native void unicornTraceEventInstant1(
            String category, String name, String addr, String species, long timestamp);

    /**
     * Takes only a name and an id, with no category or timestamp, unlike the other trace calls.
     */
    public static native void unicornTraceEnd(String name, long id);
}
