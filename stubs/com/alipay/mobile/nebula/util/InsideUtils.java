package com.alipay.mobile.nebula.util;

import java.lang.reflect.Field;

/**
 * Stand-in for the inside SDK's helpers: which kind of inside integration this build is (read from
 * the SDK's BuildConfig.INSIDE_TYPE) and which web engine it asked for.
 */
public class InsideUtils {
    public enum InsideType {
        TINY_INSIDE, INSIDE_PLUS, NONE
    }

    public enum EngineType {
        SYSTEM, UC
    }

    public static InsideType INSIDE_TYPE = InsideType.NONE;
    private static EngineType engineType;

    public static InsideType getInsideType() {
        try {
            Class<?> buildConfig = Class.forName("com.alipay.mobile.nebulax.inside.BuildConfig");
            Field field = buildConfig.getField("INSIDE_TYPE");
            String type = (String) field.get(null);
            if ("InsidePlus".equalsIgnoreCase(type)) {
                return InsideType.INSIDE_PLUS;
            }
            if ("TinyInside".equalsIgnoreCase(type)) {
                return InsideType.TINY_INSIDE;
            }
        } catch (Throwable ignore) {
            // no inside SDK in this build
        }
        return InsideType.NONE;
    }

    public static boolean isInside() {
        return INSIDE_TYPE != null && INSIDE_TYPE != InsideType.NONE;
    }

    public static String getVersion() {
        return InsideConstants.VERSION;
    }

    public static void setEngineType(EngineType type) {
        engineType = type;
    }
}
