package com.alibaba.ariver.mtop.extension;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/** Stand-in for the mini-app container's extension point that customises gateway (mtop) calls. */
public interface MtopExtensionPoint extends Extension {
    String getCustomUA();

    String getRequestCache(String apiName, String apiVersion, Map<String, String> params);

    MtopBusiness getCustomMtopBusiness(MtopRequest mtopRequest, SendMtopParams sendMtopParams);
}
