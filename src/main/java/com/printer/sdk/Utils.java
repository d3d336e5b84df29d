package com.printer.sdk;

import com.printer.sdk.PrinterConstants.LableFontSize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers of the label commands: hex dumps and wrapping text into the lines of an area.
 */
public class Utils {

    public static String bytesToHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length && i < data.length; i++) {
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    /**
     * Wraps txt into lines no wider than areaWidth dots for the given text height (a character
     * above U+00FF takes the full height in width, others half) and keeps as many lines as fit in
     * areaHeight (at least one). Entry i holds the line's width in dots at [0] and its text at [1].
     */
    public static Map<Integer, String[]> dealContent(String txt, int areaWidth, int areaHeight, LableFontSize size) {
        int height = textHeight(size);
        Map<Integer, String[]> lines = new LinkedHashMap<>();
        if (txt == null) {
            return lines;
        }
        int maxLines = Math.max(1, areaHeight / height);
        StringBuilder line = new StringBuilder();
        int lineWidth = 0;
        for (int i = 0; i < txt.length() && lines.size() < maxLines; i++) {
            char c = txt.charAt(i);
            int w = c > 0xFF ? height : height / 2;
            if (c == '\n' || (lineWidth + w > areaWidth && line.length() > 0)) {
                lines.put(lines.size(), new String[]{String.valueOf(lineWidth), line.toString()});
                line.setLength(0);
                lineWidth = 0;
                if (c == '\n') {
                    continue;
                }
            }
            line.append(c);
            lineWidth += w;
        }
        if (line.length() > 0 && lines.size() < maxLines) {
            lines.put(lines.size(), new String[]{String.valueOf(lineWidth), line.toString()});
        }
        return lines;
    }

    private static int textHeight(LableFontSize size) {
        if (size == null) {
            return 24;
        }
        switch (size) {
            case Size_16:
                return 16;
            case Size_32:
                return 32;
            case Size_48:
                return 48;
            case Size_64:
                return 64;
            case Size_72:
                return 72;
            case Size_96:
                return 96;
            default:
                return 24;
        }
    }
}
