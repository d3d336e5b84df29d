package com.alibaba.ariver.mtop;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alipay.mobile.nebula.util.H5Utils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Stand-in for the mini-app container's default gateway (mtop) proxy: builds the gateway request
 * of a page's call on the gateway instance of the environment ("INNER" or "OPEN").
 */
public class SendMtopProxyImpl implements IMtopProxy {
    @Override
    public Mtop getMtopInstance(String env, SendMtopParams params) {
        return Mtop.instance(env == null ? Mtop.DEFAULT_INSTANCE_ID : env, H5Utils.getContext());
    }

    protected MtopRequest buildRequest(SendMtopParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setData(params.data);
        return request;
    }

    /** The business of an open-platform call, on the "OPEN" instance. */
    protected MtopBusiness buildMtopBusiness(SendMtopParams params) {
        return build("OPEN", params);
    }

    /** The business of an inner call, on the "INNER" instance. */
    protected MtopBusiness buildMtopBusinessInner(SendMtopParams params) {
        return build(Mtop.DEFAULT_INSTANCE_ID, params);
    }

    private MtopBusiness build(String env, SendMtopParams params) {
        MtopBusiness business = MtopBusiness.build(getMtopInstance(env, params), buildRequest(params));
        if (params.getHeaders() != null) {
            business.headers(params.getHeaders());
        }
        return business;
    }
}
