/*
 * Captures a line's color, two coordinate pairs and width, and forwards them unchanged to the
 * protocol's drawLine when executed.
 */
package com.milavan.sdk.cnbluetoothprinter.command;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public class DrawLineCommand implements IPrintCommand {
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    private int color;
    private int lineWidth;

    /**
     * Values are stored exactly as given, with no range checks, and passed to drawLine in this
     * same argument order.
     */
    public DrawLineCommand(int color,int x1,int y1,int x2,int y2,int lineWidth){
        this.color = color;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.lineWidth = lineWidth;
    }

    @Override
    public void execute(CNCBluetoothPrinterProtocol protocol) {

        protocol.drawLine(color,x1,y1,x2,y2,lineWidth);
    }
}
