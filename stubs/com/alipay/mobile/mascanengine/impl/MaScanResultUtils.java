// Stand-in for the scan engine's conversion of a decoder result into a scan result.
package com.alipay.mobile.mascanengine.impl;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.mobile.mascanengine.MaScanResult;

public class MaScanResultUtils {
    public static MaScanResult fromMaResult(DecodeResult decodeResult) {
        if (decodeResult == null) {
            return null;
        }
        MaScanResult result = new MaScanResult();
        result.text = decodeResult.strCode;
        result.type = com.alipay.mobile.mascanengine.MaScanType.fromName(decodeResult.resultMaType);
        return result;
    }
}
