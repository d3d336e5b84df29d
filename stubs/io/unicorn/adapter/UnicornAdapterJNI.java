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
}
