/* Stand-in for the Unicorn (Weex 2) renderer: a view that shows frames the engine renders into an image reader
 * (the native engine is not in this build: no frame arrives, and the view stays empty). */
package io.unicorn.embedding.android;

import android.content.Context;
import android.view.Surface;
import android.view.View;

public class FlutterImageView extends View {
    /** Whether the view shows the whole page or an overlay above native views. */
    public enum SurfaceKind {
        background, overlay
    }

    private final SurfaceKind kind;

    public FlutterImageView(Context context, int width, int height, SurfaceKind kind) {
        super(context);
        this.kind = kind;
    }

    /** The surface the engine would draw into; none without the engine. */
    public Surface getSurface() {
        return null;
    }

    public void detachFromRenderer() {
    }

    /** Takes the latest frame; false as no frame arrives. */
    public boolean acquireLatestImage() {
        return false;
    }

    public void closeImageReader() {
    }
}
