// Stand-in for the Phenix compat set-up of its HTTP loader on the app's network SDK; Picasso
// loads over its own HTTP client here.
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.phenix.intf.Phenix;

public class TBNetwork4Phenix {
    public static void setupHttpLoader(Context context) {
        Phenix.instance().with(context);
    }
}
