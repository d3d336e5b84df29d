/*
 * Records one text item's content, position, color, font size, style and rotation, and draws it
 * through the protocol's drawText on execute.
 */
package com.milavan.sdk.cnbluetoothprinter.command;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public class DrawTextCommand implements IPrintCommand{

    private String text;
    private int x;
    private int y;
    private int color;
    private int fontSize;
    private int style;
    private int rotation;

    public DrawTextCommand(String text,int x,int y, int color, int fontSize,int style,int rotation){
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.fontSize = fontSize;
        this.style = style;
        this.rotation = rotation;
    }


    @Override
    public void execute(CNCBluetoothPrinterProtocol protocol) {
        // Unlike the barcode and QR commands, text is not checked for null or empty here, so
        // whatever was passed reaches drawText as is.
        protocol.drawText(text,x,y,color,fontSize,style,rotation);
    }

}
