package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.litesuits.common.data.DataKeeper;

/**
 * The key-value store pages use, kept in one preferences file per name.
 */
public class DataKeepEx extends DataKeeper {
    public DataKeepEx(Context context, String fileName) {
        super(context, fileName);
    }
}
