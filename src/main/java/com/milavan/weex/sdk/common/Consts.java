/*
 * Groups string keys in one place. Scanner holds the attribute names WXZbarScannerView switches on
 * in setProperty, plus the event name it fires after a decode.
 */
package com.milavan.weex.sdk.common;

public class Consts {

    public static final String WEEX_URL = "url";
    public static final String WEEX_TITLE = "title";
    public static final String WEEX_method = "method";
    public static final String WEEX_PAGE_NAME = "pageName";
    public static final String WEEX_LOADING_TITLE = "weex_loading_title";

    public interface Scanner {


        String DISABLED = "disabled";
        String AUTO_FOCUS = "autoFocus";
        String FLASH = "flash";
        String SHOW_FRAME = "showFrame";
        String RESULT = "result";

    }

    public interface Input {
        String FOCUS = "focus";
        String SELECTION = "selection";
        String SELECT_ALL = "selectAll";
    }
}
