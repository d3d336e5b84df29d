package com.milavan.android.log;

/**
 * @fileName: R.java
 * @Description: com.milavan.android.log R
 */

public final class R {

    private R() {
    }
}
