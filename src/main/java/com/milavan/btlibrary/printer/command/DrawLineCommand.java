/*
 * Stores a line's color, both end points and thickness, and forwards them unchanged to
 * IOutPrinter.drawLine each time execute runs; execute changes no field, so replaying it draws the
 * line again.
 */
package com.milavan.btlibrary.printer.command;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public class DrawLineCommand implements IPrintCommand {
    private int color;
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int lineWidth;

    public DrawLineCommand(int color, int x1, int y1, int x2, int y2, int lineWidth) {
        this.color = color;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.lineWidth = lineWidth;
    }


    @Override
    public void execute(IOutPrinter printer) {
        printer.drawLine(this.color, this.x1, this.y1, this.x2, this.y2, this.lineWidth);
    }
}
