/*
 * Turns abstract drawing calls into text commands for a label printer and writes each command to
 * the Bluetooth socket as soon as it is called, so nothing is buffered between calls. setPage
 * writes the page header and records the orientation. Each draw method writes its own command
 * lines, and text is wrapped in magnification and bold toggles. print sends the command chosen by
 * that orientation, then the fixed form-feed page from feedToNextLabel, then reads the printer's
 * reply and maps it onto the print listener. Callers therefore need the order setPage, draw calls,
 * print.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;
import com.milavan.btlibrary.util.StringUtils;

public class QrPrinter extends AbsPrinter {

    /**
     * Set by setPage and read by print: the value 1 selects POPRINT, and any other value keeps
     * plain PRINT.
     */
    protected int mOrientation;

    public QrPrinter(BluetoothSocket s) {
        super(s);
    }

    @Override
    public void setPage(int width,int height,int orientation) {
        String s = "";
        // The header line is the page height followed by " 1"; for example, height 400 gives "400
        // 1\r\n". A PAGE-WIDTH line follows it.
        s += height + " 1\r\n";
        s += "PAGE-WIDTH " + width + "\r\n";
        mOrientation = orientation;
        write(s);
    }

    @Override
    public void drawText(String text, int x, int y, int xle, int textSize, int bold,int rotate) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Only bit 0 of bold counts, so bold 3 prints bold and bold 2 does not.
        boolean isBold = ((bold & 1) == 1);

        // Any rotation other than 90, 180 or 270, including negative or unlisted angles, keeps the
        // unrotated text command.
        String rotateXT=CommonCommand.TEXT;
        switch (rotate){
            case 0:
                rotateXT=CommonCommand.TEXT;
                break;
            case 90:
                rotateXT=CommonCommand.TEXT90;
                break;
            case 180:
                rotateXT=CommonCommand.TEXT180;
                break;
            case 270:
                rotateXT=CommonCommand.TEXT270;
                break;
        }

        // Sizes from 40 up reuse the fonts of the 20–32 sizes with a magnification. For example,
        // 56 is font "7" (the 28 font) at ×2, and 84 is font "7" at ×3. Unlisted sizes fall back
        // to font "55" at ×1.
        int times = 1;
        String fontPath = "55";
        switch (textSize) {
            case 20:
                fontPath = "3";
                break;
            case 24:
                fontPath = "8";
                break;
            case 28:
                fontPath = "7";
                break;
            case 32:
                fontPath = "4";
                break;
            case 40:
                fontPath = "3";
                times = 2;
                break;
            case 48:
                fontPath = "8";
                times = 2;
                break;
            case 56:
                fontPath = "7";
                times = 2;
                break;
            case 64:
                fontPath = "4";
                times = 2;
                break;
            case 72:
                fontPath = "8";
                times = 3;
                break;
            case 84:
                fontPath = "7";
                times = 3;
                break;
            case 96:
                fontPath = "4";
                times = 3;
                break;
        }
        // Magnification and bold stay set on the printer, so they wrap this one text command.
        // Afterwards magnification returns to 1 1, and bold is switched off again if it was
        // switched on. Any exception is printed and the text is skipped without notifying the
        // caller.
        try {
            if (isBold) {
                setBold("1");
            }
            setMag(String.valueOf(times), String.valueOf(times));
            // The rotation field inside the command is fixed at "0", because rotation is already
            // carried by the command name chosen above.
            setText(rotateXT, fontPath, "0", String.valueOf(x), String.valueOf(y), text);
            setMag("1", "1");
            if (isBold) {
                setBold("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param align 对齐方式
     * @param startX 起点x坐标
     * @param startY 起点y坐标 范围 (startX,startY) -> (endX,endY)
     * @param endX 终点x坐标
     * @param endY 终点y坐标
     * @param thick 线的粗细
     */
    @Override
    public void drawLine(int align, int startX, int startY, int endX, int endY, int thick) {
        // align is ignored and the coordinates go out unchanged.
        String s = "";
        s = "LINE " + startX + " " + startY + " " + endX + " " + endY + " " + thick + "\r\n";
        write(s);
    }


    /**
     *
     * @param code 编码内容
     * @param x 起点x坐标
     * @param y 起点y坐标
     * @param height 条形码的高度
     * @param narrowWidth 表示窄条的像素
     * @param decodeType 条码类型
     * @param rotate 旋转角度
     */
    @Override
    public void drawBarCode(String code, int x, int y, int height, int narrowWidth, int decodeType,int rotate) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        // lineWidth is the barcode's printed length, derived from the content and the narrow bar
        // width. It shifts the origin for 180 and 270 so the symbol covers the intended area. For
        // example, rotate 180 with x=300, y=200, lineWidth 150 and height 50 sends origin 150,150.
        int lineWidth = ParseXml.getBarcodeWidth(code, narrowWidth);
        String barcodeSTR=CommonCommand.BARCODE;
        switch (rotate){
            case 90:
                barcodeSTR=CommonCommand.VBARCODE;
                break;
            case 180:
                x -= lineWidth;
                y -= height;
                barcodeSTR=CommonCommand.BARCODE;
                break;
            case 270:
                barcodeSTR=CommonCommand.VBARCODE;
                x -= height;
                y += lineWidth;
                break;
            default:
                barcodeSTR=CommonCommand.BARCODE;
                break;
        }
        String type = "";
        // decodeType values 0–8 select a symbology; any other value falls back to Code 128.
        switch (decodeType) {
            case 0:
                type = CommonCommand.CODE128;
                break;
            case 1:
                type = CommonCommand.CODE39;
                break;
            case 2:
                type = CommonCommand.CODE93;
                break;
            case 3:
                type = CommonCommand.CODABAR;
                break;
            case 4:
                type = CommonCommand.EAN8;
                break;
            case 5:
                type = CommonCommand.EAN13;
                break;
            case 6:
                type = CommonCommand.UPCA;
                break;
            case 7:
                type = CommonCommand.UPCE;
                break;
            case 8:
                type = CommonCommand.I2OF5;
                break;
            default:
                type = CommonCommand.CODE128;
                break;
        }
        // The ratio field between the narrow width and the height is fixed at 1.
        String s = barcodeSTR + " " + type + " " + narrowWidth + " " + 1 + " " + height + " " + x + " " + y + " " + code + "\r\n";
        write(s);
    }

    @Override
    public void drawRect(int align, int startX, int startY, int endX, int endY, int thick) {
        String s = "";
        s = "BOX " + startX + " " + startY + " " + endX + " " + endY + " " + thick + "\r\n";
        write(s);
    }

    @Override
    public void drawRectFill(int align, int startX, int startY, int endX, int endY) {
        String s = "";
        s = "INVERSE-LINE " + startX + " " + startY + " " + endX + " " + startY + " " + Math.abs(endY - startY) + "\r\n";
        write(s);
    }

    @Override
    public void drawDashLine(int align, int startX, int startY, int endX, int endY, int width, int shadowHeight, int dashWidth) {
        String s = "";
        // Only the line width is sent; shadowHeight and dashWidth are not used.
        s = "LPLINE " + startX + " " + startY + " " + endX + " " + endY + " " + width + "\r\n";
        write(s);
    }

    @Override
    public void drawQRCode(String code, int x, int y, int width, int height, int errLevel,int rotate) {
        // Empty content or a width below 1 writes nothing.
        if (TextUtils.isEmpty(code) || width < 1) {

            return;
        }

        String barCode=CommonCommand.BARCODE;
        // xSize serves as the symbol's side in both directions for the 180 and 270 shifts. It is
        // computed from the width before width is raised to 2 below.
        int xSize = ParseXml.getQrcodeWidth(code, width);
        switch (rotate){
            case 0:
                break;
            case 90:
                barCode=CommonCommand.VBARCODE;
                break;
            case 180:
                x -= xSize;
                y -= xSize;
                break;
            case 270:
                barCode=CommonCommand.VBARCODE;
                x -= xSize;
                y += xSize;
                break;
            default:
                break;
        }

        String type = "";
        if (width < 2) {
            width = 2;
        }
        switch (errLevel) {
            case 0:
                type = "";
                break;
            case 1:
                type = "";
                break;
            case 2:
                type = "";
                break;
            default:
                type = "";
                break;
        }
        String s = "";
        // The error level goes out in a separate SETQRVER command, written before the barcode
        // block.
        s += "SETQRVER " + errLevel + "\n";
        write(s);
        s = barCode;
        s += "" + x + " " + y + "" + width + "\n";
        // The content sits on its own line and the block is closed by ENDQR.
        s += type + "" + code + "\nENDQR\r\n";
        write(s);
    }

    @Override
    public void drawImage(Bitmap image, int startX, int startY) {
        if (image == null) {
            return;
        }
        // The width is converted to whole bytes by rounding up, so 100 pixels gives ((100-1)/8)+1
        // = 13. It is followed by the height, the position and the hex of the binarized image
        // bytes.
        int width = image.getWidth();
        int height = image.getHeight();
        String s = "";
        s += (((width - 1) / 8) + 1) + " " + height + " " + startX + " ";
        s += startY + " " + StringUtils.printHexString(ImageUtils.getCompressedBinaryzationBytes(image, true));
        s += "\r\n";
        write(s);
    }

    @Override
    public void drawImage(Bitmap image, int startX, int startY, int imageWidth, int imageHeight) {
        // The image is resized first; the three-argument overload then sends it at its new size.
        drawImage(ImageUtils.resizeImage(image, imageWidth, imageHeight), startX, startY);
    }

    @Override
    public void feedToNextLabel() {
        // Writes a fixed page 576 wide with GAP-SENSE and FORM and prints it, which drives the
        // paper to the next label.
        String s = "! 0 200 200 0 1\r\n"
                + "PAGE-WIDTH 576\r\n"
                + "GAP-SENSE\r\n"
                + "FORM\r\n"
                + "PRINT\r\n";
        write(s);
    }

    @Override
    public void print() {
        String cmd = "PRINT\r\n";
        // Only orientation 1 changes the command; 0 and every other value send PRINT.
        if (mOrientation != 0) {
            if (mOrientation == 1) {
                cmd = "POPRINT\r\n";
            }
        }
        write(cmd);
        // The reply is read only after both the print and the feed commands have been written.
        feedToNextLabel();
        callback();
    }

    @Override
    public void print(byte[] arr, int offset, int size) {
        // Raw bytes go out unchanged, followed by the same reply handling as print.
        write(arr, offset, size);
        callback();
    }

    private void callback() {
        // Only a non-empty reply reaches resolve; otherwise the listener is not called.
        byte[] results = read(30);
        if (!CollectionUtils.isEmpty(results)) {
            resolve(results);
        }
    }

    protected void setText(String textCmd, String font, String rotate, String x, String y, String text) {
        String command = textCmd + " " + font + " " + rotate + " " + x + " " +
                y + " " + text + "\r\n";
        write(command);
    }

    private void resolve(byte[] results) {
        // Without a listener the reply is dropped.
        if (mPrintListener != null) {
            try {
                if (results[0] == 79 && results[1] == 75) { // O,K
                    mPrintListener.onPrintSuccess();
                } else if (results[0] == 69 && results[1] == 82) { // E,R
                    // An "ER" reply triggers an empty write and no listener call.
                    write(new byte[]{});
                } else if ((results[0] & 0x10) != 0) {
                    mPrintListener.onPrintFail(1);
                } else if ((results[0] & 0x01) != 0) {
                    mPrintListener.onPrintFail(2);
                }
            } catch (Exception e) {
                // Any exception here is reported as success. One example is a one-byte reply
                // starting with 79 or 69, which reaches results[1].
                e.printStackTrace();
                mPrintListener.onPrintSuccess();
            }
        }
    }
}
