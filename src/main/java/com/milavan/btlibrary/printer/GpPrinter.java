/*
 * Turns AbsPrinter drawing calls into text commands for a label printer. setPage, drawText and
 * drawLine each build one command string and pass it to write.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

public class GpPrinter extends AbsPrinter {
    /**
     * @param socket 与打印机通讯的socket
     */
    public GpPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void setPage(int width, int height, int orientation) {
        // Width and height are separated by a space, and no line terminator is appended here.
        write(new StringBuilder().append("SIZE ").append(width).append(" ").append(height).toString());
    }

    @Override
    public void drawText(String text, int x, int y, int width, int fontSize, int bold, int orientation) {
        // Only sizes 8 and 12 have their own font numbers, 1 and 2; any other size falls back to
        // font 1.
        int font;
        switch (fontSize) {
            case 8:
                font = 1;
                break;
            case 12:
                font = 2;
                break;
            default:
                font = 1;
        }
        // ssize is fixed at 1 and is followed by a literal 1 just before the text.
        int ssize = 1;
        write(new StringBuilder().append("TEXT ").append(x).append(",").append(y).append(",").append(font).append(",").append(orientation).append(",").append(ssize).append(",1,").append(text).toString());
    }

    @Override
    public void drawBarCode(String barCode, int x, int y, int orientation, int height, int barCodeWidth, int barCodeType) {

    }

    @Override
    public void drawImage(Bitmap image, int x, int y) {

    }

    @Override
    public void drawImage(Bitmap image, int x, int y, int orientation, int clicket) {

    }

    @Override
    public void drawQRCode(String barCode, int x, int y, int orientation, int qrEC, int ec, int width) {

    }

    @Override
    public void drawLine(int style, int x1, int y1, int x2, int y2, int width) {
        // Corner coordinates become a start point plus extents. For example, (10,20) to (110,24)
        // is sent as "BAR 10 20 100 4".
        write(new StringBuilder().append("BAR ").append(x1).append(" ").append(y1).append(" ").append(x2 - x1).append(" ").append(y2 - y1).toString());
    }

    @Override
    public void drawDashLine(int x1, int y1, int x2, int y2, int orientation, int space, int lineWidth, int dashWidth) {

    }

    @Override
    public void drawRect(int x1, int y1, int x2, int y2, int orientation, int lineWidth) {

    }

    @Override
    public void drawRectFill(int x1, int y1, int x2, int y2, int orientation) {

    }

    @Override
    public void print() {
    }

    @Override
    public void print(byte[] bitmap, int gapOfLabels, int heightOfLabel) {

    }

    @Override
    public void feedToNextLabel() {

    }
}
