package com.alipay.mobile.framework.service.ext;

import java.util.Map;

/** Stand-in for the mPaaS gateway interface that sends a raw JSON request for an operation type. */
public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData, Map<String, String> headers);

    /** The same call with a binary (protobuf) body; the answer is the reply's bytes. */
    byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers);
}
