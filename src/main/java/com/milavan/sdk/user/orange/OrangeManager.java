/*
 * Keeps one eagerly created instance whose Context is set by initialize and otherwise stays null.
 */
package com.milavan.sdk.user.orange;

import android.content.Context;

public class OrangeManager {

    private static OrangeManager instance = new OrangeManager();
    private Context context;

    private OrangeManager() {
    }

    public static void initialize(Context context) {
        instance.context = context;
    }
}
