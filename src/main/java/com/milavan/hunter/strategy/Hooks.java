/*
 * Uses reflection to replace the private mDefaultTracker field of the UTAnalytics singleton with a
 * CUTTracker built from the given strategy and common-field supplier. Any failure along the way is
 * logged rather than thrown.
 */
package com.milavan.hunter.strategy;

import android.util.Log;

import com.milavan.hunter.strategy.base.IStrategy;
import com.milavan.hunter.strategy.ut.CUTTracker;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.util.Map;

public final class Hooks {


    /**
     * Passed to CUTTracker together with the strategy; it returns a map of string key/value pairs.
     */
    public interface ICommonGet{
        Map<String, String> get();
    }

    /**
     * 通过 反射 hook ut中的 tracker
     */
    public static void hookUT(IStrategy strategyInter, ICommonGet commonGet) {
        try {
            UTAnalytics instance = UTAnalytics.getInstance();
            Class c = instance.getClass();
            Field test = null;
            try {
                test = c.getDeclaredField("mDefaultTracker");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            test.setAccessible(true);
            try {
                test.set(instance, new CUTTracker(strategyInter, commonGet));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hooks.hookUT error:", e.getLocalizedMessage());
        }
    }


}
