package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Told when a navigation finds no target for its URI.
 */
public interface TargetNotFoundObserver {
    void onTargetNotFound(@NonNull Context context, @NonNull Uri request, @NonNull Bundle extra, @Nullable Integer requestCode);
}
