/*
 * Printer I/O contract: orientation and status constants, write methods that send text or bytes,
 * and a read of up to max bytes of reply.
 */
package com.milavan.btlibrary.printer.interfaces;

public interface IPrinter {

    int ORIENTATION_PORTRAIT = 0;
    int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 1;
    int ORIENTATION_LANDSCAPE_LEFT = 2;
    int Orientation_Landscape_Right = 3;

    /**
     * Of these codes, ZicoxNewPrinter.getStatus returns only the first three.
     */
    int STATUS_OK = 0;
    int STATUS_COVER_OPENED = 1;
    int STATUS_NOPAPER = 2;
    int STATUS_BATTERY_LOW = 4;
    int STATUS_OVER_HEATING = 8;
    int STATUS_PRINTING = 16;

    boolean write(String cmd);

    /**
     *
     * 自定义编码
     */
    boolean write(String cmd, String charsetName);

    boolean write(byte[] cmd);

    boolean write(byte[] cmd, int offset, int length);

    byte[] read(int max);
}
