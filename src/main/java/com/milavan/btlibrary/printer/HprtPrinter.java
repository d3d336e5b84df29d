/*
 * Implements AbsPrinter drawing for a printer driven by CR LF terminated text commands and raw
 * image bytes, using the inherited write and read. setPage stores the orientation in mOrientation,
 * which print later uses to choose between two print commands. Each draw method writes its own
 * commands; text is bracketed by bold and magnification settings. print sends FORM and then the
 * print command, and calls callbackProcess to read the printer's reply and report success or
 * failure to mPrintListener. getWeight sends a request and parses a prefixed weight reply.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;

public class HprtPrinter extends AbsPrinter {
    /**
     * setPage writes this from its form argument; print sends POPRINT only when the value is 1,
     * and PRINT otherwise.
     */
    protected int mOrientation = 0;

    /**
     * @param socket 与打印机通讯的socket
     */
    public HprtPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public boolean isWeighable() {
        // Always true for this class and its subclasses unless they override it, so callers may
        // use getWeight.
        return true;
    }

    /**
     * 设置页面
     */
    @Override
    public void setPage(int width, int height, int form) {
        // Stored here because print reads it later to pick the print command.
        mOrientation = form;
        write(new StringBuilder().append("").append(height).append(" 1\r\n").toString());
        write(new StringBuilder().append("").append(width).append("\r\n").toString());
        write(new byte[0]);
    }

    /**
     * (left,top)为构图坐标
     * orientation 旋转角度 0/90/180/270
     * fontSize  字体大小（像素）
     * bold  最低位为1时粗体
     */
    @Override
    public void drawText(String text, int left, int top, int bottom, int fontSize, int bold, int orientation) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Orientations other than 90, 180 and 270 keep the plain TEXT command.
        String com = CommonCommand.TEXT;
        switch (orientation) {
            case 90:
                com = CommonCommand.TEXT90;
                break;
            case 180:
                com = CommonCommand.TEXT180;
                break;
            case 270:
                com = CommonCommand.TEXT270;
                break;
            case 0:
                com = CommonCommand.TEXT;
                break;
            default:
                break;
        }

        // Only the lowest bit matters, so bold 3 prints bold and bold 2 does not.
        int b = (bold & 1) == 1 ? 1 : 0;
        String font;
        int size;
        // Each supported size maps to a font id and a magnification from 1 to 3. For example, 40
        // reuses the font of 20 at magnification 2. Any unlisted size uses font "55" at
        // magnification 1.
        switch (fontSize) {
            case 20:
                font = "3";
                size = 1;
                break;
            case 24:
                font = "8";
                size = 1;
                break;
            case 28:
                font = "7";
                size = 1;
                break;
            case 32:
                font = "4";
                size = 1;
                break;
            case 40:
                font = "3";
                size = 2;
                break;
            case 48:
                font = "8";
                size = 2;
                break;
            case 56:
                font = "7";
                size = 2;
                break;
            case 64:
                font = "4";
                size = 2;
                break;
            case 72:
                font = "8";
                size = 3;
                break;
            case 84:
                font = "7";
                size = 3;
                break;
            case 96:
                font = "4";
                size = 3;
                break;
            default:
                font = "55";
                size = 1;
        }


        try {
            // Bold and magnification are set before the text line and reset to 0 and 1x1
            // afterwards, so later commands start from the defaults.
            if (b == 1) {
                setBold("1");
            }
            setMag(String.valueOf(size), String.valueOf(size));
            write(new StringBuilder().append(com)
                    .append(" ")
                    .append(font)
                    .append(" 0 ")
                    .append(left).append(" ")
                    .append(top)
                    .append(" ").append(text).append("\r\n")
                    .toString());
            setMag("1", "1");
            if (b == 1) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawDashLine(int paperWidth, int startX, int startY,
                             int endX, int endY, int dashWidth, int dashHeight, int dashInterval) {
    }

    /**
     * 打印直线
     */
    @Override
    public void drawLine(int style, int startX, int startY, int endX, int endY, int lineWidth) {
        try {
            doLine(startX, startY, endX, endY, lineWidth);
            // Any nonzero style also writes an inverse area over the line's bounding box after the
            // line itself.
            if (style != 0) {
                inverseLine(startX, startY, endX, endY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印条形码
     */
    @Override
    public void drawBarCode(String text, int left, int top, int height, int width,
                            int format, int orientation) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            // boxLength is the barcode's printed length from ParseXml, used only to shift the
            // anchor for 180 and 270.
            int boxLength = ParseXml.getBarcodeWidth(text,width);

            String com;
            switch (orientation) {
                case 90:
                    com = CommonCommand.VBARCODE;
                    break;
                case 180:
                    // For 180 the anchor moves left by the length and up by the height, so left
                    // 300, top 100, boxLength 120 and height 40 become 180 and 60. For 270 the
                    // vertical command is used, with left reduced by the height and top increased
                    // by the length.
                    left -= boxLength;
                    top -= height;
                    com = CommonCommand.BARCODE;
                    break;
                case 270:
                    left -= height;
                    top += boxLength;
                    com = CommonCommand.VBARCODE;
                    break;
                case 0:
                    com = CommonCommand.BARCODE;
                    break;
                default:
                    com = CommonCommand.BARCODE;
                    break;
            }

            String codeStandard = CommonCommand.CODE128;
            switch (format) {
                case 0:
                    codeStandard = CommonCommand.CODE128;
                    break;
                case 1:
                    codeStandard = CommonCommand.CODE39;
                    break;
                case 2:
                    codeStandard = CommonCommand.CODE93;
                    break;
                case 3:
                    codeStandard = CommonCommand.CODABAR;
                    break;
                case 4:
                    codeStandard = CommonCommand.EAN8;
                    break;
                case 5:
                    codeStandard = CommonCommand.EAN13;
                    break;
                case 6:
                    codeStandard = CommonCommand.UPCA;
                    break;
                case 7:
                    codeStandard = CommonCommand.UPCE;
                    break;
                case 8:
                    // Case 8 falls through into the empty default, so I2OF5 stays selected.
                    // Unlisted formats keep CODE128.
                    codeStandard = CommonCommand.I2OF5;
                default:
                    break;
            }

            // width is sent before a literal 1 and the height, followed by the adjusted anchor and
            // the text.
            write(new StringBuilder().append(com).append(" ").append(codeStandard).append(" ").append(width).append(" 1 ").append(height).append(" ").append(left).append(" ").append(top).append(" ").append(text).append("\r\n").toString());
        } catch (Exception e) {
        }
    }

    /**
     * 打印矩形
     */
    @Override
    public void drawRect(int style, int left, int top, int right, int bottom, int width) {
        // The corners and line width are sent exactly as given, with no rotation adjustment.
        write(new StringBuilder().append("BOX").append(" ").append(left).append(" ").append(top).append(" ").append(right).append(" ").append(bottom).append(" ").append(width).append("\r\n").toString());
    }

    /**
     * 打印实心矩形
     */
    @Override
    public void drawRectFill(int style, int left, int top, int right, int bottom) {
        // The fill is written as one LINE along the top edge whose width argument is bottom - top;
        // for example, top 50 and bottom 80 give width 30.
        int width = bottom - top;
        doLine(left, top, right, top, width);
        if (style != 0) {
            inverseRect(left, top, right, bottom);
        }
    }

    private void inverseRect(int x1, int y1, int x2, int y2) {
        int left = x1 - 10;
        int top = y1 - 10;
        left  = left  < 0 ? 0   : left ;
        top   = top   < 0 ? 0   : top  ;
        x2 = x2 + 10;
        int width = y2 - y1 + 20;
        write(
                new StringBuilder("INVERSE-LINE ").append(left)
                        .append(" ").append(top)
                        .append(" ").append(x2)
                        .append(" ").append(top)
                        .append(" ").append(width)
                        .append("\r\n").toString());
    }

    /**
     * 打印二维码
     */
    @Override
    public void drawQRCode(String data, int left, int top, int moduleSize,
                           int model, int errorCorrectionLevel, int position) {
        // Empty data or a module size below 1 writes nothing.
        if (TextUtils.isEmpty(data) || moduleSize < 1) {
            return;
        }

        int boxLength = ParseXml.getQrcodeWidth(data,moduleSize);

        String com = CommonCommand.BARCODE;
        // For 180 both coordinates move back by the side length; for 270 the vertical command is
        // used, with left moved back and top moved forward. Any other value uses BARCODE at the
        // given position.
        switch (position) {
            case 90:
                com = CommonCommand.VBARCODE;
                break;
            case 180:
                com = CommonCommand.BARCODE;
                left -= boxLength;
                top -= boxLength;
                break;
            case 270:
                com = CommonCommand.VBARCODE;
                left -= boxLength;
                top += boxLength;
                break;
            case 0:
                com =CommonCommand.BARCODE;
                break;
            default:
                com = CommonCommand.BARCODE;
                break;
        }

        write(new StringBuilder().append(com).append("").append(left).append(" ").append(top).append("").append(moduleSize).append("\r\n").append(errorCorrectionLevel == 0 ? "" : errorCorrectionLevel == 1 ? "" : errorCorrectionLevel == 2 ? "" : "").append("").append(data).append("").toString(), "");
    }

    /**
     * 打印位图
     */
    @Override
    public void drawImage(Bitmap bitmap, int left, int top) {
        int bytesNum;
        // Each row takes the width rounded up to whole bytes, so width 100 gives 13. Images wider
        // than 7992 pixels (more than 999 bytes) or taller than 65535 rows are skipped without
        // writing anything.
        if (bitmap.getWidth() % 8 == 0) {
            bytesNum = bitmap.getWidth() / 8;
        } else {
            bytesNum = bitmap.getWidth() / 8 + 1;
        }
        int rows = bitmap.getHeight();
        if (bytesNum > 999 | rows > 0xFFFF) {
            return;
        }
        byte[] bitmapBuf = ImageUtils.getCompressedBinaryzationBytes(bitmap, true);
        // A header with the byte count, row count and position is written first, then the raw
        // bytes, then CR LF.
        write("" + bytesNum + " " + rows + " " + left + " " + top + " ", "");
        write(bitmapBuf);
        write("\r\n", "");
    }

    @Override
    public void drawImage(Bitmap bitmap, int left, int top, int cWidth, int cHeight) {
        // The image is resized first, so the size limits in drawImage apply to the resized bitmap.
        Bitmap bmp = ImageUtils.resizeImage(bitmap, cWidth, cHeight);
        drawImage(bmp, left, top);
    }

    /**
     * 换页
     */
    @Override
    public void feedToNextLabel() {
        write("FORM\r\n");
    }

    /**
     * 发送打印命令
     */
    @Override
    public void print() {

        // callbackProcess runs after the print command, so any reply it reads comes after this job
        // was sent.
        write("FORM\r\n", "");
        if (mOrientation == 1) {
            write("POPRINT\r\n");
        } else {
            write("PRINT\r\n");
        }

        callbackProcess();
    }

    @Override
    public void print(byte[] bitmap, int labelGap, int countOfLabels) {
        write(bitmap, labelGap, countOfLabels);

        // The raw bitmap path reports to the listener the same way as print().
        callbackProcess();
    }

    /**
     * Without a listener nothing is read. An empty or missing reply counts as success.
     */
    protected void callbackProcess() {
        try {
            if (null != mPrintListener) {
                byte[] data = read(5);

                if (CollectionUtils.isEmpty(data)) {
                    mPrintListener.onPrintSuccess();
                    return;
                }

                /**
                 * 验证标识
                 */
                String validFlag = new String(data);
                if (validFlag.contains("")) {
                    mPrintListener.onPrintSuccess();
                    return;
                }

                // The character index is divided by 3 to get a byte index, and the byte after it
                // is the result code. Zero means success and any other value goes to onPrintFail;
                // an index past the end is caught and reported as success, and no match also means
                // success.
                int position = bytetohex(data).lastIndexOf("CC");
                if (position != -1) {
                    try {
                        byte resultCode = data[position / 3 + 1];
                        if (resultCode == 0) {
                            mPrintListener.onPrintSuccess();
                        } else {
                            mPrintListener.onPrintFail(resultCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPrintListener.onPrintSuccess();
                    }
                } else {
                    mPrintListener.onPrintSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLine(int startX, int startY, int endX, int endY, int width) {
        write(new StringBuilder().append("LINE").append(" ").append(startX).append(" ").append(startY).append(" ").append(endX).append(" ").append(endY).append(" ").append(width).append("\r\n").toString());
    }

    private void inverseLine(int startX, int startY, int endX, int endY) {
        int left = 0;
        if (startX < endX)
            left = startX;
        else {
            left = endX;
        }
        int top = 0;
        if (startY < endY)
            top = startY;
        else {
            top = endY;
        }
        int minTop = top;
        left -= 10;
        top -= 10;
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        int width = 0;
        if (startX > endX)
            width = startX;
        else {
            width = endX;
        }
        int height = 0;
        if (startY > endY)
            height = startY;
        else {
            height = endY;
        }

        width += 10;
        height -= minTop;
        height += 20;
        write(new StringBuilder("INVERSE-LINE").append(" ").append(left).append(" ").append(top).append(" ").append(width).append(" ").append(top).append(" ").append(height).append("\r\n").toString());
    }

    public static String bytetohex(byte[] kk) {
        // The String.format output for each byte is appended in order; the length given to
        // StringBuilder only sets the initial capacity.
        StringBuilder sb = new StringBuilder(kk.length);
        for (byte bt : kk) {
            sb.append(String.format("", bt));
        }
        return sb.toString();
    }

    @Override
    public double getWeight() throws IllegalAccessException {
        // An empty request is written, then one read follows. A null read throws
        // IllegalAccessException, and empty text returns -1.
        write(new byte[]{});
        byte[] data = read(1);
        if (data == null) {
            throw new IllegalAccessException("bt get data is null");
        }
        String weightInfoOri = new String(data);
        if (TextUtils.isEmpty(weightInfoOri)) {
            return -1;
        }
        String weightFlag = "weigh:";

        int e = weightInfoOri.indexOf("");
        // A reply with the "weigh:" prefix and a terminator found after position 0 is parsed as
        // the text between them. Unparsable text gives -1, and any other reply gives 0.
        if (weightInfoOri.startsWith(weightFlag) && e > 0) {
            try {
                return Double.parseDouble(weightInfoOri.substring(weightFlag.length(), e));
            } catch (Exception ee) {
                return -1;
            }
        }
        return 0;
    }
}
