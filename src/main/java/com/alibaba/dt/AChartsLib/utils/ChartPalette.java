/*
 * Loads eight theme colors from the library's color resources whenever a ChartPalette is
 * constructed. It stores them in static fields shared by every caller and also, in the same order,
 * in the instance's colorArray. Code reading the statics sees 0 until the first construction.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;

import com.alibaba.dt.dchartlib.R;

public class ChartPalette {
    /**
     * Every construction overwrites these statics for all code that reads them, including code
     * holding older palettes.
     */
    public static int THEME_COLOR_MAIN = 0;
    public static int THEME_COLOR_SECONDARY = 0;
    public static int THEME_COLOR_THIRD = 0;
    public static int THEME_COLOR_FOURTH = 0;
    public static int THEME_COLOR_FIFTH = 0;
    public static int THEME_COLOR_SIXTH = 0;
    public static int THEME_COLOR_SEVENTH = 0;
    public static int THEME_COLOR_EIGHTH = 0;
    private Context mContext;
    public int[] colorArray;

    public ChartPalette(Context context) {
        mContext = context;

        THEME_COLOR_MAIN = mContext.getResources().getColor(R.color.themeColorMain);
        THEME_COLOR_SECONDARY = mContext.getResources().getColor(R.color.themeColorSecondary);
        THEME_COLOR_THIRD = mContext.getResources().getColor(R.color.themeColorThird);
        THEME_COLOR_FOURTH = mContext.getResources().getColor(R.color.themeColorFourth);

        THEME_COLOR_FIFTH = mContext.getResources().getColor(R.color.themeColorFifth);
        THEME_COLOR_SIXTH = mContext.getResources().getColor(R.color.themeColorSixth);
        THEME_COLOR_SEVENTH = mContext.getResources().getColor(R.color.themeColorSeventh);
        THEME_COLOR_EIGHTH = mContext.getResources().getColor(R.color.themeColorEighth);

        // The order runs from main to eighth, so index 0 is the main theme color and index 7 the
        // eighth.
        colorArray = new int[] {
                THEME_COLOR_MAIN, THEME_COLOR_SECONDARY, THEME_COLOR_THIRD, THEME_COLOR_FOURTH,
                THEME_COLOR_FIFTH, THEME_COLOR_SIXTH, THEME_COLOR_SEVENTH, THEME_COLOR_EIGHTH
        };
    }
}
