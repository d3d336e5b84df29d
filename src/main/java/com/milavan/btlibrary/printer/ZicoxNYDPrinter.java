/*
 * Collects drawing calls for one label page as queued item objects and, on print(), turns them
 * into a text command stream written through the socket held by AbsPrinter. setPage sets the page
 * size and rotation and empties every queue and the command buffer, so it has to run before each
 * page is drawn. print() renders bitmaps, text, lines, boxes, 1D barcodes and QR codes, in that
 * order, into listData. GetPageData wraps that buffer with a header and a PRINT or ZPROTATE
 * trailer in totalData. print() writes the result, sends two more commands, then reads a status
 * reply and reports it to mPrintListener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.easybt.utils.BleLog;

import java.io.UnsupportedEncodingException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZicoxNYDPrinter extends AbsPrinter {

    private int pageWidth;
    private int pageHeight;
    /**
     * Holds the framed page built by GetPageData; only the first totalDataLen bytes are valid, and
     * print() writes exactly that many.
     */
    private byte[] totalData = new byte[128 * 1024];
    private int totalDataLen = 0;
    /**
     * print() treats any non-zero rotation as a request for the ZPROTATE trailer instead of PRINT.
     */
    private int _pagerotate;

    /**
     * Queued draw items; print() reads them but never clears them, so printing twice without
     * setPage sends the same items again.
     */
    List<DrawTextItem> listDrawText = new ArrayList<DrawTextItem>();
    List<DrawLineItem> listDrawLine = new ArrayList<DrawLineItem>();
    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<DrawBarcode1DItem>();
    List<DrawBoxItem> listDrawBox = new ArrayList<DrawBoxItem>();

    /**
     * Rendered commands for the current page, filled by add; listDataLen is the next write
     * position and is reset by setPage and by GetPageData.
     */
    private byte[] listData = new byte[128 * 1024];
    private int listDataLen = 0;

    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<DrawBarcodeQRcodeItem>();
    List<DrawBitmapItem> listDrawBitmap = new ArrayList<DrawBitmapItem>();

    public ZicoxNYDPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void setPage(int width, int height, int rotate) {
        this.pageWidth = width;
        this.pageHeight = height;
        this._pagerotate = rotate;

        // Dropping both buffer lengths as well as the queues discards anything drawRectFill wrote
        // directly, not only the queued items.
        listDataLen = 0;
        totalDataLen = 0;
        listDrawText.clear();
        listDrawLine.clear();
        listDrawBox.clear();
        listDrawBarcode1D.clear();
        listDrawBitmap.clear();
        listDrawBarcodeQRcode.clear();
    }

    /**
     * 绘制文本类型<br/>
     * text_x 文本内容x坐标<br/>
     * text_y 文本内容y坐标<br/>
     *
     * @param text 文本内容<br/>
     * @param fontSize 文本大小<br/>
     * @param fontzoom 字符水平缩放<br/>
     * @param rotate 内容旋转旋转角度，0，90，180，270<br/>
     * @param bold bool型，是否加粗显示<br/>
     */
    private void doDrawText(int text_x, int text_y, String text, int fontSize, int fontzoom, int rotate,
                            boolean bold, boolean reverse, boolean underline) {
        DrawTextItem item = new DrawTextItem();
        item.text_x = text_x;
        item.text_y = text_y;
        item.text = text;

        item.fontSize = fontSize;
        item.fontzoom = fontzoom;
        item.rotate = rotate;

        item.bold = bold;
        item.reverse = reverse;
        item.underline = underline;

        listDrawText.add(item);
    }

    @Override
    public void drawText(String text, int coordinateX, int coordinateY, int reserved, int fontType, int style, int rotate) {
        boolean bold = false;
        boolean underline = false;
        boolean reverse = false;

        // Style codes map to flags: 1, 3, 5 and 7 set bold; 4 to 7 set underline; 0, 2 and any
        // other value stay plain. reverse stays false for every style.
        switch (style) {
            case 0:
                bold = false;
                underline = false;
                break;

            case 1:
                bold = true;
                underline = false;
                break;

            case 2:
                break;

            case 3:
                bold = true;
                underline = false;
                break;

            case 4:
                bold = false;
                underline = true;
                break;

            case 5:
                bold = true;
                underline = true;
                break;

            case 6:
                bold = false;
                underline = true;
                break;

            case 7:
                bold = true;
                underline = true;
                break;
        }

        // fontType is stored as the font size that realDrawText looks up in its size table; the
        // fontzoom of 0 is never read later.
        doDrawText(coordinateX, coordinateY, text, fontType, 0, rotate, bold, reverse, underline);
    }

    @Override
    public void drawLine(int type, int x0, int y0, int x1, int y1, int width) {
        // type is ignored; the stored item becomes a LINE command when print() runs.
        DrawLineItem item = new DrawLineItem();
        item.x0 = x0;
        item.y0 = y0;
        item.x1 = x1;
        item.y1 = y1;
        item.width = width;
        listDrawLine.add(item);
    }

    @Override
    public void drawBarCode(String text, int coordinateX, int coordinateY, int height, int lineWidth, int reserved, int rotate) {
        DrawBarcode1DItem item = new DrawBarcode1DItem();
        // Every barcode queued here is stored as type "128"; reserved is ignored.
        item.type = "128";
        item.x = coordinateX;
        item.y = coordinateY;
        item.text = text;
        item.lineWidth = lineWidth;
        item.height = height;
        item.rotate = rotate;
        listDrawBarcode1D.add(item);
    }

    @Override
    public void drawRect(int type, int x0, int y0, int x1, int y1, int width) {
        // type is ignored; the stored item becomes a BOX command in _box.
        DrawBoxItem item = new DrawBoxItem();
        item.x0 = x0;
        item.y0 = y0;
        item.x1 = x1;
        item.y1 = y1;
        item.width = width;
        listDrawBox.add(item);
    }

    public void add(byte[] data) {
        // No growth or bounds check: if a page's commands pass 131072 bytes, System.arraycopy
        // throws IndexOutOfBoundsException, and a null array throws NullPointerException.
        System.arraycopy(data, 0, listData, listDataLen, data.length);

        listDataLen += data.length;
    }

    @Override
    public void drawRectFill(int type, int left, int top, int right, int bottom) {
        String str = String.format(
                Locale.ENGLISH,
                "INVERSE-LINE %d %d %d %d %d\r\n",
                left,
                top,
                right,
                top,
                bottom - top
        );

        byte[] text;
        text = str.getBytes();

        add(text);
    }

    @Override
    public void drawDashLine(int type, int left, int top, int right, int bottom, int width, int left2, int top2) {
        // Fakes a dashed line by queueing a size-24 "-" text item every 16 dots, starting at left
        // and placed 10 dots above top.
        int itorvalDistance = 16;
        int fontSize = 24;
        int distance = 0;
        int x = left;

        // right bounds the offset rather than the absolute x; for example left=100 and right=40
        // queue dashes at x=100, 116 and 132. The other arguments are not used.
        while (distance < right) {
            doDrawText(x + distance, top - 10, "-", fontSize, 0, 0, false, false, false);
            distance += itorvalDistance;
        }
    }

    @Override
    public void drawQRCode(String text, int coordinateX, int coordinateY, int width, int reserved, int align, int rotate) {
        // Empty text, or a width below 1, queues nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String errLevel = "";
        if (width < 1) {
            return;
        }

        // align only picks the errLevel string saved with the item, which realBarcodeQRcode puts
        // in front of the data; any other align keeps the initial value.
        switch (align) {
            case 0:
                errLevel = "";
                break;
            case 1:
                errLevel = "";
                break;
            case 2:
                errLevel = "";
                break;
        }

        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = coordinateX;
        item.y = coordinateY;
        item.text = text;
        item.size = width;
        item.errLevel = errLevel;
        item.rotate = rotate;

        listDrawBarcodeQRcode.add(item);
    }

    @Override
    public void drawImage(Bitmap bmp, int x, int y) {
        DrawBitmapItem item = new DrawBitmapItem();
        // Only the Bitmap reference is kept until print(), so changes made to it before printing
        // show up in the output.
        item.bmp = bmp;
        item.x = x;
        item.y = y;
        item.rotate = false;

        listDrawBitmap.add(item);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int targetWidth, int targetHeight) {
        // The target size is ignored and the bitmap is drawn at its own pixel size.
        drawImage(bitmap, x, y);
    }

    @Override
    public void feedToNextLabel() {
        // Written to the socket at once, bypassing the page buffer and any queued items.
        byte[] text = "".getBytes();
        write(text);
    }

    private void zp_printer_status_detect() {
        byte[] text = "".getBytes();
        write(text);
    }

    /**
     * Returns -1 when no reply comes within timeout, or when bytes 0, 1 and 3 don't match the
     * expected frame. Otherwise byte 2 is tested, bit value 2 before bit value 1, so a status of 3
     * returns 2. A reply shorter than four bytes throws ArrayIndexOutOfBoundsException, and the
     * catch turns that into -1.
     */
    public int zp_printer_status_get(int timeout) {
        byte[] resp = read(timeout);
        if (CollectionUtils.isEmpty(resp)) {
            return -1;
        }

        try {
            if (resp[0] != 0x1D) {
                return -1;
            }

            if (resp[1] != (byte) 0x99) {
                return -1;
            }

            if (resp[3] != (byte) 0xff) {
                return -1;
            }

            int status = 0;

            status = resp[2];
            if ((status & 2) != 0) {
                return 2;
            }

            if ((status & 1) != 0) {
                return 1;
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void print() {
        // The render order fixes where each kind of item sits in the stream: bitmaps come first
        // and QR codes last.
        boolean rotate = _pagerotate != 0;
        int pageWidth = this.pageWidth;
        int pageHeight = this.pageHeight;
        _Bitmap(pageWidth, pageHeight);
        _text(pageWidth, pageHeight);
        _line(pageWidth, pageHeight);
        _box();
        _Barcode1D(pageWidth, pageHeight);
        _BarcodeQRcode(pageWidth, pageHeight);
        // Java evaluates arguments left to right, so GetPageData sets totalDataLen before it is
        // read as the length.
        write(GetPageData(rotate), 0, totalDataLen);

        // The mark-label and status-request commands follow the page, and callback then blocks for
        // up to 8000 ms waiting for the reply.
        zp_goto_mark_label(30);
        zp_printer_status_detect();
        callback();
    }

    @Override
    public void print(byte[] data, int offset, int length) {
        // Sends the caller's bytes without a page frame and leaves the queued items and listData
        // untouched.
        write(data, offset, length);
        callback();
    }

    private void callback() {
        // -1, 1 and 2 go to onPrintFail with the same code, and 0 goes to onPrintSuccess; the
        // listener must be non-null or a NullPointerException is thrown.
        int status = zp_printer_status_get(8000);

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

    private void _Bitmap(int width, int height) {
        for (int i = 0; i < listDrawBitmap.size(); i++) {
            realDrawBitmap(width, height, listDrawBitmap.get(i));
        }
    }

    private void realDrawBitmap(int width, int height, DrawBitmapItem drawBitmapItem) {
        Bitmap bmp = drawBitmapItem.bmp;
        int x = drawBitmapItem.x;
        int y = drawBitmapItem.y;
        boolean rotate = drawBitmapItem.rotate;

        int bitmapWidth = bmp.getWidth();
        int bitmapHeight = bmp.getHeight();

        // Bytes per packed row, rounded up; a width of 20 gives 3 bytes, leaving 4 padding bits
        // per row.
        int w = (bitmapWidth + 7) / 8;
        int h = bitmapHeight;

        int[] bmppixels = new int[bitmapWidth * bitmapHeight];

        byte[] buff = new byte[w * h];
        // The channel extraction below reads each int with red in bits 16-23 and blue in bits 0-7.
        bmp.copyPixelsToBuffer(IntBuffer.wrap(bmppixels));

        int m = 0x80;
        for (int j = 0; j < bitmapHeight; j++) {
            for (int i = 0; i < bitmapWidth; i++) {
                int pixel = bmppixels[j * bitmapWidth + i];
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                // Weighted luminance with +50 for rounding; pure red 255 gives (7650 + 50) / 100 =
                // 77, which is below 128, so it prints as a black dot.
                int gray = (red * 30 + green * 59 + blue * 11 + 50) / 100;
                if (gray < 128) {
                    int nTemp = j * w + i / 8;
                    // Bits are packed most significant first; pixel i=10 in row j sets mask 0x80
                    // >> 2 = 0x20 in byte j*w + 1.
                    buff[nTemp] |= (m >> (i % 8));
                }
            }
        }

        byte[] byText = null;
        String strLine = null;
        String strRotate = rotate ? "" : "";

        strLine = String.format(Locale.ENGLISH, "", strRotate, w, h, x, y);

        String str = "";
        for (int i = 0; i < buff.length; i++) {
            str += ByteToString(buff[i]);
        }

        strLine += str + "\r\n";
        byText = strLine.getBytes();
        add(byText);
    }

    private String ByteToString(byte by) {
        // Shifting a negative byte sign-extends it, so both nibbles are masked with 0xf to keep
        // IntToHex input in the range 0 to 15.
        byte high = (byte) (by >> 4 & 0xf);
        byte low = (byte) (by & 0xf);
        return IntToHex(high) + IntToHex(low);
    }

    private String IntToHex(byte ch) {
        String res = "";
        switch (ch) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Values 0 to 9 become '0' to '9' by adding 48, the ASCII code of '0'.
                res = Character.toString((char) (ch + 48));
                break;
            case 10:
                res = "";
                break;
            case 11:
                res = "";
                break;
            case 12:
                res = "";
                break;
            case 13:
                res = "";
                break;
            case 14:
                res = "";
                break;
            case 15:
                res = "";
                break;
            // Only values outside 0 to 15 reach this branch, where they are logged and give an
            // empty string.
            default:
                res = "";
                BleLog.d("long", "ch is error ");
                break;
        }
        return res;
    }

    private void _text(int width, int height) {
        for (int i = 0; i < listDrawText.size(); i++) {
            realDrawText(width, height, listDrawText.get(i));
        }
    }

    private void realDrawText(int width, int height, DrawTextItem drawTextItem) {
        int x = drawTextItem.text_x;
        int y = drawTextItem.text_y;
        String text = drawTextItem.text;
        int fontHeight = drawTextItem.fontSize;

        int rotate = drawTextItem.rotate;
        boolean bold = drawTextItem.bold;
        boolean reverse = drawTextItem.reverse;
        boolean underline = drawTextItem.underline;

        // Each text item sets its own underline, bold and magnification state before the text
        // line, so state from the previous item never carries over.
        if (underline) {
            add("UNDERLINE ON\r\n".getBytes());
        } else {
            add("UNDERLINE OFF\r\n".getBytes());
        }

        String font = "3";
        int magnification = 1;

        // The font size picks a font and a scale factor; for example 48 gives font "24" with
        // SETMAG 2 2, 20 and 40 keep font "3", and any size not listed falls back to font "55" at
        // scale 1.
        switch (fontHeight) {
            case 16:
                font = "55";
                magnification = 0;
                break;
            case 20:
                magnification = 0;
                break;
            case 24:
                font = "24";
                magnification = 0;
                break;
            case 28:
                font = "8";
                magnification = 0;
                break;
            case 32:
                font = "55";
                magnification = 2;
                break;
            case 40:
                magnification = 2;
                break;
            case 48:
                font = "24";
                magnification = 2;
                break;
            case 56:
                font = "8";
                magnification = 2;
                break;
            case 64:
                font = "55";
                magnification = 4;
                break;
            case 72:
                font = "24";
                magnification = 3;
                break;
            case 84:
                font = "8";
                magnification = 3;
                break;
            case 96:
                font = "24";
                magnification = 4;
                break;

            default:
                font = "55";
                magnification = 1;
                break;
        }

        if (bold) {
            String strLine = "";
            strLine = "SETBOLD 1\r\n";

            add(strLine.getBytes());
        } else {
            String strLine = "";
            strLine = "SETBOLD 0\r\n";
            add(strLine.getBytes());
        }

        byte[] byText = null;
        String strRotate = "";

        switch (rotate) {
            case 0:
                strRotate = "";
                break;
            case 90:
                strRotate = "";
                break;
            case 180:
                strRotate = "";
                break;
            case 270:
                strRotate = "";
                break;
            default:
                break;
        }

        String setMag = String.format(Locale.ENGLISH, "SETMAG %d %d \r\n", magnification, magnification);
        byte[] mag = setMag.getBytes();
        add(mag);

        String strLine = String.format(Locale.ENGLISH, "", strRotate, font, "0", x, y, text);

        // If the charset lookup throws, byText stays null and only the text line is skipped; the
        // state commands before it have already been added.
        try {
            byText = strLine.getBytes("");
        } catch (UnsupportedEncodingException e) {
        }

        if (byText != null) {
            add(byText);
        }

        // The inverse span's width is a per-byte factor times the encoded text length, and the
        // inverse line runs from x to x plus half of that.
        if (reverse) {
            int len = 0;

            try {
                byText = text.getBytes("");
            } catch (UnsupportedEncodingException e) {
                return;
            }

            len = Integer.parseInt("0");
            len *= (byText.length);

            int x1 = x + len / 2;
            int y1 = y;
            int bottom = Integer.parseInt("0");
            INVERSE(x, y, x1, y1, bottom);
        }

        // Sets the scale back to 1 so later commands and the next item start from a known
        // magnification.
        add("SETMAG 1 1\r\n".getBytes());
    }

    /**
     * @Description: 字符反白处理
     */
    private void INVERSE(int x0, int y0, int x1, int y1, int bot) {
        // Emits an INVERSE-LINE from (x0, y0) to (x1, y1), with bot as the last value.
        String str = String.format(
                Locale.ENGLISH,
                "INVERSE-LINE %d %d %d %d %d\r\n",
                x0,
                y0,
                x1,
                y1,
                bot
        );

        byte[] text;
        text = str.getBytes();

        add(text);
    }

    private void _line(int width, int height) {
        for (int i = 0; i < listDrawLine.size(); i++) {
            realDrawLine(width, height, listDrawLine.get(i));
        }
    }

    private void realDrawLine(int width, int height, DrawLineItem drawLineItem) {
        int x0 = drawLineItem.x0;
        int y0 = drawLineItem.y0;
        int x1 = drawLineItem.x1;
        int y1 = drawLineItem.y1;
        int w = drawLineItem.width;

        // The stored coordinates and width go out unchanged; the page width and height passed in
        // are not used.
        String str = String.format(
                Locale.ENGLISH,
                "LINE %d %d %d %d %d\r\n",
                x0,
                y0,
                x1,
                y1,
                w
        );

        byte[] text;
        text = str.getBytes();
        add(text);
    }

    private void _box() {
        for (int i = 0; i < listDrawBox.size(); i++) {
            DrawBoxItem item = listDrawBox.get(i);
            // For example, a box (0, 0, 100, 50, 2) becomes "BOX 0 0 100 50 2".
            add(String.format(Locale.ENGLISH, "BOX %d %d %d %d %d\r\n", item.x0, item.y0, item.x1, item.y1, item.width).getBytes());
        }
    }

    /**
     * @Description: 条形码绘制
     */
    private void _Barcode1D(int width, int height) {
        for (int i = 0; i < listDrawBarcode1D.size(); i++) {
            realDraBarcode1D(width, height, listDrawBarcode1D.get(i));
        }
    }

    private void realDraBarcode1D(int width, int height, DrawBarcode1DItem drawBarcode1DItem) {
        String type = drawBarcode1DItem.type;
        String text = drawBarcode1DItem.text;
        int lineWidth = drawBarcode1DItem.lineWidth;
        int barcodeHeight = drawBarcode1DItem.height;
        int rotate = drawBarcode1DItem.rotate;

        int offsetY10 = 0;
        int x = drawBarcode1DItem.x;
        int y = drawBarcode1DItem.y;

        // 实际条码宽度
        int barcodeWidth = ParseXml.getBarcodeWidth(text, lineWidth);

        String str = "";
        String strType = "BARCODE";
        // default falls through into case 0, so any rotation other than 90, 180 or 270 is drawn
        // unrotated.
        switch (rotate) {
            default:
            case 0:
                strType = "BARCODE";
                break;
            case 90:
                strType = "VBARCODE";
                break;
            case 180:
                strType = "";
                // At 180 the anchor moves left by the width and up by the height; x=300, y=200
                // with width 150 and height 60 becomes (150, 140).
                x -= barcodeWidth;
                y -= (barcodeHeight + offsetY10);
                break;
            case 270:
                strType = "";
                // At 270 the anchor moves left by the bar height and down by the barcode width.
                x -= barcodeHeight;
                y += barcodeWidth;
                break;
        }

        str = String.format(Locale.ENGLISH, "", strType, type, lineWidth, barcodeHeight, x, y, text);
        byte[] bstr = str.getBytes();

        add(bstr);
    }

    /**
     * @Description: 二维码绘制
     */
    private void _BarcodeQRcode(int width, int height) {
        for (int i = 0; i < listDrawBarcodeQRcode.size(); i++) {
            realBarcodeQRcode(width, height, listDrawBarcodeQRcode.get(i));
        }
    }

    private void realBarcodeQRcode(int width, int height, DrawBarcodeQRcodeItem drawBarcodeQRcodeItem) {
        int x = drawBarcodeQRcodeItem.x;
        int y = drawBarcodeQRcodeItem.y;
        String text = drawBarcodeQRcodeItem.text;
        int size = drawBarcodeQRcodeItem.size;
        String errLevel = drawBarcodeQRcodeItem.errLevel;
        String str = null;
        String strType = "BARCODE";
        int rotate = drawBarcodeQRcodeItem.rotate;

        // The QR side length from ParseXml moves the anchor for 180 and 270; at 270, x=200, y=200
        // with side 80 becomes (120, 280).
        int height1 = ParseXml.getQrcodeWidth(text, size);

        switch (rotate) {
            default:
            case 0:
                strType = "BARCODE";
                break;
            case 90:
                strType = "VBARCODE";
                break;
            case 180:
                strType = "BARCODE";
                x -= height1;
                y -= height1;
                break;
            case 270:
                strType = "VBARCODE";
                x -= height1;
                y += height1;
                break;
        }

        // The command spans several lines: a header with the type, position and size, then
        // errLevel and text, closed by ENDQR.
        str = strType + "" + x + " " + y + "" + size + "\n" + errLevel + "" + text + "\n" + "ENDQR\r\n";

        byte[] bstr;
        try {
            // If encoding fails, the error is only printed and this QR code is left out of the
            // page.
            bstr = str.getBytes("");
            add(bstr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private byte[] GetPageData(boolean bZPROTATE) {
        int len = 0;
        byte[] cmdTmp;
        String cmd;
        // The header is the page height followed by " 1", then a PAGE-WIDTH line; the rendered
        // commands come after it, then the trailer.
        cmd = "";
        cmd += pageHeight;
        cmd += " 1\r\n";
        cmd += ("PAGE-WIDTH " + pageWidth + "\r\n");
        cmdTmp = cmd.getBytes();

        System.arraycopy(cmdTmp, 0, totalData, len, cmdTmp.length);
        len += cmdTmp.length;

        System.arraycopy(listData, 0, totalData, len, listDataLen);
        len += listDataLen;

        if (bZPROTATE) {
            cmd = "ZPROTATE\r\n";
        } else {
            cmd = "PRINT\r\n";
        }

        cmdTmp = cmd.getBytes();
        System.arraycopy(cmdTmp, 0, totalData, len, cmdTmp.length);
        len += cmdTmp.length;

        // Returns the shared totalData array itself; listDataLen is reset so the next render
        // starts clean, while the item queues are kept.
        totalDataLen = len;
        listDataLen = 0;
        return totalData;
    }


    /**
     * @param mark 跳转指定黑标
     */
    private boolean zp_goto_mark_label(int mark) {
        // Writes its command at once and returns the write result, which print() does not check.
        byte[] data = "".getBytes();
        return write(data);
    }

    /**
     * Holds one queued text call, filled by doDrawText and read by realDrawText.
     */
    class DrawTextItem {
        int text_x;// 文本内容x坐标
        int text_y;// 文本内容y坐标
        String text;

        int fontSize;
        int fontzoom;
        int rotate;
        boolean bold;
        boolean reverse;
        boolean underline;
    }

    class DrawLineItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * Holds one queued 1D barcode; type is always "128" when it comes from drawBarCode.
     */
    class DrawBarcode1DItem {
        String type;
        String text;
        int x;
        int y;
        int lineWidth;
        int height;
        int rotate;
    }

    class DrawBoxItem {
        int x0;
        int y0;
        int x1;
        int y1;
        int width;
    }

    /**
     * Holds one queued QR code; size is the caller's width, which realBarcodeQRcode sends as the
     * module size.
     */
    class DrawBarcodeQRcodeItem {
        int x;
        int y;
        String text;
        int size;
        String errLevel;
        int rotate;
    }

    /**
     * Holds one queued bitmap; rotate is always false when set by drawImage.
     */
    class DrawBitmapItem {
        Bitmap bmp;
        int x;
        int y;
        boolean rotate;
    }
}
