/*
 * Queues drawing requests for one label page as item lists, then at print time turns them into
 * text command lines, wraps them with a page header and trailer, and sends them through the socket
 * handled by AbsPrinter. setPage resets the lists and byte buffers and should start every page;
 * the draw methods only queue items, except drawRectFill, which appends command bytes straight
 * into listData. print renders bitmaps, texts, lines, boxes, 1D barcodes and QR codes in that
 * fixed order into listData, copies the result into totalData via GetPageData, writes it, then
 * reads a status reply and reports it to mPrintListener. listData and totalData are both fixed 128
 * KiB arrays.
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

public class ZicoxPrinter extends AbsPrinter {

    private int pageWidth;
    private int pageHeight;
    /**
     * A nonzero value makes print ask GetPageData for the rotated trailer instead of the plain
     * one.
     */
    private int _pagerotate;

    /**
     * Holds header, accumulated commands and trailer for one print; totalDataLen is the number of
     * valid bytes and is the length passed to write.
     */
    private byte[] totalData = new byte[1024 * 128];
    private int totalDataLen = 0;


    public ZicoxPrinter(BluetoothSocket socket) {
        super(socket);
    }


    @Override
    public void setPage(int width, int height, int rotate) {
        pageWidth = width;
        pageHeight = height;
        _pagerotate = rotate;

        //清空上一次的数据
        listDataLen = 0;
        totalDataLen = 0;
        // print never empties these lists, so clearing them here is what keeps items from the
        // previous label from printing again on the next one.
        listDrawText.clear();
        listDrawLine.clear();
        listDrawBox.clear();
        listDrawBarcode1D.clear();
        listDrawBitmap.clear();
        listDrawBarcodeQRcode.clear();
    }

    /**
     * Shared by drawText and drawDashLine; it only records the item, and realDrawText turns it
     * into commands during print.
     */
    private void doDrawText(int text_x, int text_y, String text, int fontSize, int fontzoom,
                            int rotate, boolean bold, boolean reverse, boolean underline) {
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
    public void drawText(String text, int x, int y, int orientation, int fontSize, int style, int rotate) {
        boolean bold = false;
        boolean underline = false;
        // style 取 0-7 时按位解析：1 加粗，4 下划线，其他位忽略
        switch (style) {
            case 1:
            case 3:
                bold = true;
                underline = false;
                break;
            case 4:
            case 6:
                bold = false;
                underline = true;
                break;
            // Style 5 is 1 + 4, so both flags are set; style 2 or any value outside 0-7, such as
            // 8, reaches default and clears both.
            case 5:
            case 7:
                bold = true;
                underline = true;
                break;
            case 0:
            default:
                bold = false;
                underline = false;
                break;
        }

        // Orientation is not passed on; the zoom argument is 0 and reverse is false for every call
        // from here.
        doDrawText(x, y, text, fontSize, 0, rotate, bold, false, underline);
    }

    @Override
    public void drawLine(int lineType, int x, int y, int endX, int endY, int pensize) {
        // Rendered later by realDrawLine as one LINE command with start point, end point and pen
        // width.
        DrawLineItem item = new DrawLineItem();
        item.x0 = x;
        item.y0 = y;
        item.x1 = endX;
        item.y1 = endY;
        item.width = pensize;
        listDrawLine.add(item);
    }

    @Override
    public void drawBarCode(String value, int x, int y, int width, int height, int style, int rotate) {
        // The symbology is fixed to "128" whatever style is given.
        DrawBarcode1DItem item = new DrawBarcode1DItem();
        item.type = "128";
        item.x = x;
        item.y = y;
        item.text = value;
        item.lineWidth = height;
        item.height = width;
        item.rotate = rotate;
        listDrawBarcode1D.add(item);
    }

    @Override
    public void drawRect(int lineType, int x, int y, int endX, int endY, int size) {
        // Rendered later by _box as a BOX command with both corners and the border width.
        DrawBoxItem item = new DrawBoxItem();
        item.x0 = x;
        item.y0 = y;
        item.x1 = endX;
        item.y1 = endY;
        item.width = size;
        listDrawBox.add(item);
    }


    /**
     * Command bytes accumulated for the current page; add appends, GetPageData copies it out and
     * resets listDataLen.
     */
    private byte[] listData = new byte[1024 * 128];
    private int listDataLen = 0;

    /**
     * If the chunk would run past the 131072-byte buffer, or buffer is null, arraycopy throws
     * before copying, the exception is swallowed and listDataLen stays as it was, so the chunk is
     * silently dropped.
     */
    public void add(byte[] buffer) {
        try {
            System.arraycopy(buffer, 0, listData, listDataLen, buffer.length);
            listDataLen += buffer.length;
        } catch (Exception ex) {
        }
    }

    @Override
    public void drawRectFill(int lineType, int x, int y, int endX, int endY) {
        String listDat = "INVERSE-LINE %d %d %d %d %d\r\n";
        listDat = String.format(Locale.ENGLISH, listDat, x, y, endX, y, endY - y);

        add(listDat.getBytes());
    }

    @Override
    public void drawDashLine(int lineType, int x, int y, int endX, int endY, int gap, int size, int color) {
        // Places a font-24 "-" every 16 dots, shifted 10 dots above y; with x=5 and endX=40 the
        // dashes land at x 5, 21 and 37.
        for (int xx = 0; xx < endX; xx += 16) {
            doDrawText(x + xx, y - 10, "-", 24, 0, 0, false, false, false);
        }
    }

    @Override
    public void drawQRCode(String code, int x, int y, int xMultiply, int yMultiply, int errLevel, int rotate) {
        // Empty text or a multiplier below 1 queues nothing.
        if (TextUtils.isEmpty(code) || xMultiply < 1)
            return;
        String size = "";
        switch (errLevel) {
            case 0:
                size = "";
                break;
            case 1:
                size = "";
                break;
            case 2:
                size = "";
                break;
        }

        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = x;
        item.y = y;
        item.text = code;
        // The x multiplier becomes the module size that realBarcodeQRcode passes to
        // ParseXml.getQrcodeWidth and to the command.
        item.size = xMultiply;
        item.errLevel = size;
        item.rotate = rotate;
        listDrawBarcodeQRcode.add(item);

    }

    @Override
    public void drawImage(Bitmap bm, int x, int y) {
        DrawBitmapItem item = new DrawBitmapItem();
        item.bmp = bm;
        item.x = x;
        item.y = y;
        item.rotate = false;
        listDrawBitmap.add(item);
    }

    /**
     * Width and height are not applied; the bitmap is converted at its own pixel size.
     */
    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        //在Print打印哦
        drawImage(bitmap, x, y);
    }

    @Override
    public void feedToNextLabel() {
        write(new byte[]{});
    }

    private void zp_printer_status_detect() {
        //更新PrinterStatus
        write(new byte[]{});
    }

    //获取打印机状态：0 正常，1、2 为异常状态，读取或校验失败返回-1
    public int zp_printer_status_get(int timeout) {
        byte[] retByte = read(timeout);

        if (CollectionUtils.isEmpty(retByte)) {
            return -1;
        }
        try {
            // A valid reply starts 0x1D 0x99 and has 0xFF at index 3; a reply shorter than four
            // bytes throws inside the try and also yields -1.
            if (retByte[0] != 0x1D) {
                return -1;
            } else if (retByte[1] != ((byte) 0x99)) {
                return -1;
            } else if (retByte[3] != ((byte) 0xFF)) {
                return -1;
            }
            // Bit 1 is tested before bit 0, so a status byte of 0x03 reports 2.
            if ((retByte[2] & 0x02) != 0) {
                return 2;
            } else if ((retByte[2] & 0x01) != 0) {
                return 1;
            }
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }


    @Override
    public void print() {
        boolean rotate = (_pagerotate != 0);
        // Each renderer appends to listData, so this call order is the order of commands in the
        // page, after anything drawRectFill already added.
        _Bitmap(pageWidth, pageHeight);
        _text(pageWidth, pageHeight);
        _line(pageWidth, pageHeight);
        _box();
        _Barcode1D(pageWidth, pageHeight);
        _BarcodeQRcode(pageWidth, pageHeight);


        // GetPageData refills totalData and sets totalDataLen, so only the bytes of this page are
        // written even though the array is larger.
        byte[] data = GetPageData(rotate);
        write(data, 0, totalDataLen);

        zp_goto_mark_label(30);//跳转到下一张标签
        zp_printer_status_detect();
        // Blocks until a status reply arrives or the read gives up, then notifies the listener.
        callback();
    }


    /**
     * zp_printer_status_get only returns -1, 0, 1 or 2, so exactly one listener call fires;
     * mPrintListener must be set before printing.
     */
    protected void callback() {

        int ret = zp_printer_status_get(8000);

        if (ret == -1) {
            mPrintListener.onPrintFail(-1);
        }
        if (ret == 1) {
            mPrintListener.onPrintFail(1);
        }
        if (ret == 2) {
            mPrintListener.onPrintFail(2);
        }
        if (ret == 0) {
            mPrintListener.onPrintSuccess();
        }
    }

    @Override
    public void print(byte[] data, int offset, int len) {
        write(data, offset, len);
        callback();
    }

    private void _Bitmap(int pageWidth, int pageHeight) {
        for (int i = 0; i < listDrawBitmap.size(); i++) {
            DrawBitmapItem item = listDrawBitmap.get(i);
            realDrawBitmap(pageWidth, pageHeight, item);
        }
    }

    /**
     * drawImage always sets rotate to false.
     */
    class DrawBitmapItem {
        Bitmap bmp;
        int x, y;
        boolean rotate;
    }

    List<DrawBitmapItem> listDrawBitmap = new ArrayList<DrawBitmapItem>();

    private void realDrawBitmap(int pageWidth, int pageHeight, DrawBitmapItem item) {

        Bitmap bmp = item.bmp;
        int t_x = item.x;
        int t_y = item.y;
        boolean rotate = item.rotate;

        int BitmapWidth = bmp.getWidth();
        int BitmapHeight = bmp.getHeight();

        // Each row is packed to whole bytes: a 100-pixel-wide image needs (100 + 7) / 8 = 13 bytes
        // per row, with the last 4 bits left as zero padding.
        int w = (BitmapWidth + 7) / 8,
                h = BitmapHeight;
        // One int per pixel, matching a bitmap that stores four bytes per pixel.
        int[] pixels = new int[BitmapWidth * BitmapHeight];
        byte[] bitmap = new byte[w * h];

        bmp.copyPixelsToBuffer(IntBuffer.wrap(pixels));

        for (int i = 0; i < BitmapHeight; i++) {
            for (int j = 0; j < BitmapWidth; j++) {

                int pixel = pixels[i * BitmapWidth + j];

                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                // Weighted gray with rounding: r=200, g=100, b=50 gives (6000 + 5900 + 550 + 50) /
                // 100 = 125, which is below 128 and so prints as a dark dot. The alpha bits are
                // ignored.
                int gray = ((red * 30) + (green * 59) + (blue * 11) + 50) / 100;
                if (gray < 128) {
                    // Bits are most-significant first: column 10 sets byte 1 of the row with mask
                    // 0x80 >> 2 = 0x20.
                    bitmap[w * i + j / 8] |= 0x80 >> (j % 8);
                }
            }
        }

        String FarmatBegin = rotate ? "" : "";
        String _x_y = "";
        String format = String.format(Locale.ENGLISH, "", FarmatBegin, w, h, t_x, t_y);
        // Every packed byte becomes two characters, so the command text grows to twice the bitmap
        // byte count plus the prefix.
        for (int i = 0; i < bitmap.length; i++) {
            _x_y = _x_y + ByteToString(bitmap[i]);
        }
        _x_y = _x_y + "\r\n";
        add((format + _x_y).getBytes());
    }

    private String ByteToString(byte data) {
        // Shifting a negative byte sign-extends, but the 0x0f mask keeps only the nibble, so 0xA5
        // splits into 0x0A and 0x05.
        byte convertBitData1 = (byte) ((data >> 4) & 0x0f);
        byte convertBitData2 = (byte) (data & 0x0f);
        String ret;
        ret = IntToHex(convertBitData1);
        ret = ret + IntToHex(convertBitData2);
        return ret;
    }

    /**
     * Values 0-9 become the characters '0'-'9' by offset from '0'; anything outside 0-15 only logs
     * and returns ret unchanged, a case ByteToString's masking rules out.
     */
    private String IntToHex(byte ch) {
        String ret = "";
        char tmpChar = 0;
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
                tmpChar = (char) (ch + '0');
                ret = Character.toString(tmpChar);
                break;

            case 0x0a:
                ret = "";
                break;
            case 0x0b:
                ret = "";
                break;
            case 0x0c:
                ret = "";
                break;
            case 0x0d:
                ret = "";
                break;
            case 0x0e:
                ret = "";
                break;
            case 0x0f:
                ret = "";
                break;
            default:
                BleLog.d("long", "ch is error ");
                break;
        }
        return ret;
    }

    class DrawLineItem {
        int x0, y0, x1, y1, width;
    }

    List<DrawLineItem> listDrawLine = new ArrayList<DrawLineItem>();

    private void _line(int pageWidth, int pageHeight) {
        for (int i = 0; i < listDrawLine.size(); i++) {
            DrawLineItem item = listDrawLine.get(i);
            realDrawLine(pageWidth, pageHeight, item);
        }
    }

    private void realDrawLine(int pageWidth, int pageHeight, DrawLineItem item) {
        int startX = item.x0;
        int startY = item.y0;
        int endX = item.x1;
        int endY = item.y1;
        int lineWidth = item.width;

        add(String.format(Locale.ENGLISH, "LINE %d %d %d %d %d\r\n", startX, startY, endX, endY, lineWidth).getBytes());
    }

    class DrawBarcode1DItem {
        String type;
        int x, y, lineWidth, height, rotate;
        String text;
    }

    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<DrawBarcode1DItem>();

    private void _Barcode1D(int pageWidth, int pageHeight) {
        for (int i = 0; i < listDrawBarcode1D.size(); i++) {
            DrawBarcode1DItem item = listDrawBarcode1D.get(i);
            realDraBarcode1D(pageWidth, pageHeight, item);
        }
    }

    /**
     * Rotation picks the command name and shifts the anchor: for 180 with x=200, y=100, a code
     * width of 120 and height 50, the anchor becomes (80, 50); for 270 X moves left by the height
     * and Y down by the code width; 90 and every other angle keep the given point.
     */
    private void realDraBarcode1D(int pageWidth, int pageHeight, DrawBarcode1DItem item) {
        String type = item.type;
        String Tmp = item.text;
        int lineWidth = item.lineWidth;
        int height = item.height;
        int rotate = item.rotate;
        int X = item.x;
        int Y = item.y;
        int cWidth = ParseXml.getBarcodeWidth(Tmp, lineWidth);
        String cmd = "";
        if (rotate == 90) {
            cmd = "VBARCODE";
        } else if (rotate == 180) {
            cmd = "";
            X -= cWidth;
            Y -= height;
        } else if (rotate == 270) {
            cmd = "";
            X -= height;
            Y = Y + cWidth;
        } else {
            cmd = "BARCODE";
        }
        add(String.format(Locale.ENGLISH, "", cmd, type, lineWidth, height, X, Y, Tmp).getBytes());
    }

    class DrawBoxItem {
        int x0, y0, x1, y1, width;
    }

    List<DrawBoxItem> listDrawBox = new ArrayList<DrawBoxItem>();

    /**
     * Boxes need no page size, so they are formatted directly from the queued items.
     */
    private void _box() {
        for (int i = 0; i < listDrawBox.size(); i++) {
            DrawBoxItem item = listDrawBox.get(i);
            add(String.format(Locale.ENGLISH, "BOX %d %d %d %d %d\r\n", item.x0, item.y0, item.x1, item.y1, item.width).getBytes());
        }
    }

    class DrawBarcodeQRcodeItem {
        int x, y, size, rotate;
        String text;
        String errLevel;
    }

    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<DrawBarcodeQRcodeItem>();

    private void _BarcodeQRcode(int pageWidth, int pageHeight) {
        for (int i = 0; i < listDrawBarcodeQRcode.size(); i++) {
            DrawBarcodeQRcodeItem item = listDrawBarcodeQRcode.get(i);
            realBarcodeQRcode(pageWidth, pageHeight, item);
        }
    }

    private void realBarcodeQRcode(int pageWidth, int pageHeight, DrawBarcodeQRcodeItem item) {

        int X = item.x;
        int Y = item.y;
        String text = item.text;
        int size = item.size;
        String errLevel = item.errLevel;
        int rotate = item.rotate;
        String ori = "BARCODE";
        int qrwidth = ParseXml.getQrcodeWidth(text, size);
        // For 270 with x=300, y=100 and a QR width of 84, the anchor moves to (216, 184); 180
        // moves both coordinates back by the QR width.
        if (rotate == 90) {
            ori = "VBARCODE";
        } else if (rotate == 180) {
            X -= qrwidth;
            Y -= qrwidth;
        } else if (rotate == 270) {
            ori = "VBARCODE";
            X -= qrwidth;
            Y = Y + qrwidth;
        }
        String tmp = ori + "" + X + " " + Y + "" + size + "\n" + errLevel + "" + text + "\nENDQR\r\n";
        // If the encoding lookup fails, the stack trace is printed and nothing is appended for
        // this QR code.
        try {
            add(tmp.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    class DrawTextItem {
        int text_x, text_y, fontSize, fontzoom, rotate;
        String text;
        boolean bold, reverse, underline;
    }

    List<DrawTextItem> listDrawText = new ArrayList<DrawTextItem>();

    private void _text(int pageWidth, int pageHeight) {
        for (int i = 0; i < listDrawText.size(); i++) {
            DrawTextItem item = listDrawText.get(i);
            realDrawText(pageWidth, pageHeight, item);
        }
    }

    /**
     * String.length() doubles as the byte count for header and trailer because both contain only
     * ASCII characters, one byte each. If header, commands and trailer together exceed 131072
     * bytes, arraycopy throws and, unlike in add, the exception leaves print.
     */
    private byte[] GetPageData(boolean rotate) {

        String begin = "" + pageHeight + " " + 1 + "\r\n" + "PAGE-WIDTH " + pageWidth + "\r\n";
        String end = "PRINT\r\n";
        if (rotate) {
            end = "ZPROTATE\r\n";
        }
        totalDataLen = begin.length() + listDataLen + end.length();

        System.arraycopy(begin.getBytes(), 0, totalData, 0, begin.length());
        int dest_start = begin.length();
        System.arraycopy(listData, 0, totalData, dest_start, listDataLen);
        dest_start += listDataLen;
        System.arraycopy(end.getBytes(), 0, totalData, dest_start, end.length());

        // Only the byte buffer is reset here; the item lists survive, so a second print without
        // setPage renders the queued items again but loses anything drawRectFill added.
        listDataLen = 0;//数据拷贝完成，清空list的数据
        return totalData;
    }

    /**
     * Returns the result of write; print does not check it.
     */
    private boolean zp_goto_mark_label(int timeout) {
        boolean ret = false;
        ret = write(new byte[]{});
        return ret;

    }

    /**
     * Underline, bold and magnification are emitted before every text item, so each item sets its
     * own state instead of inheriting the previous one; SETMAG 1 1 at the end restores normal
     * scale for later commands.
     */
    private void realDrawText(int pageWidth, int pageHeight, DrawTextItem item) {
        int X = item.text_x;
        int Y = item.text_y;
        String text = item.text;
        int font = item.fontSize;
        int rotate = item.rotate;
        boolean bold = item.bold;
        boolean huibai = item.reverse;

        if (item.underline == true) {
            add("UNDERLINE ON\r\n".getBytes());
        } else {
            add("UNDERLINE OFF\r\n".getBytes());
        }

        String fontid = "20";
        int ratio = 0;
        // Sizes map to a base font and magnification: 48 becomes font "24" with SETMAG 2 2, while
        // an unlisted size such as 18 falls to font "55" at ratio 1.
        switch (font) {
            case 16:
                fontid = "55";
                ratio = 0;

                break;
            case 24:
                fontid = "24";
                ratio = 0;
                break;
            case 20:
                fontid = "20";
                ratio = 0;
                break;
            case 28:
                fontid = "28";
                ratio = 0;
                break;
            case 72:
                fontid = "24";
                ratio = 3;
                break;
            case 32:
                fontid = "55";
                ratio = 2;
                break;
            case 40:
                fontid = "20";
                ratio = 2;
                break;
            case 96:
                fontid = "24";
                ratio = 4;
                break;
            case 84:
                fontid = "28";
                ratio = 3;
                break;
            case 48:
                fontid = "24";
                ratio = 2;
                break;
            case 56:
                fontid = "28";
                ratio = 2;
                break;
            case 64:
                fontid = "55";
                ratio = 4;
                break;
            default:
                fontid = "55";
                ratio = 1;
                break;

        }


        if (bold) {
            add("SETBOLD 1\r\n".getBytes());
        } else {
            add("SETBOLD 0\r\n".getBytes());
        }

        String cmd = "";
        if (rotate == 90) {
            cmd = "";
        } else if (rotate == 180) {
            cmd = "";
        } else if (rotate == 270) {
            cmd = "";
        } else {
            cmd = "";
        }
        byte[] temp = null;
        add(String.format(Locale.ENGLISH, "SETMAG %d %d \r\n", ratio, ratio).getBytes());
        String strTmp = String.format(Locale.ENGLISH, "", cmd, fontid, "0", X, Y, text);
        try {
            temp = strTmp.getBytes("");
        } catch (UnsupportedEncodingException e) {
        }
        if (temp != null) {
            add(temp);
        }
        if (huibai) {
            int datalen = 0;
            try {
                datalen = text.getBytes("").length;
            } catch (UnsupportedEncodingException e) {
                return;
            }
            int width = Integer.parseInt("0");
            INVERSE(X, Y, X + width / 2 * datalen, Y, Integer.parseInt("0"));
        }
        add("SETMAG 1 1\r\n".getBytes());
    }

    /**
     * Emits the same INVERSE-LINE command as drawRectFill, appended at the current position in
     * listData.
     */
    private void INVERSE(int x0, int y0, int x1, int y1, int line_width) {
        String strTmp = String.format(Locale.ENGLISH, "INVERSE-LINE %d %d %d %d %d\r\n", x0, y0, x1, y1, line_width);

        add(strTmp.getBytes());
    }
}
