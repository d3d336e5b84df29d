package com.alipay.fc.certifycenter.service.facade.gw.zfcertifycenter;

import com.alipay.fc.certifycenter.service.model.UploadGwRequestPB;
import com.alipay.fc.certifycenter.service.model.UploadGwResultPB;

/** Stand-in for the certify centre's papers gateway interface (a server); the RPC service proxies it. */
public interface PapersGwFacade {
    UploadGwResultPB upload(UploadGwRequestPB request);
}
