/*
 * Records a text draw (string, position, color, font size, style bits, rotation) and forwards it
 * to IOutPrinter.drawText on execute. Unlike the barcode and QR commands it does no empty-text
 * check.
 */
package com.milavan.btlibrary.printer.command;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public class DrawTextCommand implements IPrintCommand {
    private String text;
    private int x;
    private int y;
    private int color;
    private int fontSize;
    private int style;
    private int rotation;
    public DrawTextCommand(String text, int x, int y, int color, int fontSize, int style, int rotation) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.fontSize = fontSize;
        this.style = style;
        this.rotation = rotation;
    }

    @Override
    public void execute(IOutPrinter printer) {
        printer.drawText(this.text, this.x, this.y, this.color, this.fontSize, this.style, this.rotation);
    }
}
