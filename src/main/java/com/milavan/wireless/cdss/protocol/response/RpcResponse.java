package com.milavan.wireless.cdss.protocol.response;

/**
 * The server's answer to an RPC request.
 */
public class RpcResponse extends BaseData<RpcEntity> {
}
