/*
 * Adapter for observers that only need the request as a string: it turns the not-found callback
 * into onHandleURL, passing the URI text and request code and dropping the extra bundle.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class HttpTargetFoundObserver implements TargetNotFoundObserver {
    @Override
    public void onTargetNotFound(@NonNull final Context context, @NonNull final Uri request, @NonNull final Bundle extra, @Nullable Integer requestCode) {
        onHandleURL(context, request.toString(), requestCode);
    }

    /**
     * 处理原始的 Http 链接
     */
    public abstract void onHandleURL(@NonNull Context context, @NonNull String request, @Nullable Integer requestCode);
}
