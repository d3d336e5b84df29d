package com.alibaba.ariver.jsapi.mtop;

/** Stand-in for the mini-app container's gateway header names. */
public class MtopHeadUtils {
    /** The header carrying an open-platform app's business data. */
    public static final String KEY_BIZ_DATA = "x-open-biz-data";
}
