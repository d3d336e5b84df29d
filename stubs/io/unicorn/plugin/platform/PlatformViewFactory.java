/* Stand-in for the Unicorn (Weex 2) renderer: makes the native views of one view type for a page. A factory
 * gives its views from one of the two create methods; the other answers null. */
package io.unicorn.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public abstract class PlatformViewFactory {
    public PlatformView create(Context context, int viewId) {
        return null;
    }

    /** Makes a view with the page's attributes, its layout and the events it listens to. */
    public PlatformView create(Context context, int viewId, String viewTag, HashMap<String, String> params,
                               HashMap<String, String> layoutAttrs, HashSet<String> events) {
        return null;
    }
}
