/*
 * Builds the MtopBusiness for an outgoing request by picking an Mtop instance in one of two ways:
 * from MtopService by the request's account site, or from the registered IMtopProxy with an
 * environment derived from the app group. It returns null when a config switch disables it or when
 * no instance is found. The UA, request-cache and lifecycle hooks return null or do nothing.
 */
package com.alipay.mobile.nebulax.integration.mpaas.mtop;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.extension.MtopExtensionPoint;
import com.alipay.android.phone.mobilesdk.mtop.MtopService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusinessExtension implements MtopExtensionPoint {

    @Override
    public String getCustomUA() {
        return null;
    }

    @Override
    public String getRequestCache(String apiName, String apiVersion, Map<String, String> params) {
        return null;
    }

    @Override
    public MtopBusiness getCustomMtopBusiness(MtopRequest mtopRequest, SendMtopParams sendMtopParams) {
        // This config value is read on every call. When it is true, no business object is built
        // and null is returned, whatever the params hold.
        Boolean downgradeRpc = RVProxy.get(RVConfigService.class).getConfigBoolean("h5_downgradeSendMtop", false);
        if (downgradeRpc) {
            RVLogger.d("NebulaX.AriverIntMtopBusinessExtension", "getCustomMtopBusiness return from h5_downgradeSendMtop");
            return null;
        }
        Mtop mtopInstance = null;
        // A non-empty accountSite takes precedence, and the app-group environment below is then
        // never consulted.
        if (!TextUtils.isEmpty(sendMtopParams.accountSite)) {
            RVLogger.d("NebulaX.AriverIntMtopBusinessExtension", "getMtopInstance get from site: " + sendMtopParams.accountSite);
            mtopInstance = ((MtopService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MtopService.class
                    .getName())).getMtopFromSite(sendMtopParams.accountSite);
        } else {
            // Only an app group equal to "AliApp", ignoring case, gives "INNER". For example,
            // "aliapp" gives INNER, while "Other" or a null group stays "OPEN", because
            // equalsIgnoreCase returns false for null.
            String env = "OPEN";
            String appGroup = RVProxy.get(RVEnvironmentService.class).getAppGroup();
            if ("AliApp".equalsIgnoreCase(appGroup)) {
                env = "INNER";
            }
            IMtopProxy proxy = RVProxy.get(IMtopProxy.class);
            if (proxy != null) {
                mtopInstance = proxy.getMtopInstance(env, sendMtopParams);
            }
        }
        // Both paths can end with no instance: the site lookup may yield none, or no IMtopProxy
        // may be registered. Either way the caller gets null.
        if (mtopInstance == null) {
            return null;
        }
        // The ttid is taken from the chosen instance's own config, so requests built on different
        // instances carry that instance's ttid.
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopRequest, mtopInstance.getMtopConfig().ttid);
        return mtopBusiness;
    }

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }
}
