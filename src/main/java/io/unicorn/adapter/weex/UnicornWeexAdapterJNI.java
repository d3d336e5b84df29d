/*
 * Singleton that forwards first-screen and timeline queries for an instance id to native functions
 * and caches one native render-action pointer. Each query first checks that the native library is
 * loaded and otherwise returns a fallback: -1 for the numeric queries and null for the timeline
 * string and the info map.
 */
package io.unicorn.adapter.weex;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.HashMap;

public class UnicornWeexAdapterJNI {
    private static final String TAG = "UnicornWeexAdapterJNI";
    public static final String UNICORN_WEEX_RENDER_ACTION_PTR = "unicorn_weex_render_action_ptr";
    /**
     * Zero means not fetched yet; once it holds a non-zero value it is not fetched again.
     */
    private long mUnicornWeexRenderActionPtr = 0;

    /**
     * The holder class defers building the single instance until instance() is first called, and
     * class initialization runs that construction only once, even across threads.
     */
    private static final class SingleHolder {
        private static final UnicornWeexAdapterJNI INSTANCE = new UnicornWeexAdapterJNI();
    }

    public static UnicornWeexAdapterJNI instance() {
        return UnicornWeexAdapterJNI.SingleHolder.INSTANCE;
    }

    private UnicornWeexAdapterJNI() {
    }

    /**
     * Does nothing if the pointer is already set; if the library is not loaded it stays 0, so a
     * later call tries again.
     */
    public void setWeexRenderActionPtr() {
        if (mUnicornWeexRenderActionPtr != 0) {
            return;
        }

        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            mUnicornWeexRenderActionPtr = nativeUnicornWeexRenderActionPtr();
        }
    }

    public long getWeexRenderActionPtr() {
        return mUnicornWeexRenderActionPtr;
    }

    public long getUnicornFirstScreenTimeStamp(String instanceId) {
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            return nativeGetUnicornFirstScreenTimeStamp(instanceId);
        }
        return -1;
    }

    public long getUnicornFirstScreenAreaCoverage(String instanceId) {
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            return nativeGetUnicornFirstScreenAreaCoverage(instanceId);
        }
        return -1;
    }

    public long getUnicornFirstScreenTimeInterval(String instanceId) {
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            return nativeGetUnicornFirstScreenTimeInterval(instanceId);
        }
        return -1;
    }

    public String getEngineTimeline(String instanceId) {
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            return nativeGetEngineTimeline(instanceId);
        }
        return null;
    }

    /**
     * Package-private; UnicornMultiEngine.getFirstScreenInfo calls it.
     */
    HashMap<String, String> getFirstScreenInfo(String instanceId) {
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            return nativeGetUnicornFirstScreenInfo(instanceId);
        }
        return null;
    }

    private static native long nativeUnicornWeexRenderActionPtr();

    private static native long nativeGetUnicornFirstScreenTimeStamp(String instanceId);

    private static native long nativeGetUnicornFirstScreenAreaCoverage(String instanceId);

    private static native long nativeGetUnicornFirstScreenTimeInterval(String instanceId);

    private static native String nativeGetEngineTimeline(String instanceId);

    private static native HashMap<String, String> nativeGetUnicornFirstScreenInfo(String instanceId);
}
