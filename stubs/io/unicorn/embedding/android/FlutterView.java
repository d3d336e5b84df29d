/* Stand-in for the Unicorn (Weex 2) renderer: the view a page is drawn in, with the engine attached to it. */
package io.unicorn.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.unicorn.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedEngine;
    }
}
