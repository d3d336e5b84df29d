/*
 * Records a technical log entry when creating a worker fails. The owning page arrives via setNode
 * as a weak reference, so the extension never keeps a page alive. When the page and its app can
 * still be reached, the log carries the app id and the error message. Otherwise the entry is still
 * sent, only without those parameters.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.WorkerExceptionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;

import java.lang.ref.WeakReference;

public class WorkerExceptionExtension implements WorkerExceptionPoint, NodeAware<Page> {

    /**
     * Empty until setNode is called; its referent may be cleared at any time once the page is
     * collected.
     */
    private WeakReference<Page> pageRef;

    @Override
    public void onCreateWorkerException(String errorMsg) {
        RVLogger.d("NebulaX.AriverInt:WorkerExceptionExtension", "onCreateWorkerException errorMsg: " + errorMsg);
        H5LogData logData = H5LogData.seedId("TINY_APP_WEBVIEW_WORKER_FAIL");
        Page page;
        // Each link is checked in order: the reference may be unset, cleared, or point to a page
        // with no app. In any of these cases the details are skipped, but the log below is still
        // written.
        if(pageRef != null && (page = pageRef.get()) != null && page.getApp() != null){
            // The app id is added as a key with a null value, followed by the message under "msg".
            logData.param4().add(page.getApp().getAppId(), null).add("msg", errorMsg);
        }
        H5LogUtil.logNebulaTech(logData);
    }

    @Override
    public void setNode(WeakReference<Page> pageRef) {
        this.pageRef = pageRef;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    //==================================ExtensionPoint lifecycle===========================
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
