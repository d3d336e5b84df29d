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
}
