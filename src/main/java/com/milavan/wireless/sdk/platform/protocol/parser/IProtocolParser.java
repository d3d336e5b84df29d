package com.milavan.wireless.sdk.platform.protocol.parser;

/**
 * 服务端协议的转换工具
 */
public interface IProtocolParser {
}
