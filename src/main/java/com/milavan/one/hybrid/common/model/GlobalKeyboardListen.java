/*
 * A keyboard listener with action and keyCode both -1, so getKey yields "-1_-1" unless an id is
 * set.
 */
package com.milavan.one.hybrid.common.model;

/**
 * 监听所有可用的keyboard事件
 */

public class GlobalKeyboardListen  extends KeyboardListen{
    public static final String KEY_GLOBAL = "global";

    public GlobalKeyboardListen() {
        super(-1, -1);
    }

}
