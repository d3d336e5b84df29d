/*
 * Implements IToolService for the hybrid framework. It draws CODE_128 barcodes and QR codes into
 * black-and-white bitmaps with ZXing. It starts phone calls and the scanner after runtime
 * permission checks, wraps clipboard helpers, and reports both OCR calls as unsupported. init must
 * come first, because the clipboard and scan methods use the stored context. Scan results reach
 * the caller through the static scanCallBacks map, keyed by an id passed to ScanActivity in the
 * intent.
 */
package com.milavan.wireless.toolservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.tool.IToolService;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.util.ClipboardUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ToolService implements IToolService {

    private Context context;

    /**
     * Shared with ScanActivity, which looks up and removes the entry matching its listener id when
     * it reports.
     */
    public static final Map<String, CallBack> scanCallBacks = new HashMap<String, CallBack>();

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * A width or height of zero or less becomes 350. Any exception, such as content that CODE_128
     * cannot encode, yields null.
     */
    @Override
    public Bitmap barCode(String contets, int width, int height) {
        try {
            if (width <= 0) {
                width = 350;
            }
            if (height <= 0) {
                height = 350;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错级别设置
            BitMatrix encode = new MultiFormatWriter().encode(contets, BarcodeFormat.CODE_128, width, height, hints);
            // Pixels are row-major, so with width 350 the pixel at x=2, y=1 is index 352. Set
            // modules become opaque black and the rest opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Has no size defaults and catches only WriterException; other exceptions, such as for empty
     * content, propagate to qrCode.
     */
    private Bitmap creatQrCode(String contets, int width, int height) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
            BitMatrix encode = new QRCodeWriter().encode(contets, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Applies the same 350 fallback as barCode, then returns null if creatQrCode throws or fails.
     */
    @Override
    public Bitmap qrCode(String contets, int width, int height) {
        try {
            if (width <= 0) {
                width = 350;
            }
            if (height <= 0) {
                height = 350;
            }
            return creatQrCode(contets, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both OCR methods always answer a non-null callback with error 1004 and do no work.
     */
    @Override
    public void ocrPhone(String frontPath, CallBack<String> callBack) {
        if(callBack != null){
            callBack.onError(1004, "ocrPhone 暂不支持");
        }
    }

    @Override
    public void ocrIdcard(String img, boolean frontSide, CallBack<OcrIdcardInfo> callBack) {
        if(callBack != null){
            callBack.onError(1004, "ocrIdcard 暂不支持");
        }
    }

    /**
     * Success is reported once the call intent has been started, not when the call connects. On
     * denial, a dialog is shown and error -1 is reported.
     */
    @Override
    public void call(final Activity activity, final String phoneNumber, final CallBack<Boolean> callBack) {
        if(!PermissionUtil.hasPermission(Manifest.permission.CALL_PHONE)){
            PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    doCall(phoneNumber);
                    if(callBack != null){
                        callBack.onSuccess(true);
                    }
                }

                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionUtil.showRefusePermissionDialog("拨打电话", activity);
                    if(callBack != null){
                        callBack.onError(-1, "无拨打电话权限");
                    }
                }
            }, new String[]{Manifest.permission.CALL_PHONE});

        }else{
            doCall(phoneNumber);
            if(callBack != null){
                callBack.onSuccess(true);
            }
        }

    }

    @Override
    public boolean setClipboard(ClipboardParams params) {
        // Null params or empty content return false without touching the clipboard.
        if (params != null && !TextUtils.isEmpty(params.content)) {
            return ClipboardUtil.copy(context, params.content);
        }
        return false;
    }

    @Override
    public String getClipboard() {
        return ClipboardUtil.get(context);
    }

    @Override
    public boolean clearClipboard() {
        return ClipboardUtil.clear(context);
    }

    /**
     * Uses ContextUtil's context rather than the one from init; FLAG_ACTIVITY_NEW_TASK lets the
     * call start from a non-Activity context.
     */
    private void doCall(String phoneNumber){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtil.getContext().startActivity(intent);
    }

    @Override
    public void scan(final Activity activity, ScanParams scanParams, final CallBack<String> callBack) {
        // Null params mean scanning every code type.
        final int scanType = scanParams != null ? scanParams.type : ScanParams.TYPE_ALL;
        if(!PermissionUtil.hasPermission(Manifest.permission.CAMERA)){
            PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    doScan(scanType, callBack);
                }

                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionUtil.showRefusePermissionDialog("相机", activity);
                    if(callBack != null){
                        callBack.onError(-1, "无相机权限");
                    }
                }
            }, new String[]{Manifest.permission.CAMERA});
        }else{
            doScan(scanType, callBack);
        }

    }

    /**
     * The id is the current time in milliseconds. Two scans started in the same millisecond share
     * an id, and the later callback replaces the earlier. Without a callback no id is passed, so
     * ScanActivity only finishes. NEW_TASK is needed because the init context need not be an
     * Activity.
     */
    private void doScan(int scanType, CallBack<String> callBack){
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra(ScanActivity.PARAM_SCAN_TYPE, scanType);
        if(callBack != null){
            String listenerId = String.valueOf(new Date().getTime());
            scanCallBacks.put(listenerId, callBack);
            intent.putExtra(ScanActivity.PARAM_LISTENER_ID, listenerId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
