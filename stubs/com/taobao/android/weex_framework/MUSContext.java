/* Stand-in for the Weex 2 (MUS) render engine: the context an instance runs in. */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.ContextWrapper;

public class MUSContext extends ContextWrapper {
    public MUSContext(Context base) {
        super(base);
    }

    public Context getUIContext() {
        return getBaseContext();
    }
}
