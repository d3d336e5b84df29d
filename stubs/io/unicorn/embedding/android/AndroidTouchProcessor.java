/* Stand-in for the Unicorn (Weex 2) renderer: passes a page view's touches to the engine's renderer (the native
 * engine is not in this build, so touches go nowhere). */
package io.unicorn.embedding.android;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;

public class AndroidTouchProcessor {
    private final FlutterRenderer renderer;
    private final boolean trackMotionEvents;

    public AndroidTouchProcessor(FlutterRenderer renderer, boolean trackMotionEvents) {
        this.renderer = renderer;
        this.trackMotionEvents = trackMotionEvents;
    }
}
