/*
 * A named AI capability that maps a frame and its size, plus optional parameters, to a result
 * object.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

import java.util.Map;

/**
 * AI 能力插件
 *
 */
public interface IAiPlugin {
    String name();
    Object run(byte[] bytes, int width, int height, Map params);
}
