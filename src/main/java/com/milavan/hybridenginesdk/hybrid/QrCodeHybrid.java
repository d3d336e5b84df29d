/*
 * Provides two image generators that JavaScript can call. qrCode defaults missing sizes to 350,
 * validates them and hands off to QrCodeHelper, returning its string under "qrcode". barCode needs
 * explicit sizes: it encodes a CODE_128 matrix with ZXing, paints it into a bitmap, saves it as a
 * JPEG in the photo directory and returns a local id for that file under "barcode". Both use
 * isValidSize and send failures, including OutOfMemoryError, through onFail(-1).
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.hybridenginesdk.MiniIdTool;
import com.milavan.qrcode.QrCodeHelper;
import com.milavan.utils.BitmapUtil;
import com.milavan.utils.DirUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * JSAPI 二维码生成类
 */
@HBDomain
public class QrCodeHybrid implements IHybrid {

    @HBMethod
    public void qrCode(ICNHbridContext hbridContext) {
        QrCodeParams qrCodeParams = JSON.parseObject(hbridContext.getParams(), QrCodeParams.class);
        if (qrCodeParams == null || TextUtils.isEmpty(qrCodeParams.content)) {
            hbridContext.onFail(-1, "content is null");
            return;
        }
        try {
            // Only a zero (omitted) width or height gets the 350 default; a negative value is kept
            // and then rejected by isValidSize, so width -1 fails with "Matrix error".
            if (qrCodeParams.width == 0) {
                qrCodeParams.width = 350;
            }
            if (qrCodeParams.height == 0) {
                qrCodeParams.height = 350;
            }
            if (!isValidSize(qrCodeParams.width, qrCodeParams.height)) {
                hbridContext.onFail(-1, "Matrix error");
                return;
            }
            JSONObject retObj = new JSONObject();
            String content = QrCodeHelper.creatQrCode(qrCodeParams.content, qrCodeParams.width, qrCodeParams.height);
            // A null result from QrCodeHelper counts as a generation failure and gets the same
            // message as a size failure.
            if (content == null) {
                hbridContext.onFail(-1, "Matrix error");
            } else {
                retObj.put("qrcode", content);
                hbridContext.onSuccessDirect(retObj.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            hbridContext.onFail(-1, "Matrix error");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            hbridContext.onFail(-1, "Matrix error");
        }
    }

    @HBMethod
    public void barCode(ICNHbridContext hbridContext) {
        String params = hbridContext.getParams();
        try {
            // Here the parse is inside the try, so a null params object throws at the content
            // check and the outer catch turns that into onFail.
            QrCodeParams qrCodeParams = JSON.parseObject(params, QrCodeParams.class);
            if (TextUtils.isEmpty(qrCodeParams.content)) {
                hbridContext.onFail(-1, "参数为空");
                return;
            }
            // No defaults are applied here, so an omitted width or height stays 0 and fails this
            // check.
            if (!isValidSize(qrCodeParams.width, qrCodeParams.height)) {
                hbridContext.onFail(-1, "转换失败");
                return;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错率
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            MultiFormatWriter writer = new MultiFormatWriter();

            try {
                BitMatrix matrix = writer.encode(qrCodeParams.content, BarcodeFormat.CODE_128, qrCodeParams.width, qrCodeParams.height, hints);
                // The matrix is flattened row by row at index y * width + x, so with width 300 the
                // point (5, 2) lands at 605. Set modules become opaque black and all others opaque
                // white.
                int[] pixels = new int[qrCodeParams.width * qrCodeParams.height];
                for (int y = 0; y < qrCodeParams.height; y++) {
                    for (int x = 0; x < qrCodeParams.width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * qrCodeParams.width + x] = 0xff000000;
                        } else {
                            pixels[y * qrCodeParams.width + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(qrCodeParams.width, qrCodeParams.height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, qrCodeParams.width, 0, 0, qrCodeParams.width, qrCodeParams.height);

                // The JPEG is named by the current time in milliseconds, and the caller receives
                // the id that MiniIdTool derives from the path, not the path itself.
                String imgPath = DirUtil.getPhotoDir(hbridContext.getContext()) + "/" + System.currentTimeMillis() + ".jpg";
                BitmapUtil.saveBitmap2File(imgPath, bitmap, Bitmap.CompressFormat.JPEG);
                String localId = MiniIdTool.encodeToLocalId(imgPath);
                JSONObject retObj = new JSONObject();
                retObj.put("barcode", localId);
                hbridContext.onSuccessDirect(retObj.toJSONString());
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            hbridContext.onFail(-1, "转换失败");
        } catch (OutOfMemoryError e) {
            hbridContext.onFail(-1, "转换失败");
        }
    }

    /**
     * Keeps width * height within int range by dividing instead of multiplying. For 50000 x 50000,
     * Integer.MAX_VALUE / 50000 is 42949, so 50000 is rejected, while 350 x 350 passes.
     */
    private static boolean isValidSize(int width, int height) {
        return width > 0 && height > 0 && width <= Integer.MAX_VALUE / height;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 生成二维码图片下方的提示文字.
     *
     * @param bitmap 二维码图片
     * @param text 文字
     * @return Bitmap
     */
    private static Bitmap showContent(Bitmap bitmap, String text) {
        if (TextUtils.isEmpty(text) || bitmap == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // The horizontal text scale comes from integer division: a 350-pixel-wide image and text
        // measuring 100 pixels give a scale of 3.
        paint.setTextScaleX(bitmap.getWidth() / textWidth);
        // The text baseline sits one text height below the original image, inside the 2 *
        // textHeight band added beneath it in a new ARGB_4444 bitmap.
        int startY = bitmap.getHeight() + textHeight;
        //生成一个比原来图片大的图片,extBitmap
        Bitmap extBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + 2
                * textHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        canvas.setBitmap(extBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawText(text, bitmap.getWidth() / 10, startY, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return extBitmap;
    }

    /**
     * Parsed from the request JSON. Width and height stay 0 when omitted, which matters because
     * only qrCode substitutes defaults.
     */
    public static class QrCodeParams implements Serializable{
        public String content;
        public int width;
        public int height;
        public String iconUrl;
    }


}
