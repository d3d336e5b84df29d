package com.alipay.mobile.nebulax.integration.base.view.titlebar;

/**
 * The title view of a mini-app page. Its colour theme is white (the default) or blue; the pop menu
 * and the inside view proxy follow theme switches.
 */
public class NebulaTitleView {

    public enum Theme {
        WHITE,
        BLUE
    }
}
