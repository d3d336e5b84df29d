/* Stand-in for the Weex 2 (MUS) render engine: told when the engine has made the page's root view. */
package com.taobao.android.weex_framework;

import android.view.View;

public interface IMUSOnCreateViewListener {
    void onCreateView(View view);
}
