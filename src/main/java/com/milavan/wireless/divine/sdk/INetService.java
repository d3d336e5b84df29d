/*
 * Callback that sends an MTOP request object asynchronously, given the expected response class.
 */
package com.milavan.wireless.divine.sdk;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 异步发送数据，或是操作
 *
 */
public interface INetService {

    public void asyncConnect(IMTOPDataObject iMTOPDataObject, Class outDataClass);

}
