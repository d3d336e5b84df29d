/*
 * Builds one fixed directory path under the device's external storage root, ending in a path
 * separator.
 */
package com.milavan.sdk.async_task.constants;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String OUTER_DB_DIR = Environment.getExternalStorageDirectory() + File.separator + ".dwd" + File.separator + ".db" + File.separator;
}
