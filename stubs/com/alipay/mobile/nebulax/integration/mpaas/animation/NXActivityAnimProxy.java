package com.alipay.mobile.nebulax.integration.mpaas.animation;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Stand-in for the container integration's choice of an app activity's open and close animations.
 * The default keeps the system's (both 0), unless start param "startAnimation" is "noAnimation",
 * which asks for none either way.
 */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.animation.NXActivityAnimProxy$Default")
public interface NXActivityAnimProxy extends Proxiable {
    ActivityAnimBean getAnimBean(Context context, RVAppRecord appRecord, Bundle startParams);

    class Default implements NXActivityAnimProxy {
        @Override
        public ActivityAnimBean getAnimBean(Context context, RVAppRecord appRecord, Bundle startParams) {
            return new ActivityAnimBean();
        }
    }
}
