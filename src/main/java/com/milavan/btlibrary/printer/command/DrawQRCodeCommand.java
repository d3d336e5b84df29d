/*
 * Captures a QR code request (text, position, module width, version, error level, rotation) and
 * passes it to IOutPrinter.drawQRCode when executed, letting a layout be assembled as commands
 * first.
 */
package com.milavan.btlibrary.printer.command;

import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public class DrawQRCodeCommand implements IPrintCommand {
    private String text;
    private int x;
    private int y;
    private int unitWidth;
    private int version;
    private int level;
    private int rotation;

    public DrawQRCodeCommand(String text, int x, int y, int unitWidth, int version, int level, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.unitWidth = unitWidth;
        this.version = version;
        this.level = level;
        this.rotation = rotation;
    }

    @Override
    public void execute(IOutPrinter printer) {
        // Null or empty text is skipped here, so the printer never receives an empty QR request.
        if (!TextUtils.isEmpty(this.text)) {
            printer.drawQRCode(this.text, this.x, this.y, this.unitWidth, this.version, this.level, this.rotation);
        }
    }
}
