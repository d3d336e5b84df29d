/*
 * Holds one barcode request, copied unchanged from the constructor, and replays it against an
 * IOutPrinter when execute is called, so a label can be built as a queue of commands before any
 * printer is involved.
 */
package com.milavan.btlibrary.printer.command;

import android.text.TextUtils;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public class DrawBarCodeCommand implements IPrintCommand {
    private String text;
    private int x;
    private int y;
    private int height;
    private int lineWidth;
    private int type;
    private int rotation;

    public DrawBarCodeCommand(String text, int x, int y, int height, int lineWidth, int type, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.height = height;
        this.lineWidth = lineWidth;
        this.type = type;
        this.rotation = rotation;
    }


    @Override
    public void execute(IOutPrinter printer) {
        // TextUtils.isEmpty is true for null as well, so a missing or empty text sends nothing to
        // the printer.
        if (!TextUtils.isEmpty(this.text)) {
            printer.drawBarCode(this.text, this.x, this.y, this.height, this.lineWidth, this.type, this.rotation);
        }
    }
}
