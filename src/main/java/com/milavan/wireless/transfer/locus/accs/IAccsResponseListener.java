package com.milavan.wireless.transfer.locus.accs;

import com.taobao.accs.base.TaoBaseService;

/**
 * 封装accs接口，方便实现imp
 */
public interface IAccsResponseListener {

    /**
     *
     * @param serviceName  server name
     * @param dataId  request id the listener was registered with
     * @param errorCode  ACCS result code, 200 on success
     * @param data           decoded response body, may be null
     * @param extraInfo      connection info
     * @param object         tag passed along with the request
     */
    void onResponse(String serviceName, String dataId, int errorCode, String data, TaoBaseService.ExtraInfo extraInfo, Object object);

}
