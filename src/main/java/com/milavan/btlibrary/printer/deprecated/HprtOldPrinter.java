/*
 * Drives an older label printer by turning each drawing call into a text command line ended by CR
 * LF and writing it through the inherited write method. setPage opens the label with its height
 * and width and records the orientation that print later reads; draw calls then append commands,
 * and print ends the job and, when a listener is set, polls a status byte and reports success or a
 * fail code.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.printer.CommonCommand;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

/**
 * 汉印旧打印机
 */
class HprtOldPrinter extends AbsPrinter {
    /**
     * Orientation from setPage; 1 makes print send POPRINT, any other value PRINT. Protected so
     * the 360 variant reads it too.
     */
    protected int mOrientation;

    public HprtOldPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void setPage(int width, int height, int orientation) {
        mOrientation = orientation;
        write("! 0 200 200 " + height + " 1" + "\r\n");
        write("PW " + width + "\r\n");
    }

    /**
     * 旋转0，90，180，270画字符串
     *
     * @param str      要打印的文字
     * @param x        坐标
     * @param y        坐标
     * @param font     字体大小
     * @param rotation 旋转角度
     *                 length:放大倍数
     */
    @Override
    public void drawText(String str, int x, int y, int color, int font, int style, int rotation) {
        if (TextUtils.isEmpty(str)) return;

        // Only 0, 90, 180 and 270 pick a rotated text command; any other angle falls back to
        // unrotated TEXT.
        String command = CommonCommand.TEXT;
        switch (rotation) {
            case 0:
                command = CommonCommand.TEXT;
                break;
            case 90:
                command = CommonCommand.TEXT90;
                break;
            case 180:
                command = CommonCommand.TEXT180;
                break;
            case 270:
                command = CommonCommand.TEXT270;
                break;
        }
        // Only bit 0 of style is read, as bold.
        boolean bold = (style & 1) == 1;

        String fontType = "3";
        int length = 1;
        // Only the listed pixel sizes match: 20, 24, 28, 32 use fonts 3, 8, 7, 4 at 1x; 40 to 64
        // the same fonts at 2x; 72, 84, 96 fonts 8, 7, 4 at 3x. Example: 48 gives font 8 at
        // magnification 2. Any other size uses font 55 at 1x.
        switch (font) {
            case 20:
                fontType = "3";
                break;
            case 24:
                fontType = "8";
                break;
            case 28:
                fontType = "7";
                break;
            case 32:
                fontType = "4";
                break;
            case 40:
                length = 2;
                fontType = "3";
                break;
            case 48:
                length = 2;
                fontType = "8";
                break;
            case 56:
                length = 2;
                fontType = "7";
                break;
            case 64:
                length = 2;
                fontType = "4";
                break;
            case 72:
                length = 3;
                fontType = "8";
                break;
            case 84:
                length = 3;
                fontType = "7";
                break;
            case 96:
                length = 3;
                fontType = "4";
                break;
            default:
                length = 1;
                fontType = "55";
                break;
        }
        try {
            if (bold) {
                setBold("1");
            }
            // Magnification and bold are reset right after the text line, so the next command
            // draws at normal size and weight.
            setMag(String.valueOf(length), String.valueOf(length));
            write(command + " " + fontType + " 0" + " " + String.valueOf(x) + " " + String.valueOf(y) + " " + str + "\r\n");
            setMag("1", "1");
            if (bold) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawDashLine(int color, int x1, int y1, int x2, int y2, int lineWidth, int length, int interval) {

    }

    @Override
    public void drawLine(int color, int x1, int y1, int x2, int y2, int lineWidth) {
        // The line is drawn first; a non-zero color then inverts a padded area around it through
        // inverseLine.
        try {
            doLine(x1, y1, x2, y2, lineWidth);
            if (color != 0) {
                inverseLine(x1, y1, x2, y2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawBarCode(String str, int x, int y, int height, int unitWidth, int type, int rotation) {
        if (TextUtils.isEmpty(str)) return;
        try {
            String cmd = CommonCommand.BARCODE;
            // Printed length of the barcode, needed only to shift the origin for 180 and 270
            // degrees.
            int markLength = ParseXml.getBarcodeWidth(str, unitWidth);
            switch (rotation) {
                case 0:
                    cmd = CommonCommand.BARCODE;
                    break;
                case 90:
                    cmd = CommonCommand.VBARCODE;
                    break;
                // 180 is drawn unrotated with the origin moved back by length and height, so the
                // given point becomes the far corner. Example: x 300, y 200, length 120, height 50
                // gives origin 180, 150.
                case 180:
                    cmd = CommonCommand.BARCODE;
                    x = x - markLength;
                    y = y - height;
                    break;
                // 270 uses the vertical command with x moved back by the height and y moved
                // forward by the length.
                case 270:
                    cmd = CommonCommand.VBARCODE;
                    x = x - height;
                    y = y + markLength;
                    break;
            }
            // Type codes 0 to 8 select a symbology; any other value keeps CODE128.
            String codetype = CommonCommand.CODE128;
            switch (type) {
                case 0:
                    codetype = CommonCommand.CODE128;
                    break;
                case 1:
                    codetype = CommonCommand.CODE39;
                    break;
                case 2:
                    codetype = CommonCommand.CODE93;
                    break;
                case 3:
                    codetype = CommonCommand.CODABAR;
                    break;
                case 4:
                    codetype = CommonCommand.EAN8;
                    break;
                case 5:
                    codetype = CommonCommand.EAN13;
                    break;
                case 6:
                    codetype = CommonCommand.UPCA;
                    break;
                case 7:
                    codetype = CommonCommand.UPCE;
                    break;
                case 8:
                    codetype = CommonCommand.I2OF5;
                    break;
            }
            // Fields are command, symbology, unit width, a fixed 1, height, x, y, then the data.
            write(cmd + " " + codetype + " " + unitWidth + " 1" + " " + height + " " + x + " " + y + " " + str + "\r\n");
        } catch (Exception e) {
        }
    }

    @Override
    public void drawRect(int color, int x1, int y1, int x2, int y2, int lineWidth) {
        write("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + lineWidth + "\r\n");
    }

    @Override
    public void drawRectFill(int color, int x1, int y1, int x2, int y2) {
        doLine(x1, y1, x2, y1, y2 - y1); // a line as thick as the rect's height fills it
        if (color != 0) { // non-zero color: inverse the area
            inverseRect(x1, y1, x2, y2);
        }
    }

    /**
     * Pads by 10 on left, right and top, clamps left and top at 0, and sends one horizontal
     * INVERSE-LINE whose thickness is the height plus 20. Example: (50, 5, 200, 45) gives x 40 to
     * 210 at y 0, thickness 60; the height uses y1 before clamping.
     */
    private void inverseRect(int x1, int y1, int x2, int y2) {
        int x1_ex = x1 - 10;
        int y1_ex = y1 - 10;
        y2 = y2 - y1 + 20;
        x1 = x1_ex < 0 ? 0 : x1_ex;
        y1 = y1_ex < 0 ? 0 : y1_ex;
        x2 = x2 + 10;
        write("INVERSE-LINE" + " " + x1 + " " + y1 + " " + x2 + " " + y1 + " " + y2 + "\r\n");
    }

    @Override
    public void drawQRCode(String str, int x, int y, int unitWidth, int version, int level, int rotation) {
        // Empty text or a unit width below 1 writes nothing.
        if (TextUtils.isEmpty(str) || unitWidth < 1) return;
        String cmd = CommonCommand.BARCODE;
        int markLength = ParseXml.getQrcodeWidth(str, unitWidth);
        switch (rotation) {
            case 0:
                cmd = CommonCommand.BARCODE;
                break;
            case 90:
                cmd = CommonCommand.VBARCODE;
                break;
            // For 180 both coordinates move back by the symbol's side; for 270 x moves back and y
            // forward.
            case 180:
                cmd = CommonCommand.BARCODE;
                x = x - markLength;
                y = y - markLength;
                break;
            case 270:
                cmd = CommonCommand.VBARCODE;
                x = x - markLength;
                y = y + markLength;
                break;
        }
        // Levels 0 to 3 select L, M, Q or H; any other value keeps H.
        String errorLevle = "H";
        switch (level) {
            case 0:
                errorLevle = "L";
                break;
            case 1:
                errorLevle = "M";
                break;
            case 2:
                errorLevle = "Q";
                break;
            case 3:
                errorLevle = "H";
                break;
        }
        // Header line, then error level with data, then ENDQR, written in one call with gb2312 as
        // the encoding.
        write(cmd + " " + "QR" + " " + x + " " + y + " " + "M" + " " + "2" + " " + "U" + " " + unitWidth +
                "\r\n" + errorLevle + "A," + str + "\r\n" + "ENDQR" + "\r\n", "gb2312");
    }

    @Override
    public void drawImage(Bitmap bmp, int x, int y) {
        int nWidthTemp = 0;
        boolean booleanCG_CB = true;
        // Each byte holds 8 pixels, so the byte width rounds up: 100 pixels gives 12 plus 1, so
        // 13.
        if (bmp.getWidth() % 8 == 0) {
            nWidthTemp = bmp.getWidth() / 8;
        } else {
            nWidthTemp = bmp.getWidth() / 8 + 1;
        }
        int nHeightTemp = bmp.getHeight();
        // Images wider than 999 bytes or taller than 65535 rows produce no output.
        if ((nWidthTemp > 999) | (nHeightTemp > 65535)) {
            return;
        }
        // Pixels are binarized and compressed, then sent as a hex string between the CG header and
        // CR LF.
        byte[] nPict = ImageUtils.getCompressedBinaryzationBytes(bmp, booleanCG_CB);
        String buffcmd = StringUtils.printHexString(nPict);
        write("CG" + " " + nWidthTemp + " " + nHeightTemp + " " + x + " " + y + " ");
        write(buffcmd);
        write("\r\n");
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        Bitmap resizeBitmap = ImageUtils.resizeImage(bitmap, width, height);
        drawImage(resizeBitmap, x, y);
    }

    @Override
    public void feedToNextLabel() {
        write("FORM" + "\r\n");
    }


    /**
     * Orientation 1 selects POPRINT; the status check runs only after the print command is
     * written.
     */
    @Override
    public void print() {
        String printCommand;
        if (mOrientation == 0) {
            printCommand = "PRINT";
        } else if (mOrientation == 1) {
            printCommand = "POPRINT";
        } else {
            printCommand = "PRINT";
        }
        write(printCommand + "\r\n");
        callbackProcess();
    }


    @Override
    public void print(byte[] data, int offset, int len) {
        // Raw bytes go out unchanged, followed by the same status check as print().
        write(data, offset, len);
        callbackProcess();
    }

    /**
     * With a listener set, sends bytes 16, 4, 5 and reads the reply. OK anywhere, an empty reply,
     * or anything other than exactly ERROR counts as success. On ERROR the query repeats and one
     * status byte is read; an exception ends the check without a listener call.
     */
    private void callbackProcess() {
        try {
            if (mPrintListener == null) return;
            byte[] state = new byte[3];
            state[0] = 16;
            state[1] = 4;
            state[2] = 5;
            write(state);
            byte[] readState = read(30);
            if (!CollectionUtils.isEmpty(readState)) {
                String message = new String(readState);
                if (message.contains("OK")) {
                    mPrintListener.onPrintSuccess();
                } else if (message.equals("ERROR")) {
                    write(state);
                    byte[] errorStateBytes = read(1);
                    if (errorStateBytes.length > 0) {
                        // Bit 1 gives code 2, bit 2 code 8, bit 4 code 4, bit 8 code 16, bit 16
                        // code 1. Example: 0x06 sets 8, then 4, so onPrintFail(4).
                        int failCode = 0;
                        byte errorState = errorStateBytes[0];
                        // 按状态位映射失败码，后面的位优先
                        if ((errorState & 1) != 0) {
                            failCode = 2;
                        }
                        if ((errorState & 2) != 0) {
                            failCode = 8;
                        }
                        if ((errorState & 4) != 0) {
                            failCode = 4;
                        }
                        if ((errorState & 8) != 0) {
                            failCode = 16;
                        }
                        if ((errorState & 16) != 0) {
                            failCode = 1;
                        }
                        if (failCode == 0) {//没有错误
                            mPrintListener.onPrintSuccess();
                        } else {
                            mPrintListener.onPrintFail(failCode);
                        }
                    } else {
                        mPrintListener.onPrintSuccess();
                    }
                } else {
                    mPrintListener.onPrintSuccess();
                }
            } else {
                mPrintListener.onPrintSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLine(int x1, int y1, int x2, int y2, int nWidth) {
        write("LINE" + " " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + nWidth + "\r\n");
    }

    /**
     * Covers the line's bounding box padded by 10 on left, right and top, clamped at 0, as one
     * horizontal INVERSE-LINE of thickness height plus 20. Example: (30, 100) to (200, 100) gives
     * x 20 to 210 at y 90, thickness 20.
     */
    private void inverseLine(int x1, int y1, int x2, int y2) {
        int x = x1 < x2 ? x1 : x2;
        int y = y1 < y2 ? y1 : y2;
        x = x - 10 < 0 ? 0 : x - 10;
        y = y - 10 < 0 ? 0 : y - 10;
        int wx = x1 > x2 ? x1 : x2;
        int wy = y1 > y2 ? y1 - y2 : y2 - y1;
        wx = wx + 10;
        wy = wy + 20;
        write("INVERSE-LINE" + " " + x + " " + y + " " + wx + " " + y + " " + wy + "\r\n");
    }
}
