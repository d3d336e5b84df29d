package com.milavan.sdk.common.weex.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a native page by its URI (an ACTION_VIEW intent the app's screens answer), with extras.
 */
public class Nav {
    private final Context mContext;
    private Bundle mExtras;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    /** Starts the page; returns false when no screen answers the URI. */
    public boolean toUri(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            return false;
        }
        mContext.startActivity(intent);
        return true;
    }
}
