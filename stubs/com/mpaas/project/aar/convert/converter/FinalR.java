// Stand-in for the mPaaS AAR converter's resource lookup: library R classes ask it for the id of
// a resource by type and name, and it reads the field of that name from the app's R class.
// Missing resources give 0 (or null for styleable arrays) instead of an exception.
package com.mpaas.project.aar.convert.converter;

public class FinalR {
    /** The R class aapt generates for the app's manifest package. */
    private static final String APP_R = "com.milavan.cs.R";

    private static Object read(String type, String name) {
        try {
            return Class.forName(APP_R + "$" + type).getField(name).get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int invokeRInnerClassIntWithOutException(String type, String name) {
        Object value = read(type, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static int[] invokeRInnerClassArrayWithOutException(String type, String name) {
        Object value = read(type, name);
        return value instanceof int[] ? (int[]) value : null;
    }
}
