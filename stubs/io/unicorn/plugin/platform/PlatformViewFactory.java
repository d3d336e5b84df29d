/* Stand-in for the Unicorn (Weex 2) renderer: makes the native views of one view type for a page. */
package io.unicorn.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
