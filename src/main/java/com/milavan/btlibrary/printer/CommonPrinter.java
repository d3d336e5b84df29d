/*
 * A printer whose page setup, drawing and print calls all do nothing, so no label commands reach
 * the device. Only what AbsPrinter provides still acts: raw write and read go through the socket
 * transport, and device info and the print listener are stored.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

/**
 * 所有绘制指令均不执行任何操作的打印机。
 */
public class CommonPrinter extends AbsPrinter {

    public CommonPrinter(BluetoothSocket bluetoothSocket) {
        super(bluetoothSocket);
    }

    @Override
    public void setPage(int width, int height, int mOrientation) {

    }

    @Override
    public void drawText(String content, int x, int y, int x1, int fontsize, int bold, int orientation) {

    }

    @Override
    public void drawDashLine(int lineID, int lineType, int x1, int y1, int x2, int y2, int lineWidth, int dashLength) {

    }

    @Override
    public void drawLine(int lineID, int x1, int y1, int x2, int y2, int lineWidth) {

    }

    @Override
    public void drawBarCode(String content, int x, int y, int height, int scale, int codetype, int orientation) {

    }

    @Override
    public void drawRect(int rectID, int x1, int y1, int x2, int y2, int linTickness) {

    }

    @Override
    public void drawRectFill(int rectID, int x1, int y1, int x2, int y2) {

    }

    @Override
    public void drawQRCode(String content, int x, int y, int dm, int qrcodetype, int ecl, int orientation) {

    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {

    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {

    }

    @Override
    public void feedToNextLabel() {

    }

    /**
     * Neither print method writes data or calls the print listener, so a caller waiting on
     * onPrintSuccess or onPrintFail never hears back.
     */
    @Override
    public void print() {

    }

    @Override
    public void print(byte[] data, int offset, int count) {

    }
}
