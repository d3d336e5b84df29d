package com.milavan.wireless.cdss.protocol.request;

/**
 * An RPC request the app sends through the sync channel (request type 7).
 */
public class RpcRequest extends BaseRequest<RequestContent<RpcRequestParameter>> {
}
