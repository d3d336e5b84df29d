/*
 * Given a request URL, supplies the extra query parameters and headers to attach to an Mtop
 * request for that URL.
 */
package com.milavan.wireless.sdk.platform.service;

import java.util.Map;

public interface IParamSelector {

    //返回在Mtop请求中的 需要的参数
    Map<String, String> getParam(String url);

    //返回在Mtop请求中的 需要的Header
    Map<String, String> getHeaders(String url);
}
