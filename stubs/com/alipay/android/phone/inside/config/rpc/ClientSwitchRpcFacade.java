package com.alipay.android.phone.inside.config.rpc;

import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;

/** Stand-in for the inside gateway's client-switch interface (the gateway is a host). */
public interface ClientSwitchRpcFacade {
    SwitchInfoRespPbPB getSwitchesPbInside(SwitchInfoReqPbPB request);
}
