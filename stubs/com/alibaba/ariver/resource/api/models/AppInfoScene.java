package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

/** Stand-in for the mini-app package server's environments. */
public enum AppInfoScene {
    ONLINE, TRIAL, DEBUG, REVIEW, INSPECT;

    /** The scene of the given name (any case); ONLINE when none matches. */
    public static AppInfoScene parse(String name) {
        if (name != null) {
            for (AppInfoScene scene : values()) {
                if (scene.name().equalsIgnoreCase(name)) {
                    return scene;
                }
            }
        }
        return ONLINE;
    }

    /** Whether a start bundle asks for a package from a development source (nbsource/nbsn). */
    public static boolean isDevSource(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        return "debug".equalsIgnoreCase(bundle.getString("nbsource"))
            || parse(bundle.getString("nbsn")) != ONLINE;
    }

    /** The scene the start bundle asks for ("nbsn"); ONLINE when none. */
    public static AppInfoScene extractScene(Bundle bundle) {
        return parse(bundle == null ? null : bundle.getString("nbsn"));
    }
}
