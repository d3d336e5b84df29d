/* Stand-in for the Weex 2 (MUS) render engine: creates page instances. */
package com.taobao.android.weex_framework;

import android.content.Context;

public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INSTANCE;
    }

    public MUSInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }
}
