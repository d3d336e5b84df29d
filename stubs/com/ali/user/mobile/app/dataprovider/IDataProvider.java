package com.ali.user.mobile.app.dataprovider;

import java.util.Locale;

/** Stand-in for the sign-in SDK's description of the host app. */
public interface IDataProvider {
    String getAppkey();

    int getEnvType();

    int getSite();

    void setLanguage(Locale locale);

    Locale getCurrentLanguage();
}
