package com.milavan.station.ocr.client.listener;

import com.milavan.station.ocr.model.PackageInfo;

/**
 * 图片识别结果回调
 */
public interface OCRResultListener {

    /**
     * 从图片中识别的包裹信息
     *
     * @param packageInfo 包裹信息
     */
    void onRecognizedPackage(PackageInfo packageInfo);

}
