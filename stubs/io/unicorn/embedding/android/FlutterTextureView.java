/* Stand-in for the Unicorn (Weex 2) renderer: the texture view a page is drawn on (nothing draws here). */
package io.unicorn.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
