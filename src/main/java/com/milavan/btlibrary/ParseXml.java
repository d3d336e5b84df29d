package com.milavan.btlibrary;

import com.milavan.btlibrary.printer.command.IPrintCommand;

import java.util.List;

/**
 * Native parser; its library loads with the class.
 */
public class ParseXml {

    static {
        System.loadLibrary("parse-xml-lib");
    }

    /**
     * Turns printer markup into commands.
     */
    public static native List<IPrintCommand> parse(String data, int v, int t);

    public static native int getBarcodeWidth(String code, int height);

    public static native int getQrcodeWidth(String code, int height);
}
