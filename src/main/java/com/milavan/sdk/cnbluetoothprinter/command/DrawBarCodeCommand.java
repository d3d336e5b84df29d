/*
 * Holds one barcode's text, position, height, line width, type and rotation, and replays them onto
 * a printer protocol when executed.
 */
package com.milavan.sdk.cnbluetoothprinter.command;

import android.text.TextUtils;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public class DrawBarCodeCommand implements IPrintCommand {
    private String text;
    private int x;
    private int y;
    private int height;
    private int lineWidth;
    private int type;
    private int rotation;

    public DrawBarCodeCommand(String text, int x,int y,int height,int lineWidth,int type,int rotation){
        this.text = text;
        this.x = x;
        this.y = y;
        this.height = height;
        this.lineWidth = lineWidth;
        this.type = type;
        this.rotation = rotation;
    }


    @Override
    public void execute(CNCBluetoothPrinterProtocol protocol) {
        // TextUtils.isEmpty is true for both null and "", so a command built with either text
        // draws nothing instead of calling drawBarCode.
        if(!TextUtils.isEmpty(text)) {
            protocol.drawBarCode(text,x,y,height,lineWidth,type,rotation);
        }
    }
}
