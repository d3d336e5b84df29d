package com.alipay.mobile.antui.iconfont.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the UI kit's icon font cache: a font from the app's assets, loaded once by name; null when the asset is missing. */
public class TypefaceCache {
    private static final Map<String, Typeface> CACHE = new ConcurrentHashMap<>();

    public static Typeface getTypeface(Context context, String name, String assetPath) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                CACHE.put(name, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
