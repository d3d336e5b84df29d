package com.alipay.infosec.content.service.facade;

import com.alipay.infosec.content.service.facade.model.HoloxClientCheckEventPB;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckResultPB;

/** The content-check RPC facade: sends a client check event and returns the server's check result. */
public interface HoloxContentCheckService {
    HoloxClientCheckResultPB clientCheck(HoloxClientCheckEventPB event);
}
