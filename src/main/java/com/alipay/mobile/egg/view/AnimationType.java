package com.alipay.mobile.egg.view;

/** The direction an egg effect's drawable moves across its container. */
public enum AnimationType {
    TopToBottom, BottomToTop, LeftToRight, RightToLeft
}
