/*
 * Formats a byte count as text with a decimal unit, dividing by 1000 while the value exceeds 900,
 * up to PB; for example, 1,500,000,000 becomes 1.5 and prints as "1.50 GB".
 */
package com.alipay.mobile.aompdevice.systeminfo;

public final class ByteSizeFormatter {

    public static String formatSize(long storageSize) {
        String[] units = new String[]{" B", " KB", " MB", " GB", " TB", " PB"};
        float quantity = (float) storageSize;
        int unitIdx = 0;
        while (quantity > 900 && unitIdx < units.length - 1) {
            quantity /= 1000;
            ++unitIdx;
        }

        String formatString = null;
        // Any value under 100 gets two decimals and anything larger gets none, so 128 GB prints
        // "128 GB"; String.format uses the default locale, so the decimal separator may be a
        // comma.
        if (quantity < 1 || quantity < 10 || quantity < 100) {
            formatString = "%.2f";
        } else {
            formatString = "%.0f";
        }

        return String.format(formatString, quantity) + units[unitIdx];
    }
}
