package com.milavan.phoenix;

import android.support.annotation.NonNull;

/**
 * Makes targets that lead straight to a URL.
 */
public final class Targets {
    private Targets() {
    }

    @NonNull
    public static Target target(@NonNull String url) {
        return new Target(null, url);
    }
}
