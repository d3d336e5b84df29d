/*
 * Static helpers that read package metadata through the Context held by ContextUtil and start
 * activities from intents. Each method catches exceptions, prints the stack trace and falls back
 * to a default, so none of them throws when the context is unset. Callers get false, 0, an empty
 * string or null instead.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public class AppUtil {

    public static boolean isDebug(){
        boolean isDebug = false;

        try{
            ApplicationInfo applicationInfo = ContextUtil.getContext()
                    .getApplicationInfo();
            // Reads the debuggable flag from the manifest of the installed build.
            isDebug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
            e.printStackTrace();
        }

        return isDebug;
    }

    public static long getVersionCode(){
        long versionCode = 0;

        try{
            PackageInfo packageInfo = ContextUtil.getContext().getApplicationContext()
                    .getPackageManager().getPackageInfo(ContextUtil.getContext().getPackageName(), 0);

            // Android 9 (API 28) added getLongVersionCode, which includes the major version bits;
            // older releases only have the int versionCode.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                versionCode = packageInfo.getLongVersionCode();
            }else{
                versionCode = packageInfo.versionCode;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(){
        String versionName = "";

        try{
            PackageInfo packageInfo = ContextUtil.getContext().getApplicationContext()
                    .getPackageManager().getPackageInfo(ContextUtil.getContext().getPackageName(), 0);

            versionName = packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getAppName(){
        String appName = null;

        try{
            PackageInfo packageInfo = ContextUtil.getContext().getPackageManager()
                    .getPackageInfo(ContextUtil.getContext().getPackageName(), 0);
            // labelRes is 0 when the label is a literal rather than a string resource; getString
            // then throws and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = ContextUtil.getContext().getResources().getString(labelRes);
        }catch(Exception e){
            e.printStackTrace();
        }

        return appName;
    }

    public static String getPackageName(){
        String packageName = null;

        try{
            packageName = ContextUtil.getContext().getPackageName();
        }catch (Exception e){
            e.printStackTrace();
        }

        return packageName;
    }

    public static ApplicationInfo getApplicationInfo(){
        ApplicationInfo applicationInfo = null;

        try{
            applicationInfo = ContextUtil.getContext().getApplicationInfo();
        }catch (Exception e){
            e.printStackTrace();
        }

        return applicationInfo;
    }

    /**
     * A null scheme does nothing; otherwise the scheme string becomes the intent's data URI, and
     * the action is set only when it is not blank.
     */
    public static void startApp(String scheme, String action){
        if(scheme != null){
            try{
                Intent intent = new Intent();

                if(!StringUtil.isTrimEmptyOrNull(action)){
                    intent.setAction(action);
                }

                intent.setData(Uri.parse(scheme));

                startActivity(ContextUtil.getContext(), intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void startActivity(Context context, Intent intent){
        if(context != null && intent != null){
            try{
                // Starting an activity from a non-Activity context such as the Application
                // requires FLAG_ACTIVITY_NEW_TASK; without it Android rejects the call with an
                // exception.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
