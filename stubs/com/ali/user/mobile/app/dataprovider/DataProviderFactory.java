package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

/** Stand-in for the sign-in SDK's holder of the app description and the application context. */
public class DataProviderFactory {
    private static volatile IDataProvider dataProvider;
    private static volatile Context applicationContext;

    public static void setDataProvider(IDataProvider provider) {
        dataProvider = provider;
    }

    public static IDataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = new DataProvider();
        }
        return dataProvider;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
