package com.milavan.navigator;

/** What a navigation does with the target page. */
public enum NavigatorOperation {
    OPEN
}
