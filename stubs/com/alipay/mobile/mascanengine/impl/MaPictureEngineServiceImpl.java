// Stand-in for the scan engine's picture recognition: decodes a code from an image file.
package com.alipay.mobile.mascanengine.impl;

import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.mobile.mascanengine.MaScanResult;

public class MaPictureEngineServiceImpl {
    /** Recognition type used for pictures: every kind of code. */
    protected static final int PICTURE_RECOG_TYPE = DecodeType.ALL.getCodeType();

    public MaScanResult process(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        DecodeResult decodeResult = MaAnalyzeAPI.decode(imagePath, PICTURE_RECOG_TYPE);
        if (decodeResult == null) {
            return null;
        }
        decodeResult.resultMaType = MaResultTypeHelper.getMaType(decodeResult);
        return MaScanResultUtils.fromMaResult(decodeResult);
    }
}
