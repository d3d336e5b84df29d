package com.alipay.mobile.beehive.cityselect.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/** Stand-in for the city-select module's pinyin helper: Han to Latin through the platform's ICU transliterator. */
public class PinYinAndHanziUtils {
    private static Transliterator sTransliterator;

    /** The pinyin of the text in lower case without tone marks or spaces, e.g. "北京" gives "beijing". */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
