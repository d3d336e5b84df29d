/*
 * Overrides the picture engine's process so that a file is decoded only as the ONECODE decode
 * type, then converted into the MaScanResult that MaDecoderTestPlugin reads.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.alipay.mobile.mascanengine.impl.MaScanResultUtils;

public class TestMaPictureEngineServiceImpl extends MaPictureEngineServiceImpl {

    @Override
    public MaScanResult process(String imagePath) {
        // A null path or a null decode result yields null, which the caller treats as a failed
        // decode.
        if (imagePath == null) {
            return null;
        }

        MaScanResult maScanResult;

        DecodeResult decodeResult = MaAnalyzeAPI.decode(imagePath, DecodeType.ONECODE.getCodeType());
        if (decodeResult == null) {
            return null;
        }
        // The result type is set on the decode result before conversion, so fromMaResult receives
        // it already filled in.
        decodeResult.resultMaType = MaResultTypeHelper.getMaType(decodeResult);
        maScanResult = MaScanResultUtils.fromMaResult(decodeResult);

        return maScanResult;
    }
}
