/*
 * Turns label-drawing calls into line-based text commands and writes each one immediately through
 * the AbsPrinter transport. These commands cover the page header, text, lines, boxes, barcodes, QR
 * codes and hex-encoded raster images. A label is expected to start with setPage, continue with
 * drawing calls in the page's dots, and end with print, which closes the form, prints it and then
 * queries status to notify the print listener. Text picks a rotated command per element, while
 * barcodes and QR codes also shift their origin by their computed size for 180 and 270 degrees.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.ImageUtils;

import java.util.Arrays;

public class BtpPrinter extends AbsPrinter {
    /**
     * Stored by setPage for subclasses; no command in this class reads it.
     */
    protected int mOrientation;

    public BtpPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void setPage(int width, int height, int mOrientation) {
        this.mOrientation = mOrientation;
        StringBuffer preData = new StringBuffer();
        preData.append(String.format("! 0 200 200 %d 1\r\n", height));
        preData.append(String.format("IN-DOTS\r\nPW %d\r\n", width));
        preData.append(String.format("PH %d\r\n", height));

        String originStr = preData.toString();
        write(originStr);
    }

    @Override
    public void drawText(String content, int x, int y, int x1, int fontsize, int bold, int orientation) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String rotate;

        // Any orientation other than 90, 180 or 270 falls through to plain, unrotated text.
        switch (orientation) {
            default:
            case 0:
                rotate = CommonCommand.TEXT;
                break;
            case 90:
                rotate = CommonCommand.TEXT90;
                break;
            case 180:
                rotate = CommonCommand.TEXT180;
                break;
            case 270:
                rotate = CommonCommand.TEXT270;
                break;
        }

        // Only the lowest bit of bold counts: 1 or 3 turns bold on, 2 does not.
        boolean bolded = false;
        if ((bold & 1) == 1) {
            bolded = true;
        }

        // magnification passed to SETMAG for both width and height
        int wMult = 1;

        String font = "3";
        // Each size maps to a font name plus a magnification. Size 20 keeps font "3" at 1x, 40
        // uses font "3" at 2x, 48 uses font "8" at 2x and 96 uses font "4" at 3x. Any unlisted
        // size, such as 22, uses font "55" at 1x.
        switch (fontsize) {
            default:
                font = "55";
                break;
            case 20:
                break;
            case 24:
                font = "8";
                break;
            case 28:
                font = "7";
                break;
            case 32:
                font = "4";
                break;
            case 40:
                wMult = 2;
                break;
            case 48:
                font = "8";
                wMult = 2;
                break;
            case 56:
                font = "7";
                wMult = 2;
                break;
            case 64:
                font = "4";
                wMult = 2;
                break;
            case 72:
                font = "8";
                wMult = 3;
                break;
            case 84:
                font = "7";
                wMult = 3;
                break;
            case 96:
                font = "4";
                wMult = 3;
                break;
        }

        try {
            // Bold and magnification are set only around this one text line and then reset to "0"
            // and 1x, so later text is not affected.
            if (bolded) {
                setBold("1");
            }
            setMag(String.valueOf(wMult), String.valueOf(wMult));
            // For example, content "A" in font "8" at x 10, y 20 with no rotation gives "T 8 0 10
            // 20 A".
            String text = String.format("%s %s %s %d %d %s\r\n", rotate, font, "0", x, y, content);
            write(text);
            setMag("1", "1");

            if (bolded) {
                setBold("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawDashLine(int lineID, int lineType, int x1, int y1, int x2, int y2, int lineWidth, int dashLength) {

    }

    @Override
    public void drawLine(int lineID, int x1, int y1, int x2, int y2, int lineWidth) {
        String lineCmd = String.format("LINE %d %d %d %d %d\r\n", x1, y1, x2, y2, lineWidth);
        write(lineCmd);
    }

    @Override
    public void drawBarCode(String content, int x, int y, int height, int scale, int codetype, int orientation) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The barcode's width, computed from its content and scale, is used only to move the
        // origin for 180 and 270 degrees.
        int width = ParseXml.getBarcodeWidth(content, scale);
        String rotate = "B";
        // For 180 degrees with x 100, y 50, width 80 and height 30, the origin moves to x 20, y
        // 20. For 270 degrees, y grows by the width and x shrinks by the height. 0 and any other
        // value keep "B" with no shift.
        switch (orientation) {
            case 90:
                rotate = "VB";
                break;
            case 180:
                rotate = "B";
                y -= height;
                x -= width;
                break;
            case 270:
                rotate = "VB";
                y += width;
                x -= height;
                break;
        }

        String barcodeType = CommonCommand.CODE128;
        // Codes 0 to 8 each pick a symbology; any other value prints Code 128.
        switch (codetype) {
            default:
            case 0:
                barcodeType = CommonCommand.CODE128;
                break;
            case 1:
                barcodeType = CommonCommand.CODE39;
                break;
            case 5:
                barcodeType = CommonCommand.EAN13;
                break;
            case 3:
                barcodeType = CommonCommand.CODABAR;
                break;
            case 2:
                barcodeType = CommonCommand.CODE93;
                break;
            case 4:
                barcodeType = CommonCommand.EAN8;
                break;
            case 8:
                barcodeType = CommonCommand.I2OF5;
                break;
            case 6:
                barcodeType = CommonCommand.UPCA;
                break;
            case 7:
                barcodeType = CommonCommand.UPCE;
                break;
        }

        // The fields are rotation, type, scale, a fixed 1, height, x, y and content; for example,
        // "B 128 2 1 50 10 20 ABC".
        String barcode = String.format("%s %s %d 1 %d %d %d %s\r\n", rotate, barcodeType, scale, height, x, y, content);
        write(barcode);
    }

    @Override
    public void drawRect(int rectID, int x1, int y1, int x2, int y2, int linTickness) {
        StringBuilder content = new StringBuilder();
        // For example, corners (10, 10) and (110, 60) with thickness 2 send "BOX 10 10 110 60 2".
        content.append("BOX ");
        content.append(x1);
        content.append(" ");
        content.append(y1);
        content.append(" ");
        content.append(x2);
        content.append(" ");
        content.append(y2);
        content.append(" ");
        content.append(linTickness);
        content.append("\r\n");

        String str = content.toString();
        write(str);
    }

    @Override
    public void drawRectFill(int rectID, int x1, int y1, int x2, int y2) {
        // Fills the area by inverting a horizontal band: the line runs from (x1, y1) to (x2, y1)
        // with thickness |y2 - y1|, so y1 10 and y2 40 give 30.
        String content = String.format("INVERSE-LINE %d %d %d %d %d\r\n", x1, y1, x2, y1, Math.abs(y2 - y1));
        write(content);
    }

    @Override
    public void drawQRCode(String content, int x, int y, int dm, int qrcodetype, int ecl, int orientation) {
        // Empty content or a module size below 1 sends nothing.
        if (TextUtils.isEmpty(content) || dm < 1) {
            return;
        }
        String rotate = CommonCommand.BARCODE;
        // Side length from content and module size, used only to shift the origin for 180 and 270
        // degrees; other orientations keep horizontal BARCODE with no shift.
        int width = ParseXml.getQrcodeWidth(content, dm);

        switch (orientation) {
            case 90:
                rotate = CommonCommand.VBARCODE;
                break;
            case 180:
                rotate = CommonCommand.BARCODE;
                x -= width;
                y -= width;
                break;
            case 270:
                rotate = CommonCommand.VBARCODE;
                x -= width;
                y += width;
                break;
        }

        String qrECL;

        // Values 0, 1 and 2 give levels L, M and Q; every other value, including negatives, gives
        // H.
        switch (ecl) {
            case 0:
                qrECL = "L";
                break;
            case 1:
                qrECL = "M";
                break;
            case 2:
                qrECL = "Q";
                break;
            default:
                qrECL = "H";
                break;
        }

        StringBuffer imageCode = new StringBuffer();
        // For example, x 10, y 20, dm 4, ecl 1 and content "hi" give "BARCODE QR 10 20 M 2 U 4",
        // then "MA,hi", then "ENDQR", each on its own CRLF line.
        imageCode.append(String.format("%s QR %d %d M 2 U %d\r\n%sA,", rotate, x, y, dm, qrECL));
        imageCode.append(content);
        imageCode.append(new String("\r\nENDQR\r\n"));

        String str = imageCode.toString();
        write(str);
    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y) {
        // A null bitmap throws rather than being skipped, unlike empty text or barcodes.
        if (bitmap == null) {
            throw new IllegalArgumentException();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Each row is padded to a multiple of 32 pixels and then counted in bytes: width 50 gives
        // (81 / 32) * 32 / 8 = 8 bytes, which is 64 bits with 14 padding bits.
        final int bytes_per_line = (width + 31) / 32 * 32 / 8;
        final int PIXELBUFFER_SIZE = bytes_per_line * (height);
        byte[] pixelbuffer = new byte[PIXELBUFFER_SIZE];
        Arrays.fill(pixelbuffer, (byte) 0);

        // Leaves room for two ASCII hex digits per pixel byte.
        int buffer_size = 2 * PIXELBUFFER_SIZE;
        byte[] pSendDataOut = new byte[buffer_size];
        byte ch[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};

        // Sets a 1 bit for each light pixel; the buffer must start zeroed because bits are only
        // ORed in.
        int value = ImageFormatConvert(bitmap, pixelbuffer);
        if (value < 0) {
            throw new IllegalArgumentException();
        }

        for (int iIndex = 0; iIndex < PIXELBUFFER_SIZE; iIndex++) {
            // Flips every bit so dark pixels become 1 bits and light ones 0. The padding bits also
            // flip to 1, and the next loop clears them.
            pixelbuffer[iIndex] ^= 0xFFFFFFFF;
        }

        // masks clearing a single bit, highest bit first; used to blank the padding past the image width
        byte bMTable[] = {(byte) 0x7F, (byte) 0xBF, (byte) 0xDF,
                (byte) 0xEF, (byte) 0xF7, (byte) 0xFB,
                (byte) 0xFD, (byte) 0xFE};
        // For each row, starts at the byte holding pixel index width and clears bits through the
        // row's end, moving to the next byte after position 7. With width 50, byte 6 of the row
        // loses positions 2 to 7 counted from the high bit, and byte 7 loses all eight.
        for (int iRow = 0; iRow < height; iRow++) {
            int bit_index = (iRow * bytes_per_line) + width / 8;
            for (int iPixel = width; iPixel < bytes_per_line * 8; iPixel++) {
                pixelbuffer[bit_index] &= bMTable[iPixel % 8];
                if (iPixel % 8 == 7) {
                    bit_index++;
                }
            }
        }

        // Rows are swapped to undo the bottom-up fill order of ImageFormatConvert; the pairing is
        // i with height-i-1.
        for (int i = 0; i < height / 2; i++) {
            int pixelbuffer_count = i * bytes_per_line;
            int temp_index = (height - i - 1) * bytes_per_line;
            byte temp_value[] = new byte[bytes_per_line];
            System.arraycopy(pixelbuffer, temp_index, temp_value, 0,
                    bytes_per_line);
            System.arraycopy(pixelbuffer, pixelbuffer_count, pixelbuffer,
                    temp_index, bytes_per_line);
            System.arraycopy(temp_value, 0, pixelbuffer, pixelbuffer_count,
                    bytes_per_line);
        }

        int iMax = PIXELBUFFER_SIZE;
        for (int i = 0; i < iMax; i++) {
            // Each byte becomes two uppercase hex characters, high nibble first; for example, 0x3C
            // becomes '3' then 'C'.
            pSendDataOut[i * 2] = ch[(byte) ((pixelbuffer[i] & 0xF0) >> 4)];
            pSendDataOut[i * 2 + 1] = ch[(byte) (pixelbuffer[i] & 0x0F)];
        }

        // The body runs exactly once; the header, the hex data and the closing CRLF go out as
        // three separate writes.
        for (int i = 0; i < 1; i++) {
            StringBuilder imageCmd = new StringBuilder();
            // The header fields are bytes per row, row count and position; for example, "EG 8 30
            // 10 20 " for a 50 by 30 image at (10, 20).
            imageCmd.append("EG ");
            imageCmd.append(bytes_per_line);
            imageCmd.append(" ");
            imageCmd.append(height);
            imageCmd.append(" ");
            imageCmd.append(x);
            imageCmd.append(" ");
            imageCmd.append(y);
            imageCmd.append(" ");
            write(imageCmd.toString());
            write(pSendDataOut);
            write(new String("\r\n"));
        }

    }

    @Override
    public void drawImage(Bitmap bitmap, int x, int y, int width, int height) {
        // Scales the bitmap first, so the byte width and row count come from the requested width
        // and height.
        Bitmap thumb = ImageUtils.resizeImage(bitmap, width, height);
        drawImage(thumb, x, y);
    }

    @Override
    public void feedToNextLabel() {
        // Ends the current form without PRINT and without a status query.
        String printCmd = "FORM\r\n";
        write(printCmd);
    }

    @Override
    public void print() {
        // Ends the form and prints it, then checks status so the listener hears the result.
        String printCmd = "FORM\r\nPRINT\r\n";
        write(printCmd);
        resolve();
    }

    @Override
    public void print(byte[] data, int offset, int count) {
        // The raw bytes are sent unchanged; no FORM or PRINT is added before the status check.
        write(data, offset, count);
        resolve();
    }

    protected void resolve() {
        // Sends a three-byte status request and reads up to 30 reply bytes; only the first byte is
        // examined.
        byte[] outputBytes = new byte[]{0x10, 0x04, 0x02};
        write(outputBytes);
        byte[] readBytes = read(30);
        // When there is no reply or no listener, nothing is reported.
        if (!CollectionUtils.isEmpty(readBytes)) {
            if (mPrintListener == null) return;
            try {
                // Bit 0x04 is read as a paper fault and bit 0x20 as a cover fault, and either one
                // reports failure code 1. For example, a first byte of 0x12 reports success, while
                // 0x24 reports failure.
                boolean isPaperError = (readBytes[0] & 0x04) == 0x04;
                boolean isCoverError = (readBytes[0] & 0x20) == 0x20;
                if (isPaperError || isCoverError) {
                    mPrintListener.onPrintFail(1);
                } else {
                    mPrintListener.onPrintSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns -1 for a null bitmap and 0 otherwise; the caller must supply a zeroed buffer of at
     * least bytes-per-row times height.
     */
    public int ImageFormatConvert(Bitmap bmp, byte[] pixelbuffer) {
        int bit_index = 0;
        int pixelbuffer_count = 0;
        byte[] constMaxBitMask = {(byte) 0x80, (byte) 0x40, (byte) 0x20,
                (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02,
                (byte) 0x01};
        if (bmp == null)
            return -1;
        // 255 / 2 is integer division, so the threshold is 127 and a grey level of 128 or more
        // counts as light.
        float midVal = 255 / 2 * 1;
        int pixel;

        int width = bmp.getWidth(), height = bmp.getHeight();

        // Counts bits, not bytes: the width rounded up to a multiple of 32, which equals
        // drawImage's bytes per row times 8.
        int bytesPerline_Src = (width + 31) / 32 * 32;
        // Rows are read from the last one upward, and pixels fill each byte from its high bit,
        // left to right.
        for (int iIndex = height - 1; iIndex >= 0; iIndex--) {
            for (int i = 0; i < width; i++) {
                pixel = bmp.getPixel(i, iIndex);
                int gray = _getGreyLevel(pixel, (float) 1.0);
                if (gray > midVal) {
                    pixelbuffer[pixelbuffer_count] |= constMaxBitMask[bit_index];
                }
                bit_index++;
                if (bit_index >= 8) {
                    bit_index = 0;
                    pixelbuffer_count++;
                }
            }
            // Skips the padding bits so each row starts on a fresh byte; they stay 0 here.
            for (int iPixel = width; iPixel < bytesPerline_Src; iPixel++) {
                bit_index++;
                if (bit_index >= 8) {
                    bit_index = 0;
                    pixelbuffer_count++;
                }
            }
        }
        return 0;
    }

    /**
     * Takes the plain average of red, green and blue, scales it by ratio and caps it at 255; alpha
     * is ignored. For example, pure red (255, 0, 0) gives 85, which is below the threshold, so it
     * prints dark.
     */
    public int _getGreyLevel(int color, float ratio) {
        int colorR = Color.red(color);
        int colorG = Color.green(color);
        int colorB = Color.blue(color);
        int colorResult = (int) (((float) (colorR + colorG + colorB) / 3) * ratio);
        if (colorResult > 255)
            colorResult = 255;
        return colorResult;
    }
}
