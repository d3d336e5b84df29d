/*
 * Marker type for OCR plugins so OcrHelper accepts only OCR-capable plugins.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

import java.util.Map;

/**
 * OCR 插件
 *
 */

public interface IOcrPlugin extends IAiPlugin {
    @Override
    Object run(byte[] bytes, int width, int height, Map params);
}
