/* Stand-in for the Unicorn (Weex 2) renderer: the renderer's last frame. No frame is drawn here, so there is none. */
package io.unicorn.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {
    public Bitmap getBitmap() {
        return null;
    }
}
