/*
 * Builds drawing commands in ESC/POS-style binary form and streams them over a Bluetooth socket
 * through the inherited write and read calls. Every drawing method divides its coordinates by the
 * shared rate field, packs them into bytes, and writes the command at once. Text, barcodes, QR
 * codes and images first move the print position through setRotation and setXY, so those commands
 * land where setXY put them. The print methods send the buffered page and then block in callback,
 * which reads replies until it finds a status to report to the registered PrintListener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.easybt.utils.BleLog;

public class HprtSmallPrinter extends AbsPrinter {

    /**
     * Divisor applied to every incoming coordinate and size, with the result truncated to an int;
     * for example x = 100 becomes (int) (100 / 1.8) = 55.
     */
    private float rate = (float) 1.8;
    /**
     * Bit flags tested against the style argument of drawText; the values can be combined with OR.
     */
    int STYLE_NO = 0;
    int STYLE_BOLD = 1;
    int STYLE_ITALIC = 2;
    int STYLE_UNDERLINE = 4;
    /**
     * Compared against the color argument in drawText; any value other than black turns on reverse
     * printing.
     */
    int CNC_BLUETOOTH_PRINT_COLOR_BLACK = 0;
    int CNC_BLUETOOTH_PRINT_COLOR_WHITE = 1;

    public HprtSmallPrinter(BluetoothSocket socket) {
        super(socket);
    }

    /**
     * Sends the page size, scaled by rate, as two little-endian 16-bit values between the fixed
     * setup commands.
     */
    @Override
    public void setPage(int width, int height, int direction) {
        write(new byte[]{});
        write(new byte[]{});
        write(setIntToByte((int) (width / rate)));
        write(setIntToByte((int) (height / rate)));
        write(new byte[]{});
    }

    /**
     * Maps fontsize to one of four sizes: below 20 gives 16, 20 to 27 gives 24, 28 to 39 gives 32,
     * and 40 or more gives 48.
     */
    @Override
    public void drawText(String text, int x, int y, int color, int fontsize, int style, int rotate) {
        int iX = (int) (x / rate);
        int iY = (int) (y / rate);
        BleLog.d("Print", "fontSize:" + fontsize);
        if (fontsize < 20) {
            fontsize = 16;
        } else if (fontsize < 28) {
            fontsize = 24;
        } else if (fontsize < 40) {
            fontsize = 32;
        } else if (fontsize > 39) {
            fontsize = 48;
        }
        BleLog.d("Print", "fontSize2:" + fontsize);

        setRotation(rotate);
        setXY(iX, iY);

        // iFormat collects ESC ! mode bits. Sizes 16 and 32 add 1, bold adds 8 and underline adds
        // 128, so bold 16-point text sends 9. The STYLE_ITALIC flag is not tested here.
        int iFormat = 0;
        if (fontsize == 16 || fontsize == 32) {
            write(new byte[]{});
            iFormat += 1;
        } else {
            write(new byte[]{});
        }
        if ((style & STYLE_BOLD) == STYLE_BOLD) {
            iFormat += 8;
        }
        if ((style & STYLE_UNDERLINE) == STYLE_UNDERLINE) {
            iFormat += 128;
        }
        BleLog.d("Print", "iFormat:" + iFormat);
        // ESC ! sets the print mode for the text that follows, so it must be sent before the
        // string.
        write(new byte[]{0x1b, 0x21, (byte) iFormat});
        // GS B selects reverse printing: 0 for black and 1 for any other color.
        write(new byte[]{0x1d, 0x42, (byte) ((color == CNC_BLUETOOTH_PRINT_COLOR_BLACK) ? 0x0 : 0x1)});
        if (fontsize == 32 || fontsize == 48) {
            write(new byte[]{});
        } else {
            write(new byte[]{});
        }
        // If encoding fails, the exception is swallowed and no text bytes are written. The caller
        // is not told.
        try {
            write(text.getBytes(""));
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The line width is sent as given and is not divided by rate. Each coordinate is split into a
     * low byte (% 256) and a high byte (/ 256); for example 300 becomes 44, 1.
     */
    @Override
    public void drawLine(int color, int x0, int y0, int x1, int y1, int width) {
        int x = (int) (x0 / rate);
        int y = (int) (y0 / rate);
        int x2 = (int) (x1 / rate);
        int y2 = (int) (y1 / rate);

        write(new byte[]{0x1B, 0x1E, 0x70, 0x6C, (byte) (width), (byte) (x % 256), (byte) (x / 256), (byte) (y % 256), (byte) (y / 256), (byte) (x2 % 256), (byte) (x2 / 256), (byte) (y2 % 256), (byte) (y2 / 256)});
    }

    @Override
    public void feedToNextLabel() {

    }

    /**
     * Sets position, module width and height, then sends a GS k barcode command. Its system byte
     * comes from type, and its length byte is the byte count of code.
     */
    @Override
    public void drawBarCode(String code, int x, int y, final int heigth, int scaleWidth, int type, int rotate) {
        int x0 = x;
        int y0 = y;
        // The height is scaled once here. It feeds both the GS h command and the position offset
        // below.
        int h0 = (int) (heigth / rate);

        setRotation(rotate);
        // The vertical position is moved down by the scaled height, so the y passed in marks the
        // top of the barcode rather than its baseline.
        setXY((int) (x0 / rate), (int) (y0 / rate) + h0);
        // GS w module width, truncated after scaling; scaleWidth 3 becomes 1.
        write(new byte[]{0x1d, 0x77, (byte) (scaleWidth / rate)});
        write(new byte[]{0x1d, 0x68, (byte) h0});
        // The length byte is a cast of the encoded length, so content longer than 255 bytes wraps.
        // A type outside 0 to 8 still sends the position and size commands but no barcode.
        if (type == 0) {//code 128
            write(new byte[]{0x1d, 0x6b, (byte) 73, (byte) (("" + code).getBytes()).length});
            write(("" + code).getBytes());
        } else if (type == 1) {//code 39
            write(new byte[]{0x1d, 0x6b, (byte) 69, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 2) {//code 93

            write(new byte[]{0x1d, 0x6b, (byte) 72, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 3) {//codabar

            write(new byte[]{0x1d, 0x6b, (byte) 71, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 4) {

            write(new byte[]{0x1d, 0x6b, (byte) 68, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 5) {

            write(new byte[]{0x1d, 0x6b, (byte) 67, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 6) {//UPC A

            write(new byte[]{0x1d, 0x6b, (byte) 65, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 7) {//UPC E

            write(new byte[]{0x1d, 0x6b, (byte) 66, (byte) (code.getBytes().length)});
            write(code.getBytes());
        } else if (type == 8) {//itf 25

            write(new byte[]{0x1d, 0x6b, (byte) 70, (byte) (code.getBytes().length)});
            write(code.getBytes());
        }
    }

    /**
     * The color argument is ignored. The outline width is scaled by rate, like the corners.
     */
    @Override
    public void drawRect(int color, int left, int top, int right, int bottom, int width) {
        int x0 = (int) (left / rate);
        int y0 = (int) (top / rate);
        int x1 = (int) (right / rate);
        int y1 = (int) (bottom / rate);
        // The 12-byte command holds the width byte, then the origin and the size as low/high
        // pairs.
        byte[] dataDraw = new byte[12];
        dataDraw[0] = 0x1E;
        dataDraw[1] = 0x70;
        dataDraw[2] = 0x62;
        dataDraw[3] = (byte) (width / rate);
        dataDraw[4] = (byte) (x0 % 256);
        dataDraw[5] = (byte) (x0 / 256);
        dataDraw[6] = (byte) (y0 % 256);
        dataDraw[7] = (byte) (y0 / 256);
        // Stores width and height, not the far corner. With left 0 and right 180, x0 = 0 and x1 =
        // 100, so the width sent is 100 (low 100, high 0).
        dataDraw[8] = (byte) ((x1 - x0) % 256);
        dataDraw[9] = (byte) ((x1 - x0) / 256);
        dataDraw[10] = (byte) ((y1 - y0) % 256);
        dataDraw[11] = (byte) ((y1 - y0) / 256);
        write(dataDraw);
    }

    @Override
    public void drawRectFill(int color, int left, int top, int right, int bottom) {

    }

    @Override
    public void drawDashLine(int color, int x, int y, int x1, int y1, int width, int dashLineLen, int dashLineGap) {

        int x0 = (int) (x / rate);
        int y0 = (int) (y / rate);
        int x2 = (int) (x1 / rate);
        int y2 = (int) (y1 / rate);
        width = (int) (width / rate);

        write(new byte[]{0x1B, 0x1E, 0x70, 0x64, (byte) (width), (byte) (x0 % 256), (byte) (x0 / 256), (byte) (y0 % 256), (byte) (y0 / 256), (byte) (x2 % 256), (byte) (x2 / 256), (byte) (y2 % 256), (byte) (y2 / 256)});
    }

    /**
     * Positions the symbol, then sends GS ( k function 0x43 with the module size cellSize / rate,
     * followed by the remaining setup commands and the raw data bytes.
     */
    @Override
    public void drawQRCode(String codeData, int QrcodeLeft, int QrcodeTop, int cellSize, int opType, int correctLevel, int rotate) {

        int x0 = (int) (QrcodeLeft / rate);
        int y0 = (int) (QrcodeTop / rate);
        setRotation(rotate);
        setXY(x0, y0);

        byte[] byDtCode = codeData.getBytes();
        // pL = 3, pH = 0 count the three bytes after them: cn 0x31, fn 0x43, and the module size.
        write(new byte[]{(byte) 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) (cellSize / rate)});
        write(new byte[]{});
        write(new byte[]{});
        write(byDtCode);
        write(new byte[]{});
    }

    /**
     * Shrinks the bitmap by rate, then sends it as one GS v 0 raster block at the scaled position,
     * with rotation reset to 0 first.
     */
    @Override
    public void drawImage(Bitmap bm, int x, int y) {
        int x0 = (int) (x / rate);
        int y0 = (int) (y / rate);
        int width = bm.getWidth();
        int height = bm.getHeight();
        // A 180 x 90 bitmap becomes 100 x 50 here.
        bm = ImageUtils.resizeImage(bm, (int) (width / rate), (int) (height / rate));
        int widthNew = 0;
        int heightNew = 0;

        setRotation(0);
        setXY(x0, y0);
        // The byte count per row is rounded up to whole bytes; a width of 100 gives 13.
        if (bm.getWidth() % 8 == 0) {
            widthNew = bm.getWidth() / 8;
        } else {
            widthNew = bm.getWidth() / 8 + 1;
        }
        heightNew = bm.getHeight();

        byte[] bmpBytes = ImageUtils.getCompressedBinaryzationBytes(bm, true);
        // The 8-byte header is GS v 0, mode 0, then bytes per row and row count, each as low/high;
        // the image bytes are copied after it.
        byte[] dataWrite = new byte[8 + bmpBytes.length];
        dataWrite[0] = 0x1d;
        dataWrite[1] = 'v';
        dataWrite[2] = '0';

        dataWrite[3] = 0x00;
        dataWrite[4] = (byte) (widthNew % 256);
        dataWrite[5] = (byte) (widthNew / 256);
        dataWrite[6] = (byte) (heightNew % 256);
        dataWrite[7] = (byte) (heightNew / 256);
        for (int i = 0; i < bmpBytes.length; ++i) {
            dataWrite[i + 8] = bmpBytes[i];
        }

        write(dataWrite);
    }

    /**
     * Resizes to the target size, then the three-argument overload shrinks it again by rate; a
     * target width of 180 prints 100 dots wide.
     */
    @Override
    public void drawImage(Bitmap bm, int x, int y, int mTargetWidth, int mTargetHeight) {
        bm = ImageUtils.resizeImage(bm, mTargetWidth, mTargetHeight);
        drawImage(bm, x, y);
    }

    /**
     * Sends the print command, then blocks in callback until a status is reported, if a listener
     * is set.
     */
    @Override
    public void print() {
        write(new byte[]{});
        callback();
    }

    /**
     * Passes the prepared bytes and counts to the inherited writer, then waits for the printer's
     * status the same way as print().
     */
    @Override
    public void print(byte[] bytes, int copy_count, int page_count) {
       write(bytes, copy_count, page_count);
        callback();
    }

    /**
     * A null listener is ignored and the previously registered listener stays in place.
     */
    @Override
    public void setPrintListener(final PrintListener listener) {
        if (listener == null) {
            // printListener cannot be null
            return;
        }
        this.mPrintListener = listener;
    }

    /**
     * Loops while status is -1. An empty read reports failure code 3 and ends the loop. A reply
     * without the marker leaves status at -1, so another read is tried. Without a listener,
     * nothing is read.
     */
    private void callback() {
        if (mPrintListener != null) {
            int status = -1;
            //read callback
            while (status == -1) {
                byte[] result = read(10);
                if (CollectionUtils.isEmpty(result)) {
                    // 数据接收错误：没有接收到数据
                    mPrintListener.onPrintFail(3);
                    status = 3;
                    continue;
                }

                // lastIndexOf returns a character position, which is stored back into status. Any
                // non-negative value ends the loop, even when the marker sits at index 0.
                String printerState = bytetohex(result);
                if ((status = printerState.lastIndexOf("CC")) != -1) {
                    // Dividing by 3 treats each byte as three characters of the hex text; the byte
                    // right after the marker is the state, where 0 means success and any other
                    // value is passed to onPrintFail.
                    byte state = result[status / 3 + 1];
                    if(state==0){
                        mPrintListener.onPrintSuccess();
                    }else{
                        mPrintListener.onPrintFail(state);
                    }
                }
            }
        }
    }

    /**
     * Sends ESC $ with x, then reuses the same buffer for GS $ with y. Byte 1 stays 0x24, so only
     * the prefix and operands are overwritten.
     */
    private void setXY(int x,int y) {
        byte[] datawrite = new byte[4];
        byte[] numbxy = setIntToByte(x);

        datawrite[0] = 0x1b;
        datawrite[1] = 0x24;
        datawrite[2] = numbxy[0];
        datawrite[3] = numbxy[1];
        write(datawrite);

        numbxy = setIntToByte(y);
        datawrite[0] = 0x1d;
        datawrite[2] = numbxy[0];
        datawrite[3] = numbxy[1];
        write(datawrite);
    }

    private void setRotation(int rotate) {
        byte[] dataWrite = new byte[]{};
        if (rotate == 90) {
            dataWrite[2] = 1;
        } else if (rotate == 180) {
            dataWrite[2] = 2;
        } else if (rotate == 270) {
            dataWrite[2] = 3;
        }
        write(dataWrite);
    }

    /**
     * Appends one formatted piece per byte. The result is searched by callback, which expects
     * three characters per byte.
     */
    public static String bytetohex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length);
        for (byte aByte : bytes) {
            buf.append(String.format("", aByte));
        }
        return buf.toString();
    }

    /**
     * Little-endian 16-bit split; 300 gives {0x2C, 0x01}. Bits above the 16th are dropped.
     */
    private byte[] setIntToByte(int data) {
        int lowByte = (data & 0x000000FF);
        int highByte = ((data >> 8) & 0x000000FF);
        return new byte[]{(byte) lowByte, (byte) highByte};
    }

}
