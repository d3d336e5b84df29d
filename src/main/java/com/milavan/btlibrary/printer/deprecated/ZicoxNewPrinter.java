/*
 * Turns the generic label-drawing calls into command text and raw bytes for a Zicox label printer,
 * and writes each one at once through the inherited write methods. setPage comes first: it sends
 * the page header and stores the orientation that print() later reads. Each draw call sends its
 * own command lines; drawText also sends style and magnification settings around its text line.
 * print() closes the page, sends a status query, reads the reply and reports it to the print
 * listener.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.printer.AbsPrinter;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 新的 zicox 打印机, 所使用的 指令集
 */

class ZicoxNewPrinter extends AbsPrinter {

    /**
     * Only setPage sets this and only print() reads it; until setPage runs it stays 0, which
     * equals ORIENTATION_PORTRAIT.
     */
    protected int mOrientation;

    public ZicoxNewPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void setPage(int pageHeight, int pageWidth, int orientation) {
        // The first argument fills the height field and the second fills PAGE-WIDTH; for example
        // setPage(400, 576, 0) sends "! 0 200 200 400 1" and then "PAGE-WIDTH 576", each ended by
        // CRLF.
        String s = "! 0 200 200 " + pageHeight + " 1\r\nPAGE-WIDTH " + pageWidth + "\r\n";
        mOrientation = orientation;
        write(s);
    }

    @Override
    public void drawRect(int color, int left, int top, int right, int bottom, int width) {
        // 新的 zicox 打印机 不支持直接 打印矩形框
    }

    @Override
    public void drawText(String text, int x, int y, int color, int fontsize, int style, int rotation) {
        // Style must match an exact bit combination: STYLE_NO and STYLE_ITALIC alone match no
        // case, so both flags stay false, and italic is never sent on its own.
        boolean bold = false;
        boolean underLine = false;
        switch (style) {
            case STYLE_BOLD:
            case STYLE_BOLD | STYLE_ITALIC:
                bold = true;
                underLine = false;
                break;
            case STYLE_UNDERLINE:
            case STYLE_ITALIC | STYLE_UNDERLINE:
                bold = false;
                underLine = true;
                break;
            case STYLE_BOLD | STYLE_UNDERLINE:
            case STYLE_BOLD | STYLE_ITALIC | STYLE_UNDERLINE:
                bold = true;
                underLine = true;
                break;
        }
        byte[] bytes;
        // Underline and bold are sent as on or off on every call, so a setting from the previous
        // text does not carry over.
        if (underLine) {
            bytes = "UNDERLINE ON\r\n".getBytes();
        } else {
            bytes = "UNDERLINE OFF\r\n".getBytes();
        }
        write(bytes);

        // Font and magnification come from two separate switches on the same size. For example, 48
        // gives font "24" with SETMAG 2 2, 16 gives the default font "55" with magnification 0,
        // and an unlisted size such as 18 keeps "55" and 1.
        String font = "55";
        int mag = 1;
        switch (fontsize) {
            case 20:
            case 40:
                font = "20";
                break;
            case 24:
            case 48:
            case 72:
            case 96:
                font = "24";
                break;
            case 28:
            case 56:
            case 84:
                font = "28";
                break;
        }

        switch (fontsize) {
            case 16:
            case 20:
            case 24:
            case 28:
                mag = 0;
                break;
            case 32:
            case 40:
            case 48:
            case 56:
                mag = 2;
                break;
            case 72:
            case 84:
                mag = 3;
                break;
            case 64:
            case 96:
                mag = 4;
                break;
        }

        if (bold) {
            bytes = "SETBOLD 1\r\n".getBytes();
        } else {
            bytes = "SETBOLD 0\r\n".getBytes();
        }
        write(bytes);

        // Any rotation other than 90, 180 or 270 uses the unrotated T command.
        String r = "T";
        switch (rotation) {
            case 90:
                r = "T90";
                break;
            case 180:
                r = "T180";
                break;
            case 270:
                r = "T270";
                break;
        }
        bytes = String.format(Locale.ENGLISH,
                "SETMAG %d %d \r\n",
                mag, mag).getBytes();
        write(bytes);

        String s = String.format(Locale.ENGLISH,
                "%s %s %s %d %d %s\r\n",
                r, font, "0", x, y, text);

        // The text line is encoded as GBK. If that encoding is unavailable the line is skipped,
        // but the SETMAG 1 1 reset below is still sent, so later commands are not scaled.
        byte[] b = null;
        try {
            b = s.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {

        }
        if (b != null) {
            write(b);
        }
        write("SETMAG 1 1\r\n".getBytes());
    }

    @Override
    public void drawLine(int color, int x, int y, int x1, int y1, int width) {
        String s = String.format(Locale.ENGLISH,
                "LINE %d %d %d %d %d\r\n",
                x, y, x1, y1, width);
        write(s.getBytes());
    }

    @Override
    public void drawBarCode(String text, int x, int y, int width, int height, int readable, int rotation) {
        String barcode = "BARCODE";
        // h is the value from ParseXml.getBarcodeWidth, and the anchor shifts by it at 180 and
        // 270. For example, at 180 with x=100, y=50, width=2 and h=80, x becomes 20 and y becomes
        // 48.
        int h = ParseXml.getBarcodeWidth(text, height);
        if (rotation == 90) {
            barcode = "VBARCODE";
        } else if (rotation == 180) {
            barcode = "B";
            x = x - h;
            y = y - width;
        } else if (rotation == 270) {
            barcode = "VB";
            x = x - width;
            y = y + h;
        }
        // The readable argument fills the second field, and a fixed 1 sits between height and
        // width.
        String s = String.format(Locale.ENGLISH,
                "%s %s %d 1 %d %d %d %s\r\n",
                barcode, readable, height, width, x, y, text);
        write(s.getBytes());
    }

    @Override
    public void drawRectFill(int color, int left, int top, int right, int bottom) {
        // Fields are sent as left, top, right, top, then the height (bottom - top) as line width.
        String s = String.format(Locale.ENGLISH,
                "INVERSE-LINE %d %d %d %d %d\r\n",
                left, top, right, top, bottom - top);
        write(s.getBytes());
    }

    @Override
    public void drawDashLine(int color, int x, int y, int x1, int y1, int width, int intervalLen, int lineLen) {
        // Drawn as a solid line with the same endpoints and width; intervalLen and lineLen are not
        // passed on.
        drawLine(color, x, y, x1, y1, width);
    }

    @Override
    public void drawQRCode(String text, int x, int y, int size, int color, int corlvl, int rotation) {
        // Null or empty content, or a size below 1, returns without writing anything.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (size < 1) {
            return;
        }
        String corlvls;
        // 0 maps to L, 1 to M, 2 to Q, and every other value, negatives included, maps to H.
        switch (corlvl) {
            case 1:
                corlvls = "M";
                break;
            case 2:
                corlvls = "Q";
                break;
            case 0:
                corlvls = "L";
                break;
            default:
                corlvls = "H";
                break;
        }
        String dir = "BARCODE";
        // At 180 the command stays BARCODE and both coordinates move back by w; at 270, x moves
        // back by w and y moves forward by w.
        int w = ParseXml.getQrcodeWidth(text, size);
        if (rotation == 90) {
            dir = "VBARCODE";
        } else if (rotation == 180) {
            x = x - w;
            y = y - w;
        } else if (rotation == 270) {
            dir = "VBARCODE";
            x = x - w;
            y = y + w;
        }
        // The block is encoded as GB2312; if that fails, the stack trace is printed and nothing is
        // written.
        String s = dir + " QR " + x + " " + y + " M 2 U " + size + "\n" + corlvls + "A," + text + "\nENDQR\r\n";
        try {
            write(s.getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void drawImage(Bitmap image, int x, int y) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        // This is the row length in bytes, rounded up; a 100-pixel-wide image gives 13, the same
        // row size that ImageUtils packs.
        imageWidth = (imageWidth+7)/8;

        String cmd = String.format(
                Locale.ENGLISH,
                "%s %d %d %d %d ",
                "EG",imageWidth,imageHeight,x,y);

        // Packing with isReverse true turns pixels with gray 128 or above into 0 bits and darker
        // pixels into 1 bits; the bytes then go out as hex text on the same command line.
        byte[] pixels = ImageUtils.getCompressedBinaryzationBytes(image, true);
        String sb = StringUtils.printHexString(pixels);
        cmd += sb + "\r\n";
        write(cmd.getBytes());
    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int width, int height) {
        // The image is scaled to exactly width by height, and the row byte count is then taken
        // from the scaled width.
        Bitmap bit = ImageUtils.resizeImage(image,width,height);
        drawImage(bit,x,y);
    }

    @Override
    public void feedToNextLabel() {
        write(new byte[]{0x1d, 0x0c});
    }

    /**
     * Maps getStatus results to the listener: -1, 1 (cover opened) and 2 (no paper) go to
     * onPrintFail with that code, and 0 goes to onPrintSuccess.
     */
    private void callback() {
        int status = getStatus(0x08);
        if (status == -1) {
            mPrintListener.onPrintFail(-1);
        }
        if (status == 1) {
            mPrintListener.onPrintFail(1);
        }
        if (status == 2) {
            mPrintListener.onPrintFail(2);
        }
        if (status == 0) {
            mPrintListener.onPrintSuccess();
        }
    }

    @Override
    public void print() {
        String s = "PRINT\r\n";
        // Any orientation other than ORIENTATION_PORTRAIT ends the page with ZPROTATE instead of
        // PRINT.
        if (mOrientation != ORIENTATION_PORTRAIT) {
            s = "ZPROTATE\r\n";
        }
        write(s);

        // Only the first two bytes, 29 and 12, are written from this array. The second array is
        // sent in full as 29, 0x99, 0, 0, and its first two bytes are the ones getStatus expects
        // at the start of the reply.
        byte[] b = new byte[4];
        b[0] = 29;
        b[1] = 12;
        write(b, 0, 2);
        b = new byte[4];
        b[0] = 29;
        b[1] = (byte) 0x99;
        write(b);

        callback();
    }

    @Override
    public void print(byte[] cmd, int offset, int length) {
        // Raw commands are written unchanged, and the status is then read and reported in the same
        // way as in print().
        write(cmd, offset, length);
        callback();
    }

    /**
     * Reads at most checkNum bytes; an empty reply, or one not framed as 0x1D, 0x99, status, 0xFF,
     * gives -1. In the status byte, 0x02 wins over 0x01: 0x03 gives STATUS_NOPAPER, 0x01 gives
     * STATUS_COVER_OPENED, and a byte with both bits clear gives STATUS_OK.
     */
    private int getStatus(int checkNum) {
        byte[] bytes = read(checkNum);
        if (CollectionUtils.isEmpty(bytes)) {
            return -1;
        }
        if (bytes[0] != 0x1D) {
            return -1;
        } else if (bytes[1] != (byte) 0x99) {
            return -1;
        } else if (bytes[3] != (byte) 0xFF) {
            return -1;
        }
        byte status = bytes[2];
        int reval = STATUS_OK;
        if ((status & 0x02) == 0) {
            if ((status & 0x01) != 0) {
                return STATUS_COVER_OPENED;
            }
        } else {
            return STATUS_NOPAPER;
        }

        return reval;
    }
}
