package com.alipay.mobile.nebulax.engine.cube.viewwarp;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.antfin.cube.cubecore.api.CKApp;

/**
 * A page of a cube app on the native render engine: the engine app made the page's view, so a
 * load only records the page's URL and marks the page finished for the back press; reload loads
 * that URL again.
 */
public class NXCubeView extends NXBaseViewCubeView {
    private static final String logTag = NXUtils.LOG_TAG + ":NXCubeView";

    public NXCubeView(CubeEngineProxy cubeEngineProxy, Activity activity, Node node, CKApp ckApp, CreateParams createParams) {
        super(cubeEngineProxy, activity, node, ckApp, createParams);
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        RVLogger.d(logTag, "nx cube view load url=" + loadParams.url);
        targetUrl = loadParams.url;
        getBackPerform().updatePageStatus(CommonBackPerform.FINISHED);
    }

    @Override
    public void reload() {
        LoadParams params = new LoadParams();
        params.url = targetUrl;
        load(params);
    }
}
