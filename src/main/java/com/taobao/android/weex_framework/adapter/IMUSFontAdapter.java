/*
 * Lets the host load a typeface for a font family name and say whether it takes over that family
 * instead of the default lookup.
 */
package com.taobao.android.weex_framework.adapter;

import android.graphics.Typeface;

public interface IMUSFontAdapter {
    /**
     * 用来读取字体文件
     */
    Typeface readTypeface(String typeFamily);

    /**
     * 判断是否拦截指定的字体
     * 返回true时表示已经被拦截，返回false时表示继续使用原有的typeFamily
     */
     boolean interceptTypeface(final String typeFamily);
}
