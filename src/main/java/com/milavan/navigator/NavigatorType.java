package com.milavan.navigator;

/** The kind of container a page opens in. */
public enum NavigatorType {
    AUTO, WEEX, MINI, NEBULA, WINDWANE, NATIVE
}
