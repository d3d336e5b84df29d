package com.milavan.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Dials a number. With isDirect (the user's "call directly" preference) and the call permission
 * the call is placed at once; otherwise the dialer opens with the number filled in.
 */
public class CNPhoneUtil {

    public static boolean isDirect = false;

    public static void doCall(Context context, String phone) {
        if (context == null || phone == null) {
            return;
        }
        boolean call = isDirect && ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(call ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
