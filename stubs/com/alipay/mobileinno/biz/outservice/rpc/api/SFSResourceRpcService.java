package com.alipay.mobileinno.biz.outservice.rpc.api;

import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

/** Stand-in for the file-storage server's upload interface, reached through the gateway RPC service (a host). */
public interface SFSResourceRpcService {
    SFSUploadResult sfsUpload(SFSUploadReq request);
}
