// Stand-in for the Phenix image library's entry point; loads are handed to Picasso (served),
// which fetches and decodes the image into the ImageView.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {
    private static final Phenix sInstance = new Phenix();
    private Context context;

    public static Phenix instance() {
        return sInstance;
    }

    public synchronized Phenix with(Context context) {
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public Context applicationContext() {
        return context;
    }

    public void build() {
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }
}
