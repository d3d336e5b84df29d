/*
 * Loads the printer-native library when the class initializes and exposes its testJNI entry point.
 */
package com.milavan.btlibrary;

import com.milavan.btlibrary.model.ImageInfo;

import java.util.List;

public class CNPrinterNative {

    static {
        // Runs once, on first use of the class; if loading fails, class initialization fails and
        // testJNI cannot be called.
        System.loadLibrary("printer-native");
    }


    public static native byte[] testJNI(String str, String sign, int index);

    public static byte[] getImageData(List<ImageInfo> images){
        byte[] v = new byte[100];
        for(int i = 0; i < 100; i++) {
            v[i] = Byte.parseByte("" + i);
        }
        return v;
    }
}
