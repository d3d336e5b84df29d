/*
 * Generates text label commands such as SIZE, BAR, BOX, BARCODE, QRCODE and BITMAP and writes each
 * one to the Bluetooth socket through the inherited writer. setPage derives the rate divisor from
 * the page width; drawLine uses it, while the other drawing methods send coordinates unchanged.
 * Bitmaps are reduced to one bit per pixel by hand and sent in bands of rows after a BITMAP
 * header. print sends PRINT and then reads a single status reply, which callback maps onto the
 * listener inherited from AbsPrinter.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.milavan.btlibrary.util.CollectionUtils;

import java.nio.IntBuffer;

public class JbPrinter extends AbsPrinter {

    /**
     * Divisor for drawLine coordinates. It stays 1 until setPage runs.
     */
    private int rate = 1;

    public JbPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * The width must be at least 48 so that rate is nonzero. For example, width 384 gives rate 8,
     * and height 240 is sent as 30.
     */
    @Override
    public void setPage(int width, int height, int direction) {
        rate = width / 48;
        write("SIZE 48 mm," + height / rate + "" + "");
        write("DIRECTION " + direction + ",0\r\n");

        write("GAP 0 mm,0 mm\r\n");

        write("");
    }

    /**
     * Writes a TEXT command at the unscaled left and top, with rotate and the quoted text. The
     * font, size and spacing arguments do not reach the command.
     */
    @Override
    public void drawText(String text, int left, int top, int font, int size, int spacing, int rotate) {
        write("TEXT " + left + "," + top + "" + rotate + ",1,1,\"" + text + "\"\r\n");
    }

    /**
     * Only horizontal or vertical lines are drawn, as BAR rectangles. When start and end are the
     * same point, the vertical form wins because it is assigned last.
     */
    @Override
    public void drawLine(int color, int x0, int y0, int x1, int y1, int width) {
        x0 = x0 / rate;
        y0 = y0 / rate;
        x1 = x1 / rate;
        y1 = y1 / rate;

        // For a diagonal line, neither case matches and the empty string is written.
        String dataWrite = "";
        //horizontal
        if (y0 == y1) {
            dataWrite = "BAR " + x0 + "," + y0 + "," + (x1 - x0) + "," + width + "\r\n";
        }
        //vertical
        if (x0 == x1) {
            dataWrite = "BAR " + x0 + "," + y0 + "," + width + "," + (y1 - y0) + "\r\n";
        }
        // With rate 8, from (0, 80) to (400, 80) with width 2, this gives BAR 0,10,50,2.
        write(dataWrite);
    }

    @Override
    public void drawBarCode(String code, int x, int y, int heigth, int scaleWidth, int type, int angle) {
        String codetype = "";
        switch (type) {
            case 0:
                codetype = "128";
                break;
            case 1:
                codetype = "39";
                break;
            case 2:
                codetype = "93";
                break;
            case 3:
                codetype = "CODA";
                break;
            case 4:
                codetype = "";
                break;
            case 5:
                codetype = "";
                break;
            case 6:
                codetype = "UPCA";
                break;
            case 7:
                codetype = "UPCE13";
                break;
            case 8:
                codetype = "25";
                break;
            default:
                break;

        }
        // The barcode height, rotation angle and scaleWidth for both the narrow and wide bar
        // widths are sent unscaled. Types 4, 5 and any unmatched type leave the code name as set
        // in the switch.
        write("BARCODE " + x + "," + y + ",\"" + codetype + "\"," + heigth + ",0," + angle + "," + scaleWidth + "," + scaleWidth + ",\"" + code + "\"\r\n");

    }

    /**
     * Sends both corners as given rather than a width and height. The color argument is ignored.
     */
    @Override
    public void drawRect(int color, int left, int top, int right, int bottom, int width) {
        write("BOX " + left + "," + top + "," + right + "," + bottom + "," + width + "\r\n");
    }

    @Override
    public void drawRectFill(int color, int left, int top, int right, int bottom) {
        write("BAR " + left + "," + top + "," + (right - left) + "," + (bottom - top) + "\r\n");
    }

    /**
     * Splits the line into BAR segments in unscaled coordinates. dashLineLen and dashLineLen +
     * dashLineGap must both be nonzero, because they are used as divisors.
     */
    @Override
    public void drawDashLine(int color, int x, int y, int x1, int y1, int width, int dashLineLen, int dashLineGap) {
        //horizontal
        if (y == y1) {
            //bar numb
            int barnumb = (x1 - x) / (dashLineLen + dashLineGap);
            //residue length
            int reslen = (x1 - x) % dashLineLen + dashLineGap;
            // reslen is (length % dashLineLen) + dashLineGap by operator precedence. It is 0 only
            // when the remainder and the gap are both 0, and then exactly barnumb bars are drawn.
            if (reslen == 0) {
                int top = x;
                for (int i = 0; i < barnumb; i++) {
                    write("BAR " + top + "," + y + "," + dashLineLen + "," + width + "\r\n");
                    top = top + dashLineLen + dashLineGap;
                }
            } else if (reslen > dashLineLen) {
                // When the leftover exceeds one dash, one extra full-length bar is drawn.
                int top = x;
                for (int i = 0; i < barnumb + 1; i++) {
                    write("BAR " + top + "," + y + "," + dashLineLen + "," + width + "\r\n");
                    top = top + dashLineLen + dashLineGap;
                }
            } else {
                // With x = 0, x1 = 100, dash 10 and gap 5: barnumb = 6 and reslen = 5. Six dashes
                // start at 0, 15, 30, 45, 60 and 75, and a seventh of length 5 starts at 90.
                int top = x;
                for (int i = 0; i < barnumb + 1; i++) {
                    if (i < barnumb) {
                        write("BAR " + top + "," + y + "," + dashLineLen + "," + width + "\r\n");
                    } else {
                        write("BAR " + top + "," + y + "," + reslen + "," + width + "\r\n");
                    }
                    top = top + dashLineLen + dashLineGap;
                }
            }
        }

        //vertical
        if (x == x1) {
            //bar numb
            int barnumb = (y1 - y) / (dashLineLen + dashLineGap);
            //residue length
            int reslen = (y1 - y) % dashLineLen + dashLineGap;
            // The vertical case repeats the horizontal arithmetic along y, with width and length
            // swapped in each BAR. If both endpoints are the same point, both cases run.
            if (reslen == 0) {
                int top = y;
                for (int i = 0; i < barnumb; i++) {
                    write("BAR " + x + "," + top + "," + width + "," + dashLineLen + "\r\n");
                    top = top + dashLineLen + dashLineGap;
                }
            } else if (reslen > dashLineLen) {
                int top = y;
                for (int i = 0; i < barnumb + 1; i++) {
                    write("BAR " + x + "," + top + "," + width + "," + dashLineLen + "\r\n");
                    top = top + dashLineLen + dashLineGap;
                }
            } else {
                int top = y;
                for (int i = 0; i < barnumb + 1; i++) {
                    if (i < barnumb) {
                        write("BAR " + x + "," + top + "," + width + "," + dashLineLen + "\r\n");
                    } else {
                        write("BAR " + x + "," + top + "," + width + "," + reslen + "\r\n");
                    }
                    top = top + dashLineLen + dashLineGap;
                }
            }
        }
    }

    /**
     * correctLevel 0 to 3 picks the error correction field. The cell width is dpi / 4, with 0
     * replaced by 4; dpi 8 gives 2, and dpi 3 gives 4. The scale argument does not reach the
     * command.
     */
    @Override
    public void drawQRCode(String codeData, int QrcodeLeft, int QrcodeTop, int scale, int dpi, int correctLevel, int angle) {
        String eclevel = "";
        switch (correctLevel) {
            case 0:
                eclevel = "";
                break;
            case 1:
                eclevel = "";
                break;
            case 2:
                eclevel = "";
                break;
            case 3:
                eclevel = "";
                break;

        }
        // Any other correctLevel keeps the initial value of eclevel.
        int x0 = dpi / 4;
        write("QRCODE " + QrcodeLeft + "," + QrcodeTop + "," + eclevel + "," + (x0 == 0 ? 4 : x0) + "" + angle + ",\"" + codeData + "\"\r\n");
    }

    @Override
    public void drawImage(Bitmap bm, int left, int top) {
        if (bm != null) {
            // Works out the new width: a 400-dot-wide bitmap gives (50 + 7) / 8 * 8 = 56. The
            // height is scaled to keep the aspect ratio.
            int targetWidth = (bm.getWidth() / 8 + 7) / 8 * 8;
            bm = resizeImage(bm, targetWidth, bm.getHeight() * targetWidth / bm.getWidth());
            int widthbyte = bm.getWidth();
            int heightbyte = bm.getHeight();
            // bytes per image row
            int dataWrite = (widthbyte + 7) / 8;
            // Sends the header with the unscaled position, bytes per row, row count and mode 0.
            // The pixel rows are written after it in separate writes.
            write("BITMAP " + left + "," + top + "," + dataWrite + "," + heightbyte + ",0,");
            //convert
            int[] widthArray = new int[widthbyte * heightbyte];
            // The int array holds one slot per pixel, so the bitmap must use a four-byte pixel
            // format for the copy to fit.
            bm.copyPixelsToBuffer(IntBuffer.wrap(widthArray));
            //print size
            int printSize = 128;
            //image hei - point curHei
            int curHei = 0;
            // Sends rows in bands of at most 128. The parameter top is reused as the band's row
            // count; 300 rows go out as 128, 128 and 44.
            while (curHei < heightbyte) {
                //actual size , default print width
                if (heightbyte - curHei > printSize) {
                    top = printSize;
                } else {
                    top = heightbyte - curHei;
                }
                byte[] data = new byte[dataWrite * top];
                //actual print (curHei - curHei + top)
                for (int deg = curHei; deg < curHei + top; deg++) {
                    //image line - point row
                    for (int i = 0; i < widthbyte; i++) {
                        //one line
                        int color = widthArray[deg * widthbyte + i];
                        // Weighted brightness of 30, 59 and 11 percent from three colour channels,
                        // with +50 rounding before dividing by 100.
                        int bt = ((((color >> 16) & 0xFF) * 30 + ((color >> 8) & 0xFF) * 59
                                + ((color >> 0) & 0xFF) * 11 + 50) / 100);
                        if (bt > 128) {
                            // Sets the pixel's bit, most significant bit first, for pixels
                            // brighter than 128; a pure white pixel gives 255 and sets its bit.
                            data[(deg - curHei) * dataWrite + i / 8] |= 0x80 >> (i % 8);
                        }
                    }
                }
                //send image
                write(data);
                // Moves on by the band just sent, so the loop ends exactly at the last row.
                curHei = curHei + top;
            }

        }

    }

    /**
     * Same banded conversion as the three-argument version. The width is rounded up to a multiple
     * of 8 (100 becomes 104), and the height follows the bitmap's aspect ratio.
     */
    @Override
    public void drawImage(Bitmap bm, int left, int top, int width, int height) {
        if (bm != null) {
            width = (width + 7) / 8 * 8;
            bm = resizeImage(bm, width, bm.getHeight() * width / bm.getWidth());
            int widthbyte = bm.getWidth();
            int heightbyte = bm.getHeight();
            // bytes per image row
            int dataWrite = (widthbyte + 7) / 8;
            write("BITMAP " + left + "," + top + "," + dataWrite + "," + heightbyte + ",0,");
            //convert
            int[] widthArray = new int[widthbyte * heightbyte];
            bm.copyPixelsToBuffer(IntBuffer.wrap(widthArray));
            //print size
            int printSize = 128;
            //image hei - point curHei
            int curHei = 0;
            while (curHei < heightbyte) {
                //actual size , default print width
                if (heightbyte - curHei > printSize) {
                    top = printSize;
                } else {
                    top = heightbyte - curHei;
                }
                byte[] data = new byte[dataWrite * top];
                //actual print (curHei - curHei + top)
                for (int deg = curHei; deg < curHei + top; deg++) {
                    //image line - point row
                    for (int i = 0; i < widthbyte; i++) {
                        //one line
                        int color = widthArray[deg * widthbyte + i];
                        int bt = ((((color >> 16) & 0xFF) * 30 + ((color >> 8) & 0xFF) * 59
                                + ((color >> 0) & 0xFF) * 11 + 50) / 100);
                        if (bt > 128) {
                            data[(deg - curHei) * dataWrite + i / 8] |= 0x80 >> (i % 8);
                        }
                    }
                }
                //send image
                write(data);
                curHei = curHei + top;
            }

        }

    }

    /**
     * Queues one copy, writes the trailing bytes, then reads one status reply.
     */
    @Override
    public void print() {
        write("PRINT 1\r\n");
        write(new byte[]{});
        callback();
    }

    /**
     * Delegates the raw bytes and counts to the inherited writer, then reports the reply like
     * print().
     */
    @Override
    public void print(byte[] data, int copy_count, int page_count) {
        write(data, copy_count, page_count);
        callback();
    }

    /**
     * Sends FORMFEED on its own, without waiting for a status.
     */
    @Override
    public void feedToNextLabel() {
        write("FORMFEED\r\n");
    }

    /**
     * Reads once, with no retry. An empty reply returns without calling the listener.
     */
    private void callback() {
        //read callback
        byte[] result = read(10);
        if (CollectionUtils.isEmpty(result)) {
            // 数据接收错误：没有接收到数据
            return;
        }

        // Maps the first reply byte: 0 is success, 1 fails with 1, 4 fails with 2, and 32 fails
        // with 16. Any other value, including negative bytes, is reported as success.
        int status = result[0];
        switch (status) {
            case 0:
                mPrintListener.onPrintSuccess();
                break;
            case 1:
                mPrintListener.onPrintFail(status);
                break;
            case 4:
                mPrintListener.onPrintFail(2);
                break;
            case 32:
                mPrintListener.onPrintFail(16);
                break;
            default:
                mPrintListener.onPrintSuccess();
                break;

        }

    }

    /**
     * Scales with a Matrix using separate x and y factors, with bitmap filtering on. 400 x 200 to
     * 56 x 28 uses factors of 0.14 on both axes.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }
}
