package com.alipay.mobile.framework.locale;

import java.util.Locale;

/** Stand-in for the mPaaS framework's locale helper: the device's default locale as a language tag. */
public class LocaleHelper {
    private static final LocaleHelper INSTANCE = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public String getAlipayLocaleDes() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The saved language choice; no choice is stored here, so 0 (follow the system) is answered. */
    public int getSavedLocaleFlag(boolean fromCache) {
        return 0;
    }

    /** The locale of a language choice; 0 (follow the system) has none of its own. */
    public Locale getLocaleByFlag(int flag) {
        return flag == 0 ? null : Locale.getDefault();
    }
}
