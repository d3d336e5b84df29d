/*
 * Shows Android toasts from any thread by posting each one to a Handler bound to the main looper.
 * register must run first to store the application context, and optionally a gravity, in static
 * fields that every later toast reads. Each show method calls check, which throws before anything
 * is posted if no context is stored. The repeat variants post the same toast several times in a
 * row.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class Toasts {
    public static Context sContext;
    public static int sGravity = Gravity.BOTTOM;


    private Toasts() {}

    public static void register(Context context) {
        // The application context is stored instead of the caller's, so this static field does not
        // hold on to an Activity.
        sContext = context.getApplicationContext();
    }

    public static void register(Context context, int gravity) {
        register(context);
        sGravity = gravity;
    }

    private static void check() {
        if (sContext == null) {
            throw new NullPointerException("Must initial call Toasts.register(Context context) in your <? extends Application class>");
        }
    }

    /**
     * Created when the class loads, with the main looper, so the posted runnables run on the UI
     * thread whatever thread calls a show method.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShort(final int stringId) {
        check();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The resource-id variants catch any exception, for example from an id with no
                // matching string, and only print the trace; the String variants have no such
                // guard.
                try {
                    Toast toast = Toast.makeText(sContext, stringId, Toast.LENGTH_SHORT);
                    toast.setGravity(sGravity,0,0);
                    toast.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showShort(final String message) {
        check();
        // After the context check, a null or empty message returns without posting anything.
        if(TextUtils.isEmpty(message)){
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(sContext,message,Toast.LENGTH_SHORT);
                toast.setGravity(sGravity,0,0);
                toast.show();
            }
        });
    }


    public static void showLong(final int stringId) {
        check();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(sContext, stringId, Toast.LENGTH_LONG);
                    toast.setGravity(sGravity,0,0);
                    toast.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showLong(final String message) {
        check();
        if(TextUtils.isEmpty(message)){
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(sContext,message,Toast.LENGTH_LONG);
                toast.setGravity(sGravity,0,0);
                toast.show();
            }
        });
    }

    public static void showLongX2(String message){
        // Each call posts its own toast, so two toasts with the same text are queued one after the
        // other.
        showLong(message);
        showLong(message);
    }

    public static void showLongX2(int msgId){
        showLong(msgId);
        showLong(msgId);
    }public static void showLongX3(int msgId){
        showLong(msgId);
        showLong(msgId);
        showLong(msgId);
    }

    public static void showLongX3(String message){
        showLong(message);
        showLong(message);
        showLong(message);
    }
    public static void showLongX4(String message){
        showLong(message);
        showLong(message);
        showLong(message);
        showLong(message);
    }
}
