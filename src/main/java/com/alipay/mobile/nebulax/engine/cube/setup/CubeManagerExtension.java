/*
 * At app start, only apps whose type equals TINY_HYBRID, ignoring case, trigger
 * CubeSetup.cubePreInit on a background urgent-display executor; other app types do nothing, and
 * the init and finalize hooks are empty.
 */
package com.alipay.mobile.nebulax.engine.cube.setup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;

public class CubeManagerExtension implements AppStartPoint {
    @Override
    public void onAppStart(App app) {
        preInitCubeForApp(app);
    }

    private void preInitCubeForApp(App app) {
        if(NebulaAppType.TINY_HYBRID.equalsIgnoreCase(app.getAppType())) {
            // Runs off the main thread so app start does not wait for cube pre-init.
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT_DISPLAY, new Runnable() {
                @Override
                public void run() {
                    RVLogger.d("CubeManagerExtension", app.getAppId() + " cubePreInit ");
                    CubeSetup.cubePreInit();
                }
            });
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
