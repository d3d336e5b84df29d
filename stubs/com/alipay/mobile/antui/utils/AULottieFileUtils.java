package com.alipay.mobile.antui.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;

/**
 * Stand-in for the UI library's Lottie asset helper: builds the loading animation (three dots
 * fading in turn, one second a loop) as a Lottie document in the colour asked for.
 */
public class AULottieFileUtils {
    /** Text colour that goes with the grey ("CCC") loading animation. */
    public static final int lottieDefaultColor = Color.parseColor("#999999");
    /** Text colour that goes with the white loading animation. */
    public static final int lottieDefaultWhite = Color.WHITE;

    private static final int BRAND_COLOR = Color.parseColor("#1677FF");

    public static String getLoadingAnimationCCC(Context context) {
        return getLoadingAnimation(context, Color.parseColor("#CCCCCC"));
    }

    public static String getLoadingAnimationWhite(Context context) {
        return getLoadingAnimation(context, Color.WHITE);
    }

    public static String getLoadingAnimation(Context context) {
        return getLoadingAnimation(context, BRAND_COLOR);
    }

    public static String getLoadingAnimation(Context context, int color) {
        String rgba = String.format(Locale.US, "[%.3f,%.3f,%.3f,1]", Color.red(color) / 255f,
                Color.green(color) / 255f, Color.blue(color) / 255f);
        StringBuilder layers = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                layers.append(',');
            }
            int start = i * 10;
            layers.append("{\"ddd\":0,\"ind\":").append(i + 1).append(",\"ty\":4,\"nm\":\"dot").append(i)
                    .append("\",\"ip\":0,\"op\":30,\"st\":0,\"ks\":{\"o\":{\"a\":1,\"k\":[")
                    .append("{\"t\":").append(start).append(",\"s\":[30]},")
                    .append("{\"t\":").append(start + 10).append(",\"s\":[100]},")
                    .append("{\"t\":").append(start + 20).append(",\"s\":[30]}]},")
                    .append("\"p\":{\"a\":0,\"k\":[").append(16 + i * 24).append(",40,0]},")
                    .append("\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]},")
                    .append("\"r\":{\"a\":0,\"k\":0}},\"shapes\":[")
                    .append("{\"ty\":\"el\",\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[16,16]}},")
                    .append("{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":").append(rgba)
                    .append("},\"o\":{\"a\":0,\"k\":100}}]}");
        }
        return "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":80,\"h\":80,\"nm\":\"loading\",\"ddd\":0,"
                + "\"assets\":[],\"layers\":[" + layers + "]}";
    }
}
