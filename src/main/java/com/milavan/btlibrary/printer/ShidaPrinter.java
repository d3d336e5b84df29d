/*
 * Collects drawing calls for a label printer and writes them out as printer text commands. Text,
 * lines, 1D barcodes, QR codes and images are queued as item objects in separate lists, which
 * setPage clears. Rectangles are written at once through sendCommand. print replays the queues in
 * a fixed order (images, text, lines, 1D barcodes, QR codes), turning each item into command lines
 * written directly to the socket. It then sends PRINT and tells the listener whether that final
 * write succeeded. setPage must therefore precede each label's draw calls, and print must follow
 * them.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.easybt.utils.BleLog;

import java.util.ArrayList;
import java.util.List;

public class ShidaPrinter extends AbsPrinter {

    /**
     * Stored by setPage and passed to each replay method; GetPageData also reads them for its
     * header.
     */
    private int pageWidth, pageHeight;
    private int _pagerotate;

    public ShidaPrinter(BluetoothSocket s) {
        super(s);
    }

    /**
     * Holds one queued drawText call until print replays it through realDrawText.
     */
    class DrawTextItem {
        int text_x, text_y;
        String text;
        int fontSize, fontzoom, rotate;
        boolean bold, reverse, underline;
    }

    List<DrawTextItem> listDrawText = new ArrayList<ShidaPrinter.DrawTextItem>();

    class DrawLineItem {
        int x0, y0, x1, y1;
        int width;
    }

    List<ShidaPrinter.DrawLineItem> listDrawLine = new ArrayList<ShidaPrinter.DrawLineItem>();

    /**
     * type holds the symbology name chosen in drawBarCode, and it is sent as text in the barcode
     * command.
     */
    class DrawBarcode1DItem {
        String type;
        int x, y;
        String text;
        int lineWidth, height, rotate;
    }

    List<DrawBarcode1DItem> listDrawBarcode1D = new ArrayList<DrawBarcode1DItem>();

    /**
     * size is the QR module width, later passed to ParseXml.getQrcodeWidth to get the symbol's
     * side.
     */
    class DrawBarcodeQRcodeItem {
        int x, y;
        String text;
        int size;
        String errLevel;
        int rotate;
    }

    List<DrawBarcodeQRcodeItem> listDrawBarcodeQRcode = new ArrayList<DrawBarcodeQRcodeItem>();

    class DrawBoxItem {
        int x0, y0, x1, y1;
        int width;
    }

    class DrawBitmapItem {
        Bitmap bmp;
        int x, y;
        boolean rotate;
    }

    List<DrawBitmapItem> listDrawBitmap = new ArrayList<DrawBitmapItem>();

    /**
     * GetPageData fills this buffer with header, listData bytes and a print command; totalDataLen
     * marks how much of it is valid.
     */
    private byte[] totalData = new byte[512 * 256];
    private int totalDataLen = 0;

    @Override
    public void setPage(int width, int height, int mPageOrientation) {
        pageWidth = width;
        pageHeight = height;
        _pagerotate=mPageOrientation;
        // Resetting listDataLen discards any bytes gathered through add for the previous page.
        listDataLen = 0;
        listDrawText.clear();
        listDrawLine.clear();
        listDrawBarcode1D.clear();
        listDrawBarcodeQRcode.clear();
        listDrawBitmap.clear();

        String pageHeader = "";
        // The header is written immediately; for example, height 600 sends "600 1\r\n". The queued
        // items follow only when print is called.
        pageHeader += height + " 1\r\n";
        write(pageHeader);
    }

    /**
     * Only records the call; nothing is validated or sent until print.
     */
    private void doDrawText(int text_x, int text_y, String text, int fontSize, int fontzoom, int rotate, boolean bold,
                            boolean reverse, boolean underline) {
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
    public void drawText(String textSTR, int startX, int startY, int aline, int fontSize, int tagetMasks, int rotate) {
        if (TextUtils.isEmpty(textSTR)) {
            return;
        }

        boolean bold = false;
        boolean underline = false;

        // Values 1 or 3 mean bold, 4 or 6 mean underline, and 5 or 7 mean both. For example, 6
        // gives underline only. Any other value, including 0 and 2, gives plain text.
        switch (tagetMasks) {

            case 1:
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

        // aline is ignored, zoom is stored as 0 and reverse as false.
        doDrawText(startX, startY, textSTR, fontSize, 0, rotate, bold, false, underline);
    }

    @Override
    public void drawLine(int mAlign, int startX, int startY, int endX, int endY, int windth) {
        DrawLineItem item = new DrawLineItem();
        item.x0 = startX;
        item.y0 = startY;
        item.x1 = endX;
        item.y1 = endY;
        item.width = windth;
        listDrawLine.add(item);
    }

    @Override
    public void drawBarCode(String barcode, int x, int y, int barcodeHeight, int barcodeLineWidth,
                            int codeType, int rotate) {
        DrawBarcode1DItem item = new DrawBarcode1DItem();

        item.type = "128";
        switch (codeType) {
            case 0:
                item.type = "128";
                break;
            case 1:
                item.type = "39";
                break;
            case 2:
                item.type = "93";
                break;
            case 3:
                item.type = "CODABAR";
                break;
            case 4:
                item.type = "";
                break;
            case 5:
                item.type = "";
                break;
            case 6:
                item.type = "UPCA";
                break;
            case 7:
                item.type = "UPCE";
                break;
            case 8:
                item.type = "";
                break;
            default:
                item.type = "128";
                break;
        }

        item.x = x;
        item.y = y;
        item.text = barcode;
        // A line width of 0 or below becomes 1, so later width calculations get a positive value.
        item.lineWidth = barcodeLineWidth > 0 ? barcodeLineWidth : 1;
        item.height = barcodeHeight;
        item.rotate = rotate;
        listDrawBarcode1D.add(item);
    }

    @Override
    public void drawRect(int mAlign, int startX, int startY, int endX, int endY, int windth) {
        String s;
        // Written immediately, so every box precedes all queued items in the output, whatever the
        // call order.
        s = "BOX " + startX + " " + startY + " " + endX + " " + endY + " " + windth + "\r\n";
        sendCommand(s);
    }

    private byte[] listData = new byte[512 * 256];
    private int listDataLen = 0;

    /**
     * Appends to listData at listDataLen; data reaching past the 131072-byte buffer makes
     * System.arraycopy throw.
     */
    public void add(byte[] data) {
        System.arraycopy(data, 0, listData, listDataLen, data.length);
        listDataLen += data.length;
    }

    @Override
    public void drawRectFill(int mAlign, int startX, int startY, int endX, int endY) {

        // A filled rectangle is sent as a BOX with thickness 1.
        final String s = "BOX " + startX + " " + startY + " " + endX + " " + endY + " 1\r\n";

        sendCommand(s);
    }

    @Override
    public void drawDashLine(int mAlign, int startX, int startY, int endX, int endY, int lineWidth, int spaceWidth,
                             int rectWidth) {

        // Dashes are "-" text items of size 24, spaced (24/3)*2 = 16 pixels apart and raised 10
        // pixels above startY. The counter runs from 0 while below endX, so startX 100 and endX
        // 200 give 13 dashes at x = 100, 116, …, 292. The width and spacing parameters are not
        // used.
        int i = 0;
        while (i < endX) {
            int ls = 24;
            doDrawText(startX + i, startY - 10, "-", ls, 0, 0, false, false, false);
            i += ((ls / 3) * 2);
        }

    }

    @Override
    public void drawQRCode(String qrcodeContent, int sourceX, int sourceY, int cellwidth, int cellheight,
                           int errorCorrectionLevel, int mRotate) {
        // Empty content or a cellwidth below 1 queues nothing; cellheight is never used.
        if (TextUtils.isEmpty(qrcodeContent) || cellwidth < 1) {
            return;
        }
        String type = "";
        switch (errorCorrectionLevel) {
            case 0:
                type = "";
                break;
            case 1:
                type = "";
                break;
            case 2:
                type = "";
                break;
            default:
                type = "";
                break;
        }
        DrawBarcodeQRcodeItem item = new DrawBarcodeQRcodeItem();
        item.x = sourceX;
        item.y = sourceY;
        item.text = qrcodeContent;
        item.size = cellwidth;
        item.errLevel = type;
        item.rotate = mRotate;
        listDrawBarcodeQRcode.add(item);
    }

    @Override
    public void drawImage(Bitmap bmp, int startX, int startY) {
        // Bitmaps are queued as given, without a null check. A null bitmap fails only at print
        // time, when realDrawBitmap reads its width.
        DrawBitmapItem item = new DrawBitmapItem();
        item.bmp = bmp;
        item.x = startX;
        item.y = startY;
        item.rotate = false;
        listDrawBitmap.add(item);
    }

    @Override
    public void drawImage(Bitmap bmp, int startX, int startY, int imageWidth, int imageHeight) {
        // imageWidth and imageHeight are ignored, so the bitmap is drawn at its own size.
        drawImage(bmp, startX, startY);

    }

    @Override
    public void feedToNextLabel() {

        byte[] _data = new byte[0];
        write(_data);

    }

    @Override
    public void print() {
        // Replay order is fixed: images, then text, lines, 1D barcodes and QR codes. The queues
        // are not cleared here, so a second print without setPage resends them.
        _Bitmap(pageWidth, pageHeight);
        _text(pageWidth, pageHeight);
        _line(pageWidth, pageHeight);
        _Barcode1D(pageWidth, pageHeight);
        _BarcodeQRcode(pageWidth, pageHeight);
        String s = "PRINT\r\n";
        // The listener learns only whether the PRINT write succeeded; failures of earlier item
        // writes are not reported.
        callback(sendCommand(s));
    }

    private void callback(boolean sent) {
        if (mPrintListener != null) {
            if (sent) {
                mPrintListener.onPrintSuccess();
            } else {
                mPrintListener.onPrintFail(PrintListener.ERROR_CALLBACK_ERROR);
            }
        }
    }

    @Override
    public void print(byte[] arr, int offset, int size) {
        // Raw bytes go out unchanged, and the listener gets write's result directly.
        callback(write(arr, offset, size));
    }

    private void _Bitmap(int width, int height) {
        int i, length = listDrawBitmap.size();
        for (i = 0; i < length; i++) {
            realDrawBitmap(width, height, listDrawBitmap.get(i));
        }
    }

    /**
     * Packs the bitmap into one bit per pixel, most significant bit first, with dark pixels set,
     * and sends it in row chunks. For a 200-pixel-wide image, imageWidth is 25 bytes. A chunk
     * closes once rows × 25 reach 1024, so the first chunk holds 41 rows (1025 bytes), and the
     * last row always closes a chunk.
     */
    private int realDrawBitmap(int width, int height, DrawBitmapItem item) {
        Bitmap bmp = item.bmp;
        int startX = item.x;
        int startY = item.y;
        boolean mRotate = item.rotate;
        int imageWidth = ((bmp.getWidth() - 1) / 8) + 1;
        int imageHeight = bmp.getHeight();
        int totalLength = imageWidth * imageHeight;

        byte[] data = new byte[totalLength];

        int index = 0, x, y, i, current_y = 0, last_y = 0;

        // Rows are sent in chunks of roughly 1024 bytes each
        indexLoop:
        for (y = 0; y < imageHeight; y++) {
            for (x = 0; x < bmp.getWidth(); x++) {
                // Pixel x lands in byte x/8 of its row under mask 0x80 >> (x%8); for example, x=10
                // uses byte 1 with mask 0x20.
                index = (y * imageWidth) + x / 8;
                i = x % 8;
                // The alpha byte is masked off before the RGB value is compared with the
                // threshold.
                final int pixel = bmp.getPixel(x, y) & 0xFFFFFF;
                if (pixel < 3092271) {
                    data[index] |= 0x80 >> i;

                } else {
                    data[index] &= ~(0x80 >> i);
                }
            }
            current_y++;
            if ((((current_y - last_y) * imageWidth < 1024) && (y != imageHeight - 1)))
                continue indexLoop;

            // After a row, index is that row's last byte, so the copy runs from the chunk's first
            // byte through the current row's end.
            final String datastr = printHexString(getByte(data, last_y * imageWidth, index - (last_y * imageWidth) + 1));

            // The chunk's y is startY plus the rows already sent, so each chunk prints directly
            // below the previous one.
            String s = "" + imageWidth + " " + (current_y - last_y) + " " + startX + " " + (last_y + startY) + " "
                    + datastr + "\r\n";
            sendCommand(s);
            last_y = current_y;
        }

        return 0;
    }

    private String ByteToString(byte bt) {
        String Result = "";

        // Splits the byte into its high and low nibbles; the 0x0F masks keep each in the range
        // 0–15 before IntToHex converts it.
        Result = IntToHex((byte) (((bt) >> 4) & 0x0F)) + IntToHex((byte) ((bt) & 0x0F));
        return Result;
    }

    private String IntToHex(byte int1) {
        String char1 = "";
        switch (int1) {
            case 0:
                char1 = Character.toString('0');
                return char1;
            case 1:
                char1 = Character.toString('1');
                return char1;
            case 2:
                char1 = Character.toString('2');
                return char1;
            case 3:
                char1 = Character.toString('3');
                return char1;
            case 4:
                char1 = Character.toString('4');
                return char1;
            case 5:
                char1 = Character.toString('5');
                return char1;
            case 6:
                char1 = Character.toString('6');
                return char1;
            case 7:
                char1 = Character.toString('7');
                return char1;
            case 8:
                char1 = Character.toString('8');
                return char1;
            case 9:
                char1 = Character.toString('9');
                return char1;
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "";
            case 14:
                return "";
            case 15:
                return "";

            default: {
                // Only values outside 0–15 reach this branch; after the nibble masks in
                // ByteToString, none arrive from there.
                BleLog.d("long", "ch is error ");
            }
        }
        return char1;
    }

    private void _text(int width, int height) {

        int i, length = listDrawText.size();
        for (i = 0; i < length; i++) {
            realDrawText(width, height, listDrawText.get(i));
        }
    }

    private void realDrawText(int width, int height, final DrawTextItem item) {
        int text_x = item.text_x, text_y = item.text_y;
        String text = item.text;
        int fontSize = item.fontSize;
        int rotate = item.rotate;
        boolean bold = item.bold;
        boolean reverse = item.reverse;

        // The underline command is appended to listData through add, while the SETMAG, SETBOLD and
        // TEXT lines below are written to the socket.
        if (item.underline) {
            add("UNDERLINE ON\r\n".getBytes());
        } else {
            add("UNDERLINE OFF\r\n".getBytes());
        }

        // The defaults (path "55", font "0", ×4) survive only for size 64. 48 sets path "0" and
        // falls into 32's ×2, so it differs from 32 only in path. 72 sets ×3 and falls into 96's
        // path "0", while 96 keeps ×4. Unlisted sizes get ×1 with path "55".
        String path = "55", font = "0", times = "4";
        switch (fontSize) {
            case 20:
                font = "21";
                path = "0";
                times = "1";
                break;
            case 24:
                path = "0";
                times = "1";
                break;
            case 28:
                font = "128";
                path = "0";
                times = "1";
                break;
            case 48:
                path = "0";
                // falls through
            case 32:
                times = "2";
                break;
            case 40:
                font = "140";
                path = "0";
                times = "1";
                break;
            case 56:
                font = "156";
                path = "0";
                times = "1";
                break;
            case 64:
                break;
            case 72:
                times = "3";
                // falls through
            case 96:
                path = "0";
                break;
            case 84:
                font = "184";
                path = "0";
                times = "1";
                break;
            default:
                times = "1";
                break;
        }

        String s = "SETMAG " + times + " " + times + "\r\n";
        sendCommand(s);




        // Bold is written for every item, so one item's bold state never carries over to the next.
        String bd = "SETBOLD 0\r\n";
        if (bold) {
            bd = "SETBOLD 1\r\n";
        }
        sendCommand(bd);

        String _TEXT = "TEXT";
        switch (rotate) {
            case 0:
                _TEXT = "TEXT";
                break;
            case 90:
                _TEXT = "TEXT90";
                break;
            case 180:
                _TEXT = "TEXT180";
                break;
            case 270:
                _TEXT = "TEXT270";
                break;
            default:
                break;
        }

        // The first field after the command carries path and the second carries font.
        s = _TEXT + " " + path + " " + font + " " + text_x + " " + text_y + " " + text + "\r\n";
        sendCommand(s);

        // Magnification is reset so the next command starts at 1 1.
        s = "SETMAG 1 1\r\n";
        sendCommand(s);

    }

    private void _line(int width, int height) {
        int i, length = listDrawLine.size();
        for (i = 0; i < length; i++) {
            realDrawLine(width, height, listDrawLine.get(i));
        }
    }

    private void realDrawLine(int width, int height, DrawLineItem item) {
        String s = "LINE " + item.x0 + " " + item.y0 + " " + item.x1 + " " + item.y1 + " " + item.width + "\r\n";
        sendCommand(s);
    }

    private void _Barcode1D(int width, int height) {
        int i, length = listDrawBarcode1D.size();
        for (i = 0; i < length; i++) {
            realDraBarcode1D(width, height, listDrawBarcode1D.get(i));
        }
    }

    private void realDraBarcode1D(int width, int height, DrawBarcode1DItem item) {

        String type = item.type;
        String text = item.text;
        int lineWidth = item.lineWidth;
        int height_ = item.height;
        int rotate = item.rotate;
        int x = item.x, y = item.y;

        // tLen is the printed barcode length. Rotations 180 and 270 shift the origin by it and by
        // the height; 90 leaves the origin unchanged.
        int tLen = ParseXml.getBarcodeWidth(text, lineWidth);
        String barR = "";
        switch (rotate) {
            case 90:
                break;
            case 180:
                x -= tLen;
                y -= height_;
                barR = "";
                break;
            case 270:
                x -= height_;
                y += tLen;
                break;
            default:
                barR = "";
                break;
        }

        // The ratio field between line width and height is fixed at 1.
        String s = barR + " " + type + " " + lineWidth + " 1 " + height_ + " " + x + " " + y + " " + text + "\r\n";
        sendCommand(s);
    }

    private void _BarcodeQRcode(int width, int height) {
        int i, length = listDrawBarcodeQRcode.size();
        for (i = 0; i < length; i++) {
            realBarcodeQRcode(width, height, listDrawBarcodeQRcode.get(i));
        }
    }

    private void realBarcodeQRcode(int width, int height, DrawBarcodeQRcodeItem item) {
        int sourceX = item.x, sourceY = item.y;
        String text = item.text;
        int cellsize = item.size;
        String type = item.errLevel;
        int mRotate = item.rotate;

        // tLen is the QR symbol's side, used for both shifts; for example, rotate 270 at (100,100)
        // with tLen 80 moves the origin to (20,180).
        int tLen = ParseXml.getQrcodeWidth(text, cellsize);
        String barR = "BARCODE";
        switch (mRotate) {
            case 0:
                break;
            case 90:
                barR = "VBARCODE";
                break;
            case 180:
                sourceX -= tLen;
                sourceY -= tLen;
                break;
            case 270:
                barR = "VBARCODE";
                sourceX -= tLen;
                sourceY += tLen;
                break;
            default:
                break;
        }

        String s = barR + "" + sourceX + " " + sourceY + "" + text + "";
        sendCommand(s);
    }

    /**
     * Builds one page block in totalData: a header (height " 1" and PAGE-WIDTH), then every byte
     * queued through add, then ZPROTATE if headNeedPrint is set and PRINT otherwise. It resets
     * listDataLen and returns the whole buffer, so only the first totalDataLen bytes are
     * meaningful.
     */
    private byte[] GetPageData(boolean headNeedPrint) {
        String pageHeader = "";
        pageHeader += pageHeight + " 1\r\n";
        pageHeader += "PAGE-WIDTH " + pageWidth + "\r\n";

        String printCommand;
        if (headNeedPrint) {
            printCommand = "ZPROTATE\r\n";
        } else {
            printCommand = "PRINT\r\n";
        }
        totalDataLen = pageHeader.length() + listDataLen + printCommand.length();
        System.arraycopy(pageHeader.getBytes(), 0, totalData, 0, pageHeader.length());
        System.arraycopy(listData, 0, totalData, pageHeader.length() + 0, listDataLen);
        System.arraycopy(printCommand.getBytes(), 0, totalData, pageHeader.length() + listDataLen, printCommand.length());
        listDataLen = 0;
        return totalData;
    }

    /**
     * Logs the command, encodes it and writes it, returning write's result. Any exception during
     * encoding or writing is printed and reported as false.
     */
    private boolean sendCommand(String cmd) {
        BleLog.d("START", cmd);

        boolean ret = false;
        byte b[];

        try {
            b = cmd.getBytes("");
            ret = write(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Two lowercase hex digits per byte, padded with a leading zero; for example, 0x0A gives "0a"
     * and 0xFF gives "ff".
     */
    private String printHexString(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString((int) b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result += hex;
        }
        return result;
    }

    /**
     * Copies copyLength bytes starting at fromIndex; a range running past source throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] getByte(byte[] source, int fromIndex, int copyLength) {
        byte[] result = new byte[copyLength];
        for (int i = 0; i < copyLength; i++) {
            result[i] = source[fromIndex + i];
        }
        return result;
    }

}
