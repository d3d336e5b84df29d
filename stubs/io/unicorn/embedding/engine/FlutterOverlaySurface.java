/* Stand-in for the Unicorn (Weex 2) renderer: an overlay layer the engine draws above native views, by id. */
package io.unicorn.embedding.engine;

import android.view.Surface;

public class FlutterOverlaySurface {
    private final int id;
    private final Surface surface;

    public FlutterOverlaySurface(int id, Surface surface) {
        this.id = id;
        this.surface = surface;
    }

    public int getId() {
        return id;
    }

    public Surface getSurface() {
        return surface;
    }
}
