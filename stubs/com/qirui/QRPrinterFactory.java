package com.qirui;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCCommonBluetoothCentralManagerProtocol;
import com.milavan.sdk.cnbluetoothprinter.CNCPrinterFactory;

/**
 * Stand-in for the QR label-printer driver module (not in the tree), a printer device SDK.
 * With no driver there is no printer: connecting fails naming the address, drawing is dropped and
 * printing fails.
 */
public class QRPrinterFactory extends CNCPrinterFactory {

    /** The driver would keep the context and model name for its port; the stand-in needs neither. */
    public QRPrinterFactory(Context context, String modelName) {
    }

    @Override
    public CNCBluetoothPrinterProtocol createBluetoothPrinter() {
        return new NoDriver();
    }

    @Override
    public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() {
        return new NoDriver();
    }

    static class NoDriver implements CNCBluetoothPrinterProtocol, CNCCommonBluetoothCentralManagerProtocol {
        @Override public void connectPrinter(String address, ConnectCallback callback) {
            callback.onConnectFail("QR printer driver not available: " + address);
        }
        @Override public void disconnect() { }
        @Override public void initPrinterWithSocket(BluetoothSocket socket) { }
        @Override public void resetPrinterSocket() { }

        @Override public void setPage(int width, int height, int orientation) { }
        @Override public void drawBarCode(String code, int x, int y, int width, int height, int orientation, int style) { }
        @Override public int getPrintWidth() { return 0; }
        @Override public void drawDashLine(int startX, int startY, int endX, int endY, int stepLength, int spaceLength, int lineWidth, int color) { }
        @Override public void drawQRCode(String code, int x, int y, int width, int height, int orientation, int style) { }
        @Override public void drawText(String text, int x, int y, int width, int height, int orientation, int style) { }
        @Override public void drawLine(int startX, int startY, int endX, int endY, int lineWidth, int color) { }
        @Override public void drawRect(int startX, int startY, int endX, int endY, int lineWidth, int color) { }
        @Override public void drawRectFill(int startX, int startY, int endX, int endY, int color) { }
        @Override public void drawImage(Bitmap bitmap, int startX, int startY) { }
        @Override public void drawImage(Bitmap bitmap, int startX, int startY, int width, int height) { }
        /** No printer answered, so no status bit could be read: -1. */
        @Override public void printAndFeed(PrintCallback callback) { callback.onPrintFail(-1); }
        @Override public void print(PrintCallback callback) { callback.onPrintFail(-1); }
        @Override public void feedToNextLabel() { }
    }
}
