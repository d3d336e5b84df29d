/*
 * ARouter provider contract for sending an MTOP request. Results come back only through the
 * listener, not as a return value.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

public interface INetworkService extends IProvider {

    /**
     * 发送 MTOP 请求
     */
    <T> void requestMtop(MtopRequestParams params, HxRequestListener<T> listener);
}
