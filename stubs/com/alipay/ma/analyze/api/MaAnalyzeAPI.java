// Stand-in for the code analyser's file entry: decodes a code from an image file.
package com.alipay.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.MaDecode;

public class MaAnalyzeAPI {
    public static DecodeResult decode(String imagePath, int codeType) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return bitmap == null ? null : MaDecode.codeDecodePictureWithQr(bitmap, codeType);
    }
}
