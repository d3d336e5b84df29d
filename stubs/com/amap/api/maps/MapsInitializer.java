package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the maps SDK's start: keeps the application context (used to decode marker images).
 */
public class MapsInitializer {
    public static Context context;

    public static void initialize(Context c) throws RemoteException {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
