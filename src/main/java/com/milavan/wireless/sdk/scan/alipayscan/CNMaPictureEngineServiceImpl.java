/*
 * Decodes a barcode or QR code from a still Bitmap by narrowing the decoder's recognition type to
 * the requested engine type. The raw decode result is then tagged with its detected code type and
 * converted into the scan engine's result object.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.graphics.Bitmap;

import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.alipay.mobile.mascanengine.impl.MaScanResultUtils;

public class CNMaPictureEngineServiceImpl extends MaPictureEngineServiceImpl {
    /**
     * Returns null for a null or recycled bitmap and when decoding finds nothing. The type must
     * not be null because getType() is called on it.
     */
    public MaScanResult process(Bitmap bitmap, MaEngineType type) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // BAR narrows to one-dimensional codes and QRCODE to all QR variants. ALL, DEFAULT and
        // LOTTERY keep the inherited picture recognition type.
        int recogType = PICTURE_RECOG_TYPE;

        if (type.getType() == MaEngineType.BAR.getType()) {
            recogType = DecodeType.ONECODE.getCodeType();
        } else if (type.getType() == MaEngineType.QRCODE.getType()) {
            recogType = DecodeType.ALLQRCODE.getCodeType();
        }

        DecodeResult decodeResult = MaDecode.codeDecodePictureWithQr(bitmap,
            recogType);

        if (decodeResult == null) {
            return null;
        }

        //set type
        decodeResult.resultMaType = MaResultTypeHelper.getMaType(decodeResult);
        // The detected type is stored on the decode result before conversion so the returned scan
        // result carries it.
        return  MaScanResultUtils.fromMaResult(decodeResult);

    }
}
