/* Stand-in for the Unicorn (Weex 2) renderer: a native view placed inside a rendered page. */
package io.unicorn.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
