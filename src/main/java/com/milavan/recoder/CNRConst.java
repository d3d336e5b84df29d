/*
 * Shared keys and codes for the recorder broadcast: the intent action, the extra names for content
 * and type, and numeric state codes, of which the destroy code is written as a file's closing
 * record.
 */
package com.milavan.recoder;

public class CNRConst {

    public static final String  KEY_BRODECAST_CONTENT = "key_brodecast_content";

    public static final String  KEY_BRODECAST_CONTENT_TYPE = "key_brodecast_content_type";

    public static final String  KEY_BRODECAST_CNRECORDER_INTENT = "com.milavan.sdk.cnrecoder.content";

    public static final int     CODE_STATE_START_RECODE = 0;

    public static final int     CODE_STATE_GPS = 1;

    public static final int     CODE_STATE_DESTORY = 1000;

}
