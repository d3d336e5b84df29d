package com.alipay.mobile.nebulax.resource.api.appinfo;

/**
 * The kind of a mini-app as its app info names it: web pages (plain H5, tiny app, inner tiny app,
 * mixed, cube-rendered), native cube, tiny game or hybrid tiny app.
 */
public enum AppType {
    WEB_H5, WEB_TINY, WEB_TINY_INNER, WEB_MIX, WEB_CUBE, NATIVE_CUBE, TINY_GAME, TINY_HYBRID, UNKNOWN;

    /** The type of the given name (any case); UNKNOWN when none matches. */
    public static AppType parse(String name) {
        if (name != null) {
            for (AppType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    /** Mini-programs: web tiny apps (outer and inner), tiny games and hybrid tiny apps. */
    public boolean isTiny() {
        return this == WEB_TINY || this == WEB_TINY_INNER || this == TINY_GAME || this == TINY_HYBRID;
    }

    /** Apps whose pages are web pages (H5, web tiny apps, mixed and web cube apps). */
    public boolean isWeb() {
        return name().startsWith("WEB_");
    }

    public boolean isTinyGame() {
        return this == TINY_GAME;
    }
}
