// Stand-in for the rendering engine's native adapter library, which is not in this build: it is
// never loaded, so callers take their not-loaded branch.
package io.unicorn.adapter;

public class UnicornAdapterJNI {
    private static final UnicornAdapterJNI INSTANCE = new UnicornAdapterJNI();

    public static UnicornAdapterJNI instance() {
        return INSTANCE;
    }

    public boolean libraryLoaded() {
        return false;
    }

    public void destroyUnicornWeexAdapter(String instanceId) {
    }

    /** Timing metrics of the native engine; -1 (or null) as the library is not loaded. */
    public long getUnicornMuiseFirstScreenTimeStamp(int type) {
        return -1;
    }

    public long getUnicornMuiseFirstScreenAreaCoverage(int type) {
        return -1;
    }

    public String getUnicornMuiseEngineTimeline(int type) {
        return null;
    }

    public java.util.HashMap<String, Long> getUnicornMuiseFirstScreenTimeInfo(int type) {
        return null;
    }

    public java.util.HashMap<String, String> getUnicornMuiseFirstScreenInfo(int type) {
        return null;
    }
}
