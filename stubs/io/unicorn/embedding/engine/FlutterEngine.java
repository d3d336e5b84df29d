/* Stand-in for the Unicorn (Weex 2) renderer: one engine and its renderer. */
package io.unicorn.embedding.engine;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {
    private final FlutterRenderer renderer = new FlutterRenderer();

    public FlutterRenderer getRenderer() {
        return renderer;
    }
}
