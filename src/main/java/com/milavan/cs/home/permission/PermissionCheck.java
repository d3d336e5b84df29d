package com.milavan.cs.home.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission checks of the home screen and the hybrid pages: asks for what is not granted
 * yet and tells whether it was granted already.
 */
public class PermissionCheck {
    public static final int REQUEST_CODE_ALL = 1001;
    public static final int REQUEST_CODE_CAMERA = 1002;

    private static final String[] APP_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /** Requests, in one dialog, each of the app's permissions that is not granted yet. */
    public static void checkPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : APP_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ALL);
        }
    }

    /** True when the camera may be used; otherwise asks for it and returns false. */
    public static boolean checkCameraPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }
}
