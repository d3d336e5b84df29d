/*
 * Holds the string keys and values that configure the scanner and input components, along with the
 * numeric result types.
 */
package com.milavan.base.scanner;

public class Consts {
  public interface Scanner {

    public static final String SHOW_FRAME="showFrame";
    public static final String FRAME_SHAPE="frameShape";
    public static final String OCR_RESULT="ocrResult";
    public static final String RESULT="result";
    public static final String FLASH="flash";
    public static final String AUTO_FOCUS="autoFocus";
    public static final String DISABLED="disabled";
    public static final String CODE_TYPE="codeType";
    public static final String PROPERTY_HEIGHT="height";
    public static final String PROPERTY_TOP_MARGIN="topMargin";
    public static final String PROPERTY_VIBRATOR="vibrator";
    public static final String PROPERTY_SUCCESS_INTERVAL="successInterval";
    public static final String CACHE_2_FILE="cacheToFile";
    public static final String CACHE_FILE_QUALITY="quality";
    /**
     * TYPE_BARCODE and TYPE_OCR are the type codes SmartScannerView passes to its ResultHandler,
     * telling a barcode result from an OCR phone number.
     */
    public static final int TYPE_BARCODE=100;
    public static final int TYPE_OCR=200;
    /**
     * ScanUtil compares each uppercased, comma-separated code type token against these values; any
     * token outside them is ignored.
     */
    public static final String CODE_TYPE_ALL="ALL";
    public static final String CODE_TYPE_QRCODE="QRCODE";
    public static final String CODE_TYPE_CODE128="CODE128";
    public static final String CODE_TYPE_CODE39="CODE39";
    public static final String CODE_TYPE_CODE93="CODE93";
    public static final String CODE_TYPE_CODABAR="CODABAR";

    // Mobile OCR 识别
    public static final String MOBILE_OCR_ACTIVE="mobileOcrActive";
    public static final String MOBILE_OCR_ROI="mobileOcrRoi";


  }

  public interface Input{

    /**
     * Keys for the input component, kept apart from the scanner keys in their own interface.
     */
    public static final String SELECT_ALL="selectAll";
    public static final String SELECTION="selection";
    public static final String FOCUS="focus";

  }
}
