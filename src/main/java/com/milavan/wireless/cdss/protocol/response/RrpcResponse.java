package com.milavan.wireless.cdss.protocol.response;

/**
 * The app's answer frame to a server request (response type 5).
 */
public class RrpcResponse extends BaseData<RrpcResponseContent> {
}
