/*
 * Handles the back key for a Cube render. Back is intercepted unless the start params mark a tiny
 * app that the inner-app proxy does not report as inner; in that case the base class decides. The
 * back action itself does no navigation and only reports to the callback.
 */
package com.alipay.mobile.nebulax.engine.cube.viewwarp;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

public class CubeBackPerform extends CommonBackPerform {
    private static final String logTag = NXUtils.LOG_TAG + ":CubeBackPerform";
    public CubeBackPerform(Render worker) {
        super(worker);
    }

    @Override
    protected boolean enableInterceptBack(Render render) {
        // The flag defaults to false, so start params without isTinyApp take the non-tiny path
        // below and always intercept.
        if(BundleUtils.getBoolean(render.getStartParams(), "isTinyApp", false)){
            App app = render.getPage().bubbleFindNode(App.class);
            if (RVProxy.get(TinyAppInnerProxy.class).isInner(app)){
                RVLogger.d(logTag, "innerApp enable back intercept!");
                return true;
            }
            else return super.enableInterceptBack(render);
        }
        
        //not a tiny app: always intercept back
        return true;
    }

    @Override
    public void performBack(GoBackCallback backCallback) {
        // Nothing is navigated here. The callback gets afterProcess(false), and a null callback
        // makes the call a no-op.
        if(backCallback!=null){
            backCallback.afterProcess(false);
        }
    }
}
