/*
 * Static holder for one Context. setContext must run before AppUtil and DisplayUtil read it, and
 * getApplication returns null unless the stored Context is an Application.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Application;
import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static Context getContext(){
        return sContext;
    }

    public static Application getApplication(){
        if(sContext instanceof Application){
            return (Application) sContext;
        }

        return null;
    }

    public static void setContext(Context context){
        sContext = context;
    }
}
