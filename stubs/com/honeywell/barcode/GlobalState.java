// Stand-in for the barcode decoder SDK's (com.honeywell) resource lookup by type and name.
package com.honeywell.barcode;

import android.content.Context;

public class GlobalState {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
