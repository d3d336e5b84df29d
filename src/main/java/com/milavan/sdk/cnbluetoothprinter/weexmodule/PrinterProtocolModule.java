/*
 * Exposes label-printer drawing and printing to Weex JavaScript by forwarding each call to a
 * printer protocol object. That object is obtained lazily from the manager's selected printer
 * factory. Every exposed method hands its protocol work to the manager's print pool, so the JS
 * call returns at once and the work runs as a pool task. The protocol is created on first use and
 * then kept for the life of this module, and while no factory is selected the calls quietly do
 * nothing. printAndFeed reports the outcome back to JavaScript through a callback carrying
 * success, code and message fields.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.squareup.picasso.Picasso;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;

public class PrinterProtocolModule extends WXModule {
    /**
     * Cached protocol; stays null until a factory is selected and is then set once, so a later
     * change of the selected factory does not reach this module instance.
     */
    private CNCBluetoothPrinterProtocol printerProtocol;

    /**
     * Returns the cached protocol, creating it from the selected factory on the first call that
     * finds one; returns null while no factory is selected, which is why every caller checks the
     * result before use.
     */
    private CNCBluetoothPrinterProtocol getPrinterProtocol() {
        if (printerProtocol == null && BluetoothPrinterManager.getInstance().getSelectedPrinterFactory() != null) {
            printerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothPrinter();
        }
        return printerProtocol;
    }

    /**
     * 设置打印页面大小，一般来说页面编码就是默认的坐标系
     *
     * @param width       页面宽
     * @param height      页面高
     * @param orientation 页面方向，0为width - > mmWidth height -> mmHeight， 1反之
     */
    @JSMethod
    public void setPage(final int width, final int height, final int orientation) {
        // Queued on the print pool rather than run on the calling thread; the null check happens
        // inside the task, so a factory selected after this call but before the task runs is still
        // picked up.
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().setPage(width, height, orientation);
                }
            }
        });
    }

    /**
     * 画矩形
     *
     * @param x1 起点x坐标
     * @param y1 起点y坐标
     * @param x2 终点x坐标
     * @param y2 终点y坐标
     */
    @JSMethod
    public void drawRect(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    // The JS signature takes color first, while the protocol takes it last after
                    // lineWidth; keep this reordering if either signature changes.
                    getPrinterProtocol().drawRect(x1, y1, x2, y2, lineWidth, color);
                }
            }
        });

    }

    /**
     * 画线
     *
     * @param x1 起点x坐标
     * @param y1 起点y坐标
     * @param x2 终点x坐标
     * @param y2 终点y坐标
     */
    @JSMethod
    public void drawLine(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    // Same argument reordering as drawRect: color moves from first to last.
                    getPrinterProtocol().drawLine(x1, y1, x2, y2, lineWidth, color);
                }
            }
        });
    }


    /**
     * 画虚线
     *
     * @param x1        起点x坐标
     * @param y1        起点y坐标
     * @param x2        终点x坐标
     * @param y2        终点y坐标
     * @param lineWidth 线宽
     * @param solid     实线长度
     * @param blank     空白长度
     */
    @JSMethod
    public void drawDashLine(final int color, final int x1, final int y1, final int x2, final int y2, final int lineWidth, final int solid, final int blank) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    // Reorders arguments for the protocol: solid and blank come before lineWidth,
                    // and color goes last.
                    getPrinterProtocol().drawDashLine(x1, y1, x2, y2, solid, blank, lineWidth, color);
                }
            }
        });
    }

    /**
     * 绘制文字
     *
     * @param text     文字内容
     * @param x        文本x轴
     * @param y        文本y轴
     * @param color    颜色
     * @param fontSize 字体大小
     * @param style    字体样式 0:正常,1:粗体
     * @param rotation 选装角度 0,1,2,3;0为不旋转，1为旋转九十度,2为旋转180度，3为旋转270度
     */
    @JSMethod
    public void drawText(final String text, final int x, final int y, final int color, final int fontSize, final int style, final int rotation) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawText(text, x, y, color, fontSize, style, rotation);
                }
            }
        });
    }

    /**
     * 绘制条形码
     *
     * @param text      条码内容
     * @param x         条码x轴
     * @param y         条码y轴
     * @param height    条码高度
     * @param lineWidth 最小条宽
     * @param type      条形码格式
     * @param rotation  0;//0:不旋转;1:旋转90度;2:旋转180度;3:旋转270度||4~7仅当printType=DIRECTIONTHERMAL可用 ||0为正向打印，1为顺时针旋转90，2为顺时针旋转180，3为顺时针旋转270
     */
    @JSMethod
    public void drawBarCode(final String text, final int x, final int y, final int height, final int lineWidth, final int type, final int rotation) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawBarCode(text, x, y, height, lineWidth, type, rotation);
                }
            }
        });
    }

    /**
     * 绘制二维码
     *
     * @param text          二维吗内容
     * @param x             二维码x轴
     * @param y             二维码y轴
     * @param shaZoom       默认为96
     * @param shaQZone      0;//和外层多少留出空边，单位是bit
     * @param shaErrLevel   6;//0-4 容错等级
     * @param shaRotateMode 0;//0:不旋转;1:旋转90度;2:旋转180度;3:旋转270度
     */
    @JSMethod
    public void drawQRCode(final String text, final int x, final int y, final int shaZoom, final int shaQZone, final int shaErrLevel, final int shaRotateMode) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().drawQRCode(text, x, y, shaZoom, shaQZone, shaErrLevel, shaRotateMode);
                }
            }
        });
    }


    /**
     * 绘制图片
     *
     * @param bitmap 位图对象
     * @param x      图片x轴
     * @param y      图片y轴
     * @param width  为目标图片宽，0为不修改
     * @param height 为目标图片高，0为不修改
     */
    @JSMethod
    public void drawImage(final Bitmap bitmap, final int x, final int y, final int width, final int height) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    Bitmap drawBitmap = bitmap;
                    // Scales only when both target sizes are positive; for example width 200 with
                    // height 0 draws the bitmap at its own size.
                    if (width > 0 && height > 0) {
                        drawBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                                true);
                    }
                    getPrinterProtocol().drawImage(drawBitmap, x, y);
                }
            }
        });
    }


    /**
     * 绘制图片
     *
     * @param path   图片路径，可以是网络图片地址也可以是assets下的本地路径，如果不加http则认为是本地图片
     * @param x      图片x轴
     * @param y      图片y轴
     * @param width  为目标图片宽，0为不修改
     * @param height 为目标图片高，0为不修改
     */
    @JSMethod
    public void drawImageWithURL(final String path, final int x, final int y, final int width, final int height) {
        // Unlike the other methods, the protocol check and path rewrite run on the calling thread;
        // if no protocol exists at this moment, no load is queued at all.
        if (getPrinterProtocol() != null) {
            String imgPath = path;
            // Anything without an http or https scheme gets the Android asset file prefix, so
            // "logo.png" is loaded from the app's assets folder.
            if (!imgPath.startsWith("http://") && !imgPath.startsWith("https://")) {
                imgPath = "file:///android_asset/" + imgPath;
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final String finalPath = imgPath;
            BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Picasso's get() loads synchronously and blocks until the bitmap is
                        // ready, which is why the load sits inside the pool task instead of on the
                        // calling thread.
                        Bitmap bitmap = Picasso.with(PrinterProtocolModule.this.mWXSDKInstance.getContext()).load(finalPath).get();
                        if (bitmap != null) {
                            Bitmap drawBitmap = bitmap;
                            if (width > 0 && height > 0) {
                                drawBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                                        true);
                            }
                            // Scaling follows the same both-positive rule as drawImage.
                            getPrinterProtocol().drawImage(drawBitmap, x, y);
                        }

                    } catch (IOException e) {
                        // A failed load is only logged; nothing is drawn and no error reaches
                        // JavaScript.
                        e.printStackTrace();
                    }
                }
            });


        }
    }


    @JSMethod
    public void printAndFeed(final JSCallback callback) {
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                // The protocol lookup and the print request both run inside this pool task.
                realPrint(callback);
            }
        });
    }


    /**
     * Asks the protocol to print and feed, then turns the outcome into a JSON object for
     * JavaScript; when no protocol exists the callback is never invoked.
     */
    private void realPrint(final JSCallback jsCallback) {
        if (getPrinterProtocol() != null) {
            getPrinterProtocol().printAndFeed(new CNCBluetoothPrinterProtocol.PrintCallback() {
                @Override
                public void onPrintSuccess() {
                    // The success payload carries only success set to true.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsCallback.invoke(jsonObject);
                }

                @Override
                public void onPrintFail(int code) {
                    // The failure payload always carries success false and the raw code, plus a
                    // message: code 1 means the paper compartment is not closed, 2 means out of
                    // paper, and any other code means the printer is unavailable.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", false);
                    jsonObject.put("code", code);
                    switch (code) {
                        case 1:
                            jsonObject.put("message", "未关闭纸仓");
                            break;
                        case 2:
                            jsonObject.put("message", "缺纸");
                            break;
                        default:
                            jsonObject.put("message", "当前打印机不可用");
                            break;
                    }
                    jsCallback.invoke(jsonObject);
                }
            });
        }
    }


    @JSMethod
    public void feedToNextLabel() {
        // Queued like the draw calls, with the same quiet skip when no protocol is available.
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                if (getPrinterProtocol() != null) {
                    getPrinterProtocol().feedToNextLabel();
                }
            }
        });
    }
}
