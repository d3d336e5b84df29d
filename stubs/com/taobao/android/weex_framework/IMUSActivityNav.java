/* Stand-in for the Weex 2 (MUS) render engine: opens pages for an instance. */
package com.taobao.android.weex_framework;

import android.content.Context;

public interface IMUSActivityNav {
    boolean push(Context context, String url);
}
