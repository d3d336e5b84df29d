/*
 * Overrides the QR code command for this model. It rejects empty input and computes the code's
 * side length through ParseXml to shift the anchor for 180 and 270 degree rotations. It then picks
 * an error-correction field and writes the whole command in one call.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;

public class Hprt300Printer extends HprtPrinter {

    public Hprt300Printer(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void drawQRCode(String barCode, int x, int y, int unitWidth, int qrEC, int ec, int rotation) {
        // Empty data or a module width below 1 writes nothing.
        if (TextUtils.isEmpty(barCode) || unitWidth < 1) {
            return;
        }
        String command = "" + qrEC + "\r\n";

        int boxlength = ParseXml.getQrcodeWidth(barCode, unitWidth);

        switch (rotation) {
            case 0:
                command = command + "";
                break;
            case 90:
                command = command + "";
                break;
            case 180:
                command = command + "";
                // For 180 both coordinates move back by the side length, so (200,200) with
                // boxlength 50 becomes (150,150). For 270, x moves back and y moves forward. Any
                // rotation other than 0, 90, 180 or 270 leaves the position unchanged.
                x -= boxlength;
                y -= boxlength;
                break;
            case 270:
                command = command + "";
                x -= boxlength;
                y += boxlength;
                break;
        }

        String ecLevel;
        switch (ec) {
            case 0:
                ecLevel = "";
                break;
            case 1:
                ecLevel = "";
                break;
            case 2:
                ecLevel = "";
                break;
            default:
                // Any ec other than 0, 1 or 2 takes this branch.
                ecLevel = "";
                break;
        }

        write(command + "" + x + " " + y + "" + unitWidth + "\r\n" + ecLevel + "" + barCode + "", "");
    }
}
