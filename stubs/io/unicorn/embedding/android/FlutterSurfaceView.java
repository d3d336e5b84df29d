/* Stand-in for the Unicorn (Weex 2) renderer: the surface view a page is drawn on (nothing draws here). */
package io.unicorn.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
