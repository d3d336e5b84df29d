/*
 * Holds a QR code's text, position, unit width, version, level and rotation, and replays them onto
 * a printer protocol when executed.
 */
package com.milavan.sdk.cnbluetoothprinter.command;

import android.text.TextUtils;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public class DrawQRCodeCommand implements IPrintCommand {
    private String text;
    private int x;
    private int y;
    private int unitWidth;
    private int version;
    private int level;
    private int rotation;

    public DrawQRCodeCommand(String text,int x,int y, int unitWidth,int version, int level,int rotation){
        this.text = text;
        this.x = x;
        this.y = y;
        this.unitWidth = unitWidth;
        this.version = version;
        this.level = level;
        this.rotation = rotation;
    }

    @Override
    public void execute(CNCBluetoothPrinterProtocol protocol) {
        // Null or empty text skips the call entirely, so such a command leaves the output
        // untouched rather than asking the protocol to encode nothing.
        if(!TextUtils.isEmpty(text)) {
            protocol.drawQRCode(text, x, y, unitWidth, version, level, rotation);
        }
    }
}
