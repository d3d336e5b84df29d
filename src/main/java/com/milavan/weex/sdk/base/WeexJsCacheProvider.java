/*
 * Interface with one method that maps a non-null URL string to another string.
 */
package com.milavan.weex.sdk.base;

import android.support.annotation.NonNull;

public interface WeexJsCacheProvider
{
    String map(@NonNull String url);
}
