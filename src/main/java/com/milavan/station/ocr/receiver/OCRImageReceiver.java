/*
 * Receives scanner image broadcasts, shrinks large JPEG payloads and hands the image to an OCR
 * controller as both Base64 text and raw bytes. The static register methods share one receiver
 * instance and one controller across all callers. The controller is set only by the two-argument
 * register, and unregister clears it.
 */
package com.milavan.station.ocr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.milavan.station.ocr.controller.OCRController;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

public class OCRImageReceiver extends BroadcastReceiver {

    // 单例
    private static OCRImageReceiver receiver;
    // OCR控制器
    private static OCRController ocrController;

    // 广播action
    private static String ACTION = "com.milavan.scanner.image";

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The receiver is created lazily once and then reused, so every registration registers
            // the same object under the same action filter.
            if (receiver == null) {
                receiver = new OCRImageReceiver();
            }
            context.registerReceiver(receiver, new IntentFilter(ACTION));
        } catch (Exception ignore) {

        }
    }

    public static void register(Context context, OCRController controller) {
        if (context == null) {
            return;
        }
        try {
            if (receiver == null) {
                receiver = new OCRImageReceiver();
            }
            context.registerReceiver(receiver, new IntentFilter(ACTION));
            // The controller is stored only after registerReceiver returns; if that call throws,
            // the previously stored controller stays in place.
            ocrController = controller;
        } catch (Exception ignore) {

        }
    }

    public static void unregister(Context context) {
        try {
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
            }
            // The controller is cleared even when context is null, so later broadcasts are not
            // passed to any controller.
            ocrController = null;
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            byte[] bytes = extras.getByteArray("jpegData");
            // When the jpegData extra is missing or empty, processing ends without notifying the
            // controller.
            if (bytes == null || bytes.length == 0) {
                return;
            }

            // 图片>=100k时按50质量重新压缩
            bytes = compressImage(bytes);

            // Encoding happens after compression, so the Base64 text and the byte array passed on
            // describe the same image.
            String base64String = new String(Base64.encodeBase64(bytes));

            // 通知控制器收到新的扫描图片
            ocrController.onReceivedImage(base64String, bytes);

        } catch (Exception ignore) {

        }
    }

    /**
     * bytes>=100kb的按JPEG质量50重新压缩
     *
     * @param bytes
     * @return
     */
    private byte[] compressImage(byte[] bytes) {
        // The threshold is 102400 bytes: a 102399-byte image passes unchanged, while a 102400-byte
        // image is decoded and re-encoded at JPEG quality 50.
        if (bytes.length < (1024 * 100))
            return bytes;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        bytes = baos.toByteArray();
        return bytes;
    }
}
