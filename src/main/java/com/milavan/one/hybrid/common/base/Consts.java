/*
 * Shared string constants: cache path fragments, keys for opening Weex pages, and parameter names
 * for the scanner and input modules. The nested interfaces group the names by module, and their
 * fields are implicitly public, static and final.
 */
package com.milavan.one.hybrid.common.base;

/**
 * <ul>
 * <li/>定义常量
 * </ul>
 */
public class Consts {

    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String CACHE_PATH = "/cache";
    /**
     * Computed once when the class initialises, so "/cache" + "/weex/" gives "/cache/weex/".
     * Reassigning CACHE_PATH later does not change this value.
     */
    public static String WEEX_CACHE_PATH = CACHE_PATH + "/weex/";

    /**
     * Key names for the parameters used to open a Weex page. WEEX_JSON_MODEL has the same text as
     * BaseCNCHybridModule.JSON_MODEL, so either constant reads the same key.
     */
    public static final String WEEX_LOADING_TITLE = "weex_loading_title";
    public static final String WEEX_URL = "url";
    public static final String WEEX_TITLE = "title";
    public static final String WEEX_PAGE_NAME = "page-name";
    public static final String WEEX_URL_PARAMS = "urlParams";
    public static final String WEEX_JSON_MODEL = "jsonModel";
    public static final String WEEX_METHOD = "method";
    public static final String WEEX_BACKPAGE = "backpage";

    /**
     * 扫描
     */
    public interface Scanner {
        /**
         * 码类型
         */
        static final String CODE_TYPE = "codeType";

        /**
         * 闪光灯
         */
        static final String FLASH = "flash";

        /**
         * 自动聚焦
         */
        static final String AUTO_FOCUS = "autoFocus";

        /**
         * Like every member of this interface, these key names are implicitly constant, even
         * without the final keyword.
         */
        static final String CACHE_2_FILE = "cacheToFile";

        static final String CACHE_FILE_QUALITY = "quality";

        /**
         * embedded cameral 识别到条码后回调
         */
        static final String RESULT = "result";

        /**
         * embedded cameral 框的位置
         */
        static final String FRAME_SHAPE = "frameShape";

        /**
         * embedded cameral 是否禁用
         */
        static final String DISABLED = "disabled";

        /**
         * embedded cameral 是否显示聚焦框
         */
        static final String SHOW_FRAME = "showFrame";

        /**
         * embedded cameral 是否激活手机自己的 OCRSDK
         */
        static final String MOBILE_OCR_ACTIVE = "mobileOcrActive";

        /**
         * embedded cameral 手机自己的 OCRSDK roi 坐标 left,top,right,bottom
         */
        static final String MOBILE_OCR_ROI = "mobileOcrRoi";

        /**
         * embedded cameral 手机自己的 OCRSDK 返回值
         */
        static final String OCR_RESULT = "ocrResult";

        /**
         * embedded cameral ALL
         */
        static final String CODE_TYPE_ALL = "ALL";

        /**
         * embedded cameral  QR_CODE 二维码
         */
        static final String CODE_TYPE_QRCODE = "QRCODE";

        /**
         * embedded cameral  ONED 条形
         */
        static final String CODE_TYPE_CODE128 = "CODE128";

        /**
         * embedded cameral  ONED 条形
         */
        static final String CODE_TYPE_CODE39 = "CODE39";

        /**
         * embedded cameral  ONED 条形
         */
        static final String CODE_TYPE_CODE93 = "CODE93";

        /**
         * embedded cameral  ONED 条形
         */
        static final String CODE_TYPE_CODABAR = "CODABAR";

    }

    /**
     * 输入管理
     */
    public interface Input {
        /**
         * focus
         */
        static final String FOCUS = "focus";

        /**
         * selectAll
         */
        static final String SELECT_ALL = "selectAll";

        /**
         * selection
         */
        static final String SELECTION = "selection";
    }
}
