/*
 * Declares a static saveBitmap(Bitmap, String) method whose body is empty.
 */
package com.milavan.octopussdk.data;

import android.graphics.Bitmap;

/**
 * 文件存储
 */
public class FileStorage {

    public static void saveBitmap(Bitmap bitmap, String name) {
    }
}
