/*
 * Router-provided share service: starts a native share from a mode and JSON string, dismisses it,
 * and receives activity results.
 */
package com.milavan.services;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ShareService extends IProvider {
    void nativeShare(Context context, int shareMode, String shareJson);
    void dismissShare();
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
