package com.printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.PRotate;

/**
 * Text commands of the label printer ("! 0 200 200" page language): page set-up, lines, boxes,
 * text, barcodes and print, plus 1-bit bitmap data for the EG (hex) and CG (binary) image
 * commands. Every command ends with CRLF.
 */
public class LabelPrint {

    /**
     * Printer font number and size index for a text height: the 24-dot font, scaled up for the
     * larger heights, and the 16-dot font for Size_16.
     */
    public static class FontSize {
        private int font = 24;
        private int size = 0;

        public void getFontAndSize(LableFontSize fontSize) {
            font = 24;
            size = 0;
            if (fontSize == null) {
                return;
            }
            switch (fontSize) {
                case Size_16:
                    font = 55;
                    break;
                case Size_32:
                    size = 1;
                    break;
                case Size_48:
                    size = 2;
                    break;
                case Size_64:
                    size = 3;
                    break;
                case Size_72:
                    size = 4;
                    break;
                case Size_96:
                    size = 5;
                    break;
                default:
                    break;
            }
        }

        public int getFont() {
            return font;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Page header for a label of the given height (dots, one copy), shifted by offset; with a gap
     * above 0 the printer is told to find the label gap.
     */
    public static String label_set_page(int height, int gap, int offset) {
        String s = "! " + offset + " 200 200 " + height + " 1\r\n";
        if (gap > 0) {
            s += "GAP-SENSE\r\n";
        }
        return s;
    }

    /**
     * A horizontal line of length lineHeight, or a vertical one of length lineWidth, from (x, y).
     */
    public static String label_put_lines(int x, int y, int lineWidth, int lineHeight, int thickness, boolean isHorizontal) {
        if (isHorizontal) {
            return "LINE " + x + " " + y + " " + (x + lineHeight) + " " + y + " " + thickness + "\r\n";
        }
        return "LINE " + x + " " + y + " " + x + " " + (y + lineWidth) + " " + thickness + "\r\n";
    }

    public static String label_put_box(int thickness, int x, int y, int width, int height) {
        return "BOX " + x + " " + y + " " + (x + width) + " " + (y + height) + " " + thickness + "\r\n";
    }

    /**
     * Text at (x, y) in the given font and size, rotated clockwise, with the width and height
     * magnified by narrow and wide (0: none), aligned left, centre or right (0, 1, 2).
     */
    public static String label_put_text(int x, int y, String content, int font, int size, PRotate rotate,
                                        int narrow, int horizontal, int wide) {
        StringBuilder sb = new StringBuilder();
        if (horizontal == 1) {
            sb.append("CENTER\r\n");
        } else if (horizontal == 2) {
            sb.append("RIGHT\r\n");
        }
        boolean mag = narrow > 0 || wide > 0;
        if (mag) {
            sb.append("SETMAG ").append(narrow).append(' ').append(wide).append("\r\n");
        }
        String cmd = "TEXT";
        if (rotate == PRotate.Rotate_90) {
            cmd = "TEXT90";
        } else if (rotate == PRotate.Rotate_180) {
            cmd = "TEXT180";
        } else if (rotate == PRotate.Rotate_270) {
            cmd = "TEXT270";
        }
        sb.append(cmd).append(' ').append(font).append(' ').append(size).append(' ')
                .append(x).append(' ').append(y).append(' ').append(content).append("\r\n");
        if (mag) {
            sb.append("SETMAG 0 0\r\n");
        }
        if (horizontal == 1 || horizontal == 2) {
            sb.append("LEFT\r\n");
        }
        return sb.toString();
    }

    /**
     * A barcode (B, or VB when rotated) of the given type, narrow-bar width and height.
     */
    public static String label_put_barcode(int x, int y, String content, String type, int rotated,
                                           int width, int height) {
        return (rotated == 0 ? "B " : "VB ") + type + " " + width + " 1 " + height + " " + x + " " + y
                + " " + content + "\r\n";
    }

    /**
     * Ends the page and prints it num times (at least once); a rotated page prints upside down.
     */
    public static String label_print(PRotate rotate, int num) {
        StringBuilder sb = new StringBuilder("FORM\r\n");
        String cmd = rotate == PRotate.Rotate_0 ? "PRINT\r\n" : "POPRINT\r\n";
        for (int i = 0; i < Math.max(1, num); i++) {
            sb.append(cmd);
        }
        return sb.toString();
    }

    /** 1-bit rows as upper-case hex, as the EG command takes them. */
    public static String bmp2str(Bitmap bitmap) {
        byte[] bytes = bmp2bytes(bitmap);
        return Utils.bytesToHexString(bytes, bytes.length);
    }

    /**
     * 1 bit per pixel, rows padded to whole bytes, most significant bit first; a dark pixel
     * (luminance below 128, not transparent) is a set bit.
     */
    public static byte[] bmp2bytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && lum < 128) {
                    out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
