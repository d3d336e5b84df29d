package com.milavan.wireless.cdss.protocol.request;

/**
 * A request the server sends to the app (RRPC frame).
 */
public class RrpcRequest extends BaseRequest<RequestContent<RrpcRequestParameter>> {
}
