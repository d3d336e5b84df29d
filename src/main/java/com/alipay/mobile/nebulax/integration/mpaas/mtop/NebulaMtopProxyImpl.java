/*
 * Extends SendMtopProxyImpl to strip open-platform markers from requests that carry a sourceAppId.
 * Before the superclass builds the request, the biz-data header is removed; afterwards, open biz
 * is cleared on the built object. Both removals require the h5_sendMtopWithInner config flag and
 * no non-empty x-mini-appkey header. The outer and inner build paths wrap the superclass
 * identically.
 */
package com.alipay.mobile.nebulax.integration.mpaas.mtop;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.SendMtopProxyImpl;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

public class NebulaMtopProxyImpl extends SendMtopProxyImpl {

    /**
     * This flag is read once, when the instance is created, and defaults to true. Later config
     * changes do not reach an existing instance.
     */
    private boolean sendMtopWithInner = RVProxy.get(RVConfigService.class).getConfigBoolean("h5_sendMtopWithInner", true);

    /**
     * Returns true only when the headers map exists and holds a non-empty x-mini-appkey. That
     * request then keeps its open-platform markers.
     */
    private static boolean hasMiniAppKey(SendMtopParams sendMtopParams) {
        return sendMtopParams.getHeaders() != null && !TextUtils.isEmpty(sendMtopParams.getHeaders().get("x-mini-appkey"));
    }

    private void removeOpenBiz(MtopBusiness mtopBusiness, SendMtopParams sendMtopParams) {
        if (TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            return;
        }
        if (sendMtopWithInner && mtopBusiness != null && !hasMiniAppKey(sendMtopParams)) {
            RVLogger.d("NebulaX.AriverInt:NebulaMtopProxyImpl", "postHandleMtopBusiness remove x-open-biz by inner!");
            // Open biz is set to an empty string rather than null on the object the superclass
            // returned.
            mtopBusiness.setOpenBiz("");
        }
    }

    private void removeBizDataHeader(SendMtopParams sendMtopParams) {
        if (TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            return;
        }
        if (sendMtopWithInner && !hasMiniAppKey(sendMtopParams)) {
            Map<String, String> header = sendMtopParams.getHeaders();
            if (header != null) {
                RVLogger.d("NebulaX.AriverInt:NebulaMtopProxyImpl", "postHandleMtopBusiness remove x-open-biz-data by inner!");
                // This removes the key from the params' own header map, so the change is visible
                // to everything that reads these params afterwards.
                header.remove(MtopHeadUtils.KEY_BIZ_DATA);
            }
        }
    }

    @Override
    protected MtopBusiness buildMtopBusiness(SendMtopParams sendMtopParams) {
        if (!TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            // The header must be removed before the superclass build so that the built request
            // never sees it. Open biz is cleared only afterwards, because it lives on the built
            // object.
            removeBizDataHeader(sendMtopParams);
        }
        MtopBusiness mtopBusiness = super.buildMtopBusiness(sendMtopParams);
        if (!TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            removeOpenBiz(mtopBusiness, sendMtopParams);
        }
        return mtopBusiness;
    }

    @Override
    protected MtopBusiness buildMtopBusinessInner(SendMtopParams sendMtopParams) {
        // Applies the same before-and-after steps as buildMtopBusiness, here around the
        // superclass's inner build path.
        if (!TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            removeBizDataHeader(sendMtopParams);
        }
        MtopBusiness mtopBusiness = super.buildMtopBusinessInner(sendMtopParams);
        if (!TextUtils.isEmpty(sendMtopParams.sourceAppId)) {
            removeOpenBiz(mtopBusiness, sendMtopParams);
        }
        return mtopBusiness;
    }
}
